/*
 * Runs the landscape title menu: the constructor builds the scene (background, logo, two wires,
 * one hidden yeti per type and four buttons) and registers the buttons as touch targets. update()
 * then slides a random yeti across the upper wire every two to three seconds while the screen is
 * not paused. A sway transition chain rocks the play button the whole time. Buttons hand off to
 * the game screen, the character screen, a purchase request or the settings overlay, which sets
 * the shared paused flag.
 */
package com.sytera.yetislide.screens;

import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.NativeControl;
import com.sytera.scene.AVColor;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.buttons.ScaleButton;
import com.sytera.scene.renderer.BaseRenderer;
import com.sytera.scene.text.AVTextObject;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.MoveTransition;
import com.sytera.scene.transitions.RotationTransition;
import com.sytera.scene.transitions.eases.SineEase;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.Settings;
import com.sytera.yetislide.YetiSlideGame;
import com.sytera.yetislide.backgrounds.Background;
import com.sytera.yetislide.characters.Yeti;
import com.sytera.yetislide.overlays.SettingsOverlay;

public class TitleScreen extends AVScreen {
    protected static final String TAG = "LoginScreen";
    /**
     * Milliseconds to wait before the next slide; the first value is replaced after the first
     * slide.
     */
    private long m_TimeTillNextSlide = 1000;
    /**
     * Holds the System.currentTimeMillis() stamp of the last slide, not an elapsed span; starting
     * at 0 makes the first update trigger a slide at once.
     */
    private long m_TimeSinceLastSlide = 0;
    /**
     * Index of the last yeti slid, so the same one is not picked twice in a row; -1 means none
     * yet.
     */
    int previousChoice = -1;
    private Background m_Background;

    private AVSprite m_Wire1;
    private AVSprite m_Wire2;

    private Yeti[] m_Yetis;
    private Entity m_PlayButtonHolder;
    private ScaleButton m_PlayButtonBack;
    private ScaleButton m_CharactersButton;
    private ScaleButton m_InAppButton;
    private ScaleButton m_SettingsButton;
    private SettingsOverlay m_Settings;


    public TitleScreen(AVGame game) {
        super(game);
        game.getBase().getNativeControlManager().setOrientation(NativeControl.Orientation.LANDSCAPE);
        // Entering the title screen resets the run speed, so each new game starts from
        // START_SPEED.
        Settings.currentSpeed = Settings.START_SPEED;

        m_Renderer = new BaseRenderer();
        m_Renderer.setClearColor(new AVColor(1,1,1));
        m_Game.getBase().getBannerManager().hideAdvert();

        m_Background = new Background(m_Scene);
        AVScreen.addUpdateable(m_Background);

        AVSprite logo = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_59"));
        logo.setScale(Settings.artScale);
        // x of minus half the width centres the logo on x = 0; y places its top 10 units below the
        // top screen edge.
        logo.setPosition(-logo.getWidth() / 2, AVGame.getScreenHeight() / 2 - logo.getHeight() - 10);
        m_Scene.addChild(logo);

        m_Wire1 = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_100"));
        m_Wire1.setScale(Settings.artScale * 2, Settings.artScale);
        m_Wire1.setPosition(-m_Wire1.getWidth() / 2, -AVGame.getScreenHeight() / 2 + 200);
        m_Scene.addChild(m_Wire1);

        m_Wire2 = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_100"));
        m_Wire2.setScale(Settings.artScale * 2, Settings.artScale);
        // The second wire is 300 units from the first, and the sliding yetis use it as their
        // reference height.
        m_Wire2.setPosition(-m_Wire2.getWidth() / 2, m_Wire1.getY() + 300);
        m_Scene.addChild(m_Wire2);

        // One Yeti per YetiType constant, all parked a full screen width to the left, out of view,
        // until slideYeti moves one.
        m_Yetis = new Yeti[Yeti.YetiType.values().length];
        for (int i = 0; i < m_Yetis.length; i++) {
            m_Yetis[i] = new Yeti(Yeti.YetiType.values()[i], game, null);
            m_Scene.addChild(m_Yetis[i].getCharacter());
            m_Yetis[i].SetPosition(-AVGame.getScreenWidth(), m_Wire2.getY() - 190);
        }

        m_PlayButtonHolder = new Entity();
        m_Scene.addChild(m_PlayButtonHolder);


        m_PlayButtonBack = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_37"), 2){
            @Override
            public void onClick(float tX, float tY) {
                Settings.save();
                m_Background.getCurrentTint();
                m_Game.setScreen(new GameScreen(m_Game));
            }
        };

        m_PlayButtonBack.setScale(Settings.artScale*1.2f, Settings.artScale*1.27f);
        m_PlayButtonHolder.addChild(m_PlayButtonBack);

        // The holder is what sway() rotates; it sits 50 units in from the right half-width, at the
        // first wire's height.
        m_PlayButtonHolder.setPosition(AVGame.getScreenWidth() / 2 - 50 - m_PlayButtonBack.getWidth() / 2, m_Wire1.getY());
        // Offsetting the button by half its width and its full height puts the holder's origin at
        // the button's bottom centre, so rotating the holder rocks the button from that point.
        m_PlayButtonBack.setPosition(-m_PlayButtonBack.getWidth() / 2, -m_PlayButtonBack.getHeight());
        AVSprite m_PlayButtonWheels = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_52"));
        m_PlayButtonWheels.setScale(Settings.artScale);
        // The wheels go on the scene, not the holder, so they stay still while the button rocks;
        // their x adds the holder's x by hand because they are not its child.
        m_PlayButtonWheels.setPosition(-m_PlayButtonWheels.getWidth() / 2 + m_PlayButtonHolder.getX(), m_PlayButtonHolder.getY() - 15);
        m_Scene.addChild(m_PlayButtonWheels);

        AVSprite playSymbol = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_79"));
        // A negative x scale mirrors the symbol horizontally.
        playSymbol.setScale(-1, 1);
        playSymbol.setPosition(-playSymbol.getWidth()/2 + 2, -playSymbol.getHeight()/2 - 5);
        m_PlayButtonBack.addChild(playSymbol);
        addTouchable(m_PlayButtonBack);

        m_CharactersButton = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_38"), 2){
            @Override
            public void onClick(float tX, float tY) {
                Settings.save();
                m_Background.getCurrentTint();
                m_Game.setScreen(new CharacterScreen(m_Game));
            }
        };
        m_CharactersButton.setScale(logo.scaleX, logo.scaleY);
        m_Scene.addChild(m_CharactersButton);
        m_CharactersButton.setPosition(-m_CharactersButton.getWidth() / 2, m_Wire1.getY() - m_CharactersButton.getHeight() );
        AVSprite m_CharactersWheels = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_35"));
        m_CharactersWheels.setPosition(-m_CharactersWheels.getWidth() / 2, 11);
        m_CharactersButton.addChild(m_CharactersWheels);

        AVSprite yetiSymbol = new AVSprite(Assets.yetiMain.getTextureRegion("head00"));
        yetiSymbol.setScale(0.8f,0.8f);
        yetiSymbol.setPosition(-yetiSymbol.getWidth()/2, -yetiSymbol.getHeight()/2 - 5);
        m_CharactersButton.addChild(yetiSymbol);
        addTouchable(m_CharactersButton);

        m_InAppButton = new ScaleButton(Assets.yetiMain.getTextureRegion("IAP Button"), 2){
            @Override
            public void onClick(float tX, float tY) {
                // Buys the first entry of the IAP list by its googleID, then asks for a purchase
                // restore.
                m_Game.getBase().getBillingManager().requestPurchase(YetiSlideGame.getIAPs()[0].googleID);
                m_Game.getBase().getBillingManager().restorePurchases();
            }
        };
        m_InAppButton.setScale(Settings.artScale*0.9f, Settings.artScale*0.9f);
        String price = YetiSlideGame.getIAPs()[0].defaultPrice;
        AVTextObject m_Price = new AVTextObject(Assets.pixelText, price);
        // The price text is scaled by the inverse of Settings.artScale, the factor its parent
        // button is scaled by, divided by a further 1.5.
        m_Price.setScale(1/Settings.artScale/1.5f, 1/Settings.artScale/1.5f);
        m_Price.setPosition(-m_Price.getWidth()/2, -m_Price.getHeight()/2 - 15);
        m_InAppButton.addChild(m_Price);
        m_Scene.addChild(m_InAppButton);
        AVSprite m_InAppWheels = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_52"));
        // Offsets are divided by Settings.artScale because they are given in the button's local
        // units, not screen units.
        m_InAppWheels.setPosition(-m_InAppWheels.getWidth() / 2 - 17, m_InAppButton.getHeight() / 2 / Settings.artScale - 1);
        m_InAppButton.addChild(m_InAppWheels);

        AVSprite m_InAppWheels2 = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_52"));
        m_InAppWheels2.setPosition( m_InAppWheels.getWidth() / 2 - 4.5f, m_InAppButton.getHeight() / 2 / Settings.artScale - 1);
        m_InAppButton.addChild(m_InAppWheels2);

        m_InAppButton.setPosition(-AVGame.getScreenWidth() / 2 + 50, m_Wire1.getY() - m_InAppButton.getHeight() );
        addTouchable(m_InAppButton);


        m_SettingsButton = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_67"), 2){
            @Override
            public void onClick(float tX, float tY) {
                // Setting paused stops update() from starting slides while the overlay is open.
                paused = true;
                m_Settings.show();
            }
        };
        m_SettingsButton.setScale(logo.scaleX / 1.5f, logo.scaleY / 1.5f);
        m_Scene.addChild(m_SettingsButton);
        m_SettingsButton.setPosition(AVGame.getScreenWidth() / 2 - m_SettingsButton.getWidth() - 20, AVGame.getScreenHeight() / 2 - m_SettingsButton.getHeight() - 10 );
        addTouchable(m_SettingsButton);

        m_Settings = new SettingsOverlay(this, game);
        m_Scene.addChild(m_Settings);
        AVScreen.addUpdateable(m_Settings);

        // Checks only when signed in and a first-play time greater than 1 is stored: 1000*60*60*24
        // is 86,400,000 ms (one day), and seven times that, 604,800,000 ms, still fits in an int.
        if (m_Game.getBase().getGooglePlayManager().isSignedIn() && Settings.timeFirstPlayed>1) {
            if (System.currentTimeMillis() - Settings.timeFirstPlayed > 1000*60*60*24) {
                m_Game.getBase().getGooglePlayManager().unlockAchievement("CgkI5d3e2cACEAIQCA");
            }
            if (System.currentTimeMillis() - Settings.timeFirstPlayed > 1000*60*60*24*7) {
                m_Game.getBase().getGooglePlayManager().unlockAchievement("CgkI5d3e2cACEAIQCQ");
            }
        }
        m_Game.getBase().getAnalyticsManager().sendScreenView("Title Screen");
        // Starting with true makes the first swing go to -4, then +4, and so on.
        sway(true);
    }

    // Rocks the play button back and forth, restarting itself in the other direction when done
    private void sway(final boolean headingBack){
        // The end value is absolute, so the button swings between -4 and +4 rather than adding 4
        // each time.
        float sway = 4;
        if (headingBack)
            sway = -4;
        RotationTransition rt = new RotationTransition(m_PlayButtonHolder);
        rt.setEnd(sway);
        rt.setDuration(0.5f);
        rt.setEase(new SineEase());
        // On completion the chain restarts in the other direction, so the sway never ends unless
        // the transition is removed.
        rt.setOnComplete(new DelayedCode() {
            @Override
            public void codeToRun() {
                sway(!headingBack);
            }
        });
        AVScreen.addTransition(rt);
    }
    private void slideYeti() {
        // A duplicate pick is shifted down one index, or up when it is 0. For example, with 4
        // types, previous 2 and a roll of 2, yeti 1 slides; with previous 0 and a roll of 0, yeti
        // 1 slides.
        int yetiChoice = (int) (Math.random() * m_Yetis.length);
        if (yetiChoice == previousChoice) {
            if (yetiChoice > 0)
                yetiChoice--;
            else
                yetiChoice++;
        }
        previousChoice = yetiChoice;
        // The yeti is reset to the left edge, keeping its y, so a yeti that slid before starts
        // again from off-screen.
        m_Yetis[yetiChoice].SetPosition(-AVGame.getScreenWidth(), m_Yetis[yetiChoice].getCharacter().getY());
        MoveTransition mt = new MoveTransition(m_Yetis[yetiChoice].getCharacter());
        // It moves from -screenWidth to +screenWidth over 3 seconds, crossing the whole view.
        mt.setEnd(AVGame.getScreenWidth(),  m_Yetis[yetiChoice].getCharacter().getY());
        mt.setDuration(3);
        addTransition(mt);
    }

    @Override
    public void update(float deltaTime) {
        if (!paused) {
            if (System.currentTimeMillis() - m_TimeSinceLastSlide > m_TimeTillNextSlide) {
                m_TimeSinceLastSlide = System.currentTimeMillis();
                // Math.random() is in [0,1), so 4 + random*3 truncates to 4, 5 or 6, giving a next
                // delay of 2000, 2500 or 3000 ms.
                m_TimeTillNextSlide = 500L * (long) (4 + Math.random() * 3);
                slideYeti();
            }
        }else{
            // while paused, push the next slide back
            m_TimeTillNextSlide += 500 * deltaTime;
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void backPressed() {
        // Settings are saved before the native layer ends the game, so changes made on this screen
        // persist.
        Settings.save();
        m_Game.getBase().getNativeControlManager().endGame();
    }
}
