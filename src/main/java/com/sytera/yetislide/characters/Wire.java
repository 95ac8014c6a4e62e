package com.sytera.yetislide.characters;

import com.sytera.scene.animation.AVSpriteAnimation;
import com.sytera.scene.animation.AVSpriteAnimation.AnimStyle;
import com.sytera.scene.animation.SpriteAnimationInfo;
import com.sytera.texture.AVTextureRegion;

/**
 * A zipline that stays still until twanged.
 */
public class Wire extends BaseCharacter{

	/** Animation object for the zipline */
	private AVSpriteAnimation m_WireAnimation;
	
	
	public Wire()
	{
		// Set up the zipline frames and its animation.
		m_CharacterName = "line";
		AVTextureRegion [] wireFrames = new AVTextureRegion [7];
		
		for (int i =0; i < wireFrames.length; i++){
			wireFrames[i] = getSpriteForNumber(i);
		}
		m_WireAnimation = new AVSpriteAnimation(wireFrames, true);
		m_WireAnimation.setScale(1, 1);
		m_WireAnimation.setFrameRate(20);
		
		// Stopped at once so the line rests on its first frame until Twang is called.
		m_WireAnimation.stop();
	}
	
	/**
	 * once called will play the appropriate animation to make the zipline look
	 * like its been twanged.
	 */
	public void Twang()
	{
		// Plays the twang a single time instead of looping; each call starts the animation again.
		m_WireAnimation.playWithQueue(new SpriteAnimationInfo(0, 7,
				AnimStyle.SINGLE, true));
	}
	
	/**
	 * getter to return the Zipline animation.
	 */
	@Override
	public AVSpriteAnimation getCharacter()
	{
		return m_WireAnimation;
	}

	/**
	 * very simple setter to set the position of the character.
	 */
	@Override
	public void SetPosition(float x, float y)
	{
		m_WireAnimation.setPosition(x, y);
	}


	@Override
	public float GetWidth()
	{
		return m_WireAnimation.getWidth();
	}

	@Override
	public float GetHeight()
	{
		return m_WireAnimation.getHeight();
	}
}
