package com.sytera.yetislide.characters;

import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.Updateable;
import com.sytera.scene.AnimatedParallax;
import com.sytera.scene.animation.AVSpriteAnimation;
import com.sytera.scene.animation.AVSpriteAnimation.AnimStyle;
import com.sytera.scene.animation.SpriteAnimationInfo;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.MoveTransition;
import com.sytera.scene.transitions.eases.QuadEase;
import com.sytera.texture.AVTextureRegion;
import com.sytera.yetislide.AVSound;
import com.sytera.yetislide.Settings;
import com.sytera.yetislide.gameplay.Spawner;
import com.sytera.yetislide.screens.GameScreen;

/**
 * A character that rides one of two wires, tweening between them on each switch and dying at most
 * once, after which it spins.
 */
public class Yeti extends BaseCharacter implements Updateable {
	
	public enum YetiType {
		SNOW_YETI (0),
		BEOWULF (1),
		BIGFOOT (2),
		YAMBO (3),
		SANTA (4);
		
        private final int value;

        private YetiType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
	}
	
	private GameScreen m_GameScreen;
	private AVGame m_Game;
	
	private float m_JumpDuration = 0.2f;
	private float m_DeathDuration = 0.9f;
	
	private AVSpriteAnimation m_YetiAnimation;
	
	public YetiType currentYetiType = YetiType.SNOW_YETI; //default
	
	private boolean m_OnTopWire = true;
	private float m_TweenTargetY =  0;
	private boolean m_Alive = true;
	
	//constructor
	public Yeti(YetiType type, AVGame game, GameScreen screen) {
		m_GameScreen = screen;
		m_Game = game;
		m_Alive = true;
		
		currentYetiType = type;
		//picks the sprite name for this yeti type
		switch (currentYetiType){
			case SNOW_YETI:
				m_CharacterName = "yeti blue";
				break;
			case BEOWULF:
				m_CharacterName = "yeti viking";
				break;
			case BIGFOOT:
				m_CharacterName = "yeti bigfoot";
				break;
			case YAMBO:
				m_CharacterName = "yeti yambo";
				break;
			case SANTA:
				m_CharacterName = "yeti santa";
				break;
			default:
				break;
		}
		
		// The animation ranges queued below all index into these 13 frames (0 to 12), so shrinking
		// this array would break them.
		AVTextureRegion[] yetiFrames = new AVTextureRegion[13];
		
		//populates frames
		for (int i = 0; i < yetiFrames.length; i++){
			yetiFrames[i] = getSpriteForNumber(i);
		}
		
		//create animation
		m_YetiAnimation = new AVSpriteAnimation(yetiFrames, true);
		m_YetiAnimation.setScale(Settings.artScale, Settings.artScale);
		
		//defaults
		m_YetiAnimation.setFrameRate(20);
		m_YetiAnimation.setAnimationStyle(AnimStyle.LOOPING);
		// Starts on the same idle loop that every landing queues back to.
		m_YetiAnimation.setPlayBetween(0, 2);
	}
	
	public boolean getOnTop(){
		return m_OnTopWire;
	}
	
	@Override
	public AVSpriteAnimation getCharacter(){
		return m_YetiAnimation;
	}
	
	@Override
	public void SetPosition(float xPos, float yPos){
		m_YetiAnimation.setPosition(xPos, yPos);
	}
	
	@Override
	public float GetWidth(){
		return m_YetiAnimation.getWidth();
	}
	
	@Override
	public float GetHeight(){
		return m_YetiAnimation.getHeight();
	}
	
	public boolean isAlive(){
		return m_Alive;
	}
	
	/**
	 * Called when the Yeti should die and everything should stop
	 */
	public void Kill(){
		//is still alive so can die
		if (m_Alive)
		{
			//plays death sound
			AVSound.getSoundPlayer().playSound(AVSound.DEATH);

			// Only the first Kill gets here, so a second carriage in range during the same
			// collision check cannot replay the sound or start another death tween. Spawner.update
			// scales travelled distance by this speed, so spawning almost stops.
			Settings.currentSpeed = 0.0001f;
			//yeti is dead now
			m_Alive = false;
			
			//animated yeti death frame
			m_YetiAnimation.playWithQueue(new SpriteAnimationInfo(12, 13, AnimStyle.SINGLE, false));
			
			//tweens the yeti off screen downwards
			MoveTransition mt = new MoveTransition(m_YetiAnimation);
			// Slides 500 left of the current x and down to y -500 whichever wire it was on;
			// onDeath fires only when this 0.9 s tween ends.
			mt.setEnd(m_YetiAnimation.x - 500, -500);
			mt.setDuration(m_DeathDuration);
			//callback when death animation is finished
			mt.setOnComplete(new DelayedCode() {
				@Override
				public void codeToRun() {
					m_GameScreen.onDeath();
				}
			});
			AVScreen.addTransition(mt);
		}
	}
	
	/**
	 * Called when player touches screen to switch wires
	 * @param topWirePos
	 * @param bottomWirePos
	 */
	public void SwitchWire(float topWirePos, float bottomWirePos, final Wire topWire, final Wire bottomWire, final AnimatedParallax topWirePara, final AnimatedParallax bottomWirePara, final Spawner spawner){
		//dont wanna do anything if dead..
        if (m_Alive)
        {
	    	// The wire flag flips now, before the 0.2 s tween, so Spawner.checkCollisions already
	    	// treats the yeti as on the target wire during the jump.
	    	if (m_OnTopWire){
	    		m_TweenTargetY = bottomWirePos;
	    		m_OnTopWire = false;
	    		//play the drop down animation
				m_YetiAnimation.playWithQueue(new SpriteAnimationInfo(2, 3, AnimStyle.LOOPING, false));
				//play dropdown sound
				AVSound.getSoundPlayer().playSound(AVSound.DROP_DOWN);
				//wobble the wire its currently on
				topWire.Twang();
				//wobble the snow effects
				topWirePara.reset();
				//make the birds on this wire jump
				spawner.Jump(true, true);
	    	}
	    	else {
	    		m_TweenTargetY = topWirePos;
	    		m_OnTopWire = true;
	    		//play the flip up animation
				m_YetiAnimation.playWithQueue(new SpriteAnimationInfo(7, 8, AnimStyle.LOOPING, false));
				//play flip up sound
				AVSound.getSoundPlayer().playSound(AVSound.JUMP_UP);
				//wobble the wire its currently on
				bottomWire.Twang();
				//wobble the snow effects
				bottomWirePara.reset();
				//make the birds on this wire jump
				spawner.Jump(false, true);
				
	    	}
	    	
	    	MoveTransition mt = new MoveTransition(m_YetiAnimation);
	    	// Only y moves, so the yeti keeps its horizontal place while the world scrolls.
	    	mt.setEnd(m_YetiAnimation.x, m_TweenTargetY);
	    	mt.setDuration(m_JumpDuration);
	    	mt.setEase(new QuadEase());
	    	mt.setOnComplete(new DelayedCode() {
				@Override
				public void codeToRun() {
    	    		// Reads the flag when the tween ends, not when it started, so an overlapping
    	    		// switch lands with the latest wire's animation.
    	    		if (m_OnTopWire){
        	    		//play the falling idle top wire animation
			    		m_YetiAnimation.playWithQueue(new SpriteAnimationInfo(8, 12, AnimStyle.SINGLE, false), new SpriteAnimationInfo(0, 2, AnimStyle.LOOPING, false));
			    		//wobble the wire its currently on
						topWire.Twang();
						//wobble the snow effects
						topWirePara.reset();
						// False marks a landing: birds jump but it does not count towards enabling
						// spawning.
						spawner.Jump(true, false);
    	    		}
    	    		else {
        	    		//play the idle on bottom wire animation
        	    		m_YetiAnimation.playWithQueue(new SpriteAnimationInfo(3, 7, AnimStyle.SINGLE, false),new SpriteAnimationInfo(0, 2, AnimStyle.LOOPING, false));
        	    		//wobble the wire its currently on
						bottomWire.Twang();
						//wobble the snow effects
						bottomWirePara.reset();
						spawner.Jump(false, false);
    	    		}
				}
			});
	    	AVScreen.addTransition(mt);
    	}
        
	}

	@Override
	public void update(float deltaTime) {
		//spin his brains out when dead
		if (!m_Alive){
			// 360 degrees per second, so the 0.9 s death tween turns it about 324 degrees.
			m_YetiAnimation.rotation += 360f * deltaTime;
		}
	}

	
	
}
