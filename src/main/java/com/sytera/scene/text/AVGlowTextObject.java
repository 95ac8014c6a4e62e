/*
 * Renders a string in two layered passes from two fonts: a glow font drawn in white behind, then
 * the main font drawn in the tint colour. setText turns the string into parallel lists of glyph
 * regions and sums the laid-out width. draw pushes position, rotation and scale onto the batch
 * transform, places glyphs left to right using the main font's offsets and line height, then
 * undoes the transform. The spacing settings are static and shared by every instance.
 */
package com.sytera.scene.text;

import com.sytera.scene.AVColor;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Tintable;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class AVGlowTextObject extends Entity implements AVText, Tintable {

	/**
	 * Width of a space. setSpace affects only text laid out afterwards, because each space region
	 * gets its width in setText.
	 */
	private static int SPACING = 10;
	/**
	 * Extra gap after every glyph. It is added to m_Width in setText and applied again on each
	 * draw.
	 */
	private static float m_Spacing = 0;

	// sets the width used for a space character
	public static void setSpace(int sp) {
		SPACING = sp;
	}

	public void setTint(float r, float g, float b) {
		setTint(r, g, b, m_Alpha);
	}

	@Override
	public void setTint(AVColor c) {
		setTint(c.r, c.g, c.b, c.a);
	}

	public static void setSpacing(float spacing) {
		m_Spacing = spacing;
	}

	private final AVFont m_Font, m_Glow;

	private String m_Contents;
	private float m_Width = 0;
	private float m_Height;
	private float m_Alpha = 1f;
	private float m_R = 1f;
	private float m_G = 1f;
	private float m_B = 1f;

	private final ArrayList<AVFontTextureRegion> m_GlowChars;
	private final ArrayList<AVFontTextureRegion> m_TopChars;

	public AVGlowTextObject(AVFont font, AVFont glow, String s) {
		super();
		m_GlowChars = new ArrayList<AVFontTextureRegion>();
		m_TopChars = new ArrayList<AVFontTextureRegion>();

		m_Font = font;
		m_Glow = glow;
		setText(s);

	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public boolean contains(float tX, float tY) {
		float top = y + getHeight();
		float bottom = y;
		if (tY >= bottom && tY <= top) {
			float left = x;
			float right = x + getWidth();
			if (tX >= left && tX <= right) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setText(String s) {
		// Layout is rebuilt only when the string changes; setting the same text again keeps the
		// existing lists.
		if (m_Contents == null || !m_Contents.equals(s)) {
			while (m_Children.size() > 0) {
				m_Children.remove(0);
			}
			m_Contents = s;
			m_Width = 0;
			m_TopChars.clear();
			m_GlowChars.clear();

			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				int val = (int) c;
				AVFontTextureRegion region = m_Font.getTextureRegion(val);
				AVFontTextureRegion r2 = m_Glow.getTextureRegion(val);
				if (c == ' ') {
					m_Width += SPACING + m_Spacing;
					m_TopChars.add(new AVFontTextureRegion(m_Font.getTexture(), 0, 0, SPACING, 1, 0, 0, SPACING, 1, 0, 0));
					m_GlowChars.add(new AVFontTextureRegion(m_Glow.getTexture(), 0, 0, SPACING, 1, 0, 0, SPACING, 1, 0, 0));
				} else if (region == null) {
					// Unknown characters are logged and skipped, so they add neither width nor a
					// region.
					System.out.println("cannot find " + c + " val = " + val);
				} else {
					m_TopChars.add(region);
					// Glow and main regions are added in pairs because draw reads both lists by
					// the same index; a glyph the glow font lacks gets an empty glow region.
					m_GlowChars.add(r2 != null ? r2 : new AVFontTextureRegion(m_Glow.getTexture(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
					// Width counts each glyph's offset, frame width and gap. Glyphs 10 wide with
					// offset 1 and 8 wide with offset 2, with gap 0, give 21.
					m_Width += region.getFrameWidth() + region.getXOffset() + m_Spacing;
					if (region.getFrameHeight() > m_Height) {
						m_Height = region.getFrameHeight();
					}
				}
			}

		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (visible) {
			// The batch's transform matrix is changed directly, and each step is undone in reverse
			// order at the end so later siblings draw with the original transform.
			Matrix4 m2 = batch.getTransformMatrix();

			m2.translate(x, y, 0);

			// apply rotation if need be
			if (rotation != 0) {
				m2.rotate(0, 0, 1, rotation);
			}

			if (scaleX != 1 || scaleY != 1) {
				m2.scale(scaleX, scaleY, 1);
			}

			batch.setTransformMatrix(m2);

			// The glow pass uses white so the glow texture keeps its own colours and only the
			// alpha is applied.
			batch.setColor(1, 1, 1, m_Alpha);

			// Glow
			float pos = 0;
			for (int i = 0; i < m_TopChars.size(); i++) {
				AVFontTextureRegion region = m_TopChars.get(i);

				pos += region.getXOffset();

				// Glow glyphs use the main glyph's x offset and advance so the two layers line up.
				// y flips the font's top-down offset: line height 32, frame 20 and y offset 4 give
				// 8.
				batch.draw(m_GlowChars.get(i), pos, -m_GlowChars.get(i).getFrameHeight() - m_GlowChars.get(i).getYOffset() + m_Font.getLineHeight());

				pos += region.getFrameWidth() + m_Spacing;
			}

			// Font
			batch.setColor(m_R, m_G, m_B, m_Alpha);
			pos = 0;
			for (int i = 0; i < m_TopChars.size(); i++) {
				pos += m_TopChars.get(i).getXOffset();

				batch.draw(m_TopChars.get(i), pos, -m_TopChars.get(i).getFrameHeight() - m_TopChars.get(i).getYOffset() + m_Font.getLineHeight());

				pos += m_TopChars.get(i).getFrameWidth() + m_Spacing;
			}

			if (scaleX != 1 || scaleY != 1) {
				m2.scale(1f / scaleX, 1f / scaleY, 1);
			}

			if (rotation != 0) {
				m2.rotate(0, 0, 1, -rotation);
			}

			m2.translate(-x, -y, 0);

			// Reset to white so sprites drawn after this text are not tinted.
			batch.setColor(1, 1, 1, 1);

			batch.setTransformMatrix(m2);
		}

	}

	@Override
	public float getWidth() {
		return m_Width * scaleX;
	}

	@Override
	public float getHeight() {
		// Height is the font's line height, not the tallest glyph kept in m_Height.
		return m_Font.getLineHeight() * scaleY;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public void setAlpha(float a) {
		m_Alpha = a;
		for (int i = 0; i < m_Children.size(); i++) {
			m_Children.get(i).setAlpha(a);
			m_Alpha = a;
		}
	}

	@Override
	public float getAlpha() {
		return m_Alpha;
	}

	public String getText() {
		return m_Contents;
	}

	@Override
	public void setTint(float r, float g, float b, float a) {
		m_R = r;
		m_G = g;
		m_B = b;
		m_Alpha = a;
		for (int i = 0; i < m_Children.size(); i++) {
			if (m_Children.get(i) instanceof AVSprite) {
				AVSprite spr = (AVSprite) m_Children.get(i);
				spr.setTint(r, g, b, a);
			}
		}
	}

	public float getR() {
		return m_R;
	}

	public float getG() {
		return m_G;
	}

	public float getB() {
		return m_B;
	}

}
