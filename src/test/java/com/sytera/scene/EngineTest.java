/*
 * Unit tests for the engine's transitions and eases, the screen's transition list, entity point
 * conversion, FixedSizeQueue, and the texture atlas and font read from XML. Most tests build
 * objects directly and step them with explicit deltas, so no frames run. Only the atlas and font
 * test starts a HeadlessApplication and installs HeadlessHost's GL proxy, because it loads
 * textures from the data folder. Transitions are added to and removed from AVScreen through static
 * calls, so the list is not tied to a screen instance.
 */
package com.sytera.scene;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.sytera.HeadlessHost;
import com.sytera.core.AVScreen;
import com.sytera.math.Point;
import com.sytera.scene.text.AVFont;
import com.sytera.scene.transitions.CodeOnEndOfTransition;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.MoveTransition;
import com.sytera.scene.transitions.RotationTransition;
import com.sytera.scene.transitions.ScaleTransition;
import com.sytera.scene.transitions.TintTransition;
import com.sytera.scene.transitions.Transition;
import com.sytera.scene.transitions.eases.BackEase;
import com.sytera.scene.transitions.eases.BounceEase;
import com.sytera.scene.transitions.eases.CircEase;
import com.sytera.scene.transitions.eases.CubicEase;
import com.sytera.scene.transitions.eases.Ease;
import com.sytera.scene.transitions.eases.ElasticEase;
import com.sytera.scene.transitions.eases.ExpoEase;
import com.sytera.scene.transitions.eases.LinearEase;
import com.sytera.scene.transitions.eases.QuadEase;
import com.sytera.scene.transitions.eases.QuartEase;
import com.sytera.scene.transitions.eases.QuintEase;
import com.sytera.scene.transitions.eases.SineEase;
import com.sytera.texture.AVTextureRegion;
import com.sytera.texture.TextureManager;
import com.sytera.utils.FixedSizeQueue;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class EngineTest {

    /**
     * Half the duration must leave the transition unfinished; a further full duration, 1.5 times
     * in total, must report it finished, and because that step overshoots, it also checks that the
     * end value is clamped.
     */
    private static void runToEnd(Transition t, float duration) {
        t.setDuration(duration);
        assertFalse(t.update(duration / 2));
        assertTrue(t.update(duration));
    }

    @Test
    public void transitionsReachTheirEndValuesClampedAndStartFromTheCurrentValue() {
        Entity e = new Entity();
        e.setPosition(10, 20);
        e.setRotation(4);
        e.setScale(2, 2);

        MoveTransition move = new MoveTransition(e);
        move.setEnd(100, -50);
        move.setEase(new SineEase());
        // A sine ease from (10, 20) to (100, -50); after the overshooting step the position must
        // equal the end.
        runToEnd(move, 1);
        assertEquals(100, e.getX(), 1e-4);
        assertEquals(-50, e.getY(), 1e-4);

        RotationTransition rot = new RotationTransition(e);
        rot.setEnd(-4);
        rot.setEase(new QuadEase());
        rot.setDuration(2);
        // update(0) must leave the starting rotation of 4; a 5 s step on a 2 s transition must
        // stop at -4 and go no further.
        rot.update(0);
        assertEquals(4, e.getRotation(), 1e-4);
        rot.update(5);
        assertEquals(-4, e.getRotation(), 1e-4);

        ScaleTransition scale = new ScaleTransition(e);
        scale.setEnd(0.5f, 1.5f);
        scale.setDuration(1);
        assertFalse(scale.update(0.5f));
        // 1.25 is midway between the starting scale 2 and the end 0.5, reached at half the 1 s
        // duration; scaleY runs from 2 to 1.5.
        assertEquals(1.25f, e.scaleX, 1e-4);
        assertTrue(scale.update(0.5f));
        assertEquals(0.5f, e.scaleX, 1e-4);
        assertEquals(1.5f, e.scaleY, 1e-4);
    }

    @Test
    public void tintTransitionCopiesColoursAndZeroDurationFinishesAtOnce() {
        final float[] seen = new float[4];
        Tintable target = new Tintable() {
            @Override
            public void setTint(float r, float g, float b, float a) {
                seen[0] = r; seen[1] = g; seen[2] = b; seen[3] = a;
            }

            @Override
            public void setTint(AVColor c) {
                setTint(c.r, c.g, c.b, c.a);
            }
        };
        AVColor start = new AVColor(1, 1, 1);
        AVColor end = new AVColor(0.2f, 0.4f, 0.6f, 0.8f);
        TintTransition tint = new TintTransition(target);
        tint.setStartTint(start);
        tint.setEndTint(end);
        // A negative duration is treated as none, so the first update, even with a delta of 0,
        // finishes the transition.
        tint.setDuration(-3);
        final int[] completed = {0};
        assertTrue(tint.update(0));
        tint.setOnComplete(new DelayedCode() {
            @Override
            public void codeToRun() {
                completed[0]++;
            }
        });
        // onComplete() is called directly after the listener is set, and the listener must run
        // exactly once.
        tint.onComplete();
        assertEquals(1, completed[0]);
        // The target got the end colour (b 0.6, a 0.8), while the start and end objects keep their
        // own values, so the transition must work on copies.
        assertEquals(0.6f, seen[2], 1e-5);
        assertEquals(0.8f, seen[3], 1e-5);
        assertEquals(1f, start.a, 0);
        assertEquals(0.2f, end.r, 0);
    }

    @Test
    public void everyEaseStartsAtZeroAndEndsAtOne() {
        Ease[] eases = {new LinearEase(), new SineEase(), new QuadEase(), new CubicEase(), new QuartEase(),
                new QuintEase(), new ExpoEase(), new CircEase(), new BackEase(), new ElasticEase(), new BounceEase()};
        for (Ease ease : eases) {
            // The class name labels any failing ease; the tolerance is 0.001.
            assertEquals(ease.getClass().getSimpleName(), 0f, ease.getValue(0), 1e-3);
            assertEquals(ease.getClass().getSimpleName(), 1f, ease.getValue(1), 1e-3);
        }
    }

    @Test
    public void bounceEaseStaysWithinZeroAndOne() {
        BounceEase ease = new BounceEase();
        // Samples 101 points from 0 to 1 in steps of 0.01; the upper bound of 1.0001 leaves room
        // for float rounding.
        for (int i = 0; i <= 100; i++) {
            float v = ease.getValue(i / 100f);
            assertTrue("p=" + i / 100f + " gave " + v, v >= 0 && v <= 1.0001f);
        }
    }

    @Test
    public void codeOnEndOfTransitionRunsItsCodeOnce() {
        final int[] runs = {0};
        CodeOnEndOfTransition code = new CodeOnEndOfTransition(new DelayedCode() {
            @Override
            public void codeToRun() {
                runs[0]++;
            }
        });
        // Three updates, but the wrapped code must run only once.
        code.update(0.016f);
        code.update(0.016f);
        code.update(0.016f);
        assertEquals(1, runs[0]);
    }

    @Test
    public void screenDropsAFinishedTransitionWhoseEndRemovesAnother() {
        // An anonymous screen with empty lifecycle methods, used only to call updateTransitions.
        AVScreen screen = new AVScreen(null) {
            public void pause() {
            }

            public void resume() {
            }

            public void update(float deltaTime) {
            }

            public void backPressed() {
            }
        };
        Entity e = new Entity();
        final MoveTransition first = new MoveTransition(e);
        MoveTransition second = new MoveTransition(e);
        MoveTransition last = new MoveTransition(e);
        first.setDuration(1);
        second.setDuration(2);
        second.setEnd(5, 5);
        last.setDuration(1);
        last.setOnComplete(new DelayedCode() {
            public void codeToRun() {
                AVScreen.removeTransition(first);
            }
        });
        AVScreen.addTransition(first);
        AVScreen.addTransition(second);
        AVScreen.addTransition(last);
        // At t = 1, first and last both finish, and last's completion removes first while the
        // screen is stepping through the list; second must still be stepped to half way, 2.5 of 5.
        // At t = 2 second ends at 5.
        screen.updateTransitions(1);
        assertEquals(2.5f, e.getX(), 1e-4);
        screen.updateTransitions(1);
        assertEquals(5, e.getX(), 1e-4);
    }

    @Test
    public void entityConvertsBetweenGlobalAndLocalPoints() {
        Entity parent = new Entity();
        parent.setPosition(100, 50);
        Entity child = new Entity();
        parent.addChild(child);

        // The parent's position (100, 50) is added to the child's point, turning (10, 10) into
        // (110, 60), and getLocal subtracts it again.
        Point global = child.getGlobal(new Point(10, 10));
        assertEquals(110, global.x, 1e-4);
        assertEquals(60, global.y, 1e-4);
        Point local = child.getLocal(new Point(110, 60));
        assertEquals(10, local.x, 1e-4);
        assertEquals(10, local.y, 1e-4);

        Entity turned = new Entity();
        turned.setRotation(90);
        // A 90-degree turn takes (10, 0) to (0, 10), counter-clockwise with y pointing up.
        Point up = turned.getGlobal(new Point(10, 0));
        assertEquals(0, up.x, 1e-4);
        assertEquals(10, up.y, 1e-4);
        Point back = turned.getLocal(up);
        assertEquals(10, back.x, 1e-4);
        assertEquals(0, back.y, 1e-4);
    }

    @Test
    public void fixedSizeQueueKeepsTheLastItemsAndEmptiesToNull() {
        // Capacity 2: adding a third item drops the oldest, a. Removal is oldest first, and an
        // empty queue returns null.
        FixedSizeQueue<Point> queue = new FixedSizeQueue<Point>(Point.class, 2);
        Point a = new Point(1, 1), b = new Point(2, 2), c = new Point(3, 3);
        queue.add(a);
        queue.add(b);
        queue.add(c);
        // == checks that the very objects were kept, not copies of them.
        assertTrue(queue.remove() == b);
        assertTrue(queue.remove() == c);
        assertNull(queue.remove());
    }

    @Test
    public void textureManagerAndFontReadTheirXml() {
        // This test loads textures from files, so it first makes the application, which provides
        // Gdx.files, and then the GL proxy.
        new HeadlessApplication(new ApplicationAdapter() { });
        HeadlessHost.installGL();

        TextureManager atlas = new TextureManager("data/yetiMain.png", "data/yetiMain.xml");
        // Region names are looked up exactly as written in the XML, spaces included; the 800 by
        // 450 size checks that the region's width and height come from it.
        AVTextureRegion background = atlas.getTextureRegion("graident background1");
        assertEquals(800, background.getRegionWidth());
        assertEquals(450, background.getRegionHeight());
        assertNotNull(atlas.getTextureRegion("numbers white09"));

        AVFont font = new AVFont("data/pixelText.png", "data/pixelText.xml", 0);
        assertTrue(font.getLineHeight() > 0);
        // Glyphs are fetched by character: '$' must be found, and '9' must have a non-zero width.
        assertNotNull(font.getTextureRegion('$'));
        assertTrue(font.getTextureRegion('9').getRegionWidth() > 0);
    }
}
