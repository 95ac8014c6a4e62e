/*
 * Builds the character-select scene and reacts to its input. The constructor sets orientation,
 * music, renderer and background. It hangs the yetis from m_Wire2 and the buttons from m_Wire1,
 * 300 units apart, then lines the ring up on the saved yeti. m_CurrentIndex is the only record of
 * which yeti is centred: the arrows and swipes move it in step with every ScrollSprite, selectYeti
 * reads it, and update marks owned yetis again after billing callbacks. Every way out of the
 * screen saves Settings before setScreen replaces it.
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
import com.sytera.scene.transitions.RotationTransition;
import com.sytera.scene.transitions.eases.SineEase;
import com.sytera.yetislide.AVSound;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.Settings;
import com.sytera.yetislide.YetiSlideGame;
import com.sytera.yetislide.backgrounds.Background;
import com.sytera.yetislide.characters.MenuYeti;
import com.sytera.yetislide.characters.Yeti;
import com.sytera.yetislide.utility.MathFunctions;
import com.sytera.yetislide.utility.ScrollSprite;
import com.sytera.yetislide.utility.Swipes;

/**
 * Picks and unlocks yetis from a ring of scrolling MenuYetis. The play button acts on the centred
 * yeti: an owned one is played, an affordable one is unlocked.
 */
public class CharacterScreen extends AVScreen {

    private ScaleButton m_BackButton;
    private ScaleButton m_PlayButton;
    private ScaleButton m_LeftScroll;
    private ScaleButton m_RightScroll;
    private ScaleButton m_InAppButton;
    private ScaleButton m_Leaderboards;

    /**
     * The holders are the pivots the sway transitions rotate. The buttons hang from them, so each
     * one swings about its top centre.
     */
    private Entity m_PlayButtonHolder;
    private Entity m_LeaderboardsHolder;
    Background m_Background;

    private AVSprite m_Wire1;
    private AVSprite m_Wire2;

    /**
     * Rebuilt from the enum on every visit, with one MenuYeti per type in values() order.
     */
    private MenuYeti[] m_Yetis;
    /** Index into Yeti.YetiType.values() of the yeti in the centre. */
    int m_CurrentIndex;

    public CharacterScreen(AVGame game) {
        super(game);

        AVSound.getSoundPlayer().startMusic(0);
        m_Game.getBase().getNativeControlManager().setOrientation(NativeControl.Orientation.LANDSCAPE);
        m_Renderer = new BaseRenderer();
        // The renderer, clear colour, orientation and banner state are all set again each time
        // this screen is built.
        m_Renderer.setClearColor(new AVColor(1f, 1f, 1f));
        m_Game.getBase().getBannerManager().hideAdvert();

        // A death leaves the speed near 0, which would stop the background.
        Settings.currentSpeed = Settings.START_SPEED;
        m_Background = new Background(m_Scene);
        // Registered so that AVScreen ticks the background every frame.
        AVScreen.addUpdateable(m_Background);

        m_Wire1 = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_100"));
        m_Wire1.setScale(Settings.artScale * 2, Settings.artScale);
        // Wire y is measured from the screen centre, so with a screen height of 720 this wire sits
        // at -360 + 200 = -160.
        m_Wire1.setPosition(-m_Wire1.getWidth() / 2, -AVGame.getScreenHeight() / 2 + 200);
        m_Scene.addChild(m_Wire1);
        m_Wire2 = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_100"));
        m_Wire2.setScale(Settings.artScale * 2, Settings.artScale);
        m_Wire2.setPosition(-m_Wire2.getWidth() / 2, m_Wire1.getY() + 300);
        m_Scene.addChild(m_Wire2);

        // Same ring layout as the leaderboard panels: yeti i starts in slot (n/2 + i) % n, slot
        // n/2 being the centre, and then every yeti steps back by the selected index.
        Yeti.YetiType[] types = Yeti.YetiType.values();
        m_Yetis = new MenuYeti[types.length];
        for (int i = 0; i < m_Yetis.length; i++) {
            // The array index, the type's position in values() and the Settings.yetisOwned index
            // all coincide for each yeti.
            m_Yetis[i] = new MenuYeti(types[i], game, null);
            m_Scene.addChild(m_Yetis[i].getHolder());
            // The yeti's left edge is the holder's x, so half its width centres it.
            m_Yetis[i].SetHolderPosition(-(m_Yetis.length / 2 * MenuYeti.SPACING) - m_Yetis[i].GetWidth() / 2, m_Wire2.getY() - 190);
            // All holders share one x, n/2 * SPACING left of centre, so a yeti in slot n/2 sits
            // centred. For example, with 5 yetis n/2 is 2: yeti 0 takes slot 2, yeti 3 slot 0 and
            // yeti 4 slot 1.
            m_Yetis[i].getScroller().SetScrollPos((m_Yetis.length / 2 + i) % m_Yetis.length, m_Yetis.length);
        }
        // getValue must equal the type's position in values(), because selectYeti indexes values()
        // with m_CurrentIndex and update pairs yetisOwned[i] with m_Yetis[i].
        m_CurrentIndex = Settings.currentYetiType.getValue();
        for (int i = 0; i < m_Yetis.length; i++) {
            // Every scroller receives the same index, so the ring moves as one and the saved yeti
            // ends up in the centre.
            m_Yetis[i].getScroller().ScrollTo(m_CurrentIndex);
        }

        // setupButtons reads m_Wire1's position, so the wires must be placed first.
        setupButtons();

        // canScroll is a static flag shared by all ScrollSprites, so it is set here whatever an
        // earlier screen left it as.
        ScrollSprite.canScroll = true;
        Swipes.resetSwipes();

        m_Game.getBase().getAnalyticsManager().sendScreenView("Character Screen");
    }

    /**
     * Places every button relative to m_Wire1 and registers it with AVScreen.addTouchable, without
     * which it would be drawn but receive no clicks.
     */
    private void setupButtons() {

        m_PlayButtonHolder = new Entity();
        m_Scene.addChild(m_PlayButtonHolder);
        m_PlayButton = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_37"), 2) {
            @Override
            public void onClick(float tX, float tY) {
                selectYeti();
            }
        };
        m_PlayButton.setScale(Settings.artScale * 1.2f, Settings.artScale * 1.27f);
        m_PlayButtonHolder.addChild(m_PlayButton);
        // Hangs centred below the wire, swinging about its top centre.
        m_PlayButtonHolder.setPosition(0, m_Wire1.getY());
        m_PlayButton.setPosition(-m_PlayButton.getWidth() / 2, -m_PlayButton.getHeight());
        AVSprite m_PlayButtonWheels = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_52"));
        m_PlayButtonWheels.setScale(Settings.artScale);
        // The wheels are scene children rather than holder children, so they stay still while the
        // holder sways. That is why the holder's x and y are added by hand.
        m_PlayButtonWheels.setPosition(-m_PlayButtonWheels.getWidth() / 2 + m_PlayButtonHolder.getX(), m_PlayButtonHolder.getY() - 15);
        m_Scene.addChild(m_PlayButtonWheels);
        AVSprite playSymbol = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_79"));
        // Uses the same region as the left arrow, mirrored by the negative x scale.
        playSymbol.setScale(-1, 1);
        playSymbol.setPosition(-playSymbol.getWidth() / 2 + 2, -playSymbol.getHeight() / 2 - 5);
        m_PlayButton.addChild(playSymbol);
        AVScreen.addTouchable(m_PlayButton);

        m_LeftScroll = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_79"), 2) {
            @Override
            public void onClick(float tX, float tY) {
                // The left arrow calls scrollRight, which lowers m_CurrentIndex and brings the
                // previous yeti to the centre. The right arrow does the opposite.
                scrollRight();
            }
        };
        m_LeftScroll.setScale(Settings.artScale, Settings.artScale);
        m_Scene.addChild(m_LeftScroll);
        // The arrow's right edge sits 50 units outside the play button's left edge, so the play
        // button must be built and scaled first.
        m_LeftScroll.setPosition(-m_PlayButton.getWidth() / 2 - m_LeftScroll.getWidth() - 50, m_Wire1.getY() - m_LeftScroll.getHeight() - 55);
        AVScreen.addTouchable(m_LeftScroll);
        m_RightScroll = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_79right"), 2) {
            @Override
            public void onClick(float tX, float tY) {
                scrollLeft();
            }
        };
        m_RightScroll.setScale(Settings.artScale, Settings.artScale);
        m_Scene.addChild(m_RightScroll);
        m_RightScroll.setPosition(m_PlayButton.getWidth() / 2 + 50, m_Wire1.getY() - m_RightScroll.getHeight() - 55);
        AVScreen.addTouchable(m_RightScroll);

        m_BackButton = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_38"), 2) {
            @Override
            public void onClick(float tX, float tY) {
                backPressed();
            }
        };
        m_BackButton.setScale(Settings.artScale, Settings.artScale);
        AVSprite backButtonText = new AVSprite(Assets.yetiMain.getTextureRegion("back-no-spaces"));
        m_BackButton.addChild(backButtonText);
        backButtonText.setPosition(-backButtonText.getWidth() / 2, -backButtonText.getHeight() / 2 - 5);
        m_Scene.addChild(m_BackButton);
        // The back button's left edge sits 50 units in from the screen's left side.
        m_BackButton.setPosition(-AVGame.getScreenWidth() / 2 + 50, (m_Wire1.getY() - m_BackButton.getHeight()));
        AVSprite m_BackButtonWheels = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_35"));
        m_BackButtonWheels.setPosition(-m_BackButtonWheels.getWidth() / 2, 11);
        m_BackButton.addChild(m_BackButtonWheels);
        AVScreen.addTouchable(m_BackButton);

        m_InAppButton = new ScaleButton(Assets.yetiMain.getTextureRegion("IAP Button"), 2) {
            @Override
            public void onClick(float tX, float tY) {
                // Each tap requests the first IAP and then asks for a restore. Nothing here waits
                // for the outcome; update reacts to it through Settings.checkAfterPurchase.
                m_Game.getBase().getBillingManager().requestPurchase(YetiSlideGame.getIAPs()[0].googleID);
                m_Game.getBase().getBillingManager().restorePurchases();
            }
        };
        m_InAppButton.setScale(Settings.artScale, Settings.artScale);
        m_Scene.addChild(m_InAppButton);
        // Centred in the gap between the back button and the left arrow.
        m_InAppButton.setPosition((m_BackButton.getX() + m_BackButton.getWidth() + m_LeftScroll.getX()) / 2 - m_InAppButton.getWidth() / 2, m_Wire1.getY() - m_InAppButton.getHeight());
        // The price shown is the defaultPrice text, fixed when the screen is built.
        AVTextObject m_Price = new AVTextObject(Assets.pixelText, YetiSlideGame.getIAPs()[0].defaultPrice);
        m_Price.setScale(1 / Settings.artScale / 1.5f, 1 / Settings.artScale / 1.5f);
        m_Price.setPosition(-m_Price.getWidth() / 2, -m_Price.getHeight() / 2 - 15);
        m_InAppButton.addChild(m_Price);
        AVSprite m_InAppButtonWheels = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_52"));
        m_InAppButtonWheels.setPosition(-m_InAppButtonWheels.getWidth() - 6, m_InAppButton.getHeight() / 2 / Settings.artScale - 3);
        m_InAppButton.addChild(m_InAppButtonWheels);
        AVSprite m_InAppButtonWheels2 = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_52"));
        m_InAppButtonWheels2.setPosition(m_InAppButtonWheels2.getWidth() - 16, m_InAppButton.getHeight() / 2 / Settings.artScale - 3);
        m_InAppButton.addChild(m_InAppButtonWheels2);
        AVScreen.addTouchable(m_InAppButton);

        m_Leaderboards = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_40"), 2) {
            @Override
            public void onClick(float tX, float tY) {
                // Saving before setScreen ensures nothing changed on this screen is lost when it
                // is replaced.
                Settings.save();
                m_Background.getCurrentTint();
                m_Game.setScreen(new LeaderboardsScreen(m_Game));
            }
        };
        m_LeaderboardsHolder = new Entity();
        m_Scene.addChild(m_LeaderboardsHolder);
        m_Leaderboards.setScale(Settings.artScale, Settings.artScale);
        m_LeaderboardsHolder.addChild(m_Leaderboards);
        // Since the button is centred on the holder, its right edge sits 50 units in from the
        // screen's right side.
        m_LeaderboardsHolder.setPosition(AVGame.getScreenWidth() / 2 - m_Leaderboards.getWidth() / 2 - 50, m_Wire1.getY());
        m_Leaderboards.setPosition(-m_Leaderboards.getWidth() / 2, -m_Leaderboards.getHeight());
        AVSprite m_LeaderboardsWheels = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_45"));
        m_LeaderboardsWheels.setScale(Settings.artScale);
        // Like the play button's wheels, these sit in scene space and do not sway.
        m_LeaderboardsWheels.setPosition(-m_LeaderboardsWheels.getWidth() / 2 + m_LeaderboardsHolder.getX(), m_LeaderboardsHolder.getY() - 16);
        m_Scene.addChild(m_LeaderboardsWheels);
        AVSprite m_LeaderboardsText = new AVSprite(Assets.yetiMain.getTextureRegion("leaderboards"));
        m_LeaderboardsText.setScale(0.5f);
        m_LeaderboardsText.setPosition(-m_LeaderboardsText.getWidth() / 2, -m_LeaderboardsText.getHeight() / 2 - 5);
        m_Leaderboards.addChild(m_LeaderboardsText);
        AVScreen.addTouchable(m_Leaderboards);

        // true sends the play button towards -4 and false sends the leaderboards towards +4, so
        // the two swing in opposite directions.
        sway(true, m_PlayButtonHolder);
        sway(false, m_LeaderboardsHolder);
    }

    /**
     * Rotates the holder to +4 or -4 over 0.5 s, then swings back the other way, endlessly.
     */
    private void sway(final boolean headingBack, final Entity holder) {
        float sway = 4;
        if (headingBack) {
            sway = -4;
        }

        // RotationTransition starts from the holder's current rotation. The first swing therefore
        // covers 4 degrees, from 0 to -4, and every later swing covers 8, for example from -4 to
        // 4.
        RotationTransition rt = new RotationTransition(holder);
        rt.setEnd(sway);
        rt.setDuration(0.5f);
        rt.setEase(new SineEase());
        // Each next swing is created only on completion, so it starts exactly where the last one
        // stopped. The chain relies on onComplete being called when the transition finishes.
        rt.setOnComplete(new DelayedCode() {
            @Override
            public void codeToRun() {
                sway(!headingBack, holder);
            }
        });
        AVScreen.addTransition(rt);
    }

    /**
     * Plays the centred yeti if owned. Otherwise unlocks it if its price is met: birds collected
     * for a cumulative price, the best score for the others (MenuYeti's white and gold prices).
     */
    void selectYeti() {
        // m_CurrentIndex must be a valid index into values().
        Yeti.YetiType type = Yeti.YetiType.values()[m_CurrentIndex];
        if (Settings.yetisOwned[type.getValue()]) {
            // Only an owned yeti becomes currentYetiType, and the next CharacterScreen reads it
            // back as its starting index.
            Settings.currentYetiType = type;
            Settings.save();
            m_Background.getCurrentTint();
            m_Game.setScreen(new GameScreen(m_Game));
        } else {
            // The Integer from yetiPrices is unboxed, so every type that is not owned needs a
            // price entry.
            int price = Settings.yetiPrices.get(type);
            // For example, a cumulative price of 500 is met by 520 total birds even if best is
            // only 80. For other types, best must reach the price.
            if (Settings.boughtCumulative.get(type) ? Settings.totalBirds >= price : Settings.best >= price) {
                // Unlocking does not start the game. Pressing play again then plays the yeti,
                // which is now owned.
                Settings.yetisOwned[type.getValue()] = true;
                m_Yetis[m_CurrentIndex].setBought();
                AVSound.getSoundPlayer().playSound(AVSound.ACHIEVEMENT);
                Settings.save();
            }
        }
    }

    /** Moves every yeti one slot left, so the next yeti comes to the centre. */
    void scrollLeft() {
        // While canScroll is false, a press is dropped entirely, index and sound included, so the
        // index never drifts from the ring.
        if (ScrollSprite.canScroll) {
            for (int i = 0; i < m_Yetis.length; i++) {
                m_Yetis[i].getScroller().ScrollLeft();
            }
            // The index moves by one in the same direction as the ring. With 5 yetis, index 4 plus
            // 1 must come back round to 0.
            m_CurrentIndex = MathFunctions.WorkingMod(m_CurrentIndex + 1, m_Yetis.length);
            AVSound.getSoundPlayer().playSound(AVSound.MENU_CHANGE);
        }
    }

    void scrollRight() {
        if (ScrollSprite.canScroll) {
            for (int i = 0; i < m_Yetis.length; i++) {
                m_Yetis[i].getScroller().ScrollRight();
            }
            // In Java, -1 % 5 is -1, which is out of range for values(), so plain % would not do
            // here.
            m_CurrentIndex = MathFunctions.WorkingMod(m_CurrentIndex - 1, m_Yetis.length);
            AVSound.getSoundPlayer().playSound(AVSound.MENU_CHANGE);
        }
    }

    @Override
    public void update(float deltaTime) {

        // Swipes of magnitude 10 or less are ignored. A value above 10 acts like the left arrow,
        // and a value below -10 like the right one.
        float swipe = Swipes.checkSwipes();
        if (swipe > 10)
            scrollRight();
        else if (swipe < -10)
            scrollLeft();

        // Set after every billing callback, bought or not, so only owned yetis are marked.
        if (Settings.checkAfterPurchase) {
            Settings.checkAfterPurchase = false;
            // This loop only marks yetis as bought. Nothing here clears a mark, so ownership can
            // only be added while the screen is open.
            for (int i = 0; i < m_Yetis.length; i++) {
                if (Settings.yetisOwned[i]) {
                    m_Yetis[i].setBought();
                }
            }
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
        // Follows the same exit pattern as the other buttons: save, then replace this screen, here
        // with TitleScreen.
        Settings.save();

        m_Background.getCurrentTint();
        m_Game.setScreen(new TitleScreen(m_Game));
    }
}
