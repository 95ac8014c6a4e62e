package com.sytera.scene;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.sytera.HeadlessHost;
import com.sytera.math.Rectangle;
import com.sytera.scene.animation.AVSpriteAnimation;
import com.sytera.scene.scroll.AVVerticalScroll;
import com.sytera.texture.AVTextureRegion;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Slips of the first commit in the engine, each seen to give a wrong result. */
public class EngineSlipsTest {

    private static Texture texture;

    @BeforeClass
    public static void gl() {
        new HeadlessApplication(new ApplicationAdapter() { });
        HeadlessHost.installGL();
        texture = new Texture(256, 256, Pixmap.Format.RGBA8888);
    }

    @Test
    public void verticalScrollSpringsBackFromPastItsLimit() {
        AVVerticalScroll scroll = new AVVerticalScroll(200, new Rectangle(0, 0, 100, 100), false);
        Entity child = new Entity();
        scroll.addChild(child);
        Entity contents = (Entity) child.parent;

        scroll.onPress(0, 0);
        scroll.sendTouchInfo(0, 330);
        scroll.onTouchUp(0, 330);
        float released = contents.y;
        assertTrue(released > 200);

        scroll.update(0.016f);
        assertTrue("springs back gradually, not snapped", contents.y > 200 && contents.y < released);
        for (int i = 0; i < 100; i++) {
            scroll.update(0.016f);
        }
        assertEquals(200, contents.y, 0);
    }

    @Test
    public void textureRegionCopyKeepsTrimsAndFrame() {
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
        SpriteBatch batch = new SpriteBatch() {
            @Override
            public void draw(TextureRegion region, float x, float y) {
                drawnX[0] = x;
            }
        };
        anim.draw(batch);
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
        child.setPosition(-100, -100);
        parent.addChild(child);
        assertEquals(50, parent.getHeight(), 0);
        assertEquals(30, parent.getWidth(), 0);
    }
}
