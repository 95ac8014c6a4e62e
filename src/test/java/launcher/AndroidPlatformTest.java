/*
 * Runs the Android launcher under Robolectric, with a custom graphics shadow and the libGDX
 * Android backend instrumented, and checks the platform services it gives the game: banners,
 * interstitials, analytics logging, notification alarms, dialogs and toasts, outgoing intents, the
 * preloader view, connectivity, orientation, version and country. Each test builds a fresh
 * activity and takes its NativeControl. Much of the work is posted to the main looper, so tests
 * idle it before looking at views, dialogs or toasts.
 */
package launcher;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.sytera.ShadowAndroidGraphics;
import com.sytera.activities.AlarmReceiver;
import com.sytera.androidinterface.DialogMethods;
import com.sytera.core.BannerControl;
import com.sytera.core.AVGame;
import com.sytera.core.NativeControl;
import com.sytera.games.MoreGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the platform jobs of NativeControl, banners, interstitials and analytics. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidPlatformTest {

    private AndroidLauncher activity;
    private NativeControl control;

    @Before
    public void launch() {
        // setup() drives the activity through create, start and resume, so its views and managers
        // exist before any test uses them.
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        control = activity.getNativeControlManager();
    }

    private static void idle() {
        // Runs every task queued on the main looper now, so work the code posted to the UI thread
        // has happened before the checks.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void bannerShowsMovesMeasuresAndHides() {
        BannerControl banners = activity.getBannerManager();
        ViewGroup content = activity.findViewById(android.R.id.content);
        banners.showAdvert();
        idle();
        // find returns null when no such view is under content, which the later checks after
        // hiding rely on.
        AdView ad = AndroidStartTest.find(content, AdView.class);
        assertTrue(ad.isShown());
        assertTrue(banners.getAdvertHeight() > 0);

        // The moves act on the RelativeLayout holding the AdView, by setting its gravity.
        RelativeLayout holder = (RelativeLayout) ad.getParent();
        banners.moveAdvertVertically(BannerControl.Gravity_Vertical.TOP);
        banners.moveAdvertHorizontally(BannerControl.Gravity_Horizontal.LEFT);
        idle();
        // Vertical and horizontal moves combine: TOP then LEFT gives TOP | LEFT, and CENTER maps
        // to CENTER_VERTICAL.
        assertEquals(Gravity.TOP | Gravity.LEFT, holder.getGravity());
        banners.moveAdvertVertically(BannerControl.Gravity_Vertical.CENTER);
        banners.moveAdvertHorizontally(BannerControl.Gravity_Horizontal.RIGHT);
        idle();
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, holder.getGravity());

        banners.hideAdvert();
        idle();
        assertNull(AndroidStartTest.find(content, AdView.class));
        // With adverts turned off, showAdvert must add no AdView at all.
        banners.setShouldShowAdverts(false);
        banners.showAdvert();
        idle();
        assertNull(AndroidStartTest.find(content, AdView.class));
    }

    @Test
    public void interstitialShownFromAnotherThreadAppearsOnTheUiThread() throws InterruptedException {
        // show is called from a plain thread, as the game's own thread would call it; after join
        // and idle the dialog must be showing, so the call has to post its work to the UI thread.
        Thread gl = new Thread(() -> activity.getInterstitialManager().show());
        gl.start();
        gl.join();
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(shown.isShowing());
    }

    @Test
    public void analyticsLogsScreenViewsAndEvents() {
        activity.getAnalyticsManager().sendScreenView("TitleScreen");
        activity.getAnalyticsManager().trackEvent("RunComplete", "Run", "Score", 42);
        List<String> logged = new ArrayList<>();
        // Messages are read back from the AndroidAnalytics tag; an event is logged as its four
        // arguments joined by commas after "Track Event".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndroidAnalytics")) {
            logged.add(item.msg);
        }
        assertTrue(logged.toString(), logged.contains("Screen view TitleScreen"));
        assertTrue(logged.toString(), logged.contains("Track Event RunComplete,Run,Score,42"));
    }

    @Test
    public void notificationAlarmPostsANotificationThatOpensTheGame() {
        // One minute ahead, so the alarm is scheduled in the future.
        Date when = new Date(System.currentTimeMillis() + 60_000);
        control.addNotification(when, "Come back", "The yetis miss you", 7, "daily");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm must be an RTC_WAKEUP alarm at exactly the requested time.
        assertEquals(when.getTime(), alarm.triggerAtTime);

        // Hands the alarm's saved intent straight to AlarmReceiver, as if the alarm had fired; the
        // posted notification is then looked up with id 0, not the 7 passed above.
        new AlarmReceiver().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
        Notification posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Come back", shadowOf(posted).getContentTitle());
        assertEquals("The yetis miss you", shadowOf(posted).getContentText());
        // Tapping the notification must open AndroidLauncher, with the last argument of
        // addNotification carried as item_id.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(AndroidLauncher.class.getName(), tap.getComponent().getClassName());
        assertEquals("daily", tap.getStringExtra("item_id"));

        // Clearing with the same id 7 must cancel the scheduled alarm.
        control.clearNotifications(7);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void dialogsDeliverTheChoiceAndToastShows() throws InterruptedException {
        final List<String> answers = new ArrayList<>();
        DialogMethods methods = new DialogMethods() {
            public void yes() {
                answers.add("yes");
            }

            public void no() {
                answers.add("no");
            }
        };
        // The yes/no dialog puts "Yes" on the negative button and showDialog puts "Cancel" on the
        // positive one; clicking those gives "yes" then "no", and the confirm box's "Ok" adds
        // nothing.
        control.showYesNoDialog("Quit?", "Leave the slope?", methods);
        idle();
        click(DialogInterface.BUTTON_NEGATIVE, "Yes");
        control.showDialog("Rate", "Rate the game?", methods);
        idle();
        click(DialogInterface.BUTTON_POSITIVE, "Cancel");
        control.showConfirmBox("Saved", "Progress saved");
        idle();
        assertEquals("Progress saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click(DialogInterface.BUTTON_POSITIVE, "Ok");
        assertEquals(Arrays.asList("yes", "no"), answers);

        control.toastMessage("Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        // The game calls it from its own thread, which has no Looper.
        Thread game = new Thread(() -> control.toastMessage("New best"));
        game.start();
        game.join();
        // The toast from the thread without a Looper shows only once the main looper runs, so it
        // must be posted there.
        idle();
        assertEquals("New best", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks the button's label before clicking, then requires the dialog to be dismissed after
     * idling.
     */
    private static void click(int which, String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void linksStoreEmailAndMoreGamesStartTheirActivities() {
        ShadowActivity shadow = shadowOf(activity);
        // http and https links open as views; a string with no scheme is treated as a package name
        // and opened on the store's details page.
        control.openLink("http://links.example/yeti", "RectangleAdvert1");
        assertView("http://links.example/yeti", shadow.getNextStartedActivity());
        control.openLink("https://links.example/yeti", "RectangleAdvert1");
        assertView("https://links.example/yeti", shadow.getNextStartedActivity());
        control.openLink("com.sytera.agr", "RectangleAdvert1");
        assertView("market://details?id=com.sytera.agr", shadow.getNextStartedActivity());
        activity.openAppStore("com.sytera.yetislide");
        assertView("market://details?id=com.sytera.yetislide", shadow.getNextStartedActivity());
        control.openMarketToOurGames();
        assertView("market://search?q=pub:Sample Studio", shadow.getNextStartedActivity());

        // The email is an ACTION_SEND wrapped in a chooser; only its first recipient is checked.
        activity.sendEmail();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@games.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        control.showMoreGames();
        assertEquals(MoreGameActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertView(String uri, Intent started) {
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getDataString());
    }

    @Test
    public void preloaderOnlineOrientationVersionAndCountry() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The preloader is the last child added to the content view; removing it makes it
        // INVISIBLE rather than taking it out, so the same view can be shown again.
        View preloader = content.getChildAt(content.getChildCount() - 1);
        control.removePreloader();
        idle();
        assertEquals(View.INVISIBLE, preloader.getVisibility());
        assertFalse(control.showingPreloader());
        control.showPreLoader();
        idle();
        assertEquals(View.VISIBLE, preloader.getVisibility());
        assertTrue(control.showingPreloader());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network makes isOnline true; no active network at all makes it false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(activity.isOnline());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(activity.isOnline());

        control.setOrientation(NativeControl.Orientation.PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        control.setOrientation(NativeControl.Orientation.LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // In landscape the game's x axis runs along the long side.
        assertTrue(AVGame.getActualScreenWidth() > AVGame.getActualScreenHeight());

        // The version name is set in the shadow package info, which getVersionNumber reads back.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.4";
        assertEquals("1.4", control.getVersionNumber());

        Locale before = Locale.getDefault();
        // The default Locale is shared by the whole JVM, so it is put back even if the check
        // fails.
        try {
            Locale.setDefault(Locale.GERMANY);
            assertEquals("DE", control.getCountry());
        } finally {
            Locale.setDefault(before);
        }
    }
}
