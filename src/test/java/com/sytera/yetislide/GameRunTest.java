/*
 * Drives the whole game inside a HeadlessHost, from the preloader through the title, the play
 * button and the two tutorial taps, then waits for the yeti to die and the results layer to show.
 * Settings are forced before the preloader hands over, so a saved tutorial flag or yeti choice
 * cannot change the path. Game state is read from private fields by name.
 */
package com.sytera.yetislide;

import com.sytera.HeadlessHost;
import com.sytera.core.AVScreen;
import com.sytera.scene.Layer;
import com.sytera.yetislide.characters.Yeti;
import com.sytera.yetislide.screens.GameScreen;
import com.sytera.yetislide.screens.PreloaderScreen;
import com.sytera.yetislide.screens.TitleScreen;

import org.junit.After;
import org.junit.Test;

import static com.sytera.HeadlessHost.field;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The game as the desktop program runs it, from create() to the results of a run. */
public class GameRunTest {

    private final HeadlessHost host = new HeadlessHost();

    @After
    public void stop() {
        // Runs after every test, pass or fail, so each test starts its own host.
        host.stop();
    }

    private boolean screenIs(Class<?> type) {
        // Reads the game's current screen field directly; used as the condition that waitFor
        // polls.
        return type.isInstance(field(host.game, "m_Screen"));
    }

    @Test
    public void playsFromThePreloaderThroughARunToTheResults() {
        host.start();
        host.run(() -> {
            // Forcing the tutorial on is what makes the first tap hold spawning back and the
            // second start it.
            Settings.doneTutorial = false;
            Settings.currentYetiType = Yeti.YetiType.SNOW_YETI;
        });
        assertTrue(host.screen() instanceof PreloaderScreen);
        host.waitFor(() -> screenIs(TitleScreen.class), 20);

        host.click(host.screen(), "m_PlayButtonBack");
        AVScreen game = host.screen();
        assertTrue(game instanceof GameScreen);
        Yeti yeti = (Yeti) field(game, "m_Yeti");
        Object spawner = field(game, "m_Spawner");
        assertTrue(yeti.getOnTop());

        // First tutorial tap: down to the bottom wire; spawning still waits.
        host.tap();
        assertFalse(yeti.getOnTop());
        // The bottom wire sits at y = -280; the yeti must settle within half a unit of it before
        // the time limit of 2.
        host.waitFor(() -> Math.abs(yeti.getCharacter().y + 280) < 0.5f, 2);
        assertFalse((Boolean) field(spawner, "m_CanSpawn"));

        // Second tap: back up, the tutorial is done and spawning starts.
        host.tap();
        assertTrue(yeti.getOnTop());
        assertTrue((Boolean) field(spawner, "m_CanSpawn"));
        assertTrue(Settings.doneTutorial);

        // Left on the top wire, a carriage on it comes along and ends the run.
        host.waitFor(() -> !yeti.isAlive(), 60);
        // The results layer is nested two fields deep: the screen's m_Results, then its m_Holder.
        Layer results = (Layer) field(field(game, "m_Results"), "m_Holder");
        host.waitFor(() -> results.visible, 10);
    }
}
