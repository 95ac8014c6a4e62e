/*
 * Checks separate game behaviours against one HeadlessHost started once for the class: the day and
 * night tint keeps a fixed number of TintTransitions through every leg, the rate-me popup gives
 * back the touchables it took and reopens on its first stage, turning audio on from the off button
 * applies the stored volumes, a bird above the top of the screen is dropped, and the desktop
 * launcher reports the game's package. The host and the Settings statics outlive each test, so
 * tests that change Settings put them back in finally blocks.
 */
package com.sytera.yetislide;

import com.sytera.HeadlessHost;
import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.scene.Layer;
import com.sytera.scene.Touchable;
import com.sytera.scene.transitions.TintTransition;
import com.sytera.yetislide.characters.Bird;
import com.sytera.yetislide.overlays.RateMePopup;
import com.sytera.yetislide.screens.GameScreen;
import com.sytera.yetislide.screens.TitleScreen;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.sytera.HeadlessHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Slips of the first commit in the game code, each seen to give a wrong result. */
public class GameSlipsTest {

    private static final HeadlessHost host = new HeadlessHost();

    @BeforeClass
    public static void start() {
        host.start();
    }

    @AfterClass
    public static void stop() {
        host.stop();
    }

    private static int tintTransitions() throws Exception {
        // m_Transitions is static on AVScreen (read with a null target), so the count covers
        // transitions from every screen, not just the title.
        java.lang.reflect.Field f = AVScreen.class.getDeclaredField("m_Transitions");
        f.setAccessible(true);
        int n = 0;
        for (Object t : (List<?>) f.get(null)) {
            if (t instanceof TintTransition) n++;
        }
        return n;
    }

    @Test
    public void dayAndNightTintKeepsOneTransitionPerLayerThroughEveryLeg() {
        host.call(() -> {
            int duration = Settings.tintDuration;
            try {
                // With a duration of 1 and updates of 0.3, the fourteen updates below add up to
                // 4.2, and the test needs at least three flips of gettingDark within that span.
                Settings.tintDuration = 1;
                Settings.currentTintTime = 0;
                Settings.gettingDark = false;
                AVScreen title = new TitleScreen(host.game);
                host.game.setScreen(title);
                // One tint each for the gradient, the two parallax layers and the twelve clouds.
                int legs = 0;
                boolean dark = Settings.gettingDark;
                for (int i = 0; i < 14; i++) {
                    // Checked before every update, so a leg end that adds new tints without
                    // removing the old ones fails on the next pass.
                    assertEquals(15, tintTransitions());
                    title.updateTransitions(0.3f);
                    // A change in gettingDark marks the end of one leg and the start of the next.
                    if (Settings.gettingDark != dark) {
                        legs++;
                        dark = Settings.gettingDark;
                    }
                }
                assertTrue("light and dark legs both ended", legs >= 3);
            } finally {
                Settings.tintDuration = duration;
            }
            return null;
        });
    }

    @Test
    public void rateMePopupGivesBackTheTouchablesAndTakesAllItsButtons() {
        host.run(() -> {
            GameScreen game = new GameScreen(host.game);
            host.game.setScreen(game);
            RateMePopup rate = (RateMePopup) field(field(game, "m_Results"), "m_Rate");
            // Copied into a HashSet, so order is ignored and the later equality needs the very
            // same touchables, none added or lost.
            Set<Touchable> before = new HashSet<Touchable>(AVScreen.m_Touchables);
            assertFalse(before.isEmpty());

            rate.show();
            rate.show2();
            rate.hide();
            assertEquals(before, AVScreen.m_Touchables);
        });
    }

    @Test
    public void rateMePopupShownAgainOpensOnItsFirstStage() {
        host.run(() -> {
            GameScreen game = new GameScreen(host.game);
            host.game.setScreen(game);
            RateMePopup rate = (RateMePopup) field(field(game, "m_Results"), "m_Rate");
            // One full cycle through the second stage first, so the next show must undo the
            // visibility stage two left behind.
            rate.show();
            rate.show2();
            rate.hide();

            rate.show();
            for (String name : new String[]{"m_FiveStar", "m_OneStar", "m_Cloud"}) {
                assertTrue(name, ((Layer) field(rate, name)).visible);
            }
            for (String name : new String[]{"m_Email", "m_NotNow", "m_Cloud2"}) {
                assertFalse(name, ((Layer) field(rate, name)).visible);
            }
            // The first stage's button must also be registered as touchable again, not just
            // visible.
            assertTrue(AVScreen.m_Touchables.contains(field(rate, "m_FiveStar")));
            rate.hide();
        });
    }

    @Test
    public void audioTurnedOnFromTheOffButtonTakesTheStoredVolumes() {
        host.run(() -> {
            boolean off = Settings.audioOff;
            float music = Settings.musicVolume, sfx = Settings.sfxVolume;
            try {
                Settings.audioOff = true;
                // Two different values, so the check would catch music and sfx volumes being
                // swapped.
                Settings.musicVolume = 0.5f;
                Settings.sfxVolume = 0.25f;
                TitleScreen title = new TitleScreen(host.game);
                host.game.setScreen(title);
                host.click(field(title, "m_Settings"), "m_AudioButtonOff");
                assertFalse(Settings.audioOff);
                assertEquals(0.5f, AVSound.getSoundPlayer().getMusicVolume(), 0);
                assertEquals(0.25f, AVSound.getSoundPlayer().getSfxVolume(), 0);
            } finally {
                Settings.audioOff = off;
                Settings.musicVolume = music;
                Settings.sfxVolume = sfx;
                // The click changed the shared sound player, so its volumes are put back as well
                // as the Settings fields.
                AVSound.getSoundPlayer().setMusicVolume(music);
                AVSound.getSoundPlayer().setSfxVolume(sfx);
            }
        });
    }

    @Test
    public void birdFlownAboveTheTopOfTheScreenIsDropped() {
        host.run(() -> {
            // The limit is half the screen height plus a margin of 100; the scared bird is placed
            // 40 beyond it and the other 10 inside it.
            float top = AVGame.getScreenHeight() / 2 + 100;
            int missed = Settings.timesMissedBirds;

            Bird scared = new Bird(Bird.BirdType.YELLOW);
            scared.setActive();
            scared.scare();
            scared.SetPosition(0, top + 40);
            // A time step of 0 runs the update with the position set above.
            scared.update(0);
            assertFalse(scared.isActive());
            // A bird that leaves after being scared must not count toward timesMissedBirds.
            assertEquals("a scared bird is no miss", missed, Settings.timesMissedBirds);

            Bird inside = new Bird(Bird.BirdType.BLUE);
            inside.setActive();
            inside.SetPosition(0, top - 10);
            inside.update(0);
            assertTrue(inside.isActive());
        });
    }

    @Test
    public void desktopLauncherNamesTheGamesOwnPackage() throws Exception {
        // Built without its constructor, which opens the window.
        java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        // Unsafe has no public accessor for ordinary callers, so its singleton field is read by
        // reflection; allocateInstance then makes a launcher without running any constructor.
        f.setAccessible(true);
        launcher.DesktopLauncher desktop = (launcher.DesktopLauncher)
                ((sun.misc.Unsafe) f.get(null)).allocateInstance(launcher.DesktopLauncher.class);
        assertEquals("com.sytera.yetislide", desktop.getPackageName());
    }
}
