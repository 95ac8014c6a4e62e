/*
 * Hosts the game for JUnit tests. start() installs a GL20 proxy, builds YetiSlideGame with this
 * object as its activity base and starts a HeadlessApplication, whose loop thread then runs every
 * frame. Tests never touch game state from their own thread: call() and the helpers built on it
 * post code to the loop thread and block until it returns, turning any failure into an
 * AssertionError. Touch input is a counter of pending taps that a replaced MockInput consumes, one
 * per justTouched() query. The manager getters hand out desktop managers, and link opening is
 * recorded rather than performed. stop() must come last, because it ends the loop.
 */
package com.sytera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.sytera.core.AVGame;
import com.sytera.core.AnalyticsControl;
import com.sytera.core.AndroidActivityBase;
import com.sytera.core.BannerControl;
import com.sytera.core.BillingControl;
import com.sytera.core.InterstitialInterface;
import com.sytera.core.NativeControl;
import com.sytera.facebook.FacebookInterface;
import com.sytera.googleplay.GooglePlayInterface;
import com.sytera.scene.Touchable;
import com.sytera.sound.SoundPlayer;
import com.sytera.yetislide.YetiSlideGame;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import launcher.DesktopAnalytics;
import launcher.DesktopBanners;
import launcher.DesktopBilling;
import launcher.DesktopControl;
import launcher.DesktopFacebook;
import launcher.DesktopGooglePlay;
import launcher.DesktopInterstitials;

/**
 * Runs the game under gdx-backend-headless with the desktop managers (no window). GL calls go to
 * a GL20 that does nothing, standing in for a device's GL driver; shaders report success.
 */
public class HeadlessHost implements AndroidActivityBase {

    private final DesktopAnalytics analytics = new DesktopAnalytics();
    private final DesktopBanners banners = new DesktopBanners();
    private final DesktopBilling billing = new DesktopBilling();
    /** May be replaced by a test's own manager; the game asks for it on each use. */
    public volatile FacebookInterface facebook = new DesktopFacebook();
    private final DesktopGooglePlay play = new DesktopGooglePlay();
    private final DesktopInterstitials interstitials = new DesktopInterstitials();
    /**
     * Written by the control's openLink override with the last link asked for; it is set on the
     * loop thread and read by tests after call() has returned, and the latch makes the write
     * visible to them.
     */
    public String openedLink;
    /**
     * The openLink override keeps links from being opened and records them instead; the 1280 and
     * 720 match the screen size that start() sets.
     */
    private final DesktopControl control = new DesktopControl(true, null, null, 1280, 720) {
        @Override
        public void openLink(String link, String slotid) {
            openedLink = link;
        }
    };

    /** The tests' preferences, under the home folder, apart from the desktop program's .prefs. */
    public static final String PREFS = ".prefs-tests/";

    public YetiSlideGame game;
    private HeadlessApplication app;
    /**
     * Taps not yet consumed. tap() raises it through run() and justTouched() lowers it as frames
     * poll input, so both sides work on the loop thread and need no lock.
     */
    private int taps;

    /**
     * Static, so tests that make their own HeadlessApplication can install the same proxy. Every
     * GL20 call goes to the handler below, and the same proxy serves Gdx.gl and Gdx.gl20.
     */
    public static void installGL() {
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // For shader compile-status and program link-status queries the handler writes
                    // 1 into the result buffer, so code that checks these treats every compile and
                    // link as successful.
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                            && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    // Every other call gets a value chosen by its return type. Every int-returning
                    // call yields 1, so each generated GL name is the same non-zero 1; booleans
                    // are false, floats 0, strings empty, and void or object returns get null.
                    Class<?> r = method.getReturnType();
                    if (r == int.class) return 1;
                    if (r == boolean.class) return false;
                    if (r == float.class) return 0f;
                    if (r == String.class) return "";
                    return null;
                });
    }

    /** Starts the game loop with YetiSlideGame, as DesktopLauncher does, and waits for create(). */
    public HeadlessHost start() {
        // The proxy goes in before the application exists, because the HeadlessApplication
        // constructor starts the loop thread, which calls create() and may already make textures.
        installGL();
        // Static game settings are set before the game is constructed and before create() runs;
        // the 1280 by 720 size is the same one given to the control.
        AVGame.m_Landscape = true;
        AVGame.setScreenSize(1280, 720);
        game = new YetiSlideGame(this, new SoundPlayer());
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // Keeps test preferences in their own folder under the home directory; AdFeedTest deletes
        // its advert file here before and after each test.
        config.preferencesDirectory = PREFS;
        // The loop thread runs create() before it handles posted runnables, so the run() below
        // cannot finish until create() has, and start() returns a game that is ready to use.
        app = new HeadlessApplication(game, config);
        // A stand-in for the touch screen: justTouched() answers true once per tap().
        run(() -> Gdx.input = new MockInput() {
            @Override
            public boolean justTouched() {
                // With no tap pending it reports no touch, so the count never goes negative.
                if (taps == 0) return false;
                taps--;
                return true;
            }
        });
        return this;
    }

    /** One touch of the screen, seen by the next frame that asks Gdx.input.justTouched(). */
    public void tap() {
        // The count is raised on the loop thread, then waitFor polls until a frame's justTouched()
        // has used it up. The wait fails after 5 seconds if the current screen never asks for a
        // touch.
        run(() -> taps++);
        waitFor(() -> taps == 0, 5);
    }

    /** Reads a field, private or inherited, of an object. */
    public static Object field(Object owner, String name) {
        // Walks from the runtime class up to Object, so fields declared by a superclass are found.
        // The first class declaring the name wins, so a subclass field hides a parent field of the
        // same name.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // An access failure fails the test instead of moving on to the superclass.
                throw new AssertionError(e);
            }
        }
        // Reached only when no class in the chain declares the name, for example when the name is
        // misspelled.
        throw new AssertionError("no field " + name);
    }

    /** Clicks the button held in the named field of owner, on the loop thread. */
    public void click(Object owner, String button) {
        // Calls onClick with (0, 0) directly instead of going through touch input, and does so on
        // the loop thread like any other game code.
        run(() -> ((Touchable) field(owner, button)).onClick(0, 0));
    }

    /** Runs code on the game's loop thread between frames and waits for it. */
    public <T> T call(java.util.concurrent.Callable<T> code) {
        // The HeadlessApplication's private loop thread is read by reflection. When call() is
        // already on that thread (code nested inside another call, or inside a frame), the code
        // runs inline, because posting it and waiting would block the very thread that must run
        // the post until the 20-second timeout.
        if (Thread.currentThread() == field(app, "mainLoopThread")) {
            try {
                return code.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        // The latch hands the result from the loop thread to the waiting test thread; countDown()
        // before await() returns also makes the loop's writes visible to the caller.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> result = new AtomicReference<Object>();
        app.postRunnable(() -> {
            try {
                result.set(code.call());
            } catch (Throwable t) {
                result.set(t);
            }
            done.countDown();
        });
        try {
            // The 20-second cap turns a stalled or ended loop into a test failure instead of a
            // build that hangs.
            if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("loop stalled");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller.
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    public void run(Runnable code) {
        // Wrapping the runnable as a callable that returns null gives it the same inline path,
        // waiting and error handling as call().
        call(() -> { code.run(); return null; });
    }

    /** Waits, frames running, until the condition holds on the loop thread. */
    public void waitFor(BooleanSupplier condition, float seconds) {
        // The deadline is wall-clock milliseconds: 10 seconds gives end = now + 10000.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // Each check runs on the loop thread between frames, so the condition reads game state
        // without a race, and the test thread sleeps 20 ms between checks while frames go on. The
        // condition is checked once before the deadline is tested, so even 0 seconds allows one
        // check.
        while (!call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** The game's current screen. */
    public com.sytera.core.AVScreen screen() {
        // Read by reflection on the loop thread, so the screen returned is the one current between
        // frames.
        return call(() -> (com.sytera.core.AVScreen) field(game, "m_Screen"));
    }

    /** Ends the loop and waits for its last frame, pause() and dispose(). */
    public void stop() {
        // The thread is fetched before exit(), so there is a handle to join once the loop ends.
        Thread loop = (Thread) field(app, "mainLoopThread");
        app.exit();
        try {
            // Waits at most 10 seconds; if the loop has not ended by then, stop() returns anyway
            // without an error.
            loop.join(10000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Override public AnalyticsControl getAnalyticsManager() { return analytics; }
    @Override public NativeControl getNativeControlManager() { return control; }
    @Override public BannerControl getBannerManager() { return banners; }
    @Override public BillingControl getBillingManager() { return billing; }
    @Override public FacebookInterface getFacebookManager() { return facebook; }
    @Override public GooglePlayInterface getGooglePlayManager() { return play; }
    @Override public InterstitialInterface getInterstitialManager() { return interstitials; }
    @Override public boolean isOnline() { return false; }
    @Override public String getUserLanguage() { return "English"; }
    @Override public String getPackageName() { return "com.sytera.yetislide"; }
    @Override public void openAppStore(String appName) { }
    @Override public void sendEmail() { }
}
