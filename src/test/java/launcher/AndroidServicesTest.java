package launcher;

import android.content.Intent;

import com.facebook.Request;
import com.google.android.gms.games.Games;
import com.sytera.ShadowAndroidGraphics;
import com.sytera.billing.IabHelper;
import com.sytera.core.BillingControl;
import com.sytera.core.facebook.FaceBookMessageCompletion;
import com.sytera.core.facebook.LoginDelayedCode;
import com.sytera.facebook.FacebookInterface;
import com.sytera.facebook.FacebookScore;
import com.sytera.googleplay.GooglePlayInterface;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.StringDelayedCode;
import com.sytera.yetislide.Settings;
import com.sytera.yetislide.YetiSlideGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: purchases, Facebook and Google Play, driven through AndroidLauncher's managers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidServicesTest {

    /**
     * Both the purchase and the restore use the Google Play id of the first in-app purchase the
     * game lists.
     */
    private static final String SKU = YetiSlideGame.getIAPs()[0].googleID;

    /**
     * Runs every task queued on the main looper; without it, callbacks posted by
     * Request.executeAsync and Session.setState would still be pending when a test asserts.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The stand-ins keep their records in statics, which outlive a test. */
    @After
    public void resetStandIns() throws ReflectiveOperationException {
        // Reflection is needed because s_Owned and s_Score are private statics; clearing s_Score
        // makes the next score fetch return empty data.
        Field owned = IabHelper.class.getDeclaredField("s_Owned");
        owned.setAccessible(true);
        ((Collection<?>) owned.get(null)).clear();
        Field score = Request.class.getDeclaredField("s_Score");
        score.setAccessible(true);
        score.set(null, null);
        Games.Achievements.unlocked.clear();
        Games.Achievements.steps.clear();
        Games.Leaderboards.scores.clear();
        Games.Quests.listener = null;
        // The purchase test sets these settings, so a later test would otherwise start with every
        // yeti already owned.
        Settings.inAppBought = false;
        Arrays.fill(Settings.yetisOwned, false);
    }

    @Test
    public void purchaseEndsUnpaidAndRestoreUnlocksEveryYeti() {
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).create();
        BillingControl billing = controller.get().getBillingManager();
        // Requested before the billing setup has reported back.
        billing.requestPurchase(SKU);
        // After start, resume and idling, the request made before setup reported back must have
        // bought nothing and left the in-app flag false.
        controller.start().resume().visible();
        idle();
        assertEquals(0, billing.getAmountPurchased(SKU));
        assertFalse(Settings.inAppBought);

        IabHelper.recordPurchase(SKU);
        billing.restorePurchases();
        idle();
        assertTrue(billing.getAmountPurchased(SKU) > 0);
        assertTrue(Settings.inAppBought);
        for (boolean owned : Settings.yetisOwned) {
            assertTrue(owned);
        }
    }

    @Test
    public void facebookLogsInSharesKeepsScoresAndLogsOut() throws ReflectiveOperationException {
        FacebookInterface fb = Robolectric.buildActivity(AndroidLauncher.class).setup().get().getFacebookManager();
        final boolean[] ran = new boolean[1];
        fb.login(new LoginDelayedCode() {
            public void codeToRun() {
                ran[0] = true;
            }
        });
        idle();
        assertTrue(fb.isLoggedIn());
        assertTrue(ran[0]);
        final String[] name = new String[1];
        fb.getUserName(new StringDelayedCode() {
            public void codeToRun(String value) {
                name[0] = value;
            }
        });
        idle();
        assertEquals("Player", name[0]);

        DelayedCode nothing = new DelayedCode() {
            public void codeToRun() {
            }
        };
        fb.fetchScores(nothing);
        idle();
        assertEquals(0, fb.getScores().length);
        fb.postScore(100, true);
        idle();
        fb.fetchScores(nothing);
        idle();
        assertScore(fb, "Player", 100);
        // Only a score above the one held is posted.
        fb.postScore(150, false);
        idle();
        fb.postScore(80, false);
        idle();
        fb.fetchScores(nothing);
        idle();
        assertScore(fb, "Player", 150);

        // Index 0 counts successes and index 1 errors across every call below that is given the
        // completion.
        final int[] results = new int[2];
        FaceBookMessageCompletion completion = new FaceBookMessageCompletion() {
            public void onSuccess() {
                results[0]++;
            }

            public void onError() {
                results[1]++;
            }
        };
        fb.postMessage("Yeti", "New best", "150 points", "http://links.example/yeti-hiscore", "", completion);
        fb.like(completion, true, "http://links.example/yeti-hiscore");
        fb.message("New best", "http://links.example/yeti-hiscore");
        fb.inviteFriends();
        idle();
        // Only postMessage and like receive the completion, so two successes and no errors are
        // expected.
        assertEquals(2, results[0]);
        assertEquals(0, results[1]);
        // ShadowLog captures android.util.Log output; the first entry under the INVITE tag must
        // read SENT.
        assertEquals("SENT", ShadowLog.getLogsForTag("INVITE").get(0).msg);

        fb.logout();
        idle();
        assertFalse(fb.isLoggedIn());
        // After logout the held scores are dropped entirely: null, not the empty array seen before
        // the first post.
        assertNull(fb.getScores());

        // The next user, who has no score on the service yet, is fetched again at login, and
        // their first score is posted although no leaderboard is held.
        resetStandIns();
        fb.login();
        idle();
        assertEquals("1", fb.getUserId());
        fb.postScore(90, true);
        idle();
        fb.fetchScores(nothing);
        idle();
        assertScore(fb, "Player", 90);
    }

    private static void assertScore(FacebookInterface fb, String name, int score) {
        FacebookScore[] scores = fb.getScores();
        assertEquals(1, scores.length);
        assertEquals(name, scores[0].name);
        assertEquals(score, scores[0].score);
    }

    @Test
    public void googlePlaySignsInRecordsShowsAndSignsOut() {
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        GooglePlayInterface play = activity.getGooglePlayManager();
        play.signIn();
        idle();
        assertTrue(play.isSignedIn());
        // onSignInSucceeded registers the quest listener.
        assertSame(play, Games.Quests.listener);

        // These calls are checked without idling, so they must be recorded synchronously.
        play.unlockAchievement("CgkI5d3e2cACEAIQCA");
        play.incrementAchievement("steps", 3);
        play.updateLeaderboard("board", 12.9f);
        assertTrue(Games.Achievements.unlocked.contains("CgkI5d3e2cACEAIQCA"));
        assertEquals(Integer.valueOf(3), Games.Achievements.steps.get("steps"));
        // The float score is truncated, not rounded, to a long: 12.9 is stored as 12.
        assertEquals(Long.valueOf(12), Games.Leaderboards.scores.get("board"));

        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity takes the oldest started intent off the shadow's queue, so each
        // check reads the intent the preceding call started.
        play.showAchievements();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadow.getNextStartedActivity().getAction());
        play.showLeaderboard("board");
        Intent board = shadow.getNextStartedActivity();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", board.getAction());
        assertEquals("board", board.getStringExtra("leaderboardId"));
        play.showLeaderboards();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shadow.getNextStartedActivity().getAction());
        play.showQuests();
        assertEquals("com.google.android.gms.games.SHOW_QUESTS", shadow.getNextStartedActivity().getAction());

        play.signOut();
        assertFalse(play.isSignedIn());
    }
}
