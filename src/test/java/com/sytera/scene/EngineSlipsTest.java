/*
 * Checks scene-graph behaviour without a device: a HeadlessApplication plus HeadlessHost's GL
 * proxy let one blank 256 by 256 texture be made, and every region in the tests is cut from it.
 * Each test builds engine objects directly, drives them with explicit update() steps or calls, and
 * checks exact numbers worked out from the sizes and positions it sets. Drawing is caught by
 * SpriteBatch subclasses that record the position or ignore it, so nothing reaches the screen.
 */
package com.sytera.scene;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.sytera.HeadlessHost;
import com.sytera.math.Point;
import com.sytera.math.Rectangle;
import com.sytera.scene.animation.AVSpriteAnimation;
import com.sytera.scene.animation.SpriteAnimationInfo;
import com.sytera.scene.buttons.TintButton;
import com.sytera.scene.scroll.AVVerticalScroll;
import com.sytera.texture.AVTextureRegion;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Slips of the first commit in the engine, each seen to give a wrong result. */
public class EngineSlipsTest {

    private static Texture texture;

    @BeforeClass
    public static void gl() {
        // Made first so Gdx is set up; installGL then replaces Gdx.gl, so the Texture below is
        // created through the proxy.
        new HeadlessApplication(new ApplicationAdapter() { });
        HeadlessHost.installGL();
        // Its pixels never matter, because the tests only read region sizes, positions and frames.
        texture = new Texture(256, 256, Pixmap.Format.RGBA8888);
    }

    @Test
    public void verticalScrollSpringsBackFromPastItsLimit() {
        AVVerticalScroll scroll = new AVVerticalScroll(200, new Rectangle(0, 0, 100, 100), false);
        Entity child = new Entity();
        scroll.addChild(child);
        // addChild places the child inside an inner contents entity, found here through the
        // child's parent, and that entity is what the scroll moves.
        Entity contents = (Entity) child.parent;

        // Press, drag to y 330 and release, leaving the contents above 200, the value the scroll
        // must return to.
        scroll.onPress(0, 0);
        scroll.sendTouchInfo(0, 330);
        scroll.onTouchUp(0, 330);
        float released = contents.y;
        assertTrue(released > 200);

        // A single 0.016 s step.
        scroll.update(0.016f);
        assertTrue("springs back gradually, not snapped", contents.y > 200 && contents.y < released);
        // About 1.6 s more of steps, after which the contents must rest exactly on 200, with a
        // tolerance of 0.
        for (int i = 0; i < 100; i++) {
            scroll.update(0.016f);
        }
        assertEquals(200, contents.y, 0);
    }

    @Test
    public void textureRegionCopyKeepsTrimsAndFrame() {
        // Region arguments are passed as they stand; the copy must report the same trim and frame
        // values as the source.
        AVTextureRegion region = new AVTextureRegion(texture, 0, 0, 60, 60, 4, 10, 100, 100);
        AVTextureRegion copy = region.copy();
        assertEquals(region.getTrimX(), copy.getTrimX());
        assertEquals(region.getTrimY(), copy.getTrimY());
        assertEquals(region.getFrameWidth(), copy.getFrameWidth(), 0);
        assertEquals(region.getFrameHeight(), copy.getFrameHeight(), 0);
    }

    @Test
    public void centredAnimationIsDrawnHalfItsWidthLeft() {
        AVSpriteAnimation anim = new AVSpriteAnimation(new AVTextureRegion[]{
                new AVTextureRegion(texture, 0, 0, 80, 40, 0, 0, 80, 40)});
        anim.setArtCenteredX(true);
        final float[] drawnX = {Float.NaN};
        // Building the SpriteBatch compiles a shader and makes buffers through the proxy; the
        // override records x instead of drawing.
        SpriteBatch batch = new SpriteBatch() {
            @Override
            public void draw(TextureRegion region, float x, float y) {
                drawnX[0] = x;
            }
        };
        anim.draw(batch);
        // With art centred on x, an 80-wide frame at x 0 is drawn from 0 − 80 / 2 = −40.
        assertEquals(-40, drawnX[0], 0);
    }

    @Test
    public void entitySizeCountsChildrenBelowZero() {
        Entity parent = new Entity();
        Entity child = new Entity() {
            @Override
            public float getHeight() {
                return 50;
            }

            @Override
            public float getWidth() {
                return 30;
            }
        };
        // With the child at (-100, -100), the parent must still report the child's own 30 by 50.
        child.setPosition(-100, -100);
        parent.addChild(child);
        assertEquals(50, parent.getHeight(), 0);
        assertEquals(30, parent.getWidth(), 0);
    }

    @Test
    public void hitBoxesAndTrimFollowTheSpritesOwnPlaceAndScale() {
        AVSprite sprite = new AVSprite(new AVTextureRegion(texture, 0, 0, 60, 60, 0, 0, 60, 60));
        sprite.setPosition(50, 30);
        // A 60-square sprite at (50, 30) covers x 50–110 and y 30–90, so (100, 80) is inside and
        // (130, 50) lies to the right.
        assertTrue(sprite.contains(100, 80));
        assertFalse(sprite.contains(130, 50));

        AVSprite trimmed = new AVSprite(new AVTextureRegion(texture, 0, 0, 60, 60, 4, 10, 100, 100));
        trimmed.setPosition(20, 30);
        trimmed.setScaleY(2);
        // Even with a trimmed region and a y scale of 2, getY must return the 30 that was set.
        assertEquals(30, trimmed.getY(), 0);

        TintButton button = new TintButton(new AVTextureRegion(texture, 0, 0, 60, 60, 0, 0, 60, 60),
                new AVColor(1, 1, 1), new AVColor(0.5f, 0.5f, 0.5f));
        // The 60-square button is scaled twice, so (110, 110) must hit it, while (130, 10) lies
        // past its right edge.
        button.setScale(2, 2);
        assertTrue(button.contains(110, 110));
        assertFalse(button.contains(130, 10));
    }

    @Test
    public void entityPointsFollowTheDrawTransformBothWays() {
        Entity e = new Entity();
        e.setPosition(100, 0);
        e.setRotation(90);
        e.setScale(2, 2);
        // Scale 2 turns local (10, 0) into (20, 0), a 90-degree turn makes it (0, 20), and the
        // position adds (100, 0), giving (100, 20); getLocal must undo the same steps in reverse.
        Point global = e.getGlobal(new Point(10, 0));
        assertEquals(100, global.x, 1e-4);
        assertEquals(20, global.y, 1e-4);
        Point local = e.getLocal(new Point(100, 20));
        assertEquals(10, local.x, 1e-4);
        assertEquals(0, local.y, 1e-4);
    }

    @Test
    public void singleSegmentRestsOnTheIdleFrameAfterAHitch() throws InterruptedException {
        AVTextureRegion frame = new AVTextureRegion(texture, 0, 0, 10, 10, 0, 0, 10, 10);
        AVSpriteAnimation anim = new AVSpriteAnimation(new AVTextureRegion[]{frame, frame, frame, frame});
        anim.setFrameRate(10);
        anim.playWithQueue(new SpriteAnimationInfo(1, 3, AVSpriteAnimation.AnimStyle.SINGLE, true));
        // At 10 frames per second, 350 ms is 3.5 frame times. draw() is the only call between the
        // start and the checks, so the whole 350 ms arrives in one large step, after which the
        // animation must be stopped on frame 0.
        Thread.sleep(350);
        anim.draw(new SpriteBatch() {
            @Override
            public void draw(TextureRegion region, float x, float y) {
            }
        });
        assertFalse(anim.getPlaying());
        assertEquals(0, anim.getCurrentFrame());
    }

    /**
     * Seven single-frame animations on the same region, matching the seven tiles the parallax
     * classes lay out.
     */
    private static AVSpriteAnimation[] tiles(AVTextureRegion reg) {
        AVSpriteAnimation[] tiles = new AVSpriteAnimation[7];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = new AVSpriteAnimation(new AVTextureRegion[]{reg}, true);
        }
        return tiles;
    }

    @Test
    public void parallaxTilesShowAndWrapOnlyOffScreenKeepingTheirSpacing() {
        // Screen 1280 x 720, tiles 200 x 100: seven tiles from x -640.
        AVTextureRegion reg = new AVTextureRegion(texture, 0, 0, 200, 100, 0, 0, 200, 100);
        Parallax plain = new Parallax(reg, -10, 0);
        // Tile 1 lies one tile width past the first: -640 + 200 = -440.
        assertEquals(-440, plain.getChild(1).getX(), 0);
        assertEquals(1, ((AVSprite) plain.getChild(1)).getScaleX(), 0);
        AVSpriteAnimation[] plainTiles = tiles(reg);
        new AnimatedParallax(plainTiles, -10, 0);
        assertEquals(-440, plainTiles[1].getX(), 0);
        assertEquals(1, plainTiles[1].scaleX, 0);

        Parallax right = new Parallax(reg, 100, 0, 0, -10, 1);
        Layer last = right.getChild(6);
        right.update(0.5f);
        // After the first half-second the last tile's own x is still -640 + 6 × 200 = 560.
        assertEquals(560, last.getX(), 0);
        right.update(0.5f);
        // After the second step the tile has wrapped by the row's full length: 560 − 7 × 200 =
        // -840.
        assertEquals(-840, last.getX(), 0);
        assertEquals(10, last.getY(), 0);

        Parallax spaced = new Parallax(reg, 100, 0, 20, 0, 1);
        spaced.update(0.01f);
        // With 20 between tiles they are 220 apart: tile 6 starts at -640 + 6 × 220 = 680, beyond
        // the screen's right edge at 640, and wraps at once by 7 × 220 = 1540 to -860.
        assertEquals(-860, spaced.getChild(6).getX(), 0);
        AVSpriteAnimation[] animated = tiles(reg);
        new AnimatedParallax(animated, 100, 0, 20, -10, 1).update(0.01f);
        // Tile 5 stays at -640 + 5 × 220 = 460 while tile 6 wraps as in the Parallax case.
        assertEquals(460, animated[5].getX(), 0);
        assertEquals(-860, animated[6].getX(), 0);
        assertEquals(10, animated[6].getY(), 0);
        AVSpriteAnimation[] leftward = tiles(reg);
        new AnimatedParallax(leftward, -100, 0, 20, 0, 1).update(2.1f);
        // Tile 0 goes from -640 to the far end of the row: -640 + 1540 = 900.
        assertEquals(900, leftward[0].getX(), 1e-3);

        Parallax low = new Parallax(reg, 0, -10, 0, 0, 1);
        low.setPosition(0, -400);
        low.update(0.1f);
        // At a layer y of -400 the 100-high tile spans -400 to -300, still reaching past the
        // screen bottom at -360, so it stays at 0.
        assertEquals(0, low.getChild(0).getY(), 0);
        low.setPosition(0, -470);
        low.update(0.1f);
        // At -470 the tile spans -470 to -370, wholly below the screen, and moves up by the screen
        // height plus one tile, 720 + 100 = 820.
        assertEquals(820, low.getChild(0).getY(), 1e-3);
        Parallax high = new Parallax(reg, 0, 10, 0, 0, 1);
        high.setPosition(0, 370);
        high.update(0.1f);
        // At 370 the tile is wholly above the screen top at 360 and moves down by the same 820.
        assertEquals(-820, high.getChild(0).getY(), 1e-3);
        AVSpriteAnimation[] sinking = tiles(reg);
        AnimatedParallax lowAnimated = new AnimatedParallax(sinking, 0, -10, 0, 0, 1);
        lowAnimated.setPosition(0, -400);
        lowAnimated.update(0.1f);
        // The animated version must also leave a tile that still shows where it is.
        assertEquals(0, sinking[0].getY(), 0);
    }
}
