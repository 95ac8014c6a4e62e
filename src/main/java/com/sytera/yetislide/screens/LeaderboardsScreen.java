/*
 * Runs the leaderboards screen: it builds a backdrop of wires and buttons, then shows Facebook
 * scores as a row of panels that can be scrolled. The constructor posts the best score (logging in
 * first if needed) and sets m_DoScoreSetup. Each frame, update uses that flag to decide whether to
 * fetch fresh scores or reuse the cached ones. When a fetch finishes, or the cache is good enough,
 * shouldSetUpPanels is raised and setupPanels builds one panel per score plus a leading special
 * panel. Swipes and the arrow buttons then scroll every panel together, and the share button sways
 * back and forth the whole time.
 */
package com.sytera.yetislide.screens;

import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.NativeControl;
import com.sytera.facebook.FacebookScore;
import com.sytera.core.facebook.LoginDelayedCode;
import com.sytera.scene.AVColor;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.buttons.ScaleButton;
import com.sytera.scene.renderer.BaseRenderer;
import com.sytera.scene.text.AVTextObject;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.RotationTransition;
import com.sytera.scene.transitions.eases.SineEase;
import com.sytera.ui.LeaderboardPanel;
import com.sytera.utils.AVDebug;
import com.sytera.yetislide.AVSound;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.Settings;
import com.sytera.yetislide.YetiSlideGame;
import com.sytera.yetislide.backgrounds.Background;
import com.sytera.yetislide.overlays.CheckNetworkOverlay;
import com.sytera.yetislide.utility.ScrollSprite;
import com.sytera.yetislide.utility.Swipes;

public class LeaderboardsScreen extends AVScreen {

    private ScaleButton m_BackButton;
    private ScaleButton m_ShareButton;
    private ScaleButton m_LeftScroll;
    private ScaleButton m_RightScroll;
    private ScaleButton m_InAppButton;
    private ScaleButton m_GooglePlay;

    /**
     * Copied from the Facebook manager's cache just before setupPanels runs, and null when nothing
     * has been fetched yet.
     */
    private FacebookScore[] scores;
    /**
     * Holds one more entry than scores: index 0 is the special panel and index i shows scores[i -
     * 1]. It stays null until setupPanels succeeds, which makes the scroll methods do nothing
     * before then.
     */
    private LeaderboardPanel[] panels;

    private boolean isLogged = false;
    /**
     * Set by setupPanels the first time it finds no scores, so repeated retries on later frames
     * send only one extra fetch request.
     */
    private boolean fetchingScores = false;
    /**
     * Raised by a fetch callback or by the cached-scores path in update. It is cleared only once
     * setupPanels has actually built panels, so update keeps retrying every frame while scores are
     * still null.
     */
    private boolean shouldSetUpPanels = false;
    /**
     * Parent of the share button whose origin sits at the button's top centre, so the rotation in
     * sway swings the button from its top edge.
     */
    private Entity shareHolder;
    /**
     * Seconds gathered since score setup was requested; a fetch starts only after this passes one
     * second.
     */
    private float m_GetScoreDelay = 0;
    /**
     * Set once a Facebook login is known, either right away or from the login callback, and
     * cleared once update has chosen between fetching and using the cache.
     */
    private boolean m_DoScoreSetup = false;
    Background m_Background;

    private AVSprite m_Wire1;
    private AVSprite m_Wire2;
    private AVSprite m_Title;

    private CheckNetworkOverlay m_CheckNetwork;

    public LeaderboardsScreen(AVGame game) {
        super(game);

        AVSound.getSoundPlayer().startMusic(0);
        m_Game.getBase().getNativeControlManager().setOrientation(NativeControl.Orientation.LANDSCAPE);
        m_Renderer = new BaseRenderer();
        m_Renderer.setClearColor(new AVColor(1f, 1f, 1f));

        Settings.currentSpeed = Settings.START_SPEED;
        m_Background = new Background(m_Scene);
        AVScreen.addUpdateable(m_Background);

        m_Wire1 = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_100"));
        m_Wire1.setScale(Settings.artScale * 2, Settings.artScale);
        // The wire is placed 200 units above the bottom edge, and the buttons and m_Wire2 are laid
        // out relative to its y.
        m_Wire1.setPosition(-m_Wire1.getWidth() / 2, -AVGame.getScreenHeight() / 2 + 200);
        m_Scene.addChild(m_Wire1);
        m_Wire2 = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_100"));
        m_Wire2.setScale(Settings.artScale * 2, Settings.artScale);
        m_Wire2.setPosition(-m_Wire2.getWidth() / 2, m_Wire1.getY() + 300);
        m_Scene.addChild(m_Wire2);

        m_Title = new AVSprite(Assets.yetiMain.getTextureRegion("leaderboards"));
        m_Title.setScale(Settings.artScale);
        m_Scene.addChild(m_Title);
        // The top gap includes the banner advert height so the title sits below the ad, and update
        // repeats this each frame.
        m_Title.setPosition(-m_Title.getWidth()/2, AVGame.getScreenHeight()/2 - m_Title.getHeight() - 20 - m_Game.getBase().getBannerManager().getAdvertHeight());

        setupButtons();

        m_CheckNetwork = new CheckNetworkOverlay(this, game);

        if (game.getBase().getFacebookManager().isLoggedIn()) {

            // When already logged in, the score is posted now; otherwise the same two steps run
            // from the login callback, so score setup never starts without a login.
            postScore();

            m_DoScoreSetup = true;
        } else {

            game.getBase().getFacebookManager().login(new LoginDelayedCode() {
                @Override
                public void codeToRun() {
                    postScore();

                    m_DoScoreSetup = true;
                }
            });
        }

        ScrollSprite.canScroll = true;
        fetchingScores = false;
        Swipes.resetSwipes();

        // Added after the buttons so the overlay comes later in the scene's child list than
        // everything built so far.
        m_Scene.addChild(m_CheckNetwork);

        m_Game.getBase().getAnalyticsManager().sendScreenView("Leaderboards Screen");
    }

    /**
     * Sends Settings.best to Facebook, and does nothing when the user isn't logged in.
     */
    public void postScore() {
        if (m_Game.getBase().getFacebookManager().isLoggedIn())
            m_Game.getBase().getFacebookManager().postScore(Settings.best, true);
    }


    @Override
    public void update(float deltaTime) {

        if (m_DoScoreSetup) {
            // If the fetch condition below holds but the user is not logged in, the flag stays set
            // and the timestamp is refreshed on each later frame once the delay has passed.
            m_GetScoreDelay += deltaTime;

            // Refresh scores when online and five minutes have passed, or when no usable scores are cached
            if (m_Game.getBase().isOnline() && System.currentTimeMillis() - Settings.timeSinceCheckLeader >= 300000L ||
                    m_Game.getBase().getFacebookManager().getScores() == null || m_Game.getBase().getFacebookManager().getScores().length <= 1) {

                if (m_GetScoreDelay > 1) {

                    Settings.timeSinceCheckLeader = System.currentTimeMillis();

                    if (m_Game.getBase().getFacebookManager().isLoggedIn()) {
                        m_DoScoreSetup = false;
                        m_Game.getBase().getFacebookManager().fetchScores(new DelayedCode() {
                            @Override
                            public void codeToRun() {
                                // This runs later, from the fetch, and update then copies the
                                // refreshed scores into panels on its next frame.
                                shouldSetUpPanels = true;
                            }
                        });

                    }
                }
            } else {
                // Fresh enough cache with more than one entry: the panels are built from it
                // without a network call.
                shouldSetUpPanels = true;
                m_DoScoreSetup = false;
            }
        }

        if (shouldSetUpPanels) {
            scores = m_Game.getBase().getFacebookManager().getScores();
            setupPanels();
        }

        // Swipes beyond 10 in either direction scroll the panels, and smaller movements are
        // ignored.
        float swipe = Swipes.checkSwipes();
        if (swipe > 10)
            scrollRight();
        else if (swipe < -10)
            scrollLeft();


        // Repositioned every frame so the title and Google Play button follow any change in the
        // advert height.
        m_Title.setPosition(-m_Title.getWidth()/2, AVGame.getScreenHeight()/2 - m_Title.getHeight() - 20 - m_Game.getBase().getBannerManager().getAdvertHeight());

        m_GooglePlay.setPosition(-AVGame.getScreenWidth() / 2 + 10, (AVGame.getScreenHeight() / 2 - m_Game.getBase().getBannerManager().getAdvertHeight()) - 20 - m_GooglePlay.getHeight());
    }

    /**
     * Builds every button and attaches each to the scene and the touch list. Wire1 must already be
     * placed, because most positions derive from its y.
     */
    private void setupButtons() {

        m_InAppButton = new ScaleButton(Assets.yetiMain.getTextureRegion("IAP Button"), 2) {
            @Override
            public void onClick(float tX, float tY) {
                // Asks to buy the first IAP entry and then calls restorePurchases.
                m_Game.getBase().getBillingManager().requestPurchase(YetiSlideGame.getIAPs()[0].googleID);
                m_Game.getBase().getBillingManager().restorePurchases();
            }
        };
        m_InAppButton.setScale(Settings.artScale, Settings.artScale);
        m_Scene.addChild(m_InAppButton);
        m_InAppButton.setPosition(-m_InAppButton.getWidth() / 2, m_Wire1.getY() - m_InAppButton.getHeight());
        String price = YetiSlideGame.getIAPs()[0].defaultPrice;
        AVTextObject m_Price = new AVTextObject(Assets.pixelText, price);
        // Counters the parent button's artScale and shrinks by a further 1.5; with artScale 2 the
        // text scale is 1 / 2 / 1.5 ≈ 0.33.
        m_Price.setScale(1 / Settings.artScale / 1.5f, 1 / Settings.artScale / 1.5f);
        m_Price.setPosition(-m_Price.getWidth() / 2, -m_Price.getHeight() / 2 - 15);
        m_InAppButton.addChild(m_Price);
        AVSprite m_InAppButtonWheels = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_52"));
        m_InAppButtonWheels.setPosition(-m_InAppButtonWheels.getWidth() - 6, 13);
        m_InAppButtonWheels.setPosition(-m_InAppButtonWheels.getWidth() - 6, m_InAppButton.getHeight() / 2 / Settings.artScale - 3);
        m_InAppButton.addChild(m_InAppButtonWheels);
        AVSprite m_InAppButtonWheels2 = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_52"));
        m_InAppButtonWheels2.setPosition(m_InAppButtonWheels2.getWidth() - 16, m_InAppButton.getHeight() / 2 / Settings.artScale - 3);
        m_InAppButton.addChild(m_InAppButtonWheels2);
        AVScreen.addTouchable(m_InAppButton);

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
        // The back button is 50 units in from the left edge, with its top level with wire 1.
        m_BackButton.setPosition(-AVGame.getScreenWidth() / 2 + 50, (m_Wire1.getY() - m_BackButton.getHeight()));
        AVSprite m_BackButtonWheels = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_35"));
        m_BackButtonWheels.setPosition(-m_BackButtonWheels.getWidth() / 2, 11);
        m_BackButton.addChild(m_BackButtonWheels);
        AVScreen.addTouchable(m_BackButton);

        m_ShareButton = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_40"), 2) {
            @Override
            public void onClick(float tX, float tY) {
                // Offline, this shows the network overlay. Online but logged out, it logs in first
                // and posts the message from the login callback.
                if (m_Game.getBase().isOnline()) {
                    if (m_Game.getBase().getFacebookManager().isLoggedIn()) {
                        m_Game.getBase().getFacebookManager().message("I just got a new high score of " + Settings.best + " on Yeti Slide!", "http://links.example/yeti-hiscore");
                        AVDebug.Log("FACEBOOK", "POST");
                    } else {
                        m_Game.getBase().getFacebookManager().login(new LoginDelayedCode() {
                            @Override
                            public void codeToRun() {
                                m_Game.getBase().getFacebookManager().message("I just got a new high score of " + Settings.best + " on Yeti Slide!", "http://links.example/yeti-hiscore");
                                AVDebug.Log("FACEBOOK", "POST");
                            }
                        });
                    }
                } else {
                    m_CheckNetwork.show();
                }
            }
        };
        shareHolder = new Entity();
        m_Scene.addChild(shareHolder);
        m_ShareButton.setScale(Settings.artScale, Settings.artScale);
        shareHolder.addChild(m_ShareButton);
        shareHolder.setPosition(AVGame.getScreenWidth() / 2 - m_ShareButton.getWidth() - 50 + m_ShareButton.getWidth() / 2, (m_Wire1.getY() - m_BackButton.getHeight()) + m_ShareButton.getHeight());
        // Puts the button's top centre at the holder's origin; the holder's position above already
        // adds half the button width back for that reason.
        m_ShareButton.setPosition(-m_ShareButton.getWidth()/2, -m_ShareButton.getHeight());
        AVSprite m_ShareButtonWheels = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_45"));
        m_ShareButtonWheels.setScale(Settings.artScale);
        // The wheels are added to the scene, not to the holder, using the holder's coordinates, so
        // they stay still while the button sways.
        m_ShareButtonWheels.setPosition(-m_ShareButtonWheels.getWidth() / 2 + shareHolder.getX(), shareHolder.getY() - 16);
        AVSprite m_ShareButtonText = new AVSprite(Assets.yetiMain.getTextureRegion("share-button"));
        m_ShareButtonText.setScale(0.55f);
        m_ShareButtonText.setPosition(-m_ShareButtonText.getWidth() / 2 + 6, -m_ShareButtonText.getHeight() / 2 - 5);
        m_ShareButton.addChild(m_ShareButtonText);
        m_Scene.addChild(m_ShareButtonWheels);
        AVSprite m_ShareButtonFB = new AVSprite(Assets.yetiMain.getTextureRegion("FB-Icon"));
        m_ShareButton.addChild(m_ShareButtonFB);
        m_ShareButtonFB.setPosition(m_ShareButtonText.getX() - m_ShareButtonFB.getWidth() - 1, -m_ShareButtonFB.getHeight() / 2 - 5);
        AVScreen.addTouchable(m_ShareButton);

        m_LeftScroll = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_79"), 2) {
            @Override
            public void onClick(float tX, float tY) {
                // The left arrow runs scrollRight, the same method a swipe of more than 10
                // triggers.
                scrollRight();
            }
        };
        m_LeftScroll.setScale(Settings.artScale, Settings.artScale);
        m_Scene.addChild(m_LeftScroll);
        m_LeftScroll.setPosition(-m_LeftScroll.getWidth() + m_InAppButton.getX() - 50, m_Wire1.getY() - m_LeftScroll.getHeight() - 55);
        AVScreen.addTouchable(m_LeftScroll);
        m_RightScroll = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_79right"), 2) {
            @Override
            public void onClick(float tX, float tY) {
                scrollLeft();
            }
        };
        m_RightScroll.setScale(Settings.artScale, Settings.artScale);
        m_Scene.addChild(m_RightScroll);
        m_RightScroll.setPosition(m_InAppButton.getWidth() + m_InAppButton.getX() + 50, m_Wire1.getY() - m_RightScroll.getHeight() - 55);
        AVScreen.addTouchable(m_RightScroll);

        m_GooglePlay = new ScaleButton(Assets.yetiMain.getTextureRegion("medal icon"), 2) {
            @Override
            public void onClick(float tX, float tY) {

                // Signed in, this opens achievements; signed out, it starts sign-in. Offline, both
                // are replaced by the network overlay.
                if (m_Game.getBase().isOnline()) {
                    if (m_Game.getBase().getGooglePlayManager().isSignedIn()) {
                        m_Game.getBase().getGooglePlayManager().showAchievements();
                    } else {
                        m_Game.getBase().getGooglePlayManager().signIn();
                    }
                } else {
                    m_CheckNetwork.show();
                }
            }
        };
        m_GooglePlay.setScale(Settings.artScale, Settings.artScale);
        m_Scene.addChild(m_GooglePlay);
        AVScreen.addTouchable(m_GooglePlay);


        m_GooglePlay.setPosition(-AVGame.getScreenWidth() / 2 + 10, AVGame.getScreenHeight()/2 - m_Game.getBase().getBannerManager().getAdvertHeight() - 20);

        // Starts the endless share-button sway, so shareHolder must exist before this call.
        sway(false);
    }

    /**
     * Rotates shareHolder to +4, or to -4 when headingBack, over half a second with a sine ease.
     * On completion it calls itself with the flag flipped, so the swing alternates for as long as
     * transitions run.
     */
    private void sway(boolean headingBack) {

        float sway = 4;

        if (headingBack) {
            sway = -4;
        }

        RotationTransition rt = new RotationTransition(shareHolder);
        rt.setEnd(sway);
        rt.setDuration(.5f);
        rt.setEase(new SineEase());
        rt.setOnComplete(new DelayedCode() {
            @Override
            public void codeToRun() {

                sway(!headingBack);

            }
        });

        AVScreen.addTransition(rt);
    }

    /**
     * With scores present, this builds the panels and clears shouldSetUpPanels. With scores null,
     * it asks for one fetch and leaves the flag set so update tries again next frame.
     */
    private void setupPanels() {

        if (scores != null) {
            // One extra slot for the special panel 0, which gets the network overlay while score
            // panels get null.
            panels = new LeaderboardPanel[scores.length + 1];
            int scoreMod = 0;
            for (int i = 0; i < panels.length; i++) {

                if (i == 0) {
                    panels[i] = new LeaderboardPanel(true, m_Game, m_CheckNetwork);
                    m_Scene.addChild(panels[i].getHolder());
                    // All holders start at the same x, -(panels.length / 2 × SPACING) with integer
                    // division; for 4 panels that is -2 × SPACING.
                    panels[i].setHolderPosition(-(panels.length / 2 * LeaderboardPanel.SPACING), m_Wire2.getY() - 270);
                    // Slot is (length/2 + i) mod length. With 4 panels: panel 0 → 2, panel 1 → 3,
                    // panel 2 → 0, panel 3 → 1.
                    panels[i].getScroller().SetScrollPos((panels.length / 2 + i) % panels.length, panels.length);
                    // From here on each panel i reads scores[i - 1] and shows rank i.
                    scoreMod = -1;
                } else {
                    panels[i] = new LeaderboardPanel(false, m_Game, null);
                    m_Scene.addChild(panels[i].getHolder());
                    panels[i].setHolderPosition(-(panels.length / 2 * LeaderboardPanel.SPACING), m_Wire2.getY() - 270);
                    panels[i].getScroller().SetScrollPos((panels.length / 2 + i) % panels.length, panels.length);
                    panels[i].setScore(scores[i + scoreMod].score);
                    panels[i].setName(scores[i + scoreMod].name);
                    panels[i].setPosition(i + scoreMod + 1);
                }
            }
            for (int i = 0; i < panels.length; i++) {
                // Every scroller is sent to position 1 once all slots are assigned.
                panels[i].getScroller().ScrollTo(1);
            }

            shouldSetUpPanels = false;

            if (m_CheckNetwork != null) {
                // Removing and re-adding the overlay moves it after the newly added panel holders
                // in the child list.
                m_Scene.removeChild(m_CheckNetwork);
                m_Scene.addChild(m_CheckNetwork);
            }
        } else {

            if (!fetchingScores) {

                fetchingScores = true;

                if (m_Game.getBase().getFacebookManager().isLoggedIn()) {
                    m_Game.getBase().getFacebookManager().fetchScores(new DelayedCode() {
                        @Override
                        public void codeToRun() {

                        }
                    });
                }
            }
        }
    }

    private void scrollLeft() {
        // Does nothing until panels exist or while ScrollSprite.canScroll is false; otherwise
        // every panel's scroller moves one step together.
        if (ScrollSprite.canScroll && panels != null) {
            for (int i = 0; i < panels.length; i++) {
                panels[i].getScroller().ScrollLeft();
            }
        }
    }

    private void scrollRight() {

        if (ScrollSprite.canScroll && panels != null) {
            for (int i = 0; i < panels.length; i++) {
                panels[i].getScroller().ScrollRight();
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
        // Saves settings before returning to the character screen.
        Settings.save();

        m_Background.getCurrentTint();
        m_Game.setScreen(new CharacterScreen(m_Game));
    }
}
