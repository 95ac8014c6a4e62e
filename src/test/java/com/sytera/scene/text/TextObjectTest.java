/*
 * Checks text layout and drawing against the game's pixel font, which a headless libGDX
 * application loads once for every test. Nothing is rendered: a SpriteBatch subclass keeps only
 * the furthest right edge of any region drawn, so a test can tell whether text reached the batch
 * or stayed inside a wrap width. The wrapping objects' private line lists are read by name to
 * check that setting new text leaves only the new lines.
 */
package com.sytera.scene.text;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.sytera.HeadlessHost;
import com.sytera.scene.Entity;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Layout and drawing of the text objects, with the game's pixel font. */
public class TextObjectTest {

    private static final String LONG = "the quick brown fox jumps over the lazy dog";

    private static AVFont font;

    @BeforeClass
    public static void gl() {
        // The headless application fills in the Gdx statics that HeadlessHost.installGL and the
        // font load read through, so it must be created first.
        new HeadlessApplication(new ApplicationAdapter() { });
        HeadlessHost.installGL();
        font = new AVFont("data/pixelText.png", "data/pixelText.xml", 0);
    }

    /** A batch that keeps the right edge of the furthest region drawn. */
    private static class RightEdge extends SpriteBatch {
        /**
         * Starts at negative infinity so any draw raises it; if nothing is drawn it stays negative
         * and a check for right > 0 fails.
         */
        float right = Float.NEGATIVE_INFINITY;

        @Override
        public void draw(TextureRegion region, float x, float y) {
            // Only this three-argument overload is recorded; a region drawn at x = 88 with width
            // 12 gives 100.
            right = Math.max(right, x + region.getRegionWidth());
        }
    }

    @Test
    public void glowFontWithoutAGlyphStillDrawsTheText() {
        // The glow font defines only char 97, so drawing "ab" makes the glow pass meet a character
        // it has no glyph for.
        Gdx.files.local("target/glow-a-only.xml").writeString("<font><common lineHeight=\"20\" base=\"16\"/>"
                + "<chars><char id=\"97\" x=\"0\" y=\"0\" width=\"12\" height=\"16\" xoffset=\"0\" yoffset=\"0\"/></chars></font>", false);
        // The font's page is an empty 16x16 texture, so only its metrics from the XML take part.
        AVFont glow = new AVFont(new Texture(16, 16, Pixmap.Format.RGBA8888), "target/glow-a-only.xml", 0);

        RightEdge batch = new RightEdge();
        new AVGlowTextObject(font, glow, "ab").draw(batch);
        new AVWrappingGlowTextObject(font, glow, "ab ba", 200).draw(batch);
        assertTrue(batch.right > 0);
    }

    @Test
    public void settingTextAgainKeepsOnlyTheNewLines() {
        AVWrappingTextObject text = new AVWrappingTextObject(font, LONG, 100);
        AVWrappingTextObject fresh = new AVWrappingTextObject(font, "dog", 100);
        // After this, the object first laid out from LONG at width 100 must match one built from
        // "dog": same height, one line and one width entry.
        text.setText("dog");
        assertEquals(fresh.getHeight(), text.getHeight(), 0);
        // The private lists are looked up by name, so renaming them in the text classes breaks
        // these checks.
        assertEquals(1, ((List<?>) HeadlessHost.field(text, "m_Lines")).size());
        assertEquals(1, ((List<?>) HeadlessHost.field(text, "m_LineWidths")).size());

        AVWrappingGlowTextObject glowText = new AVWrappingGlowTextObject(font, font, LONG, 100);
        AVWrappingGlowTextObject glowFresh = new AVWrappingGlowTextObject(font, font, "dog", 100);
        glowText.setText("dog");
        assertEquals(glowFresh.getHeight(), glowText.getHeight(), 0);
        assertEquals(1, ((List<?>) HeadlessHost.field(glowText, "m_Lines")).size());
        // The glow variant keeps a third list, m_Glowlines, which must shrink along with the other
        // two.
        assertEquals(1, ((List<?>) HeadlessHost.field(glowText, "m_Glowlines")).size());
        assertEquals(1, ((List<?>) HeadlessHost.field(glowText, "m_LineWidths")).size());
    }

    @Test
    public void spacedWrappedTextStaysInsideItsWidth() {
        AVWrappingTextObject text = new AVWrappingTextObject(font, LONG, 100);
        // The extra spacing of 3 has to be counted when wrapping, or a line laid out without it
        // can run past 100 when drawn.
        text.setSpacing(3);
        AVWrappingGlowTextObject glowText = new AVWrappingGlowTextObject(font, font, LONG, 100);
        glowText.setSpacing(3);
        for (Entity e : new Entity[]{text, glowText}) {
            // A fresh batch per entity, so one object's right edge cannot hide the other's.
            RightEdge batch = new RightEdge();
            e.draw(batch);
            assertTrue("right edge " + batch.right, batch.right <= 100);
        }
    }
}
