/*
 * Starts AndroidLauncher through the Robolectric lifecycle and checks what creation leaves behind:
 * every service manager, landscape orientation, a preloader overlay holding the icon on top of the
 * content, and a GL surface beneath it. A second test checks that the user's language follows the
 * default locale at each call. The find helper searches a view tree for the first view of a given
 * type.
 */
package launcher;

import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sytera.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Issue 5: the Android start, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidStartTest {

    @Test
    public void launcherGoesThroughItsLifecycleWithEveryManagerAndView() {
        // setup() runs create, start, resume and visible in turn, so the managers and views
        // checked below all exist.
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidLauncher activity = controller.get();

        assertNotNull(activity.getAnalyticsManager());
        assertNotNull(activity.getBannerManager());
        assertNotNull(activity.getNativeControlManager());
        assertNotNull(activity.getInterstitialManager());
        assertNotNull(activity.getBillingManager());
        assertNotNull(activity.getFacebookManager());
        assertNotNull(activity.getGooglePlayManager());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The preloader is the last overlay added over the content: a white layout with the icon.
        View preloader = content.getChildAt(content.getChildCount() - 1);
        assertTrue(preloader instanceof RelativeLayout);
        assertNotNull(find(preloader, ImageView.class));
        assertTrue(activity.getNativeControlManager().showingPreloader());
        // The GL surface may sit at any depth under the content, hence the recursive search.
        assertNotNull(find(content, GLSurfaceView.class));

        // Drives the rest of the lifecycle down to destroy; the test fails if any step throws.
        controller.pause().stop().destroy();
    }

    @Test
    public void userLanguageFollowsTheDeviceLocale() {
        // One activity answers for every locale, so the language must be read from the current
        // default locale at call time, not fixed at creation.
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        Locale before = Locale.getDefault();
        try {
            // Spanish has no Locale constant, so it is built from its language code.
            Locale[] locales = {Locale.FRENCH, Locale.GERMAN, Locale.CHINESE, new Locale("es"), Locale.ENGLISH};
            String[] names = {"French", "German", "Chinese", "Spanish", "English"};
            for (int i = 0; i < locales.length; i++) {
                Locale.setDefault(locales[i]);
                assertEquals(names[i], activity.getUserLanguage());
            }
        } finally {
            // The default locale is JVM-wide, so it is restored for later tests.
            Locale.setDefault(before);
        }
    }

    /**
     * Depth-first and preorder: the given view is checked first, then each child's subtree in
     * index order; the first match is returned, or null when none is of the type.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
