/*
 * Android host activity for a libGDX game. onCreate sets orientation and window flags, creates the
 * analytics, banner, native-control, interstitial, billing, Facebook, Play games and sound
 * managers, then builds the game and embeds its view in a LinearLayout. Lifecycle callbacks and
 * activity results are then forwarded to those managers, so onCreate must have run before they are
 * used. Subclasses supply the game, keys, inventory, sound player and orientation through the
 * abstract methods. The remaining methods serve AndroidActivityBase: manager getters, opening a
 * store page, mapping the locale to a language name and composing a support email.
 */
package com.sytera.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.sytera.billing.AVInAppManager;
import com.sytera.billing.IAP;
import com.sytera.core.AVGame;
import com.sytera.core.AnalyticsControl;
import com.sytera.core.AndroidActivityBase;
import com.sytera.core.BannerControl;
import com.sytera.core.BillingControl;
import com.sytera.core.InterstitialInterface;
import com.sytera.core.NativeControl;
import com.sytera.facebook.AndroidFacebook;
import com.sytera.facebook.FacebookInterface;
import com.sytera.googleplay.AVGoogleGameService;
import com.sytera.googleplay.GooglePlayInterface;
import com.sytera.managers.AndroidAnalytics;
import com.sytera.managers.AndroidBanners;
import com.sytera.managers.AndroidControl;
import com.sytera.managers.AndroidInterstitials;
import com.sytera.sound.SoundPlayer;
import com.sytera.utils.AVDebug;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.util.List;
import java.util.Locale;
import java.util.Stack;

public abstract class GdxActivity extends AndroidApplication implements AndroidActivityBase {

    protected AndroidAnalytics analyticsManager;
    protected AndroidBanners bannerManager;
    protected AVInAppManager billingManager;
    protected AndroidFacebook facebookManager;
    protected AndroidControl nativeManager;
    protected AVGoogleGameService playManager;
    protected AndroidInterstitials interstitialManager;
    protected SoundPlayer soundManager;

    protected LinearLayout m_MainView;
    protected View gameView;

    protected AVGame game;

    @Override
    public AnalyticsControl getAnalyticsManager() {
        return analyticsManager;
    }

    @Override
    public NativeControl getNativeControlManager() {
        return nativeManager;
    }

    @Override
    public BannerControl getBannerManager() {
        return bannerManager;
    }

    @Override
    public BillingControl getBillingManager() {
        return billingManager;
    }

    @Override
    public FacebookInterface getFacebookManager() {
        return facebookManager;
    }

    @Override
    public GooglePlayInterface getGooglePlayManager() {
        return playManager;
    }

    @Override
    public InterstitialInterface getInterstitialManager() {
        return interstitialManager;
    }

    protected abstract AVGame getGame(SoundPlayer soundManager);

    protected abstract String getAnalyticsKey();

    protected abstract String getBannerKey();

    protected abstract String getInterstitialKey();

    protected abstract String getBase64Key();

    protected abstract String getFacebookID();

    protected abstract IAP[] getInventory();

    protected abstract SoundPlayer getSound();

    @Override
    public void onStart() {
        super.onStart();
        // analyticsManager is used without a null check, relying on onCreate having assigned it.
        analyticsManager.onStart();
        if (playManager != null) {
            playManager.onStart();
        }
        if (facebookManager != null) {
            facebookManager.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        analyticsManager.onStop();
        if (playManager != null) {
            playManager.onStop();
        }
        if (facebookManager != null) {
            facebookManager.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        billingManager.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        nativeManager.onResume();
        if (facebookManager != null) {
            facebookManager.onResume();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same subclass-defined flag is passed to AndroidControl below.
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // This call must come before setContentView, because Android rejects window features that
        // are requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Keeps the display from sleeping while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The root layout is set as content before any manager is built, and it later receives the
        // game view.
        m_MainView = new LinearLayout(this);

        setContentView(m_MainView);

        analyticsManager = new AndroidAnalytics(this, getAnalyticsKey());
        bannerManager = new AndroidBanners(this, getBannerKey());
        // This is built after bannerManager because it takes that instance as a constructor
        // argument.
        nativeManager = new AndroidControl(this, isLandscape(), bannerManager);
        interstitialManager = new AndroidInterstitials(this, getInterstitialKey());
        billingManager = new AVInAppManager(this, getBase64Key(), getInventory());


        facebookManager = new AndroidFacebook(this, getFacebookID());
        playManager = new AVGoogleGameService(this);

        soundManager = getSound();


        // Screen setup runs before getGame, so the game is created only after establishScreenSize
        // has run.
        nativeManager.createPreLoader();
        nativeManager.hideSystemUI();
        nativeManager.establishScreenSize();


        // soundManager was fetched first because getGame receives it.
        game = getGame(soundManager);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // These settings are passed to initializeForView, which creates the libGDX surface with 5
        // multisample samples and accelerometer input enabled.
        config.numSamples = 5;
        config.useAccelerometer = true;

        // initializeForView returns the rendering View instead of setting it as content, so it can
        // be nested inside m_MainView.
        gameView = initializeForView(game, config);

        m_MainView.addView(gameView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // game is assigned only at the end of onCreate, hence the null check before pausing.
        if (game != null)
            game.pause();
        if (facebookManager != null) {
            facebookManager.onPause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        nativeManager.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AVDebug.Log("GameHelper", "Super On Activity Result");
        // Every result goes, unfiltered, to billing first, then Play games, then Facebook.
        billingManager.onActivityResult(requestCode, resultCode, data);
        if (playManager != null) {
            playManager.onActivityResult(requestCode, resultCode, data);
        }
        if (facebookManager != null) {
            facebookManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void openAppStore(String appName) {

        final Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));

        startActivity(myIntent);
    }

    public abstract boolean isLandscape();

    @Override
    public String getUserLanguage() {
        // getISO3Language yields three-letter codes; for example, a French locale gives "fra",
        // which maps to "French". Any code not listed, including an empty one, falls through to
        // "English".
        final String language = Locale.getDefault().getISO3Language();

        if (language.equals("spa")) {
            return "Spanish";
        }

        if (language.equals("fra")) {
            return "French";
        }

        if (language.equals("ita")) {
            return "Italian";
        }

        if (language.equals("deu")) {
            return "German";
        }

        if (language.equals("jpn")) {
            return "Japanese";
        }

        if (language.equals("kor")) {
            return "Korean";
        }

        if (language.equals("zho")) {
            return "Chinese";
        }
        if (language.equals("por")) {
            return "Portugese";
        }
        if (language.equals("rus")) {
            return "Russian";
        }

        return "English";
    }

    @Override
    public String getPackageName() {
        return super.getPackageName();
    }

    @Override
    public void sendEmail() {
        final Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("*/*");
        i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@games.example"});
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Yeti Slide Improvements");
        // The body carries the device name and OS release, so a support mail identifies the
        // sending device.
        i.putExtra(android.content.Intent.EXTRA_TEXT, "Device: " + getDeviceName() + ", " + "Android Version: " + Build.VERSION.RELEASE + " ");
        startActivity(createEmailOnlyChooserIntent(i, "Send via email"));

    }

    // Builds a chooser limited to apps that can handle mailto links.
    public Intent createEmailOnlyChooserIntent(Intent source,
                                               CharSequence chooserTitle) {
        Stack<Intent> intents = new Stack<Intent>();
        // This mailto intent only probes which packages handle email. Its address is never sent,
        // because each target is built as a copy of source.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "info@domain.com", null));
        List<ResolveInfo> activities = getPackageManager()
                .queryIntentActivities(i, 0);

        for (ResolveInfo ri : activities) {
            // Each copy keeps source's action, type and extras but is pinned to one package.
            Intent target = new Intent(source);
            target.setPackage(ri.activityInfo.packageName);
            intents.add(target);
        }

        if (!intents.isEmpty()) {
            // Stack extends Vector, so remove(0) takes the first-added target as the chooser's
            // main intent, and the rest become EXTRA_INITIAL_INTENTS. For example, three mail apps
            // give one main target plus two extra entries.
            Intent chooserIntent = Intent.createChooser(
                    intents.remove(0), chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intents.toArray(new Parcelable[intents.size()]));

            return chooserIntent;
        } else {
            // With no mail handler found, this falls back to a chooser over the unrestricted
            // ACTION_SEND intent.
            return Intent.createChooser(source, chooserTitle);
        }
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive. For example, manufacturer "acme" with model "X1" gives
        // "Acme X1", while model "acme X1" already starts with it and becomes "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Upper-cases only the first character, so "x1" becomes "X1". Null or empty input gives "",
     * and an already upper-case start is returned unchanged.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
