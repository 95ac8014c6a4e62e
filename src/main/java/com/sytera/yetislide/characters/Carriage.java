/*
 * Builds a carriage from a looping wheel animation and a separate body animation, both kept under
 * one holder entity that is added to the scene through getCarriage. The body sits in its own inner
 * holder so that it can be rotated on its own: sway chains rotation transitions that rock it back
 * and forth for as long as the chain runs. jump and Hit raise the sway amplitude for the next
 * swings, and jump also starts a short up-and-back bounce of the outer holder. update moves the
 * body holder and the wheels together while the carriage is active, and deactivates it once the
 * wheels pass off the left of the screen.
 */
package com.sytera.yetislide.characters;

import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.Updateable;
import com.sytera.scene.Entity;
import com.sytera.scene.animation.AVSpriteAnimation;
import com.sytera.scene.animation.AVSpriteAnimation.AnimStyle;
import com.sytera.scene.animation.SpriteAnimationInfo;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.MoveTransition;
import com.sytera.scene.transitions.RotationTransition;
import com.sytera.scene.transitions.eases.SineEase;
import com.sytera.texture.AVTextureRegion;
import com.sytera.yetislide.Settings;

public class Carriage extends BaseCharacter implements Updateable {

	/**
	 * Holds the sway transition now running, so that Hit can remove it before it starts a stronger
	 * swing of its own.
	 */
	private RotationTransition rt;
	/**
	 * Set by the first setActive so that the self-repeating sway chain is started only once for
	 * this object.
	 */
	private boolean swaying = false;
	private boolean m_Active = false;
	private boolean m_Hit = false;
	private float m_YSpeed = 0;
	private float m_XSpeed = 0;
	private boolean m_OnTop = false;
	private int m_SwayCount = 0;
	/**
	 * Multiplier on the sway angle; jump and Hit set it to 3, and sway sets it back to 1 after the
	 * second counted swing.
	 */
	private int m_JumpMod = 1;
	private float m_CarriageJumpY = 1;
	/**
	 * Together with m_FinishedBounce, this lets a bounce make exactly one trip out and back, and
	 * blocks a new jump bounce until that trip is done.
	 */
	private boolean m_Bounced = false;
	private boolean m_FinishedBounce = true;
	private boolean m_IsHit = false;

	/** Animation object for the carriage wheels */
	private AVSpriteAnimation m_CarriageWheels;
	private AVSpriteAnimation m_Carriage;
	private Entity m_CarriageHolder;
	private Entity m_Holder;

	/**
	 * constructor responsible for sorting the character art out and
	 * initiating the animations.
	 */
	public Carriage() {
		m_IsHit = false;
		m_Bounced = false;
		m_FinishedBounce = true;
		// Set up the looping animation of the carriage wheels.
		m_CharacterName = "carriage wheels";
		AVTextureRegion[] carriageFrames = new AVTextureRegion[7];

		for (int i = 0; i < carriageFrames.length; i++) {
			carriageFrames[i] = getSpriteForNumber(i);
		}

		m_CarriageWheels = new AVSpriteAnimation(carriageFrames, true);
		m_CarriageWheels.setScale(Settings.artScale, Settings.artScale);
		m_CarriageWheels.setFrameRate(20);
		m_CarriageWheels.playWithQueue(new SpriteAnimationInfo(0, 7, AnimStyle.LOOPING, true));

		// Set up the animation of the carriage body.
		m_CharacterName = "carriage";
		carriageFrames = new AVTextureRegion[5];

		for (int i = 0; i < carriageFrames.length; i++) {
			carriageFrames[i] = getSpriteForNumber(i);
		}

		m_Carriage = new AVSpriteAnimation(carriageFrames, true);
		m_Carriage.setScale(Settings.artScale, Settings.artScale);
		m_Carriage.setFrameRate(20);
		m_Carriage.playWithQueue(new SpriteAnimationInfo(0, 1, AnimStyle.PING_PONG_ONCE, true));
        m_CarriageHolder = new Entity();
        m_CarriageHolder.addChild(m_Carriage);
        // Puts the body's bottom centre at the inner holder's origin, so a rotation of that holder
        // pivots the body about that point.
        m_Carriage.setPosition(-m_Carriage.getWidth()/2, -m_Carriage.getHeight());
        m_Holder = new Entity();
        m_Holder.addChild(m_CarriageHolder);
        m_Holder.addChild(m_CarriageWheels);

        
	}

    /** rotates the carriage back and forth, each swing starting the next one */
    private void sway(final boolean headingBack) {
        // The count stops at 2; only jump sets it back to 0, so after a Hit with no jump since,
        // the count is already 2 and the raised amplitude lasts for only one swing.
        if (m_SwayCount < 2) {
            m_SwayCount++;
        }

        // The amplitude is read before m_JumpMod is reset below. After a jump the next swing uses
        // 3 (12 forward or -3 back), the one after still uses 3 because the reset comes after it
        // is computed, and later swings use 1 (4 forward, -1 back).
        float sway = m_JumpMod * 4;

        if (headingBack)
            sway = m_JumpMod * -1;


        if (m_SwayCount >= 2)
            m_JumpMod = 1;

        rt = new RotationTransition(m_CarriageHolder);
        rt.setEnd(sway);
        rt.setDuration(0.5f);
        rt.setEase(new SineEase());
        // Each half swing starts the opposite one when it finishes, so the rocking continues until
        // the transition is removed.
        rt.setOnComplete(new DelayedCode() {
            @Override
            public void codeToRun() {
                sway(!headingBack);
            }
        });
        AVScreen.addTransition(rt);
    }

	public boolean isHit() {
		return m_IsHit;
	}

	public void Hit() {
		m_IsHit = true;
		m_Carriage.playWithQueue(new SpriteAnimationInfo(1, 5,
				AnimStyle.LOOPING, true));

		// Removes the running swing first so that two sway chains do not drive the same holder at
		// once.
		AVScreen.removeTransition(rt);
		m_JumpMod = 3;
		sway(false);
	}

	/**
	 * Moves the outer holder to y 15 or back to y 0 over 0.2 seconds, keeping its current x.
	 */
	private void bounceCarriage(final boolean headingBack) {
		 MoveTransition mt;
		if (headingBack) {
			mt = new MoveTransition(m_Holder);
			mt.setEnd(m_Holder.x, 0);
		} else {
			mt = new MoveTransition(m_Holder);
			mt.setEnd(m_Holder.x, 15);
		}

		mt.setDuration(0.2f);
		mt.setEase(new SineEase());

		mt.setOnComplete(new DelayedCode() {

			@Override
			public void codeToRun() {
				// Trace: jump clears m_Bounced and calls this with false, which moves to 15; that
				// move's completion sees m_Bounced false, sends the holder back to 0 and sets it;
				// the completion of the return trip then sets m_FinishedBounce.
				if (!m_Bounced){
					bounceCarriage(!headingBack);
					m_Bounced = true;
				}
				else{
					m_FinishedBounce = true;
				}
			}

		});

		AVScreen.addTransition(mt);
	}

	public boolean isActive() {
		return m_Active;
	}

	/**
	 * Restarts the body's idle animation and clears the hit state each time, so a carriage can be
	 * reused after it leaves the screen.
	 */
	public void setActive() {
        m_Active = true;
        m_Carriage.playWithQueue(new SpriteAnimationInfo(0, 1,
				AnimStyle.PING_PONG_ONCE, true));
        m_IsHit = false;
		if (!swaying) {
			swaying = true;
			sway(false);
		}
	}

	/**
	 * Only an active carriage reacts. The stronger sway applies from the next swing on; the bounce
	 * starts only when the previous one has finished.
	 */
	public void jump() {		
		if (m_Active) {
			m_SwayCount = 0;
			m_JumpMod = 3;
			if (m_FinishedBounce) {
				m_Bounced = false;
				m_FinishedBounce = false;
				bounceCarriage(false);
			}

		}		
	}

	/**
	 * getter to return the carriage wheels animation.
	 */
	@Override
	public AVSpriteAnimation getCharacter() {
		return m_CarriageWheels;
	}
	/**
	 * The outer holder contains both the body and the wheels, so adding it to the scene shows the
	 * whole carriage.
	 */
	public Entity getCarriage(){
		return m_Holder;
	}

	public void setOnTop(boolean onTop) {
		m_OnTop = onTop;
	}

	public void SetSpeed(float x, float y) {
		m_YSpeed = y;
		m_XSpeed = x;
	}	

	public boolean isOnTop() {
		return m_OnTop;
	}

	/**
	 * very simple setter to set the position of the character.
	 */
	@Override
	public void SetPosition(float x, float y) {
		// Centres the wheels horizontally on x and offsets them by 20 in y; the body's bottom
		// centre lands on (x, y) because of the offset set in the constructor.
		m_CarriageWheels.setPosition(x-m_CarriageWheels.getWidth()/2, y-20);
        m_CarriageHolder.setPosition(x, y);

	}
		
	@Override
	public float GetWidth() {
		return 0f;
	}

	@Override
	public float GetHeight() {
		return 0f;
	}

	@Override
	public void update(float deltaTime) {

		// The test comes before the move below. Once m_Active is false the miss is not counted
		// again, so each activation adds at most one miss, and only when the carriage was never
		// hit.
		if (m_CarriageWheels.x < -AVGame.getScreenWidth() / 2 - 300 ) {
			if (m_Active && !m_IsHit)
				Settings.timesMissedCarriage++;
			
			m_Active = false;
		}
		if(m_Active && !m_Hit){
			// Both parts move by speed times deltaTime times Settings.currentSpeed; for example,
			// m_XSpeed -200 with deltaTime 0.016 and currentSpeed 1.5 moves them 4.8 units to the
			// left.
			m_CarriageHolder.setPosition(m_CarriageHolder.x + m_XSpeed*deltaTime*Settings.currentSpeed, m_CarriageHolder.y+m_YSpeed*deltaTime*Settings.currentSpeed);
			m_CarriageWheels.setPosition(m_CarriageWheels.x + m_XSpeed*deltaTime*Settings.currentSpeed, m_CarriageWheels.y+m_YSpeed*deltaTime*Settings.currentSpeed);
			
		}
	}

}
