/*
 * Shows a modal settings panel over a screen: a dimmed backdrop and a cloud panel hold an audio
 * toggle, Google Play sign-in/out, Facebook login/out, achievements and close buttons, all under
 * one holder entity that starts hidden. show() reveals the holder, moves every touchable
 * registered on AVScreen into a private set and registers only the panel's buttons, so nothing
 * behind the panel gets touches. hide() unregisters those buttons and puts the saved touchables
 * back. Audio state lives in the shared Settings.audioOff flag, which both audio buttons flip, and
 * update() re-syncs the login/logout labels with the managers.
 */
package com.sytera.yetislide.overlays;

import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.BannerControl;
import com.sytera.core.Updateable;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Touchable;
import com.sytera.scene.buttons.ScaleButton;
import com.sytera.yetislide.AVSound;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.Settings;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SettingsOverlay extends Entity implements Updateable {

	private AVGame m_Game;
	private AVScreen m_Screen;

	private Entity m_Holder;
	private AVSprite m_Black;

	private AVSprite m_Cloud;
	private ScaleButton m_AudioButtonOn;
	private AVSprite m_Music1;
	private ScaleButton m_AudioButtonOff;
	private AVSprite m_Music2;
	private ScaleButton m_LeaderboardButton;
	private AVSprite m_PlayLogin;
	private AVSprite m_PlayLogout;
	private ScaleButton m_ExitButton;
	private ScaleButton m_FacebookButton;
	private AVSprite m_FacebookLogin;
	private AVSprite m_FacebookLogout;
	private AVSprite m_Title;
    private CheckNetworkOverlay m_CheckNetwork;
    private ScaleButton m_GooglePlay;

	/**
	 * Holds the touchables that were registered on the screen when show() ran, so hide() can
	 * restore them; being a set, a touchable saved twice is kept once.
	 */
	private Set<Touchable> m_Touchables = new HashSet<Touchable>();

	public SettingsOverlay(AVScreen screen, final AVGame game) {

		this.m_Game = game;
		this.m_Screen = screen;

		m_Holder = new Entity();

		// A black sprite scaled by 2000 and tinted to 0.75 alpha covers the view and dims what
		// lies behind; like the other parts, it is centred by negating half its size, so the
		// holder's origin is the panel centre.
		m_Black = new AVSprite(Assets.yetiMain.getTextureRegion("black"));
		m_Black.setScale(2000);
		m_Black.setTint(1f, 1f, 1f, 0.75f);
		m_Black.setPosition(-m_Black.getWidth() / 2, -m_Black.getHeight() / 2);
		m_Holder.addChild(m_Black);

		m_Cloud = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_19"));
		m_Cloud.setScale(Settings.artScale);
		m_Cloud.setPosition(-m_Cloud.getWidth() / 2, -m_Cloud.getHeight() / 2);
		m_Holder.addChild(m_Cloud);

		// Shown while audio is on. The handler branches on Settings.audioOff, not on which button
		// was clicked, and the off button's handler below does the same work. When muting, touch
		// registration and visibility move to the off button, both volumes go to 0 and sound is
		// disabled. When unmuting, the reverse happens and the volumes come back from Settings.
		m_AudioButtonOn = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_72"), 2) {

			@Override
			public void onClick(float tX, float tY) {
				if (!Settings.audioOff) {
					AVScreen.removeTouchable(m_AudioButtonOn);
					AVScreen.addTouchable(m_AudioButtonOff);
					m_AudioButtonOff.visible = true;
					m_AudioButtonOn.visible = false;
					AVSound.getSoundPlayer().setSfxVolume(0);
					AVSound.getSoundPlayer().setSoundEnabled(false);
					AVSound.getSoundPlayer().setMusicVolume(0);
				} else {
					AVScreen.removeTouchable(m_AudioButtonOff);
					AVScreen.addTouchable(m_AudioButtonOn);
					m_AudioButtonOff.visible = false;
					m_AudioButtonOn.visible = true;
					AVSound.getSoundPlayer().setSoundEnabled(true);
					AVSound.getSoundPlayer().setSfxVolume(Settings.sfxVolume);
					AVSound.getSoundPlayer().setMusicVolume(Settings.musicVolume);
				}
				// The flag is flipped only after the branch, so the branch acts on the state
				// before the click.
				Settings.audioOff = !Settings.audioOff;

			}
		};
		m_Holder.addChild(m_AudioButtonOn);
		m_AudioButtonOn.setScale(Settings.artScale, Settings.artScale);
		// The three main rows sit at the cloud's Y plus 220, 130 and 40; both audio buttons share
		// the 220 slot and only one is visible at a time.
		m_AudioButtonOn.setPosition(-m_AudioButtonOn.getWidth() / 2, m_Cloud.getY() + 220);

		m_Music1 = new AVSprite(Assets.yetiMain.getTextureRegion("music-text"));
		// The label is a child of the button, so its position is in button-local coordinates,
		// centred and nudged 7 units right.
		m_Music1.setPosition(-m_Music1.getWidth() / 2 + 7, -m_Music1.getHeight() / 2);
		m_AudioButtonOn.addChild(m_Music1);

		m_AudioButtonOff = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_62"), 2) {

			@Override
			public void onClick(float tX, float tY) {

				if (!Settings.audioOff) {
					AVScreen.removeTouchable(m_AudioButtonOn);
					AVScreen.addTouchable(m_AudioButtonOff);
					m_AudioButtonOff.visible = true;
					m_AudioButtonOn.visible = false;
					AVSound.getSoundPlayer().setSfxVolume(0);
					AVSound.getSoundPlayer().setSoundEnabled(false);
					AVSound.getSoundPlayer().setMusicVolume(0);
				} else {
					AVScreen.removeTouchable(m_AudioButtonOff);
					AVScreen.addTouchable(m_AudioButtonOn);
					m_AudioButtonOff.visible = false;
					m_AudioButtonOn.visible = true;
					AVSound.getSoundPlayer().setSfxVolume(Settings.sfxVolume);
					AVSound.getSoundPlayer().setSoundEnabled(true);
					AVSound.getSoundPlayer().setMusicVolume(Settings.musicVolume);
				}
				Settings.audioOff = !Settings.audioOff;
			}
		};
		m_Holder.addChild(m_AudioButtonOff);
		m_AudioButtonOff.setScale(Settings.artScale, Settings.artScale);
		m_AudioButtonOff.setPosition(-m_AudioButtonOff.getWidth() / 2, m_Cloud.getY() + 220);

		m_Music2 = new AVSprite(Assets.yetiMain.getTextureRegion("music-text"));
		m_Music2.setPosition(-m_Music2.getWidth() / 2 + 7, -m_Music2.getHeight() / 2);
		m_AudioButtonOff.addChild(m_Music2);

		// Initial visibility follows the saved flag: with audio on, only the on button is visible,
		// otherwise only the off button.
		if (!Settings.audioOff) {
			m_AudioButtonOff.visible = false;
		} else {
			m_AudioButtonOn.visible = false;
		}

		// When online, this button signs out if signed in, otherwise signs in, then flips both
		// labels at once. update() later overwrites the labels from the real sign-in state. When
		// offline, it only shows the network overlay.
		m_LeaderboardButton = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_87"), 2) {

			@Override
			public void onClick(float tX, float tY) {
				if (game.getBase().isOnline()) {
					if (game.getBase().getGooglePlayManager().isSignedIn()) {
						game.getBase().getGooglePlayManager().signOut();
					}
					else{
						game.getBase().getGooglePlayManager().signIn();	
					}

					m_PlayLogin.visible = !m_PlayLogin.visible;
					m_PlayLogout.visible = !m_PlayLogout.visible;
					
				} else {
					m_CheckNetwork.show();
				}
			}
		};

		m_Holder.addChild(m_LeaderboardButton);
		m_LeaderboardButton.setScale(Settings.artScale, Settings.artScale);
		m_LeaderboardButton.setPosition(-m_LeaderboardButton.getWidth() / 2, m_Cloud.getY() + 130);

		m_PlayLogin = new AVSprite(Assets.yetiMain.getTextureRegion("FB-Settings-Login-Text"));
		m_PlayLogin.setPosition(-m_PlayLogin.getWidth() / 2 + 7, -m_PlayLogin.getHeight() / 2);
		m_PlayLogin.setScale(0.9f);
		m_LeaderboardButton.addChild(m_PlayLogin);

		m_PlayLogout = new AVSprite(Assets.yetiMain.getTextureRegion("FB-Settings-Logout-Text"));
		m_PlayLogout.setPosition(-m_PlayLogout.getWidth() / 2 + 7, -m_PlayLogout.getHeight() / 2);
		m_PlayLogout.setScale(0.9f);
		m_LeaderboardButton.addChild(m_PlayLogout);

		m_ExitButton = new ScaleButton(Assets.yetiMain.getTextureRegion("close-x-button"), 2) {

			@Override
			public void onClick(float tX, float tY) {
				// Closing clears the screen's paused flag before hiding the panel.
				m_Screen.paused = false;
				SettingsOverlay.this.hide();
			}
		};
		m_Holder.addChild(m_ExitButton);
		m_ExitButton.setScale(Settings.artScale / 1.5f, Settings.artScale / 1.5f);
		// Placed in the cloud's top-right corner, inset 20 units on each axis, at two thirds of
		// the art scale.
		m_ExitButton.setPosition(m_Cloud.getX() + m_Cloud.getWidth() - m_ExitButton.getWidth() - 20, m_Cloud.getY() + m_Cloud.getHeight()
				- m_ExitButton.getHeight() - 20);

		// The holder stays hidden until show(); the buttons added to it later are hidden with it.
		m_Holder.visible = false;
		addChild(m_Holder);

		// Same flow as the Google Play button, but against the Facebook manager's login state.
		m_FacebookButton = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_95"), 2) {

			@Override
			public void onClick(float tX, float tY) {
				if (game.getBase().isOnline()) {
					if (game.getBase().getFacebookManager().isLoggedIn()) {
						game.getBase().getFacebookManager().logout();
					}
					else{
						game.getBase().getFacebookManager().login();
					}
					m_FacebookLogin.visible = !m_FacebookLogin.visible;
					m_FacebookLogout.visible = !m_FacebookLogout.visible;
				} else {
					m_CheckNetwork.show();
				}
			}
		};

		m_Holder.addChild(m_FacebookButton);
		m_FacebookButton.setScale(Settings.artScale, Settings.artScale);
		m_FacebookButton.setPosition(-m_FacebookButton.getWidth() / 2, m_Cloud.getY() + 40);

		m_FacebookLogin = new AVSprite(Assets.yetiMain.getTextureRegion("FB-Settings-Login-Text"));
		m_FacebookLogin.setPosition(-m_FacebookLogin.getWidth() / 2 + 7, -m_FacebookLogin.getHeight() / 2);
		m_FacebookLogin.setScale(0.9f);
		m_FacebookButton.addChild(m_FacebookLogin);

		m_FacebookLogout = new AVSprite(Assets.yetiMain.getTextureRegion("FB-Settings-Logout-Text"));
		m_FacebookLogout.setPosition(-m_FacebookLogout.getWidth() / 2 + 7, -m_FacebookLogout.getHeight() / 2);
		m_FacebookLogout.setScale(0.9f);
		m_FacebookButton.addChild(m_FacebookLogout);

		m_Title = new AVSprite(Assets.yetiMain.getTextureRegion("settings"));
		m_Title.setScale(Settings.artScale);
		m_Title.setPosition(-m_Title.getWidth() / 2, m_Cloud.getY() + m_Cloud.getHeight() - m_Title.getHeight() / 2);
		m_Holder.addChild(m_Title);

        // The network overlay is a child of this entity rather than of the holder, so it can be
        // visible when the holder is not.
        m_CheckNetwork = new CheckNetworkOverlay(screen, game);
        addChild(m_CheckNetwork);
        
        // Opens the achievements when signed in, or starts sign-in otherwise. When offline, it
        // shows the network overlay instead.
        m_GooglePlay = new ScaleButton(Assets.yetiMain.getTextureRegion("medal icon"), 2) {
			
			@Override
			public void onClick(float tX, float tY) {
				if (m_Game.getBase().isOnline()) {
					if(m_Game.getBase().getGooglePlayManager().isSignedIn()){
						m_Game.getBase().getGooglePlayManager().showAchievements();
					}
					else{
						m_Game.getBase().getGooglePlayManager().signIn();
					}
				} else {
					m_CheckNetwork.show();
				}

			}
		};
		
        m_GooglePlay.setScale(Settings.artScale * 0.8f, Settings.artScale * 0.8f);
        m_GooglePlay.setPosition(m_PlayLogin.getX() + m_PlayLogin.getWidth() + 100, m_PlayLogin.getY() - 40);
        
		m_Holder.addChild(m_GooglePlay);
	}

	public void show() {
		
		// The banner advert is shown top-centre unless an in-app purchase is recorded, in which
		// case it is hidden.
		if(!Settings.inAppBought){
			m_Game.getBase().getBannerManager().showAdvert();
			m_Game.getBase().getBannerManager().moveAdvertHorizontally(BannerControl.Gravity_Horizontal.CENTER);
			m_Game.getBase().getBannerManager().moveAdvertVertically(BannerControl.Gravity_Vertical.TOP);
		}
		else{
			m_Game.getBase().getBannerManager().hideAdvert();
		}
		
		m_Holder.visible = true;

		// Copies every touchable currently on the screen into the private set, then clears the
		// screen's list, so only the buttons registered below respond while the panel is open.
		Iterator<Touchable> iter = AVScreen.m_Touchables.iterator();

		while (iter.hasNext()) {
			m_Touchables.add(iter.next());
		}

		AVScreen.m_Touchables.clear();

		// Only the audio button that matches the current flag is registered, mirroring its
		// visibility.
		if (!Settings.audioOff) {
			AVScreen.addTouchable(m_AudioButtonOn);
		} else {
			AVScreen.addTouchable(m_AudioButtonOff);
		}
		AVScreen.addTouchable(m_LeaderboardButton);
		AVScreen.addTouchable(m_FacebookButton);
		AVScreen.addTouchable(m_ExitButton);
		AVScreen.addTouchable(m_GooglePlay);
	}

	public void hide() {
		// The advert is hidden on close whether or not show() displayed it.
		m_Game.getBase().getBannerManager().hideAdvert();
		m_Holder.visible = false;
		AVScreen.removeTouchable(m_AudioButtonOn);
		AVScreen.removeTouchable(m_LeaderboardButton);
		AVScreen.removeTouchable(m_FacebookButton);
		AVScreen.removeTouchable(m_ExitButton);
		AVScreen.removeTouchable(m_GooglePlay);

		// Unregisters whichever audio button matches the current flag, which may have changed
		// since show() if the user toggled audio.
		if (!Settings.audioOff) {
			AVScreen.removeTouchable(m_AudioButtonOn);
		} else {
			AVScreen.removeTouchable(m_AudioButtonOff);
		}

		// Restores the saved touchables by adding them straight back to the screen's list.
		Iterator<Touchable> iter = m_Touchables.iterator();

		while (iter.hasNext()) {
			AVScreen.m_Touchables.add(iter.next());
		}
	}

	@Override
	public void update(float deltaTime) {
		if (m_Game.getBase().getFacebookManager().isLoggedIn()) {
			m_FacebookLogin.visible = false;
			m_FacebookLogout.visible = true;
		} else {
			m_FacebookLogin.visible = true;
			m_FacebookLogout.visible = false;
		}
		if (m_Game.getBase().getGooglePlayManager().isSignedIn()) {
			m_PlayLogin.visible = false;
			m_PlayLogout.visible = true;
		} else {
			m_PlayLogin.visible = true;
			m_PlayLogout.visible = false;
		}

	}

}
