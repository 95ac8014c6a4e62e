/*
 * Entry class of the game: it sets up settings, sounds, assets, translations, audio state and the
 * ad feed, then hands control to the engine base class. The constructor registers the game as the
 * billing callback, so handleNewPurchases() runs testInAppPurchases(), which unlocks every yeti
 * and saves. getStartScreen() makes sure settings are loaded, starts music, signs in to Google
 * Play and returns the PreloaderScreen. pause() saves and shows the native preloader, which
 * resume() removes, and a single call to setCanShowPreLoader(false) suppresses that preloader for
 * the next pause only. The back key goes to the current screen, and every other input callback
 * returns false.
 */
package com.sytera.yetislide;

import com.sytera.ads.DynamicAdLoader;
import com.sytera.ads.Slot;
import com.sytera.billing.IAP;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.core.AndroidActivityBase;
import com.sytera.core.InAppCallback;
import com.sytera.googleplay.LoadHandler;
import com.sytera.sound.SoundPlayer;
import com.sytera.translations.AVTranslation;
import com.sytera.yetislide.screens.PreloaderScreen;
import com.badlogic.gdx.Input;

public class YetiSlideGame extends AVGame implements InAppCallback, LoadHandler {

    private static String TAG = "AVGame";

    /**
     * A single product; its googleID is what testInAppPurchases() asks the billing manager about.
     */
    private static IAP[] IAPS = new IAP[]{
            new IAP("yetislideunlockall", "yetislideunlockall", "Unlock All Yetis", "$1.99", true)
    };

    // Set the dimensions for the game
    private static int SCREEN_WIDTH = 800;
    /**
     * setScreenSize fixes the height at 480 and scales the width to match, e.g. 1920x1080 gives
     * ratio 480/1080 ≈ 0.444 and a width of 853.
     */
    private static int SCREEN_HEIGHT = 480;

    /**
     * One-shot flag read by pause(): false skips the preloader once and is then reset to true.
     */
    private boolean canShowPreLoader = true;


    /**
     * Registers this object with the billing manager so purchases come back through
     * handleNewPurchases().
     */
    public YetiSlideGame(AndroidActivityBase b, SoundPlayer s) {
        super(b, s);
        //Setup the inapp
        b.getBillingManager().setInAppHandler(this);
    }

    public static IAP[] getIAPs() {
        return IAPS;
    }

    public static int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    public static int getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    public void setCanShowPreLoader(boolean set) {
        canShowPreLoader = set;
    }

    // Set the size of the viewport
    public static void setScreenSize(int width, int height) {

        // Set the height to this always
        SCREEN_HEIGHT = 480;

        // works out the ratio between the real screen and this screen
        float ratio = SCREEN_HEIGHT / (float) height;

        // set the width
        SCREEN_WIDTH = (int) (width * ratio);

    }

    /**
     * Any product with a purchase count above zero sets inAppBought and unlocks all yetis.
     */
    public void testInAppPurchases() {
        for (int i = 0; i < IAPS.length; i++) {
            int purchased = getBase().getBillingManager().getAmountPurchased(IAPS[i].googleID);
            if (purchased > 0) {
                Settings.inAppBought = true;
                Settings.buyAllYetis();
            }
        }
        // Runs whether or not anything was bought; Settings.save() writes nothing if settings were
        // never loaded.
        Settings.save();
        // Raised so that other code can react after the check; nothing in this class clears it.
        Settings.checkAfterPurchase = true;
    }

    @Override
    public void resume() {
        super.resume();
        // Removes the preloader that pause() may have shown.
        if (m_Base != null) {
            m_Base.getNativeControlManager().removePreloader();
        }
    }

    @Override
    public AVScreen getStartScreen() {
        // create() already loads settings, so this only loads them when create() has not.
        if (!Settings.loaded) {
            Settings.load();
        }
        // Starts track 2, one of the two tracks that loadSounds() registers.
        m_SoundPlayer.startMusic(2);
        AVSound.setSoundPlayer(m_SoundPlayer);
        getBase().getGooglePlayManager().signIn();
        return new PreloaderScreen(this);
    }

    @Override
    public void create() {
        // Settings are loaded before the audio setup below, which reads audioOff and the volumes.
        Settings.load();
        loadSounds();
        Assets.load();

        AVTranslation.loadLanguages("data/translations.csv");

        // Muting zeroes both volumes and also disables sound.
        if (Settings.audioOff) {
            m_SoundPlayer.setMusicVolume(0f);
            m_SoundPlayer.setSfxVolume(0f);
            m_SoundPlayer.setSoundEnabled(false);
        } else {
            m_SoundPlayer.setMusicVolume(Settings.musicVolume);
            m_SoundPlayer.setSoundEnabled(true);
            m_SoundPlayer.setSfxVolume(Settings.sfxVolume);
        }

        // The feed address may be pointed elsewhere, e.g. -Dadfeed.url=http://127.0.0.1:8000/32.json
        DynamicAdLoader.loadAds(this, System.getProperty("adfeed.url", "http://ads.example/a/ad/32.json"));

        // Two built-in slots are registered as defaults with the ad loader, next to the feed
        // loaded above.
        Slot racing = new Slot();
        racing.active = true;
        racing.adurl = "com.sytera.agr";
        racing.slotid = "RectangleAdvert1";
        racing.imgurl = "data/ads/racing.png";
        DynamicAdLoader.addDefault(racing);

        Slot mutant = new Slot();
        mutant.active = true;
        mutant.adurl = "air.mutantfightingcup";
        mutant.slotid = "RectangleAdvert2";
        mutant.imgurl = "data/ads/mutant.png";
        DynamicAdLoader.addDefault(mutant);

        // Base-class setup runs after all resources and ads have been prepared.
        super.create();
        // Hide the preloader
        m_Base.getNativeControlManager().removePreloader();

    }

    /**
     * Music tracks and effects are registered by id before they are played.
     */
    private void loadSounds() {
        //music

        m_SoundPlayer.loadBGM(0, new String[]{"data/music/BackgroundMusic.ogg"}, true);
        // Tracks 0 and 2 use the same file.
        m_SoundPlayer.loadBGM(2, new String[]{"data/music/BackgroundMusic.ogg"}, true);

        //sfx
        m_SoundPlayer.loadSound(AVSound.JUMP_UP, new String[]{"data/sfx/Upward Movement3.ogg"});
        // Jump and drop share one sound file.
        m_SoundPlayer.loadSound(AVSound.DROP_DOWN, new String[]{"data/sfx/Upward Movement3.ogg"});
        m_SoundPlayer.loadSound(AVSound.HIT_BIRD, new String[]{"data/sfx/Bird Collision.ogg"});
        m_SoundPlayer.loadSound(AVSound.BIRD_FLUSTERED, new String[]{"data/sfx/Bird Flustered.ogg"});
        m_SoundPlayer.loadSound(AVSound.DEATH, new String[]{"data/sfx/Death.ogg"});
        m_SoundPlayer.loadSound(AVSound.ACHIEVEMENT, new String[]{"data/sfx/Achievement.ogg"});
        m_SoundPlayer.loadSound(AVSound.MENU_CHANGE, new String[]{"data/sfx/Menu Change.ogg"});

    }

    public void endGame() {
        m_Base.getNativeControlManager().endGame();
    }

    @Override
    public void pause() {
        Settings.save();
        // Settings are saved before the base class pauses.
        if (canShowPreLoader)
            m_Base.getNativeControlManager().showPreLoader();
        else
            canShowPreLoader = true;
        super.pause();
    }

    @Override
    public boolean keyDown(int keycode) {
        // The back key is forwarded to the current screen, and false is still returned.
        if (keycode == Input.Keys.BACK) {
            m_Screen.backPressed();
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {

        return false;
    }

    @Override
    public boolean keyUp(int keycode) {

        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {

        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        return false;
    }

    /**
     * Data passed here is ignored.
     */
    @Override
    public void onLoad(String data) {

    }

    /**
     * Lets the engine trigger a save of Settings.
     */
    @Override
    public void save() {
        Settings.save();
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * Called by the billing manager once purchases arrive.
     */
    @Override
    public void handleNewPurchases() {
        testInAppPurchases();
    }


}
