/*
 * Shows the tap graphic centred on the entity's origin and makes the whole entity pulse without
 * end between scales 1.1 and 0.9.
 */
package com.sytera.yetislide.utility;

import com.sytera.core.AVScreen;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.ScaleTransition;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.Settings;

public class TapButton extends Entity {

	private AVSprite button;
	private AVSprite pulseTL;
	private AVSprite pulseTR;
	private AVSprite pulseBL;
	private AVSprite pulseBR;
	
	public TapButton(){
		
		button = new AVSprite(Assets.yetiMain.getTextureRegion("tap"));
		button.setScale(Settings.artScale);
		button.setPosition(-button.getWidth()/2, -button.getHeight()/2);
		addChild(button);
		
		pulse(0.1f, this);
		
	}

	/**
	 * Each one-second scale ends by starting the next with the addition negated, 0.1 then -0.1, so
	 * the targets alternate between 1.1 and 0.9. Nothing here stops the chain.
	 */
	private void pulse(final float scaleAddition, final Entity scaler){
		
		ScaleTransition st = new ScaleTransition(scaler);
		st.setDuration(1f);
		st.setEnd(1f + scaleAddition, 1f + scaleAddition);
		AVScreen.addTransition(st);
		st.setOnComplete(new DelayedCode() {
			
			@Override
			public void codeToRun() {
				pulse(scaleAddition*-1, scaler);
			}
		});
		
	}
}
