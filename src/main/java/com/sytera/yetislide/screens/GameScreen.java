/*
 * Runs one play session: the constructor resets the shared Settings score and speed, builds the
 * background, yeti, two scrolling wire strips, score display, spawner, buttons and overlays, and
 * registers most of them as updateables. Each frame, update advances the achievement timers, turns
 * a tap into a wire switch, ramps the global speed and pushes it into both wire strips, then
 * checks spawner collisions, all only while not paused. The on-screen layout is recomputed every
 * frame, even when paused. onDeath opens the results overlay, and hideYetiArt strips the play
 * elements from the scene.
 */
package com.sytera.yetislide.screens;

import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.NativeControl;
import com.sytera.scene.AVColor;
import com.sytera.scene.AVSprite;
import com.sytera.scene.AnimatedParallax;
import com.sytera.scene.Parallax;
import com.sytera.scene.animation.AVSpriteAnimation;
import com.sytera.scene.buttons.ScaleButton;
import com.sytera.scene.renderer.BaseRenderer;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.ScaleTransition;
import com.sytera.scene.transitions.eases.LinearEase;
import com.sytera.yetislide.AVSound;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.Settings;
import com.sytera.yetislide.backgrounds.Background;
import com.sytera.yetislide.characters.Wire;
import com.sytera.yetislide.characters.Yeti;
import com.sytera.yetislide.gameplay.Spawner;
import com.sytera.yetislide.overlays.ResultsOverlay;
import com.sytera.yetislide.overlays.SettingsOverlay;
import com.sytera.yetislide.utility.Score;
import com.sytera.yetislide.utility.TapButton;
import com.badlogic.gdx.Gdx;

public class GameScreen extends AVScreen {

	/**
	 * Added to Settings.currentSpeed once per second of ramp time, so after 10 seconds the speed
	 * is 1.0 higher unless it has reached MAX_SPEED.
	 */
	private final float SPEED_PER_SECOND = .1f;

	/**
	 * Lets only one score pulse run at a time: scaleUp clears it and scaleDown's completion sets
	 * it again.
	 */
	private boolean canScale = true;

	public Background m_Background;

	/**
	 * The yeti stands m_YetiOffsetY below a wire, so it sits at y = 30 - 60 = -30 on the top wire
	 * and at -220 - 60 = -280 on the bottom one.
	 */
	private float m_TopWireY = 30;
	private float m_BottomWireY = -220;
	private float m_YetiOffsetY = -60;

	private Yeti m_Yeti;
	private Wire[] m_TopWire;
	private Wire[] m_BottomWire;

	private float m_WireXSpeed;
	private float m_WireYSpeed;

	private AnimatedParallax m_TopWireParallax;
	private AnimatedParallax m_BottomWireParallax;

	private Score score;
	private AVSprite m_ScoreCloud;
	private int m_JumpCount = 0;
	/**
	 * These two timers drive achievement flags in update and only advance while the yeti is alive.
	 */
	private float m_TimeSinceJumped = 0;
	private final float m_TimeWithoutJumpForAch = 2.5f;
	private float m_TimeSinceBirdHit = 0;
	private final float m_TimeWithoutBirdForAch = 4.0f;
	private boolean m_StartedFastTrack = false;

	private Spawner m_Spawner;

	private ResultsOverlay m_Results;
	private SettingsOverlay m_Settings;

	private ScaleButton m_SettingsButton;
	private ScaleButton m_SettingsButton2;

	private TapButton m_TapButton;

	public GameScreen(AVGame game) {
		super(game);

		// A player who has not finished the tutorial is treated as a first-time player.
		Settings.firstTime = !Settings.doneTutorial;

		AVSound.getSoundPlayer().startMusic(0);

		game.getBase().getNativeControlManager().setOrientation(NativeControl.Orientation.LANDSCAPE);
		// create the renderer
		m_Renderer = new BaseRenderer();
		m_Renderer.setClearColor(new AVColor(1, 1, 1));

		// Settings is static, so the score and speed left from an earlier session are reset here.
		Settings.score = 0;
		Settings.currentSpeed = Settings.START_SPEED;

		m_JumpCount = 0;
		m_StartedFastTrack = false;

		// set up the background
		m_Background = new Background(m_Scene);
		AVScreen.addUpdateable(m_Background);

		// create our character
		m_Yeti = new Yeti(Settings.currentYetiType, m_Game, this);
		m_Yeti.SetPosition(-550, m_TopWireY + m_YetiOffsetY);
		m_Scene.addChild(m_Yeti.getCharacter());
		AVScreen.addUpdateable(m_Yeti);

		// create our wires
		m_TopWire = new Wire[3];
		m_BottomWire = new Wire[3];
		for (int i = 0; i < m_TopWire.length; i++) {
			m_TopWire[i] = new Wire();
			m_BottomWire[i] = new Wire();
		}

		// work out the speed so its always right (need 2 different speeds)
		m_WireXSpeed = -120;
		m_WireYSpeed = Parallax.WorkOutYScroll(-36.0f * Settings.artScale, m_TopWire[0].GetWidth() * Settings.artScale, m_WireXSpeed);

		m_TopWireParallax = new AnimatedParallax(new AVSpriteAnimation[] { m_TopWire[0].getCharacter(), m_TopWire[1].getCharacter(), m_TopWire[2].getCharacter() }, m_WireXSpeed, m_WireYSpeed,
				0, -36.0f * Settings.artScale, Settings.artScale);
		m_Scene.addChild(m_TopWireParallax);
		AVScreen.addUpdateable(m_TopWireParallax);
		m_TopWireParallax.setPosition(0, m_TopWireY);

		m_BottomWireParallax = new AnimatedParallax(new AVSpriteAnimation[] { m_BottomWire[0].getCharacter(), m_BottomWire[1].getCharacter(), m_BottomWire[2].getCharacter() }, m_WireXSpeed,
				m_WireYSpeed, 0, -36.0f * Settings.artScale, Settings.artScale);
		m_Scene.addChild(m_BottomWireParallax);
		AVScreen.addUpdateable(m_BottomWireParallax);
		m_BottomWireParallax.setPosition(0, m_BottomWireY);

		// set up the score text object
		score = new Score(5, 8.0f, "numbers yellow0", Assets.yetiMain);
		score.setScale(Settings.artScale, Settings.artScale);

		m_ScoreCloud = new AVSprite(Assets.yetiMain.getTextureRegion("cloud3"));
		m_ScoreCloud.setScale(Settings.artScale * 2);

		m_Scene.addChild(m_ScoreCloud);
		m_Scene.addChild(score);

		score.setScore(0);
		// The cloud is centred horizontally and placed 10 units below the top edge minus the
		// banner height; update repeats this so it follows getAdvertHeight.
		m_ScoreCloud.setPosition(-m_ScoreCloud.getWidth() / 2, AVGame.getScreenHeight() / 2 - m_ScoreCloud.getHeight() - 10 - m_Game.getBase().getBannerManager().getAdvertHeight());
		score.setPosition(m_ScoreCloud.getX() + m_ScoreCloud.getWidth() / 2 - score.getWidth() / 2, m_ScoreCloud.getY() + m_ScoreCloud.getHeight() / 2 - score.getHeight() / 2 - 5);

		// The spawner gets its own Y scroll, built from the same 36-unit drop over the wire width,
		// which the parallax has scaled by artScale by now, so it matches m_WireYSpeed.
		m_Spawner = new Spawner(m_Scene, m_WireXSpeed, Parallax.WorkOutYScroll(-36.0f * Settings.artScale, m_TopWire[0].GetWidth(), m_WireXSpeed), m_TopWireY, m_BottomWireY, this);
		AVScreen.addUpdateable(m_Spawner);
		m_Spawner.setScore(score);

		m_Game.getBase().getBannerManager().hideAdvert();

		// Setting the inherited paused flag stops the whole gameplay block in update while the
		// settings overlay is shown.
		m_SettingsButton = new ScaleButton(Assets.yetiMain.getTextureRegion("pause button"), 2) {

			@Override
			public void onClick(float tX, float tY) {

				paused = true;
				m_Settings.show();
			}
		};
		m_SettingsButton.setScale(Settings.artScale, Settings.artScale);
		m_SettingsButton.setPosition(AVGame.getScreenWidth() / 2 - m_SettingsButton.getWidth() - 20, AVGame.getScreenHeight() / 2 - m_SettingsButton.getHeight() - 10 - m_Game.getBase().getBannerManager().getAdvertHeight());
		m_Scene.addChild(m_SettingsButton);
		addTouchable(m_SettingsButton);

		// It opens the same settings overlay, but stays hidden and untouchable until hideYetiArt
		// swaps it in.
		m_SettingsButton2 = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_67"), 2) {

			@Override
			public void onClick(float tX, float tY) {

				paused = true;
				m_Settings.show();
			}
		};

		m_SettingsButton2.setScale(Settings.artScale * 0.75f, Settings.artScale * 0.75f);
		m_SettingsButton2.setPosition(AVGame.getScreenWidth() / 2 - m_SettingsButton2.getWidth() - 20, AVGame.getScreenHeight() / 2 - m_SettingsButton2.getHeight() - 10 - m_Game.getBase().getBannerManager().getAdvertHeight());
		m_Scene.addChild(m_SettingsButton2);
		m_SettingsButton2.visible = false;

		m_TapButton = new TapButton();
		m_Scene.addChild(m_TapButton);
		// The tap hint sits 20 units above the bottom edge and is hidden by update once the speed
		// ramp starts.
		m_TapButton.setPosition(0, -AVGame.getScreenHeight() / 2 + m_TapButton.getHeight() / 2 + 20);

		m_Results = new ResultsOverlay(m_Game, this);

		AVScreen.addUpdateable(m_Results);
		m_Scene.addChild(m_Results);

		m_Settings = new SettingsOverlay(this, game);
		m_Scene.addChild(m_Settings);
		AVScreen.addUpdateable(m_Settings);

		m_Game.getBase().getAnalyticsManager().sendScreenView("GameScreen");

		canScale = true;

	}

	/**
	 * Grows the score to 1.2 times artScale in 0.2 seconds and then chains into scaleDown, so one
	 * pulse lasts 0.4 seconds; calls made during a pulse are ignored.
	 */
	public void scaleUp() {
		if (canScale) {

			canScale = false;
			ScaleTransition st = new ScaleTransition(score);
			st.setEnd(Settings.artScale * 1.2f, Settings.artScale * 1.2f);
			st.setDuration(.2f);
			st.setEase(new LinearEase());
			st.setOnComplete(new DelayedCode() {

				@Override
				public void codeToRun() {
					scaleDown();
				}
			});

			AVScreen.addTransition(st);

		}
	}

	/**
	 * Returns the score to artScale in 0.2 seconds and then sets canScale again, so it also
	 * reopens scaleUp when called on its own.
	 */
	public void scaleDown() {
		ScaleTransition st = new ScaleTransition(score);
		st.setEnd(Settings.artScale, Settings.artScale);
		st.setDuration(.2f);
		st.setEase(new LinearEase());
		st.setOnComplete(new DelayedCode() {

			@Override
			public void codeToRun() {
				canScale = true;
			}
		});

		AVScreen.addTransition(st);
	}

	/**
	 * Gameplay keeps updating behind the overlay unless something else sets paused.
	 */
	public void onDeath() {

		m_Results.show(this, m_Game);
	}

	/**
	 * Removes the yeti, both wire strips, spawned objects and the score from the scene, then moves
	 * touch input from the pause button to the second button.
	 */
	public void hideYetiArt() {
		m_Scene.removeChild(m_Yeti.getCharacter());
		m_Scene.removeChild(m_TopWireParallax);
		m_Scene.removeChild(m_BottomWireParallax);
		m_Spawner.hide(m_Scene);
		m_Scene.removeChild(score);
		m_Scene.removeChild(m_ScoreCloud);

		m_Scene.removeChild(m_SettingsButton);
		removeTouchable(m_SettingsButton);
		m_SettingsButton2.visible = true;
		addTouchable(m_SettingsButton2);

	}

	@Override
	public void update(float deltaTime) {
		if (!paused) {

			// Time spent dead does not count toward either achievement.
			if (m_Yeti.isAlive()) {
				m_TimeSinceJumped += deltaTime;
				m_TimeSinceBirdHit += deltaTime;
			}

			// Once set, these flags are never cleared by this screen.
			if (m_TimeSinceJumped > m_TimeWithoutJumpForAch) {
				Settings.Weee = true;
			}

			if (m_TimeSinceBirdHit > m_TimeWithoutBirdForAch) {
				Settings.CheckItOut = true;
			}

			// got a touch? switch wire
			if (Gdx.input.justTouched() && !buttonPressed) {
				m_JumpCount++;
				m_Yeti.SwitchWire(m_TopWireY + m_YetiOffsetY, m_BottomWireY + m_YetiOffsetY, m_TopWire[0], m_BottomWire[0], m_TopWireParallax, m_BottomWireParallax, m_Spawner);
				m_TimeSinceJumped = 0;
			}

			// speed up again
			if ((m_JumpCount >= 2 || Settings.doneTutorial) && m_Yeti.isAlive()) {
				Settings.doneTutorial = true;
				if (m_TapButton.visible) {
					m_TapButton.visible = false;
				}
				if (Settings.currentSpeed < Settings.MAX_SPEED) {

					Settings.currentSpeed += SPEED_PER_SECOND * deltaTime;
				}

				else {
					Settings.currentSpeed = Settings.MAX_SPEED;
				}
			}

			// update the wire speeds (based off the global speed)
			m_TopWireParallax.setSpeed(m_WireXSpeed * Settings.currentSpeed, m_WireYSpeed * Settings.currentSpeed);
			m_BottomWireParallax.setSpeed(m_WireXSpeed * Settings.currentSpeed, m_WireYSpeed * Settings.currentSpeed);



			// reset the bird timer when the yeti hits something
			if (m_Spawner.checkCollisions(m_Yeti)) {
				m_TimeSinceBirdHit = 0;
			}
		}

		// This layout runs even while paused, so the HUD stays put when the banner height changes.
		m_ScoreCloud.setPosition(-m_ScoreCloud.getWidth() / 2, AVGame.getScreenHeight() / 2 - m_ScoreCloud.getHeight() - 10 - m_Game.getBase().getBannerManager().getAdvertHeight());

		m_SettingsButton.setPosition(AVGame.getScreenWidth() / 2 - m_SettingsButton.getWidth() - 20, AVGame.getScreenHeight() / 2 - m_SettingsButton.getHeight() - 10 - m_Game.getBase().getBannerManager().getAdvertHeight());
		m_SettingsButton2.setPosition(AVGame.getScreenWidth() / 2 - m_SettingsButton2.getWidth() - 20, AVGame.getScreenHeight() / 2 - m_SettingsButton2.getHeight() - 10 - m_Game.getBase().getBannerManager().getAdvertHeight());
		score.setPosition(m_ScoreCloud.getX() + m_ScoreCloud.getWidth() / 2 - score.getWidth() / 2, m_ScoreCloud.getY() + m_ScoreCloud.getHeight() / 2 - score.getHeight() / 2 - 5);

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void backPressed() {
		// Settings are saved before leaving, so the tutorial state and the flags set here carry
		// over to the character screen.
		Settings.save();
		m_Background.getCurrentTint();
		m_Game.setScreen(new CharacterScreen(m_Game));
	}

}
