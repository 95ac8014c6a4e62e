/*
 * Renders a string with one bitmap font in a tint colour. setText converts the string into a list
 * of glyph regions and sums its width. draw applies position, rotation and scale to the batch
 * transform, places glyphs left to right against the font's line height, then reverses the
 * transform. The spacing settings are static and shared by all instances.
 */
package com.sytera.scene.text;

import com.sytera.scene.AVColor;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Tintable;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class AVTextObject extends Entity implements AVText, Tintable {

	private static int SPACING = 10;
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

	private final AVFont m_Font;

	private String m_Contents;
	private float m_Width = 0;
	private float m_Height;
	private float m_Alpha = 1f;
	private float m_R = 1f;
	private float m_G = 1f;
	private float m_B = 1f;

	private final ArrayList<AVFontTextureRegion> m_Chars;

	public AVTextObject(AVFont font, String s) {
		super();
		m_Chars = new ArrayList<AVFontTextureRegion>();

		m_Font = font;
		setText(s);

	}

	public AVTextObject(AVFont font) {
		// Starts with empty text, so the width is 0 and nothing draws until setText.
		this(font, "");
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public boolean contains(float tX, float tY) {
		// The hit test is an axis-aligned box from (x, y) spanning the scaled width and line
		// height; rotation is not considered.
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
		if (m_Contents == null || !m_Contents.equals(s)) {
			// Clears any children before rebuilding. Glyphs are kept in m_Chars rather than as
			// child entities.
			while (m_Children.size() > 0) {
				m_Children.remove(0);
			}
			m_Contents = s;
			m_Width = 0;
			m_Chars.clear();

			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				int val = (int) c;
				AVFontTextureRegion region = m_Font.getTextureRegion(val);
				if (c == ' ') {
					m_Width += SPACING + m_Spacing;
					// A space gets its own blank region so draw steps past it in sequence, like
					// any glyph.
					m_Chars.add(new AVFontTextureRegion(m_Font.getTexture(), 0, 0, SPACING, 1, 0, 0, SPACING, 1, 0, 0));
				} else if (region == null) {
					System.out.println("cannot find " + c + " val = " + val);
				} else {
					m_Chars.add(region);
					// Each glyph adds x offset + frame width + gap: a 12-wide glyph with offset 1
					// and gap 2 adds 15.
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
			// Transform changes are made on the batch's own matrix and reverted in reverse order
			// below so siblings are unaffected.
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

			batch.setColor(m_R, m_G, m_B, m_Alpha);

			float pos = 0;
			for (int i = 0; i < m_Chars.size(); i++) {
				pos += m_Chars.get(i).getXOffset();

				// Font y offsets run top-down from the line top, so y = line height - frame height
				// - y offset: 32 - 20 - 4 = 8.
				batch.draw(m_Chars.get(i), pos, -m_Chars.get(i).getFrameHeight() - m_Chars.get(i).getYOffset() + m_Font.getLineHeight());

				pos += m_Chars.get(i).getFrameWidth() + m_Spacing;
			}

			if (scaleX != 1 || scaleY != 1) {
				m2.scale(1f / scaleX, 1f / scaleY, 1);
			}

			if (rotation != 0) {
				m2.rotate(0, 0, 1, -rotation);
			}

			m2.translate(-x, -y, 0);

			// Restores white so the tint does not carry into later draws.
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
		return m_Font.getLineHeight() * scaleY;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public void setAlpha(float a) {
		// The alpha is also passed on to any child entities.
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

	public String getText() {
		return m_Contents;
	}

}
