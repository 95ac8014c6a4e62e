/*
 * Starts the game on the desktop inside a fixed-size Swing window and acts as the platform bridge
 * the game queries for analytics, ads, billing, social and store services. The constructor creates
 * the service objects, then stores orientation and screen size in AVGame. It then builds the game
 * and its LWJGL canvas, creates the native control, and finally packs, shows and positions the
 * frame. The platform queries return fixed answers: offline, English and a constant package name,
 * while the store and email calls do nothing.
 */
package launcher;

import com.sytera.core.AVGame;
import com.sytera.core.AnalyticsControl;
import com.sytera.core.AndroidActivityBase;
import com.sytera.core.BannerControl;
import com.sytera.core.BillingControl;
import com.sytera.core.InterstitialInterface;
import com.sytera.core.NativeControl;
import com.sytera.facebook.FacebookInterface;
import com.sytera.googleplay.GooglePlayInterface;
import com.sytera.sound.SoundPlayer;
import com.sytera.yetislide.YetiSlideGame;
import com.badlogic.gdx.backends.lwjgl.LwjglCanvas;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class DesktopLauncher implements AndroidActivityBase {

    /**
     * Window size in pixels; it starts as 1280x720 and is swapped to 720x1280 only when
     * isLandscape returns false.
     */
    private int width;
    private int height;

    public DesktopAnalytics analyticsManager;
    public DesktopBanners bannerManager;
    public DesktopControl nativeManager;
    public DesktopBilling billingManager;
    public DesktopFacebook facebookManager;
    public DesktopGooglePlay playManager;
    public DesktopInterstitials interstitialManager;

    private JFrame m_Frame;

    public DesktopLauncher() {
        width = 1280;
        height = 720;

        analyticsManager = new DesktopAnalytics();
        bannerManager = new DesktopBanners();
        billingManager = new DesktopBilling();
        facebookManager = new DesktopFacebook();
        playManager = new DesktopGooglePlay();
        interstitialManager = new DesktopInterstitials();

        // Orientation and screen size are stored on AVGame before the game object is constructed
        // below, so they are already set when it is built.
        AVGame.m_Landscape = isLandscape();

        if (!isLandscape()) {
            int temp = height;
            height = width;
            width = temp;
        }

        AVGame.setScreenSize(width, height);

        AVGame game = new YetiSlideGame(this, new SoundPlayer());
        LwjglCanvas window = new LwjglCanvas(game);
        // Minimum, maximum and current size are all pinned to the same value so the canvas keeps
        // exactly width by height.
        window.getCanvas().setMaximumSize(new Dimension(width, height));
        window.getCanvas().setMinimumSize(new Dimension(width, height));
        window.getCanvas().setSize(width, height);

        m_Frame = new JFrame();

        // Created before pack(): there LwjglCanvas runs the game's create(), which reaches
        // getNativeControlManager().
        nativeManager = new DesktopControl(isLandscape(), m_Frame, window, width, height);

        m_Frame.add(window.getCanvas());
        m_Frame.pack();
        m_Frame.setVisible(true);

        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        final double screenWidth = screenSize.getWidth();

        // Centres the frame horizontally with its top edge at 0; on a 1920-wide screen, 1920/2.0 -
        // 1280/2 = 960 - 640 = 320. Note that width / 2 is integer division.
        m_Frame.setLocation((int) ((screenWidth / 2.0) - (width / 2)), 0);
    }

    public static void main(String[] argv) {
        // Built on the AWT event thread, where the canvas makes its GL context and renders.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new DesktopLauncher();
            }
        });
    }

    /**
     * Returns a constant true, so the constructor's swap branch never runs and the window stays
     * 1280x720.
     */
    public static boolean isLandscape() {
        return true;
    }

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

    /**
     * Reports no connectivity, whatever the machine's actual network state.
     */
    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public String getUserLanguage() {
        return "English";
    }

    @Override
    public String getPackageName() {
        return "com.sytera.yetislide";
    }

    /**
     * Empty on desktop: neither opening the store nor sending email has any effect here.
     */
    @Override
    public void openAppStore(String appName) {

    }

    @Override
    public void sendEmail() {

    }
}
