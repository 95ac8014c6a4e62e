/*
 * Lays out a string into word-wrapped lines of font glyphs and draws each glyph twice: first a
 * glow glyph from a second font, then the main glyph on top. setText splits the text on spaces,
 * looks up one region per character in both fonts, and breaks lines when the next word would pass
 * m_MaxWidth, recording each line's width and the total height. draw replays those lists under the
 * entity's position, rotation and scale, placing lines according to the justification. The main
 * and glow lists are kept index-for-index parallel, and draw depends on that.
 */
package com.sytera.scene.text;

import com.sytera.scene.AVColor;
import com.sytera.scene.Entity;
import com.sytera.scene.Tintable;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class AVWrappingGlowTextObject extends Entity implements AVText, Tintable {
    private final float m_MaxWidth;
    /**
     * Nested as lines, then words, then glyph regions; a word that lost every character to missing
     * glyphs stays in as an empty list.
     */
    private final ArrayList<ArrayList<ArrayList<AVFontTextureRegion>>> m_Lines;
    /**
     * Same shape as m_Lines, entry for entry, so draw can fetch glowLine.get(j).get(k) for each
     * main glyph.
     */
    private final ArrayList<ArrayList<ArrayList<AVFontTextureRegion>>> m_Glowlines;
    /**
     * One entry per line: the sum of its words' measured widths plus a 10-pixel gap after each
     * word, trailing gap included.
     */
    private final ArrayList<Integer> m_LineWidths;
    private final AVFont m_Font;
    private AVFont m_GlowFont;

    private float m_Spacing;
    private String m_Contents;
    private Justification m_Justification;
    /**
     * Sum of each line's tallest frame height, as measured by setText.
     */
    private float m_Height;
    private float m_R = 1f, m_G = 1f, m_B = 1f;
    private float m_Alpha = 1f;
    /**
     * Cycled one entry per drawn glyph; the array must hold at least one color or draw fails on
     * the first glyph.
     */
    private AVColor[] m_Colors = new AVColor[]{new AVColor(1, 1, 1, 1)};

    public AVWrappingGlowTextObject(final AVFont font, final AVFont glowfont, final String contents, final float maxWidth) {
        m_Font = font;
        m_GlowFont = glowfont;
        m_MaxWidth = maxWidth;
        m_Lines = new ArrayList<ArrayList<ArrayList<AVFontTextureRegion>>>();
        m_Glowlines = new ArrayList<ArrayList<ArrayList<AVFontTextureRegion>>>();
        m_LineWidths = new ArrayList<Integer>();
        m_Justification = Justification.LEFT;

        setText(contents);
    }

    public void setJustification(final Justification j) {
        m_Justification = j;
    }

    /**
     * LEFT starts at 0 and RIGHT at m_MaxWidth minus the line width. Any other value centres the
     * line on x = 0 by starting at minus half its width, halved as an integer; a 90-wide line
     * starts at -45.
     */
    private float getRenderX(final int line) {
        float xPos;
        if (m_Justification == Justification.LEFT) {
            xPos = 0;
        } else if (m_Justification == Justification.RIGHT) {
            xPos = (int) (m_MaxWidth - m_LineWidths.get(line));
        } else {
            xPos = -m_LineWidths.get(line) / 2;
        }

        return xPos;

    }

    /**
     * Tallest region height among the word's glyphs, or 0 for an empty word.
     */
    private float getWordHeight(final ArrayList<AVFontTextureRegion> word) {
        float wordHeight = 0;
        for (int k = 0; k < word.size(); k++) {
            if (word.get(k).getRegionHeight() > wordHeight) {
                wordHeight = word.get(k).getRegionHeight();
            }
        }
        return wordHeight;
    }

    @Override
    public void draw(final SpriteBatch batch) {

        if (!visible) {
            return;
        }

        // The batch's own matrix is changed in place and undone at the end of draw, so anything
        // drawn after this object is unaffected.
        final Matrix4 transform = batch.getTransformMatrix();

        transform.translate(x, y, 0);
        transform.rotate(0, 0, 1, rotation);
        transform.scale(scaleX, scaleY, 1);

        batch.setTransformMatrix(transform);

        batch.setColor(m_R, m_G, m_B, m_Alpha);

        float yPos = 0f;
        float lineHeight;
        float xPos;
        ArrayList<ArrayList<AVFontTextureRegion>> glowLine;
        ArrayList<AVFontTextureRegion> word;
        ArrayList<AVFontTextureRegion> glowWord;
        float wordHeight;
        AVFontTextureRegion ch;
        AVFontTextureRegion gch;
        // FIRST RENDER GLOWS BEFORE TEXT
        // Ensure white tint for glows
        for (int i = 0; i < m_Lines.size(); i++) {
            // Glow pass: it follows the same per-line layout as the text pass so each glow sits
            // under its glyph.
            xPos = getRenderX(i);
            lineHeight = 0;
            final ArrayList<ArrayList<AVFontTextureRegion>> line = m_Lines.get(i);
            glowLine = m_Glowlines.get(i);

            for (int j = 0; j < line.size(); j++) {
                word = line.get(j);
                glowWord = glowLine.get(j);

                wordHeight = getWordHeight(word);

                if (wordHeight > lineHeight) {
                    lineHeight = wordHeight;
                }

                // Resets to white each word so glows are never tinted, while keeping the object's
                // alpha.
                batch.setColor(1f, 1f, 1f, m_Alpha);
                for (int k = 0; k < word.size(); k++) {

                    ch = word.get(k);
                    gch = glowWord.get(k);
                    // GLOW IS BIGGER SO OFFSET BY DIFFERENCE TO ALIGN WITH
                    // NON-GLOWS CORRECTLY
                    final float xOffset = (gch.getRegionWidth() - ch.getRegionWidth()) / 2;
                    // Glow regions are larger, so they are shifted back by half the size
                    // difference. For example, a 20-wide glow over a 16-wide glyph is drawn 2
                    // pixels further left.
                    final float yOffset = (gch.getRegionHeight() - ch.getRegionHeight()) / 2;
                    // Glyphs hang below yPos by their height, moved further by the font's vertical
                    // offset; the glow uses its own offset plus the centring shift.
                    batch.draw(gch, xPos - xOffset, yPos - (gch.getRegionHeight()) - gch.getYOffset() + yOffset);
                    // Advances by the main glyph's width, not the glow's, so both passes keep
                    // identical spacing.
                    xPos += ch.getRegionWidth() + m_Spacing;
                }
                // Matches the 10-pixel word gap that setText adds when measuring.
                xPos += 10;
            }
            // Lines stack downward from y = 0 by the tallest glyph seen on the line.
            yPos -= lineHeight;
        }
        yPos = 0f;
        // The color index carries across words and lines, so with three colors the fourth glyph of
        // the whole text reuses the first color.
        int currentColor = 0;
        for (int i = 0; i < m_Lines.size(); i++) {
            xPos = getRenderX(i);
            lineHeight = 0;
            final ArrayList<ArrayList<AVFontTextureRegion>> line = m_Lines.get(i);

            for (int j = 0; j < line.size(); j++) {
                word = line.get(j);

                wordHeight = getWordHeight(word);

                if (wordHeight > lineHeight) {
                    lineHeight = wordHeight;
                }
                for (int k = 0; k < word.size(); k++) {
                    ch = word.get(k);
                    final AVColor c = m_Colors[currentColor];
                    currentColor++;
                    if (currentColor >= m_Colors.length) currentColor = 0;
                    // Each glyph takes its color from m_Colors, with the object's alpha.
                    batch.setColor(c.r, c.g, c.b, m_Alpha);
                    batch.draw(ch, xPos, yPos - (ch.getRegionHeight()) - ch.getYOffset());
                    xPos += ch.getRegionWidth() + m_Spacing;
                }
                xPos += 10;
            }
            yPos -= lineHeight;
        }

        // Inverse steps in reverse order (scale, then rotation, then translation) bring the matrix
        // back to where it started, up to float rounding.
        transform.scale(1.0f / scaleX, 1.0f / scaleY, 1);
        transform.rotate(0, 0, 1, -rotation);
        transform.translate(-x, -y, 0);

        // Leaves the batch with an opaque white tint for whatever draws next.
        batch.setColor(1, 1, 1, 1);
        batch.setTransformMatrix(transform);
    }

    @Override
    public void setText(final String contents) {
        // An unchanged string skips the relayout. setSpacing clears m_Contents to force one.
        // contents must be non-null because it is split below.
        if (m_Contents == null || !m_Contents.equals(contents)) {

            // Removes every child entity before the text is laid out again.
            while (m_Children.size() > 0) {
                m_Children.remove(0);
            }

            m_Contents = contents;

            m_Lines.clear();
            m_Glowlines.clear();
            m_LineWidths.clear();
            m_Height = 0;

            // Runs of spaces yield empty words, each still adding a 10-pixel gap. Trailing spaces
            // are dropped by split.
            final String[] words = contents.split(" ");
            ArrayList<ArrayList<AVFontTextureRegion>> line = new ArrayList<ArrayList<AVFontTextureRegion>>();
            ArrayList<ArrayList<AVFontTextureRegion>> glowLine = new ArrayList<ArrayList<AVFontTextureRegion>>();
            ArrayList<AVFontTextureRegion> glowWord;
            int xPos = 0;
            int lineHeight = 0;
            int wordWidth;
            int wordHeight;
            int val;
            char c;
            AVFontTextureRegion region;
            AVFontTextureRegion glowRegion;
            for (int i = 0; i < words.length; i++) {
                final ArrayList<AVFontTextureRegion> word = new ArrayList<AVFontTextureRegion>();
                glowWord = new ArrayList<AVFontTextureRegion>();

                wordWidth = 0;
                wordHeight = 0;
                for (int j = 0; j < words[i].length(); j++) {
                    c = words[i].charAt(j);
                    val = (int) c;
                    region = m_Font.getTextureRegion(val);
                    glowRegion = m_GlowFont.getTextureRegion(val);
                    // Characters missing from the main font are logged and skipped. A glow region
                    // is added only alongside a main one, which keeps word and glowWord the same
                    // length. A character the glow font lacks gets an empty glow region.
                    if (region == null) {
                        System.out.println("cannot find " + c + " val = " + val);
                    } else {
                        word.add(region);
                        glowWord.add(glowRegion != null ? glowRegion : new AVFontTextureRegion(m_GlowFont.getTexture(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
                        wordWidth += region.getFrameWidth();
                        if (region.getFrameHeight() > wordHeight) {
                            wordHeight = (int) region.getFrameHeight();
                        }
                    }
                }
                // draw adds m_Spacing after every glyph; rounded up so a word is never measured short.
                wordWidth += (int) Math.ceil(word.size() * m_Spacing);

                // For example, with m_MaxWidth 100 and spacing 0, words 40 and 50 wide both fit:
                // 0+40, then 50+50 = 100, which is not over. A third word then starts a new line.
                // If the first word alone is too wide, the empty starting line is recorded with
                // width 0 before the word goes on the next line.
                if (xPos + wordWidth > m_MaxWidth) {
                    m_Lines.add(line);
                    m_Glowlines.add(glowLine);
                    m_LineWidths.add(xPos);
                    line = new ArrayList<ArrayList<AVFontTextureRegion>>();
                    glowLine = new ArrayList<ArrayList<AVFontTextureRegion>>();
                    line.add(word);
                    glowLine.add(glowWord);
                    // The new line's width begins with this word plus its trailing gap.
                    xPos = wordWidth + 10;
                    // Only a finished line's height is added here; the last line is added after
                    // the loop.
                    m_Height += lineHeight;
                    lineHeight = wordHeight;
                } else {
                    line.add(word);
                    glowLine.add(glowWord);
                    xPos += wordWidth + 10;
                    if (wordHeight > lineHeight) {
                        lineHeight = wordHeight;
                    }
                }
            }
            // Closes the final line, so m_Lines always has at least one entry, even for an empty
            // string.
            m_Height += lineHeight;
            m_LineWidths.add(xPos);
            m_Lines.add(line);
            m_Glowlines.add(glowLine);
        }
    }

    public void setTint(final float r, final float g, final float b, final float a) {
        m_R = r;
        m_G = g;
        m_B = b;
        setAlpha(a);
    }

    public void setTint(final AVColor c) {
        setTint(c.r, c.g, c.b, c.a);
    }

    public void setSpacing(final float spacing) {
        m_Spacing = spacing;
        // The lines are measured with the spacing, so the text is laid out again.
        final String contents = m_Contents;
        m_Contents = null;
        setText(contents);
    }

    @Override
    public float getWidth() {
        // The wrap limit, not the widest line, and not multiplied by scale.
        return m_MaxWidth;
    }

    @Override
    public float getHeight() {
        return m_Height;
    }

    @Override
    public float getAlpha() {
        return m_Alpha;
    }

    @Override
    public void setAlpha(final float alpha) {
        m_Alpha = alpha;
    }

    /**
     * The array is stored as given and indexed directly by draw.
     */
    public void setColors(final AVColor[] colors) {
        m_Colors = colors;
    }

    public enum Justification {
        LEFT,
        CENTER,
        RIGHT
    }
}
