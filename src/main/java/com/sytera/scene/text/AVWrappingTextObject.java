/*
 * Lays out a string into word-wrapped lines of glyphs from one font and draws them tinted, under
 * the entity's position, rotation and scale. setText splits on spaces, measures each word from its
 * glyph frames plus the letter spacing, and starts a new line when a word would pass m_MaxWidth.
 * It stores per-line widths and the total height. draw walks those lines top-down, placing each
 * according to the justification.
 */
package com.sytera.scene.text;

import com.sytera.scene.AVColor;
import com.sytera.scene.Entity;
import com.sytera.scene.Tintable;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class AVWrappingTextObject extends Entity implements AVText, Tintable {
    private final float m_MaxWidth;
    /**
     * Nested as lines, then words, then glyph regions; characters the font lacks are left out.
     */
    private final ArrayList<ArrayList<ArrayList<AVFontTextureRegion>>> m_Lines;
    /**
     * Per-line width: word widths plus a 10-pixel gap after every word, the last included.
     */
    private final ArrayList<Integer> m_LineWidths;
    private final AVFont m_Font;

    private float m_Spacing;
    private String m_Contents;
    private Justification m_Justification;
    private float m_Height;
    private float m_R = 1f, m_G = 1f, m_B = 1f;
    private float m_Alpha = 1f;

    public AVWrappingTextObject(final AVFont font, final String contents, final float maxWidth) {
        m_Font = font;
        m_MaxWidth = maxWidth;
        m_Lines = new ArrayList<ArrayList<ArrayList<AVFontTextureRegion>>>();
        m_LineWidths = new ArrayList<Integer>();
        m_Justification = Justification.LEFT;

        setText(contents);
    }

    public void setJustification(final Justification j) {
        m_Justification = j;
    }

    @Override
    public void draw(final SpriteBatch batch) {

        if (!visible) {
            return;
        }

        // The batch's matrix is changed in place and restored after drawing.
        final Matrix4 transform = batch.getTransformMatrix();

        transform.translate(x, y, 0);
        transform.rotate(0, 0, 1, rotation);
        transform.scale(scaleX, scaleY, 1);

        batch.setTransformMatrix(transform);

        // One tint and alpha for all glyphs of this object.
        batch.setColor(m_R, m_G, m_B, m_Alpha);

        float xPos;
        float yPos;
        yPos = 0;
        for (int i = 0; i < m_Lines.size(); i++) {
            float lineHeight = 0;
            final ArrayList<ArrayList<AVFontTextureRegion>> line = m_Lines.get(i);
            if (m_Justification == Justification.LEFT) {
                xPos = 0;

            } else if (m_Justification == Justification.RIGHT) {
                // Right edge at m_MaxWidth, truncated to a whole pixel.
                xPos = (int) (m_MaxWidth - m_LineWidths.get(i));
            } else {
                // Centres within 0..m_MaxWidth; a 60-wide line in a 100 box starts at 50 - 30 =
                // 20.
                xPos = (int) ((m_MaxWidth / 2) - (m_LineWidths.get(i) / 2));
            }

            for (int j = 0; j < line.size(); j++) {
                final ArrayList<AVFontTextureRegion> word = line.get(j);

                // Tallest region among the word's glyphs; stays 0 for an empty word.
                float wordHeight = 0;
                for (int k = 0; k < word.size(); k++) {
                    if (word.get(k).getRegionHeight() > wordHeight) {
                        wordHeight = word.get(k).getRegionHeight();
                    }
                }

                if (wordHeight > lineHeight) {
                    lineHeight = wordHeight;
                }
                for (int k = 0; k < word.size(); k++) {
                    final AVFontTextureRegion ch = word.get(k);
                    // Glyphs hang below yPos by their height, moved further by the font's vertical
                    // offset.
                    batch.draw(ch, xPos, yPos - (ch.getRegionHeight()) - ch.getYOffset());
                    xPos += ch.getRegionWidth() + m_Spacing;
                }
                // Same 10-pixel word gap that setText counts in line widths.
                xPos += 10;
            }
            yPos -= lineHeight;
        }

        // Reverse order of the steps above returns the matrix to its prior state, up to float
        // rounding.
        transform.scale(1.0f / scaleX, 1.0f / scaleY, 1);
        transform.rotate(0, 0, 1, -rotation);
        transform.translate(-x, -y, 0);

        batch.setColor(1, 1, 1, 1);
        batch.setTransformMatrix(transform);
    }

    @Override
    public void setText(final String contents) {
        // Skips relayout for identical text. contents must be non-null, since it is split below.
        if (m_Contents == null || !m_Contents.equals(contents)) {

            while (m_Children.size() > 0) {
                m_Children.remove(0);
            }

            m_Contents = contents;

            m_Lines.clear();
            m_LineWidths.clear();
            m_Height = 0;

            // Consecutive spaces give empty words that still add a 10-pixel gap.
            final String[] words = contents.split(" ");

            ArrayList<ArrayList<AVFontTextureRegion>> line = new ArrayList<ArrayList<AVFontTextureRegion>>();
            int xPos = 0;
            int wordWidth;
            int wordHeight;
            int lineHeight = 0;
            AVFontTextureRegion region;
            for (int i = 0; i < words.length; i++) {
                ArrayList<AVFontTextureRegion> word = new ArrayList<AVFontTextureRegion>();

                wordWidth = 0;
                wordHeight = 0;
                for (int j = 0; j < words[i].length(); j++) {
                    char c = words[i].charAt(j);
                    int val = (int) c;
                    region = m_Font.getTextureRegion(val);
                    if (region == null) {
                        System.out.println("cannot find " + c + " val = " + val);
                    } else {
                        word.add(region);
                        wordWidth += region.getFrameWidth();
                        if (region.getFrameHeight() > wordHeight) {
                            wordHeight = (int) region.getFrameHeight();
                        }
                    }
                }
                // draw adds m_Spacing after every glyph; rounded up so a word is never measured short.
                wordWidth += (int) Math.ceil(word.size() * m_Spacing);

                // A word that exactly reaches m_MaxWidth still fits. A first word that is too wide
                // pushes an empty line of width 0 ahead of it.
                if (xPos + wordWidth > m_MaxWidth) {
                    m_Lines.add(line);
                    m_LineWidths.add(xPos);
                    line = new ArrayList<ArrayList<AVFontTextureRegion>>();
                    line.add(word);
                    xPos = wordWidth + 10;
                    // Adds the finished line's height; the current line is added after the loop.
                    m_Height += lineHeight;
                    lineHeight = wordHeight;
                } else {
                    line.add(word);
                    xPos += wordWidth + 10;
                    if (wordHeight > lineHeight) {
                        lineHeight = wordHeight;
                    }
                }
            }
            m_Height += lineHeight;
            m_LineWidths.add(xPos);
            // The last line is always appended, so there is at least one line.
            m_Lines.add(line);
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
        // Unlike the height, this is the wrap limit rather than the widest line, multiplied by the
        // horizontal scale.
        return m_MaxWidth * this.scaleX;
    }

    @Override
    public float getHeight() {
        return m_Height * this.scaleY;
    }

    @Override
    public float getAlpha() {
        return m_Alpha;
    }

    @Override
    public void setAlpha(final float alpha) {
        m_Alpha = alpha;
    }

    public enum Justification {
        LEFT,
        CENTER,
        RIGHT
    }
}
