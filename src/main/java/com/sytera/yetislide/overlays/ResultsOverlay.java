/*
 * Shows the end-of-run results: the current and best score, a swinging trophy, two rectangle ads,
 * and Facebook share, play, leaderboard and character buttons that hang from a wire and slide in
 * from off-screen. The constructor builds every part around the origin and hides m_Holder. show()
 * is called after a run: it sets the banner, fades in, refreshes the scores, attaches touches,
 * posts the score and checks achievements. It then either slides the buttons in at once, or leaves
 * update() to open the rate popup after a delay and slide them in then. Run state is read from and
 * written back to the static fields of Settings.
 */
package com.sytera.yetislide.overlays;

import com.sytera.ads.AVAdvert;
import com.sytera.ads.DynamicAdLoader;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.BannerControl;
import com.sytera.core.Updateable;
import com.sytera.facebook.FacebookScore;
import com.sytera.core.facebook.LoginDelayedCode;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Layer;
import com.sytera.scene.buttons.ScaleButton;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.MoveTransition;
import com.sytera.scene.transitions.RotationTransition;
import com.sytera.scene.transitions.eases.SineEase;
import com.sytera.utils.AVDebug;
import com.sytera.yetislide.Assets;
import com.sytera.yetislide.Settings;
import com.sytera.yetislide.characters.Yeti;
import com.sytera.yetislide.screens.CharacterScreen;
import com.sytera.yetislide.screens.GameScreen;
import com.sytera.yetislide.utility.BlackFade;
import com.sytera.yetislide.utility.Score;

public class ResultsOverlay extends Entity implements Updateable {
    private AVGame m_Game;
    /**
     * Parent of every visible part except the black fade. It is hidden at the end of the
     * constructor, and in this class only showButtons() makes it visible. update() moves the wheel
     * sprites only while it is visible.
     */
    private Layer m_Holder;

    private AVSprite m_ResultsBack;
    private AVSprite m_BirdIconLeft;
    private AVSprite m_BirdIconRight;

    private Entity m_BestHolder;
    private AVSprite m_Best;

    /**
     * Each is built with the same arguments and digit art; best is refreshed by postScore() and
     * current by show().
     */
    private Score best;
    private Score current;

    private AVSprite m_AdBack1;
    private AVSprite m_AdBack2;

    private AVSprite m_Wire;

    private ScaleButton m_FacebookShare;

    private Entity playHolder;
    private ScaleButton m_Play;
    private AVSprite m_PlayWheels;
    /**
     * Resting x for the slide-ins, equal to minus half the play button width; both slide paths
     * move leaderboardHolder to this value plus half the leaderboard width.
     */
    private float m_PlayX;

    private Entity leaderboardHolder;
    private ScaleButton m_Leaderboards;
    private AVSprite m_LeaderboardsWheels;
    /**
     * Centre x of the right ad back; both slide paths use it as the end x for playHolder.
     */
    private float m_FacebookX;

    private ScaleButton m_Characters;
    private float m_CharactersX;
    private BlackFade m_BlackFade;

    private AVAdvert m_AdSlot1;
    private AVAdvert m_AdSlot2;

    private AVSprite m_Title;
    private GameScreen m_GameScreen;
    private CheckNetworkOverlay m_CheckNetwork;
    private RateMePopup m_Rate;

    /**
     * Seconds that update() sums from deltaTime before it opens the rate popup; the count runs
     * only when canShowRate was true at show() time, and shownRating stops it after the first
     * opening.
     */
    private float m_TimeTillShowRate = 2;
    private float m_TimeTillShowRateCount = 0;
    private boolean shownRating = false;
    private boolean canShowRate = false;

    public ResultsOverlay(AVGame game, GameScreen gameScreen) {
        m_Game = game;
        m_GameScreen = gameScreen;
        m_Holder = new Layer();
        addChild(m_Holder);

        m_ResultsBack = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_90"));
        m_ResultsBack.setScale(Settings.artScale * 1.05f);
        // Places the results back so its centre sits at the holder origin; the other pieces are
        // laid out from its corners.
        m_ResultsBack.setPosition((-m_ResultsBack.getWidth() / 2), -m_ResultsBack.getHeight() / 2);
        m_Holder.addChild(m_ResultsBack);

        m_BirdIconLeft = new AVSprite(Assets.yetiMain.getTextureRegion("bird02"));
        m_BirdIconLeft.setScale(Settings.artScale * 1.2f);
        m_BirdIconRight = new AVSprite(Assets.yetiMain.getTextureRegion("bird blue00"));
        m_BirdIconRight.setScale(Settings.artScale * 1.2f);
        m_Holder.addChild(m_BirdIconRight);
        m_Holder.addChild(m_BirdIconLeft);

        m_BirdIconLeft.setPosition(m_ResultsBack.getX() + 40, m_ResultsBack.getY() + 35);
        m_BirdIconRight.setPosition(m_ResultsBack.getX() + 50, m_ResultsBack.getY() + 35);

        m_BestHolder = new Entity();

        m_Best = new AVSprite(Assets.yetiMain.getTextureRegion("Trophy-Icon"));
        m_Best.setScale(Settings.artScale * 1.1f);
        m_Best.setPosition(-m_Best.getWidth() / 2, -m_Best.getHeight() / 2);
        m_Holder.addChild(m_BestHolder);
        m_BestHolder.addChild(m_Best);

        // The trophy is drawn at minus half its own size inside m_BestHolder, so the holder origin
        // is the trophy centre and sway(boolean) rotates it about that centre.
        m_BestHolder.setPosition(m_BirdIconLeft.getX() + 10 + m_Best.getWidth() / 2, m_BirdIconLeft.getY() + 110 + m_Best.getHeight() / 2);

        best = new Score(5, 8, "numbers white0", Assets.yetiMain);
        best.setScale(Settings.artScale * 1.15f, Settings.artScale * 1.15f);
        // For a trophy 40 wide this gives holder x + 40 + 20 - 20 = holder x + 40, which puts the
        // digits 20 past the trophy's right edge, level with its top.
        best.setPosition(
                m_BestHolder.getX() + m_Best.getWidth() + 20 - m_Best.getWidth() / 2,
                m_BestHolder.getY() - m_Best.getHeight() / 2
        );
        m_Holder.addChild(best);
        best.setScore(0);

        current = new Score(5, 8, "numbers white0", Assets.yetiMain);
        current.setScale(Settings.artScale * 1.15f, Settings.artScale * 1.15f);
        current.setPosition(
                m_BestHolder.getX() + m_Best.getWidth() + 20 - m_Best.getWidth() / 2,
                m_BirdIconLeft.getY()
        );
        m_Holder.addChild(current);
        // This value comes from Settings.score at construction; show() sets it again, so a score
        // from a later run is also shown.
        current.setScore(Settings.score);

        m_AdBack1 = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_92"));
        m_AdBack1.setScale(Settings.artScale * 1.1f);
        // The two ad backs sit 20 units outside the left and right edges of the results back, with
        // their tops level with its top.
        m_AdBack1.setPosition(m_ResultsBack.getX() - m_AdBack1.getWidth() - 20, -m_ResultsBack.getHeight() / 2);
        m_Holder.addChild(m_AdBack1);

        m_AdBack2 = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_92"));
        m_AdBack2.setScale(Settings.artScale * 1.1f);
        m_AdBack2.setPosition(m_ResultsBack.getX() + m_ResultsBack.getWidth() + 20, -m_ResultsBack.getHeight() / 2);
        m_Holder.addChild(m_AdBack2);

        m_Wire = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_100"));
        // Stretched to twice the art scale horizontally and placed 50 above the results back; the
        // hanging buttons use its y as their top.
        m_Wire.setScale(Settings.artScale * 2, Settings.artScale);
        m_Wire.setPosition(-m_Wire.getWidth() / 2, m_ResultsBack.getY() - 50);
        m_Holder.addChild(m_Wire);

        // When online and logged in, posts the score message at once. When logged out, it logs in
        // first and posts from the callback. When offline, it opens the network check overlay,
        // which the constructor creates before show() can attach touches.
        m_FacebookShare = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_95"), 2) {

            @Override
            public void onClick(float x, float y) {

                if (m_Game.getBase().isOnline()) {
                    if (m_Game.getBase().getFacebookManager().isLoggedIn()) {
                        // Settings.score is read at click time, so the message carries the latest
                        // run's score.
                        m_Game.getBase().getFacebookManager().message("I just got a score of " + Settings.score + " on Yeti Slide!", getBitlyForYeti());
                        AVDebug.Log("FACEBOOK", "POST");
                    } else {
                        m_Game.getBase().getFacebookManager().login(new LoginDelayedCode() {
                            @Override
                            public void codeToRun() {
                                m_Game.getBase().getFacebookManager().message("I just got a score of " + Settings.score + " on Yeti Slide!", getBitlyForYeti());
                                AVDebug.Log("FACEBOOK", "POST");
                            }
                        });
                    }
                } else {
                    m_CheckNetwork.show();
                }
            }
        };
        AVSprite shareText = new AVSprite(Assets.yetiMain.getTextureRegion("share-button"));
        shareText.setScale(0.7f);
        shareText.setPosition(-shareText.getWidth() / 2 + 6, -shareText.getHeight() / 2);
        m_FacebookShare.addChild(shareText);
        m_FacebookShare.setScale(Settings.artScale / 1.5f, Settings.artScale / 1.5f);
        // Pinned near the top-left corner and pushed down by the banner height; update() repeats
        // this each frame so the button follows changes in the banner height.
        m_FacebookShare.setPosition(-AVGame.getScreenWidth() / 2 + 20, AVGame.getScreenHeight() / 2 - m_FacebookShare.getHeight() - 10 - m_Game.getBase().getBannerManager().getAdvertHeight());
        m_Holder.addChild(m_FacebookShare);

        playHolder = new Entity();

        // Saves Settings before replacing the screen with a fresh GameScreen, so values changed
        // during the run are written first.
        m_Play = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_37"), 2) {

            @Override
            public void onClick(float x, float y) {
                Settings.save();
                m_GameScreen.m_Background.getCurrentTint();
                m_Game.setScreen(new GameScreen(m_Game));
            }
        };
        m_Play.setScale(Settings.artScale, Settings.artScale);

        m_PlayWheels = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_52"));
        m_PlayWheels.setScale(Settings.artScale);

        AVSprite playSymbol = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_79"));
        // The -1 x scale mirrors the symbol; the position offsets then centre it on the button
        // origin.
        playSymbol.setScale(-1, 1);
        playSymbol.setPosition(-playSymbol.getWidth() / 2 + 2, -playSymbol.getHeight() / 2 - 5);
        m_Play.addChild(playSymbol);

        m_PlayX = -m_Play.getWidth() / 2;

        m_Holder.addChild(playHolder);
        m_Holder.addChild(m_PlayWheels);

        // Starts 3000 units right of its resting spot at the wire's y; slideIn later brings it on
        // screen.
        playHolder.setPosition(m_PlayX + 3000 + m_Play.getWidth() / 2, m_Wire.getY());

        // Offsets the button so its top-centre is the holder origin, so rotating the holder swings
        // it from the wire like a pendulum.
        m_Play.setPosition(-m_Play.getWidth() / 2, -m_Play.getHeight());
        playHolder.addChild(m_Play);


        // Starts an endless swing that alternates in 0.5 second legs.
        sway(true, playHolder);

        leaderboardHolder = new Entity();

        // Runs the same online, login and offline flow as the share button, posting the same score
        // message.
        m_Leaderboards = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_40"), 2) {

            @Override
            public void onClick(float x, float y) {

                if (m_Game.getBase().isOnline()) {
                    if (m_Game.getBase().getFacebookManager().isLoggedIn()) {
                        m_Game.getBase().getFacebookManager().message("I just got a score of " + Settings.score + " on Yeti Slide!", getBitlyForYeti());
                        AVDebug.Log("FACEBOOK", "POST");
                    } else {
                        m_Game.getBase().getFacebookManager().login(new LoginDelayedCode() {
                            @Override
                            public void codeToRun() {
                                m_Game.getBase().getFacebookManager().message("I just got a score of " + Settings.score + " on Yeti Slide!", getBitlyForYeti());
                                AVDebug.Log("FACEBOOK", "POST");
                            }
                        });
                    }
                } else {
                    m_CheckNetwork.show();
                }
            }
        };
        m_Leaderboards.setScale(Settings.artScale, Settings.artScale);

        m_LeaderboardsWheels = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_45"));
        m_LeaderboardsWheels.setScale(Settings.artScale);

        AVSprite leaderboardImage = new AVSprite(Assets.yetiMain.getTextureRegion("share-button"));
        leaderboardImage.setScale(0.8f);
        m_Leaderboards.addChild(leaderboardImage);
        leaderboardImage.setPosition(-leaderboardImage.getWidth() / 2, -leaderboardImage.getHeight() / 2 - 5);

        m_FacebookX = m_AdBack2.getX() + m_AdBack2.getWidth() / 2;

        m_Leaderboards.setPosition(m_FacebookX + 3000, m_Wire.getY() - m_Leaderboards.getHeight());

        // The two height terms cancel, so the holder sits at the wire's y, 3000 units right of
        // m_FacebookX plus half the button width.
        leaderboardHolder.setPosition(m_FacebookX + 3000 + m_Leaderboards.getWidth() / 2, m_Wire.getY() - m_Leaderboards.getHeight() + m_Leaderboards.getHeight());

        m_Leaderboards.setPosition(-m_Leaderboards.getWidth() / 2, -m_Leaderboards.getHeight());
        leaderboardHolder.addChild(m_Leaderboards);
        m_Holder.addChild(leaderboardHolder);
        m_Holder.addChild(m_LeaderboardsWheels);

        // The wheels are in m_Holder rather than the swinging holder, so they do not rotate;
        // update() re-places them over the holder each frame while it slides.
        m_LeaderboardsWheels.setPosition(-m_LeaderboardsWheels.getWidth() / 2 + leaderboardHolder.getX(), m_Leaderboards.getHeight() / 2 - 15 + leaderboardHolder.getY());

        // Saves Settings and then opens the character screen.
        m_Characters = new ScaleButton(Assets.yetiMain.getTextureRegion("interface-to-cut_38"), 2) {

            @Override
            public void onClick(float x, float y) {
                Settings.save();
                m_GameScreen.m_Background.getCurrentTint();
                m_Game.setScreen(new CharacterScreen(m_Game));
            }
        };
        m_Characters.setScale(Settings.artScale, Settings.artScale);

        AVSprite m_CharactersWheels = new AVSprite(Assets.yetiMain.getTextureRegion("interface-to-cut_35"));
        m_CharactersWheels.setPosition(-m_CharactersWheels.getWidth() / 2, 11);
        m_Characters.addChild(m_CharactersWheels);

        AVSprite yetiSymbol = new AVSprite(Assets.yetiMain.getTextureRegion("head00"));
        yetiSymbol.setScale(0.8f, 0.8f);
        yetiSymbol.setPosition(-yetiSymbol.getWidth() / 2, -yetiSymbol.getHeight() / 2 - 5);
        m_Characters.addChild(yetiSymbol);

        // Centres the button under the left ad back. The button has no holder and no sway, so it
        // slides in without swinging.
        m_CharactersX = m_AdBack1.getX() + m_AdBack1.getWidth() / 2 - m_Characters.getWidth() / 2;

        // Starts 3000 units to the right, with its bottom edge at the wire's y.
        m_Characters.setPosition(m_CharactersX + 3000, m_Wire.getY() - m_Characters.getHeight());
        m_Holder.addChild(m_Characters);

        m_BlackFade = new BlackFade();
        // Added to the overlay itself rather than m_Holder, so it can be seen while the holder is
        // still hidden.
        addChild(m_BlackFade);

        m_Holder.visible = false;

        // If getting the slot or building the advert throws, m_AdSlot1 stays null and construction
        // carries on; show() checks for null before it logs analytics.
        try {
            m_AdSlot1 = new AVAdvert(DynamicAdLoader.getSlot("RectangleAdvert"), m_Game);
            m_Holder.addChild(m_AdSlot1);
            // Scales the ad to 87% of its back's height and keeps the aspect ratio: a back 200
            // high with a 100-high ad gives a scale of 1.74.
            float adScale = m_AdBack1.getHeight() * 0.87f / m_AdSlot1.getHeight();
            m_AdSlot1.setScale(adScale, adScale);
            // Centres the scaled ad inside its back on both axes.
            m_AdSlot1.setPosition(
                    m_AdBack1.getX() + m_AdBack1.getWidth() / 2 - m_AdSlot1.getWidth() / 2,
                    m_AdBack1.getY() + m_AdBack1.getHeight() / 2 - m_AdSlot1.getHeight() / 2
            );
        } catch (Exception e){
            // no ads available
        }

        // Same as the first slot, but for the right back; failure leaves m_AdSlot2 null.
        try {

            m_AdSlot2 = new AVAdvert(DynamicAdLoader.getSlot("RectangleAdvert"), m_Game);
            m_Holder.addChild(m_AdSlot2);
            float adScale = m_AdBack2.getHeight() * 0.87f / m_AdSlot2.getHeight();
            m_AdSlot2.setScale(adScale, adScale);
            m_AdSlot2.setPosition(
                    m_AdBack2.getX() + m_AdBack2.getWidth() / 2 - m_AdSlot2.getWidth() / 2,
                    m_AdBack2.getY() + m_AdBack2.getHeight() / 2 - m_AdSlot2.getHeight() / 2
            );
        } catch (Exception e){
            // no ads available
        }

        m_Title = new AVSprite(Assets.yetiMain.getTextureRegion("Results-Title"));
        m_Holder.addChild(m_Title);
        m_Title.setScale(Settings.artScale);
        // Top-centre placement, moved down by the banner height; update() repeats it each frame.
        m_Title.setPosition(-m_Title.getWidth() / 2, AVGame.getScreenHeight() / 2 - m_Title.getHeight() - 20 - m_Game.getBase().getBannerManager().getAdvertHeight());

        // Both popups are children of m_Holder, so they are hidden and shown with it.
        m_CheckNetwork = new CheckNetworkOverlay(gameScreen, game);
        m_Holder.addChild(m_CheckNetwork);

        m_Rate = new RateMePopup(gameScreen, game);
        m_Holder.addChild(m_Rate);
    }

    /**
     * Rotates the trophy holder to -4 when headingBack is true and to 4 otherwise, over 0.3
     * seconds. Each completion starts the opposite leg, so once postScore() starts it, it never
     * stops.
     */
    private void sway(final boolean headingBack) {
        float sway = 4;
        if (headingBack) {
            sway = -4;
        }

        RotationTransition rt = new RotationTransition(m_BestHolder);
        rt.setEnd(sway);
        rt.setDuration(0.3f);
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
     * Same alternating swing as above for any entity, with 0.5 second legs; the constructor uses
     * it for playHolder.
     */
    private void sway(final boolean headingBack, final Entity entity) {
        float sway = 4;
        if (headingBack) {
            sway = -4;
        }

        RotationTransition rt = new RotationTransition(entity);
        rt.setEnd(sway);
        rt.setDuration(0.5f);
        rt.setEase(new SineEase());
        rt.setOnComplete(new DelayedCode() {
            @Override
            public void codeToRun() {
                sway(!headingBack, entity);
            }
        });

        AVScreen.addTransition(rt);
    }

    /**
     * Picks the share link from Settings.currentYetiType. Any type not listed falls to the default
     * link.
     */
    private String getBitlyForYeti() {
        String s;
        switch (Settings.currentYetiType) {
            case SNOW_YETI:
                s = "http://www.bit.ly/av-new-yeti1";
                break;
            case BEOWULF:
                s = "http://www.bit.ly/av-new-yeti3";
                break;
            case BIGFOOT:
                s = "http://www.bit.ly/av-new-yeti2";
                break;
            case YAMBO:
                s = "http://www.bit.ly/av-new-yeti4";
                break;
            case SANTA:
                s = "http://www.bit.ly/av-new-yeti5";
                break;
            default:
                s = "http://bit.ly/av-yeti";
        }
        return s;
    }

    /**
     * The m_GameScreen parameter hides the field of the same name, and the fade is given the
     * parameter; game is used only by postScore().
     */
    public void show(final GameScreen m_GameScreen, final AVGame game) {

        // Players who made the in-app purchase get the banner hidden. Everyone else gets it shown
        // at the top centre, which is the height the title and share button allow for.
        if (!Settings.inAppBought) {
            m_Game.getBase().getBannerManager().showAdvert();
            m_Game.getBase().getBannerManager().moveAdvertHorizontally(BannerControl.Gravity_Horizontal.CENTER);
            m_Game.getBase().getBannerManager().moveAdvertVertically(BannerControl.Gravity_Vertical.TOP);
        } else {
            m_Game.getBase().getBannerManager().hideAdvert();
        }

        // Counts finished runs for the interstitial rule below, which resets it to 0.
        Settings.playCount++;

        m_BlackFade.Show(m_GameScreen, this);
        current.setScore(Settings.score);
        attachTouches();
        postScore(game);
        checkAchievements();

        // Decided once per show(). A true result hands the button slide-in and the rate popup to
        // update().
        canShowRate = m_Rate.canShow();

        if (!canShowRate) {
            // The leaderboard holder ends at m_PlayX plus half its width, and the play holder at
            // m_FacebookX; the staggered durations of 1.5, 1.7 and 1.9 seconds make them arrive
            // one after another.
            slideIn(leaderboardHolder, 1.7f, m_PlayX + m_Leaderboards.getWidth() / 2, leaderboardHolder.getY());
            slideIn(playHolder, 1.9f, m_FacebookX, playHolder.getY());
            slideIn(m_Characters, 1.5f, m_CharactersX, m_Characters.getY());

            // Requires no purchase and not the first play, plus either more than 180000 ms since
            // the last interstitial or at least 5 runs. Because playCount is reset here and then
            // increased once per show(), the fifth show() after a reset meets the count rule even
            // within three minutes.
            if (!Settings.inAppBought && !Settings.firstTime && (System.currentTimeMillis() - Settings.timeSinceLastInterstitial > (60 * 3 * 1000) || Settings.playCount >= 5)) {
                Settings.playCount = 0;
                Settings.timeSinceLastInterstitial = System.currentTimeMillis();
                m_Game.getBase().getInterstitialManager().show();
            }
        }
        m_Game.getBase().getAnalyticsManager().trackEvent("RunComplete", "Score: " + Settings.score, "", 0);
        // Logs a show event only for ad slots that were built and have a slot.
        if (m_AdSlot1 != null && m_AdSlot1.getSlot() != null) {
            m_Game.getBase().getAnalyticsManager().trackEvent("HouseAdShow", m_AdSlot1.getSlot().slotid + "SHOW", "", 0);
        }
        if (m_AdSlot2 != null && m_AdSlot2.getSlot() != null) {
            m_Game.getBase().getAnalyticsManager().trackEvent("HouseAdShow", m_AdSlot2.getSlot().slotid + "SHOW", "", 0);
        }

    }

    /**
     * Runs only while signed in to Google Play. The threshold achievements are requested on every
     * show() while their condition holds. Weee and CheckItOut are cleared after unlocking, so they
     * fire once per time they are set.
     */
    private void checkAchievements() {
        if (m_Game.getBase().getGooglePlayManager().isSignedIn()) {
            if (Settings.timesMissedCarriage >= 20) {
                m_Game.getBase().getGooglePlayManager().unlockAchievement("YOUR_ACHIEVEMENT_ID_1");
            }

            if (Settings.timesMissedBirds >= 30) {
                m_Game.getBase().getGooglePlayManager().unlockAchievement("YOUR_ACHIEVEMENT_ID_2");
            }

            if (Settings.Weee) {
                Settings.Weee = false;
                m_Game.getBase().getGooglePlayManager().unlockAchievement("YOUR_ACHIEVEMENT_ID_3");

            }

            if (Settings.CheckItOut) {
                Settings.CheckItOut = false;
                m_Game.getBase().getGooglePlayManager().unlockAchievement("YOUR_ACHIEVEMENT_ID_4");
            }

            if (Settings.totalBirds >= 100) {
                m_Game.getBase().getGooglePlayManager().unlockAchievement("YOUR_ACHIEVEMENT_ID_5");
            }

            if (Settings.score >= 20) {
                m_Game.getBase().getGooglePlayManager().unlockAchievement("YOUR_ACHIEVEMENT_ID_6");
            }

            if (Settings.score >= 50) {
                m_Game.getBase().getGooglePlayManager().unlockAchievement("YOUR_ACHIEVEMENT_ID_7");
            }

            // Counts runs in a row scoring at least 5, and any lower score resets it; the unlock
            // happens from the fifth run on, but only runs finished while signed in are counted.
            if (Settings.score >= 5) {
                Settings.timesMoreFiveBirds++;
                if (Settings.timesMoreFiveBirds >= 5) {
                    m_Game.getBase().getGooglePlayManager().unlockAchievement("YOUR_ACHIEVEMENT_ID_8");
                }
            } else {
                Settings.timesMoreFiveBirds = 0;
            }

            // Counts friend scores strictly below this run's score; a null score array leaves it
            // at 0, so none of the friend achievements fire.
            int friendsBeaten = 0;

            FacebookScore[] friendScores = m_Game.getBase().getFacebookManager().getScores();

            if (friendScores != null) {
                for (int i = 0; i < friendScores.length; i++) {
                    AVDebug.Log("FRIEND SCORE", friendScores[i].score + " " + Settings.score);

                    if (Settings.score > friendScores[i].score) {
                        friendsBeaten++;
                    }
                }
            }

            if (friendsBeaten >= 1) {
                m_Game.getBase().getGooglePlayManager().unlockAchievement("YOUR_ACHIEVEMENT_ID_9");
                if (Settings.currentYetiType == Yeti.YetiType.SANTA) {
                    m_Game.getBase().getGooglePlayManager().unlockAchievement("YOUR_ACHIEVEMENT_ID_10");
                }
            }
            if (friendsBeaten >= 2) {
                m_Game.getBase().getGooglePlayManager().unlockAchievement("YOUR_ACHIEVEMENT_ID_11");
                if (Settings.currentYetiType == Yeti.YetiType.BEOWULF) {
                    m_Game.getBase().getGooglePlayManager().unlockAchievement("YOUR_ACHIEVEMENT_ID_12");
                }
            }

            // Adds friends beaten across runs played as this yeti, so 3 can be reached over
            // several runs.
            if (Settings.currentYetiType == Yeti.YetiType.YAMBO) {
                Settings.timesBeatFriendYambo += friendsBeaten;
                if (Settings.timesBeatFriendYambo >= 3) {
                    m_Game.getBase().getGooglePlayManager().unlockAchievement("YOUR_ACHIEVEMENT_ID_13");
                }
            }
        }
    }


    /**
     * When the score does not beat the best, it only shows the stored best. A new best is saved to
     * Settings, the count of best-score beats grows, ratingPop is set on the 3rd and 6th beat, and
     * the trophy starts swinging. A logged-in Facebook user has the best posted either way.
     */
    public void postScore(AVGame game) {
        if (Settings.score <= Settings.best) {
            best.setScore(Settings.best);
        } else {
            Settings.best = Settings.score;
            best.setScore(Settings.score);
            Settings.timesScoreBeat++;
            if (Settings.timesScoreBeat == 3 || Settings.timesScoreBeat == 6) {
                Settings.ratingPop = true;
            }
            sway(true);
        }

        if (game.getBase().getFacebookManager().isLoggedIn()) {
            game.getBase().getFacebookManager().postScore(Settings.best, true);
        }
    }

    /**
     * Moves item to (x, y) over time seconds; no ease is set and the completion callback does
     * nothing.
     */
    public void slideIn(Entity item, float time, float x, float y) {
        MoveTransition mt = new MoveTransition(item);

        mt.setEnd(x, y);

        mt.setDuration(time);

        mt.setOnComplete(new DelayedCode() {
            @Override
            public void codeToRun() {

            }
        });

        AVScreen.addTransition(mt);
    }

    /**
     * Reveals the holder with all buttons, ads, title and popups.
     */
    public void showButtons() {
        m_Holder.visible = true;
    }

    /**
     * Registers both ad slots along with the four buttons on each show(), which includes a slot
     * that stayed null after a failed load.
     */
    private void attachTouches() {
        AVScreen.addTouchable(m_Characters);
        AVScreen.addTouchable(m_Play);
        AVScreen.addTouchable(m_Leaderboards);
        AVScreen.addTouchable(m_FacebookShare);
        AVScreen.addTouchable(m_AdSlot1);
        AVScreen.addTouchable(m_AdSlot2);
    }

    /**
     * Re-places the share button and title for the current banner height every frame, even while
     * hidden. While visible, it keeps the wheels under their holders and runs the rate timer.
     */
    @Override
    public void update(float deltaTime) {
        m_FacebookShare.setPosition(-AVGame.getScreenWidth() / 2 + 20, AVGame.getScreenHeight() / 2 - m_FacebookShare.getHeight() - 10 - m_Game.getBase().getBannerManager().getAdvertHeight());
        m_Title.setPosition(-m_Title.getWidth() / 2, AVGame.getScreenHeight() / 2 - m_Title.getHeight() - 20 - m_Game.getBase().getBannerManager().getAdvertHeight());
        if (m_Holder.visible) {
            m_LeaderboardsWheels.setPosition(-m_LeaderboardsWheels.getWidth() / 2 + leaderboardHolder.getX(), leaderboardHolder.getY() - 15);
            m_PlayWheels.setPosition(-m_PlayWheels.getWidth() / 2 + playHolder.getX(), playHolder.getY() - 15);


            // With the 2 second delay at about 60 frames per second, the popup opens after roughly
            // 120 visible frames. The buttons then slide in with shorter times of 0.75 to 1.85
            // seconds, and shownRating keeps this from repeating.
            if (!shownRating & canShowRate) {
                m_TimeTillShowRateCount += deltaTime;
                if (m_TimeTillShowRateCount >= m_TimeTillShowRate) {
                    m_Rate.show();
                    shownRating = true;
                    slideIn(leaderboardHolder, 1.85f, m_PlayX + m_Leaderboards.getWidth() / 2, leaderboardHolder.getY());
                    slideIn(playHolder, 0.95f, m_FacebookX, playHolder.getY());
                    slideIn(m_Characters, 0.75f, m_CharactersX, m_Characters.getY());
                }
            }

        }
    }


}
