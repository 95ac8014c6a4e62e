/*
 * Loads a bitmap font from a texture and an XML descriptor. The descriptor's char entries give
 * each glyph's rectangle and offsets, keyed by character code. Both constructors set linear
 * filtering and then call readXML, which fills the glyph map, the line height and the base. Text
 * objects then look up glyphs with getTextureRegion.
 */
package com.sytera.scene.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;

public class AVFont {

	private Texture m_Texture;
	private int m_LineHeight;
	private int m_Base;
	/**
	 * Keyed by the char id attribute; a repeated id keeps the last entry read.
	 */
	private HashMap<Integer, AVFontTextureRegion> m_MadeRegions = new HashMap<Integer, AVFontTextureRegion>();

	public int getLineHeight() {
		return m_LineHeight;
	}

	public int getBase() {
		return m_Base;
	}

	public AVFont(String image, String xmlFile, int padding) {
		m_Texture = loadTexture(image);
		m_Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		readXML(xmlFile, padding);
	}

	public AVFont(Texture texture, String xmlFile, int padding) {
		m_Texture = texture;
		m_Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		readXML(xmlFile, padding);
	}

	private void readXML(String xmlFile, int padding) {
		// read the font description
		String file = Gdx.files.internal(xmlFile)
				.readString();
		// create xml reader
		XmlReader reader = new XmlReader();

		XmlReader.Element xml = reader.parse(file);

		// get the character entries
		Array<XmlReader.Element> texts = xml.getChildByName("chars").getChildrenByName("char");

		// map each character id to its texture region
		for (int i = 0; i < texts.size; i++) {
			int x = Integer.parseInt(texts.get(i).getAttribute("x"));
			int y = Integer.parseInt(texts.get(i).getAttribute("y"));
			int width = Integer.parseInt(texts.get(i).getAttribute("width"));
			int height = Integer.parseInt(texts.get(i).getAttribute("height"));
			Integer key = Integer.parseInt(texts.get(i).getAttribute("id"));
			int xoffset = Integer.parseInt(texts.get(i).getAttribute("xoffset"));
			int yoffset = Integer.parseInt(texts.get(i).getAttribute("yoffset"));

			m_MadeRegions.put(key, new AVFontTextureRegion(m_Texture, x, y, width, height, 0, 0, width, height, xoffset, yoffset));
		}

		XmlReader.Element common = xml.getChildByName("common");
		// Text objects use lineHeight for their height and to place glyphs vertically.
		m_LineHeight = Integer.parseInt(common.getAttribute("lineHeight"));
		m_Base = Integer.parseInt(common.getAttribute("base"));
	}

	public static Texture loadTexture(String file) {
		// Loaded as RGBA8888 without mipmaps, so scaling down relies on the linear filter set by
		// the constructors.
		return new Texture(Gdx.files.internal(file), Pixmap.Format.RGBA8888, false);
	}

	public Texture getTexture() {
		return m_Texture;
	}

	/**
	 * Returns null for a code with no glyph; callers log such characters and skip them.
	 */
	public AVFontTextureRegion getTextureRegion(int value) {
		if (m_MadeRegions.containsKey(value)) {
			return m_MadeRegions.get(value);
		}
		return null;
	}

}
