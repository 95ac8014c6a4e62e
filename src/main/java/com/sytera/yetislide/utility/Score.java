/*
 * Shows a score as a fixed row of NumberHandler digits, with slot 0, the ones digit, placed
 * rightmost.
 */
package com.sytera.yetislide.utility;

import com.sytera.scene.Entity;
import com.sytera.texture.TextureManager;

public class Score extends Entity{

	private NumberHandler[] numbers;
	private int m_Size = 0;
	
	public Score(int size, float spacing, String id, TextureManager texManager){
		int i;
		numbers = new NumberHandler[size];
		
		for (i = size - 1; i >= 0; i--) {
			numbers[size - (i + 1)] = new NumberHandler(id, texManager);
			addChild(numbers[size - (i + 1)]);
			numbers[size - (i + 1)].setPosition(i*spacing, 0);
		}
		m_Size = size;
	}
	
	public void setScore(int value){
		int goal = value;
		int digits= 0;
		
		// Writes digits from the ones place into slot 0 upward. Untouched slots keep their last
		// digit, so a new size-4 Score set to 42 reads 0042, and setting 0 changes nothing.
		while (goal > 0 && digits < m_Size) {
			numbers[digits].ShowNumber(goal % 10);
			goal /= 10;
			digits++;
		}
	}

}
