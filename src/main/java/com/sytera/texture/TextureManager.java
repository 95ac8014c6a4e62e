/*
 * Loads one atlas texture and parses an XML sheet into AVTextureRegions keyed by each sprite's "n"
 * attribute. Constructors differ in file location, pixel format or filter. Each one assigns
 * m_Texture before readXML, because every region built there refers to it. Lookups add ".png" to
 * the given name, and dispose frees the texture that every region shares.
 */
package com.sytera.texture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
    private Texture m_Texture;

    private final Map<String, AVTextureRegion> m_MadeRegions;

    public TextureManager(String image, String xmlFile, boolean internal) {
        m_MadeRegions = new HashMap<String, AVTextureRegion>();

        // false reads both the image and the XML from absolute paths.
        if (internal == false) {
            m_Texture = loadExternalAbsTexture(image);
        } else {
            m_Texture = loadTexture(image);
        }
        m_Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        readXML(xmlFile, internal);

    }

    public TextureManager(String image, String xmlFile) {

        m_MadeRegions = new HashMap<String, AVTextureRegion>();

        m_Texture = loadTexture(image);
        m_Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        readXML(xmlFile, true);


    }

    public TextureManager(String image, String xmlFile, Texture.TextureFilter filter) {

        m_MadeRegions = new HashMap<String, AVTextureRegion>();

        m_Texture = loadTexture(image);
        m_Texture.setFilter(filter, filter);
        readXML(xmlFile, true);

    }
    public TextureManager(String image, String xmlFile, Pixmap.Format format) {

        m_MadeRegions = new HashMap<String, AVTextureRegion>();

        m_Texture = loadTexture(image, format);
        m_Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        readXML(xmlFile, true);

    }
    /**
     * Uses the caller's texture, so dispose on this manager disposes it too.
     */
    public TextureManager(Texture texture, String xmlFile) {
        m_MadeRegions = new HashMap<String, AVTextureRegion>();


        m_Texture = texture;

        m_Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        readXML(xmlFile, true);
    }

    private void readXML(String xmlFile, boolean internal) {
        String xml;

        if (internal) {
            xml = Gdx.files.internal(xmlFile).readString();
        } else {
            xml = Gdx.files.absolute(xmlFile).readString();
        }


        // strip XML comments before parsing
        xml = xml.replaceAll("(?m)(?s)<!--.*?-->", "\n");

        XmlReader reader = new XmlReader();

        XmlReader.Element element = reader.parse(xml);

        // Only direct children of the root named sprite become regions.
        Array<XmlReader.Element> subTextures = element.getChildrenByName("sprite");


        for (int i = 0; i < subTextures.size; i++) {
            // A missing x, y, w or h attribute makes getIntAttribute throw.
            int x = subTextures.get(i).getIntAttribute("x");
            int y = subTextures.get(i).getIntAttribute("y");
            int width = subTextures.get(i).getIntAttribute("w");
            int height = subTextures.get(i).getIntAttribute("h");
            String name = subTextures.get(i).getAttribute("n");
            int trimX = 0;
            int trimY = 0;
            if (subTextures.get(i).getAttributes().containsKey("oX")) {
                // Offsets are negated, so oX="3" gives trimX -3; absent offsets stay 0.
                trimX = -subTextures.get(i).getIntAttribute("oX");
            }

            if (subTextures.get(i).getAttributes().containsKey("oY")) {
                trimY = -subTextures.get(i).getIntAttribute("oY");
            }


            // Untrimmed sprites have no oW or oH, so the frame defaults to the region's own size.
            int frameWidth = width;
            int frameHeight = height;

            if(subTextures.get(i).getAttributes().containsKey("oW")) {
                frameWidth = subTextures.get(i).getIntAttribute("oW");
            }

            if(subTextures.get(i).getAttributes().containsKey("oH")) {
                frameHeight = subTextures.get(i).getIntAttribute("oH");
            }
            // A repeated sprite name overwrites the earlier region.
            m_MadeRegions.put(name, new AVTextureRegion(m_Texture, x, y, width, height, trimX, trimY, frameWidth, frameHeight));

        }


    }


    public Texture getTexture() {
        return m_Texture;
    }

    public AVTextureRegion getTextureRegion(String name) {
        // A call with "hero" looks up "hero.png"; an unknown name is logged and null is returned.
        name = name + ".png";
        AVTextureRegion region;

        if (m_MadeRegions.containsKey(name)) {
            region = m_MadeRegions.get(name);
        } else {
            Gdx.app.log("TextureManager", "could not find " + name);
            region = null;
        }
        return region;
    }

    public static Texture loadTexture(String file) {


        // false turns off mipmap generation; RGBA8888 is the format the other loaders use unless
        // one is given.
        return new Texture(Gdx.files.internal(file), Pixmap.Format.RGBA8888, false);

    }
    public static Texture loadTexture(String file, Pixmap.Format format) {
        return new Texture(Gdx.files.internal(file), format, false);

    }



    public static Texture loadExternalTexture(String file) {
        return new Texture(Gdx.files.external(file), Pixmap.Format.RGBA8888, false);

    }

    public static Texture loadExternalAbsTexture(String file) {
        return new Texture(Gdx.files.absolute(file), Pixmap.Format.RGBA8888, false);

    }

    /**
     * Returns the live map, so changes made by callers alter later lookups.
     */
    public Map<String, AVTextureRegion> getRegions() {
        return m_MadeRegions;
    }


    public void dispose() {
        // All regions share this texture, so none of them should be drawn after this.
        m_Texture.dispose();
    }
}
