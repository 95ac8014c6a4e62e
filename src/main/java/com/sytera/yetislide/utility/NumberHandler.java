/*
 * Shows one decimal digit. It keeps ten sprites, loaded from texture regions named id followed by
 * 0 to 9, and makes only the selected one visible.
 */
package com.sytera.yetislide.utility;

import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.texture.TextureManager;

public class NumberHandler extends Entity {

	private AVSprite[] m_Numbers;
	private int m_CurrentNumber = 0;

	public NumberHandler(String id, TextureManager texManager){

		m_Numbers = new AVSprite[10];
		for (int i = 0; i < m_Numbers.length; i++) {
			m_Numbers[i] = new AVSprite(texManager.getTextureRegion(id+i));
			addChild(m_Numbers[i]);
			m_Numbers[i].visible = false;
		}

		// The handler starts out showing 0.
		m_Numbers[m_CurrentNumber].visible = true;

	}

	/**
	 * rem indexes the array directly, so it must be 0 to 9. Passing the digit already shown does
	 * nothing.
	 */
	public void ShowNumber(int rem){
		if(rem != m_CurrentNumber){
			m_Numbers[m_CurrentNumber].visible = false;
			m_CurrentNumber = rem;
			m_Numbers[m_CurrentNumber].visible = true;
		}
	}
}
