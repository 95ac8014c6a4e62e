/*
 * Draws a whole number of up to five digits as a row of NumberHandler glyphs, with the highest
 * digit at x = 0 and unused slots hidden.
 */
package com.sytera.yetislide.utility;

import com.sytera.scene.Entity;
import com.sytera.texture.TextureManager;

public class Price extends Entity {

	private NumberHandler[] numbers;
	private int m_Size = 5;
	private float m_Spacing = 0;

	public Price(float spacing, String id, TextureManager texManager){
		int i;
		m_Spacing = spacing;
		numbers = new NumberHandler[m_Size];

		// Slot k gets x = (4 - k) * spacing, so slot 0, the ones digit, sits rightmost. setPrice
		// repositions the slots anyway.
		for (i = m_Size - 1; i >= 0; i--) {
			numbers[m_Size - (i + 1)] = new NumberHandler(id, texManager);
			addChild(numbers[m_Size - (i + 1)]);
			numbers[m_Size - (i + 1)].setPosition(i*spacing, 0);
			numbers[m_Size - (i + 1)].visible = false;
		}
	}

	public void setPrice(int value){
		int goal = value;
		int digits= 0;

		// All slots are hidden first, so a shorter number leaves no stale digits.
		for (int i = m_Size - 1; i >= 0; i--) {
			numbers[m_Size - (i + 1)].visible = false;
		}

		if(goal != 0){
			// Slots fill from the ones digit up. Values above 99999 keep only their lowest five
			// digits, and negative values show nothing.
			while (goal > 0 && digits < m_Size) {
				numbers[digits].ShowNumber(goal % 10);
				numbers[digits].visible = true;
				goal /= 10;
				digits++;
			}

			for (int i = 0; i < digits; i++) {
				// This shifts the digits so the highest one sits at x = 0. For 305, slots 0, 1 and
				// 2 hold 5, 0 and 3 at x = 2s, s and 0.
				numbers[i].setPosition(m_Spacing*(digits-i-1), 0);
			}
		}
		else{
			// Zero never enters the loop above, so slot 0 shows it here at x = 0.
			numbers[0].ShowNumber(goal % 10);
			numbers[0].visible = true;
			goal /= 10;
			digits++;

			for (int i = 0; i < digits; i++) {
				numbers[i].setPosition(m_Spacing*(1 - i - 1), 0);
			}
		}

	}
}
