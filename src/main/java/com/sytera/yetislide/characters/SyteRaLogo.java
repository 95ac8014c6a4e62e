/*
 * Holds the logo animation, which idles on its first frames until playShine runs frames 0 to 10
 * once. Frames are found through the shared numbered-name lookup.
 */
package com.sytera.yetislide.characters;

import com.sytera.scene.animation.AVSpriteAnimation;
import com.sytera.scene.animation.SpriteAnimationInfo;
import com.sytera.texture.AVTextureRegion;
import com.sytera.yetislide.Settings;

/**
 * Ten-frame logo animation using frames "SyteRaLogo00" to "SyteRaLogo09".
 */
public class SyteRaLogo extends BaseCharacter {



    private AVSpriteAnimation m_LogoAnimation;

    @Override
    public AVSpriteAnimation getCharacter() {
        return m_LogoAnimation;
    }

    @Override
    public void SetPosition(float x, float y) {
        m_LogoAnimation.setPosition(x, y);
    }

    @Override
    public float GetWidth() {
        return m_LogoAnimation.getWidth();
    }

    @Override
    public float GetHeight() {
        return m_LogoAnimation.getHeight();
    }

    public void playShine(){
        m_LogoAnimation.playWithQueue(new SpriteAnimationInfo(0, 10, AVSpriteAnimation.AnimStyle.SINGLE, true));
    }

    public SyteRaLogo(){
        m_CharacterName = "SyteRaLogo";


        AVTextureRegion[] logoFrames = new AVTextureRegion[10];
        for( int x = 0; x < logoFrames.length; x++ ){
            logoFrames[x] = getSpriteForNumber(x);
        }



        m_LogoAnimation = new AVSpriteAnimation(logoFrames, true);
        // Reads Settings.artScale, which must already be set when the logo is built.
        m_LogoAnimation.setScale(Settings.artScale, Settings.artScale);
        m_LogoAnimation.setFrameRate(20);
        // Loops frames 0 to 1 at 20 frames per second until playShine queues the full run.
        m_LogoAnimation.playWithQueue(new SpriteAnimationInfo(0, 1, AVSpriteAnimation.AnimStyle.LOOPING, true));
    }

}
