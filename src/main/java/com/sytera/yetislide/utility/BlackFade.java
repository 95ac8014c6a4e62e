/*
 * Covers the scene with a black sprite that fades in and back out over 0.6 seconds each way, using
 * tint transitions queued on the screen. Show runs the fade-in. When it finishes, its callback
 * hides the yeti art, starts the fade-out and reveals the results buttons, so those screen changes
 * happen while everything is black.
 */
package com.sytera.yetislide.utility;

import com.sytera.core.AVScreen;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.TintTransition;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.overlays.ResultsOverlay;
import com.sytera.yetislide.screens.GameScreen;

public class BlackFade extends Entity{

	private AVSprite m_Black;

	public BlackFade(){

		m_Black = new AVSprite(Assets.yetiMain.getTextureRegion("black"));
		// A scale of 2000 stretches the small black region into a large backdrop.
		m_Black.setScale(2000);

		// Alpha starts at 0, so the sprite is invisible until Show runs.
		m_Black.setTint(1, 1, 1, 0);
		m_Black.setPosition(-m_Black.getWidth()/2, -m_Black.getHeight()/2);
		
		addChild(m_Black);

	}

	public void Show(final GameScreen gamescreen, final ResultsOverlay results){
		FadeIn(gamescreen, results);

	}

	public void Hide(){
		FadeOut();
	}

	private void FadeIn(final GameScreen gameScreen, final ResultsOverlay results){

		TintTransition tt = new TintTransition(m_Black);
		tt.setDuration(0.6f);
		tt.setStartTint(1, 1, 1, 0);
		tt.setEndTint(1, 1, 1, 1);
		tt.setOnComplete(new DelayedCode() {

			@Override
			public void codeToRun() {
				
				// This runs only once the tint is fully opaque, so the art swap happens behind the
				// black.
				gameScreen.hideYetiArt();
				BlackFade.this.FadeOut();
				results.showButtons();
				
			}
		});
		AVScreen.addTransition(tt);

	}

	private void FadeOut(){

		TintTransition tt = new TintTransition(m_Black);
		tt.setDuration(0.6f);
		// The fade starts from full opacity, not from the current tint.
		tt.setStartTint(1, 1, 1, 1);
		tt.setEndTint(1, 1, 1, 0);
		tt.setOnComplete(new DelayedCode() {

			@Override
			public void codeToRun() {



			}
		});
		AVScreen.addTransition(tt);

	}
}
