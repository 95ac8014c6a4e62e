/*
 * Supplies the shared activity base with everything this game needs. It builds a YetiSlideGame on
 * the sound player it is handed, takes the in-app product list from the game class, fixes the
 * screen to landscape and passes the online check to the native manager. Every key and ID getter
 * returns an empty string.
 */
package launcher;

import com.sytera.activities.GdxActivity;
import com.sytera.billing.IAP;
import com.sytera.core.AVGame;
import com.sytera.sound.SoundPlayer;
import com.sytera.yetislide.YetiSlideGame;

/**
 * The Android start: the activity the manifest launches. The code holds no analytics, advert,
 * billing or Facebook keys, so they are empty.
 */
public class AndroidLauncher extends GdxActivity {

    @Override
    protected AVGame getGame(SoundPlayer soundManager) {
        return new YetiSlideGame(this, soundManager);
    }

    @Override
    protected String getAnalyticsKey() {
        return "";
    }

    @Override
    protected String getBannerKey() {
        return "";
    }

    @Override
    protected String getInterstitialKey() {
        return "";
    }

    @Override
    protected String getBase64Key() {
        return "";
    }

    @Override
    protected String getFacebookID() {
        return "";
    }

    @Override
    protected IAP[] getInventory() {
        return YetiSlideGame.getIAPs();
    }

    @Override
    protected SoundPlayer getSound() {
        return new SoundPlayer();
    }

    @Override
    public boolean isLandscape() {
        return true;
    }

    @Override
    public boolean isOnline() {
        // nativeManager is inherited from GdxActivity, so the answer is whatever that manager
        // reports at the moment of the call.
        return nativeManager.isOnline();
    }
}
