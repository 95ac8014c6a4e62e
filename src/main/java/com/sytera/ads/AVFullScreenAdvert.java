/*
 * Full-screen house ad entity. It places a sprite for the slot's texture centred on the entity
 * origin and pins a caller-supplied close button to the sprite's corner. Hit testing and tinting
 * go to the sprite, and onClick opens the slot's URL.
 */
package com.sytera.ads;

import com.sytera.core.AVGame;
import com.sytera.scene.AVColor;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Tintable;
import com.badlogic.gdx.graphics.Texture;

public class AVFullScreenAdvert extends Entity implements Tintable {

	private final AVSprite m_Ad;
	private final Slot m_Slot;
	public final Entity m_CloseButton;

	public AVFullScreenAdvert(Slot slot, Entity closeButton) throws Exception {


		if (slot == null)
			throw new Exception( "slot is null" );

		Texture t = DynamicAdLoader.getTexture( slot.slotid );
		if (t == null) {
			throw new Exception ( "texture is null" );
		}
		m_Slot = slot;
		m_Ad = new AVSprite( t );
            // Centres the image on the origin; for example, a 400x300 texture sits at (-200,-150).
            m_Ad.setPosition(-m_Ad.getWidth()/2, -m_Ad.getHeight()/2);
		addChild(m_Ad);

        m_CloseButton = closeButton;
        addChild(closeButton);
            // Aligns the button's far corner with the image's. For example, a 40-wide button on
            // that image gets x = -200+400-40 = 160.
            closeButton.setPosition(m_Ad.getX()+m_Ad.getWidth()-closeButton.getWidth(), m_Ad.getY() + m_Ad.getHeight()-closeButton.getHeight());

    }


    @Override
    public boolean contains(float tX, float tY) {
        return m_Ad.contains(tX,tY);
    }

    public void onClick(AVGame game){

		game.getBase().getNativeControlManager().openLink(m_Slot.adurl, m_Slot.slotid);

	}
	@Override
	public void setTint(float r, float g, float b, float a) {
		m_Ad.setTint(r, g, b, a);
		
	}
	@Override
	public void setTint(AVColor c) {
		setTint(c.r, c.g, c.b, c.a );
	}
	public Slot getSlot() {
		return m_Slot;
	}


}
