/*
 * Shows a character whose body and shine rock back and forth while the arm stays still. The body
 * and shine sit in an inner holder that a rotation chain swings between 6 and -2, half a second
 * per swing with sine easing. The arm is a direct child, so it is not rotated.
 */
package com.sytera.yetislide.characters;

import com.sytera.core.AVScreen;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.RotationTransition;
import com.sytera.scene.transitions.eases.SineEase;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.Settings;

public class AceBoy extends Entity {

    private AVSprite m_AceBoy;
    private AVSprite m_AceBoyArm;
    private AVSprite m_AceBoyShine;
    private Entity m_AceBoyHolder;

    public AceBoy(){

        m_AceBoy = new AVSprite(Assets.yetiMain.getTextureRegion("Ace Boy"));
        m_AceBoy.setScale(Settings.artScale);
        m_AceBoyArm = new AVSprite(Assets.yetiMain.getTextureRegion("Ace Boy Arm"));
        m_AceBoyArm.setScale(Settings.artScale);

        m_AceBoyShine = new AVSprite(Assets.yetiMain.getTextureRegion("shine"));
        m_AceBoyShine.setScale(Settings.artScale);

        m_AceBoyHolder = new Entity();
        addChild(m_AceBoyArm);
        m_AceBoyHolder.addChild(m_AceBoyShine);
        m_AceBoyHolder.addChild(m_AceBoy);
        addChild(m_AceBoyHolder);


        m_AceBoy.setPosition(-m_AceBoy.getWidth()/1.5f, -m_AceBoy.getHeight()/1.75f);
        // The shine's x is the body's x times 1.5 plus 30; for example, a body at -200 puts the
        // shine at -270.
        m_AceBoyShine.setPosition(m_AceBoy.getX() + m_AceBoy.getX()/2 + 30, m_AceBoy.getY() - 80);
        sway(false);
    }



    private void sway(final boolean headingBack){
        float sway = 6;
        if(headingBack) sway = -2;
        RotationTransition rt = new RotationTransition(m_AceBoyHolder);
        rt.setEnd(sway);
        rt.setDuration(0.5f);
        rt.setEase(new SineEase());
        rt.setOnComplete(new DelayedCode() {
            @Override
            public void codeToRun() {
                // Each swing starts the next one toward the other end, so the sway continues as
                // long as its transitions complete.
                sway(!headingBack);
            }
        });
        AVScreen.addTransition(rt);
    }

}
