/*
 * A TextureRegion that also keeps a packed sprite's trim offsets and its untrimmed frame size.
 */
package com.sytera.texture;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AVTextureRegion extends TextureRegion{

	private boolean m_Rotated; 
	private int m_TrimX, m_TrimY; 
	private final int m_FrameWidth, m_FrameHeight;



	public AVTextureRegion(Texture texture, int x, int y, int width, int height, int trimX, int trimY, int frameWidth, int frameHeight) {
		super(texture, x, y, width, height);

		m_TrimX = trimX; 
		// Stored flipped from the bottom: frameHeight 64, height 50 and trimY 4 give 64 - (50 - 4)
		// = 18; setTrimY stores its value unconverted.
		m_TrimY = frameHeight - (height - (trimY));
		m_FrameWidth = frameWidth;
		m_FrameHeight = frameHeight;
	}


	public void setRotated(boolean rotated) {
		m_Rotated = rotated;
	}

	public void setTrimX(int trimX) {
		m_TrimX = trimX;
	}
	public int getTrimX() {
		return m_TrimX;
	}

	public void setTrimY(int trimY) {
		m_TrimY = trimY;
	}

	public int getTrimY() {
		return m_TrimY;
	}

	public float getFrameWidth() {
		return m_FrameWidth;
	}

	public float getFrameHeight() {
		return m_FrameHeight;
	}

	public AVTextureRegion copy() {
		// Undoes the flip so the new constructor recomputes the same value: 18 - 64 + 50 = 4.
		return new AVTextureRegion(getTexture(), getRegionX(), getRegionY(), getRegionWidth(), getRegionHeight(), m_TrimX, m_TrimY - m_FrameHeight + getRegionHeight(), m_FrameWidth, m_FrameHeight);
	}




}
