/*
 * Carries out the game's NativeControl requests on Android: a splash preloader, toasts, dialogs,
 * web and store links, orientation changes, screen-size reporting, immersive full-screen mode and
 * scheduled notifications. Methods that touch views post their work to the UI thread, so callers
 * can use them from any thread. createPreLoader builds the view that showPreLoader and
 * removePreloader later toggle, so it has to run first. Each orientation change recomputes the
 * screen size in AVGame and rebuilds the banner through AndroidBanners, and the hide-UI flag set
 * by hideSystemUI is re-applied on resume and whenever focus returns.
 */
package com.sytera.managers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytera.activities.AlarmReceiver;
import com.sytera.androidinterface.DialogMethods;
import com.sytera.core.AVGame;
import com.sytera.core.NativeControl;
import com.sytera.games.MoreGameActivity;
import com.sytera.utils.AVDebug;

import java.util.Date;
import java.util.Locale;

@TargetApi(16)
public class AndroidControl implements NativeControl {

    /**
     * Written on the UI thread by showPreLoader and removePreloader but read directly by
     * showingPreloader, so it changes only after the posted task has run.
     */
    private boolean m_ShowingPreLoader;
    /**
     * Set by hideSystemUI and cleared by showSystemUI; onResume and onWindowFocusChanged re-apply
     * the immersive flags only while it is true.
     */
    private boolean m_HideUI = false;
    private RelativeLayout m_Preloader;
    private Activity m_Activity;
    private AndroidBanners m_BannerManager;
    /**
     * Taken from the constructor flag; the constructor itself does not request that orientation
     * from the activity.
     */
    private Orientation m_CurrentOrientation;

    private static String TAG = "AndroidControl";

    public AndroidControl(Activity activity, boolean landscape, AndroidBanners bannerManager) {
        this.m_Activity = activity;
        this.m_BannerManager = bannerManager;

        if (landscape) {
            m_CurrentOrientation = Orientation.LANDSCAPE;
        } else {
            m_CurrentOrientation = Orientation.PORTRAIT;
        }

    }

    @Override
    public void showPreLoader() {
        m_Activity.runOnUiThread(new Runnable() {
            public void run() {
                m_ShowingPreLoader = true;
                m_Preloader.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void runOnUi(Runnable run) {
        // Activity.runOnUiThread runs the task at once when already on the UI thread and otherwise
        // queues it.
        m_Activity.runOnUiThread(run);
    }

    @Override
    public void removePreloader() {
        m_Activity.runOnUiThread(new Runnable() {
            public void run() {
                m_ShowingPreLoader = false;
                m_Preloader.setVisibility(View.INVISIBLE);
                AVDebug.Log(TAG, "removePreloader");
            }
        });
    }

    @Override
    public boolean showingPreloader() {
        return m_ShowingPreLoader;
    }

    @Override
    public void endGame() {
        m_Activity.finish();
    }

    @Override
    public void toastMessage(final String message) {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Toasts are shown from the UI thread, hence the post; message is final so the
                // Runnable can capture it.
                Toast.makeText(m_Activity, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void showMoreGames() {
        Intent myIntent = new Intent(m_Activity, MoreGameActivity.class);
        m_Activity.startActivity(myIntent);
    }

    @Override
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) m_Activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports connected; with no active network
        // the info is null and the result is false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            return true;

        } else {
            return false;
        }
    }

    @Override
    public void showDialog(final String title, final String body,
                           final DialogMethods methods) {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        m_Activity);
                builder.setTitle(title);
                // The dialog cannot be dismissed with back or an outside tap, so the user has to
                // pick a button. The button labelled Ok is registered as the negative button and
                // runs methods.yes(); the one labelled Cancel is the positive button and runs
                // methods.no().
                builder.setMessage(body)
                        .setCancelable(false)
                        .setNegativeButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int id) {
                                        methods.yes();
                                        dialog.cancel();
                                    }
                                })
                        .setPositiveButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int id) {
                                        methods.no();
                                        dialog.cancel();
                                    }
                                });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    @Override
    public void showConfirmBox(final String title, final String message) {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        m_Activity);
                builder.setTitle(title);
                // A single Ok button with an empty listener: the dialog closes on click and no
                // callback is made.
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int id) {

                                    }
                                });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    @Override
    public void openMarketToOurGames() {

        // Opens a store search for the publisher through a market: URI; without an app that
        // handles market: links, startActivity throws ActivityNotFoundException.
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio"));
        m_Activity.startActivity(myIntent);

    }

    @Override
    public void openLink(String link, String slotid) {
        if (link.startsWith("http://") || link.startsWith("https://")) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            m_Activity.startActivity(myIntent);
        } else {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link));
            m_Activity.startActivity(myIntent);
        }
    }

    @Override
    public void showYesNoDialog(final String title, final String body, final DialogMethods dialogMethods) {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        m_Activity);
                builder.setTitle(title);
                builder.setMessage(body)
                        .setCancelable(false)
                        .setNegativeButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int id) {
                                        dialogMethods.yes();
                                        dialog.cancel();
                                    }
                                })
                        .setPositiveButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int id) {
                                        dialogMethods.no();
                                        dialog.cancel();
                                    }
                                });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    @Override
    public String getVersionNumber() {
        // Stays the empty string if the package lookup fails.
        String version = "";
        try {
            PackageInfo pInfo = m_Activity.getPackageManager().getPackageInfo(
                    m_Activity.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public void createPreLoader() {

        // Marked as showing right away, because the view is created visible.
        m_ShowingPreLoader = true;

        m_Preloader = new RelativeLayout(m_Activity);
        m_Preloader.setGravity(Gravity.CENTER);
        // Added as a full-screen layer over the existing content; views added later with
        // addContentView stack above it.
        m_Activity.addContentView(m_Preloader, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        final LinearLayout m_Back = new LinearLayout(m_Activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        m_Back.setLayoutParams(params);
        m_Back.setBackgroundColor(Color.WHITE);

        m_Preloader.addView(m_Back);

        ImageView splash = new ImageView(m_Activity);

        // The splash icon is a fixed 500 by 500 pixel square centred in the holder and is not
        // scaled for screen density.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(500, 500);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        splash.setLayoutParams(params1);
        try {
            // Looks up the launcher icon by name at runtime; if anything throws, the icon is left
            // out and the white background still shows.
            splash.setImageResource(m_Activity.getResources().getIdentifier(
                    "ic_launcher", "drawable", m_Activity.getPackageName()));
            m_Preloader.addView(splash);
        } catch (Exception e) {

        }
        // Only the white background fades in, from transparent to opaque over 500 ms, while the
        // icon appears at once.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setStartOffset(0);
        anim.setDuration(500);
        m_Back.startAnimation(anim);
    }

    @Override
    public Orientation getCurrentOrientation() {
        return m_CurrentOrientation;
    }

    @Override
    public void setOrientation(Orientation orientation) {

        // Requesting the current orientation again does nothing. After a change, the screen size
        // is recomputed and the banner is rebuilt, so a fresh ad view is loaded for the new
        // layout.
        if (orientation != m_CurrentOrientation) {
            m_CurrentOrientation = orientation;
            if (m_CurrentOrientation == Orientation.LANDSCAPE) {
                m_Activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                m_Activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            establishScreenSize();
            m_BannerManager.recreateBanners();

        }
    }

    @Override
    @SuppressLint("NewApi")
    public void establishScreenSize() {

        // Publishes the orientation to AVGame first; the size computed below is made to match it.
        AVGame.m_Landscape = m_CurrentOrientation == Orientation.LANDSCAPE;

        WindowManager wm = (WindowManager) m_Activity
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int wt = 0, ht = 0;

        // Display.getRealSize needs API 17
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            Point p = new Point();
            // getRealSize includes the area of the system bars. On this branch x goes into ht and
            // y into wt, the reverse of the older-API branch, and the orientation swap that
            // follows evens this out.
            display.getRealSize(p);
            ht = p.x;
            wt = p.y;
        } else {
            ht = display.getHeight();
            wt = display.getWidth();
        }

        // Makes the width the longer side in landscape and the shorter side in portrait. For
        // example, a real size of 1920 by 1080 gives ht 1920 and wt 1080; in landscape ht is
        // greater than wt, so they swap to width 1920 and height 1080, while in portrait wt 1080
        // and ht 1920 already fit and stay as they are.
        if (m_CurrentOrientation == Orientation.LANDSCAPE && ht > wt) {
            int temp = ht;
            ht = wt;
            wt = temp;
        } else if (m_CurrentOrientation == Orientation.PORTRAIT && wt > ht) {
            int temp = ht;
            ht = wt;
            wt = temp;
        }

        AVGame.setScreenSize(wt, ht);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onWindowFocusChanged(boolean hasFocus) {

        // Re-hides the bars each time focus returns while hiding is wanted, since the flags may
        // have been reset while focus was away.
        if (hasFocus && m_HideUI) {
            if (Build.VERSION.SDK_INT >= 16) {
                m_Activity.getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                // Below API 16 only the window fullscreen flag is available, which hides the
                // status bar.
                m_Activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onResume() {

        // Applies the same flags as onWindowFocusChanged when the activity resumes.
        if (m_HideUI) {
            if (Build.VERSION.SDK_INT >= 16) {
                m_Activity.getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                m_Activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void hideSystemUI() {
        // Recorded so that onResume and onWindowFocusChanged keep re-hiding the bars.
        m_HideUI = true;

        if (Build.VERSION.SDK_INT >= 16) {

            // This first call uses IMMERSIVE, while the later re-applications use
            // IMMERSIVE_STICKY.
            m_Activity.getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            m_Activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showSystemUI() {
        m_HideUI = false;

        if (Build.VERSION.SDK_INT >= 16) {

            // Keeps the layout flags so content stays laid out full-screen and does not shift when
            // the bars come back; only the hide flags are dropped.
            m_Activity
                    .getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } else {
            m_Activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    @Override
    public void clearNotifications(int id) {
        AlarmManager alarmManager = (AlarmManager) m_Activity
                .getApplicationContext().getSystemService(
                        Activity.ALARM_SERVICE);

        // Must match the PendingIntent from addNotification: same receiver class and same request
        // code id. Extras are not part of the match, so this bare intent is enough to cancel the
        // alarm scheduled under that id.
        Intent alarmIntent = new Intent(m_Activity, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(m_Activity, id,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // Any failure to cancel is ignored.
            alarmManager.cancel(sender);
        } catch (Exception e) {

        }

    }

    @Override
    public void addNotification(Date when, String title, String message,
                                int id, String notificationName) {
        Intent alarmIntent = new Intent(m_Activity, AlarmReceiver.class);
        alarmIntent.putExtra("title", title);
        alarmIntent.putExtra("message", message);
        alarmIntent.putExtra("name", notificationName);
        // The id doubles as the request code, so each id names one alarm. FLAG_UPDATE_CURRENT
        // replaces the extras of an existing intent with that id, and set() replaces its pending
        // alarm, so adding the same id again reschedules it instead of creating a duplicate.
        PendingIntent sender = PendingIntent.getBroadcast(m_Activity, id,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) m_Activity
                .getSystemService(Activity.ALARM_SERVICE);

        // RTC_WAKEUP takes wall-clock milliseconds from the Date and wakes the device when the
        // alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, when.getTime(), sender);
    }

    @Override
    public String getCountry() {
        // The default locale's country code, such as US; empty when the locale has no country.
        return Locale.getDefault().getCountry();
    }

}
