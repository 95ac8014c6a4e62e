/*
 * Scene entity that shows a house ad. It wraps a Slot and the texture that DynamicAdLoader holds
 * for that slot's id in a child sprite, and forwards tinting to that sprite. On click it records
 * an analytics event and opens the slot's ad URL through the game's native control.
 */
package com.sytera.ads;

import com.sytera.core.AVGame;
import com.sytera.scene.AVColor;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Tintable;
import com.sytera.scene.Touchable;
import com.sytera.utils.AVDebug;
import com.badlogic.gdx.graphics.Texture;

public class AVAdvert extends Entity implements Tintable,  Touchable {

	private final AVSprite m_Ad;
	private final Slot m_Slot;
	private AVGame m_Game;

	public AVAdvert(Slot slot, AVGame game) throws Exception {


		m_Game = game;
		if (slot == null)
			throw new Exception( "slot is null" );

		// getTexture returns null until the slot's image is loaded, for example while its download
		// is still running. Construction fails in that case, so callers must catch the exception.
		Texture t = DynamicAdLoader.getTexture( slot.slotid );
		if (t == null) {
			throw new Exception ( "texture is null" );
		}
		m_Slot = slot;
		m_Ad = new AVSprite( t );
		addChild(m_Ad);

		AVDebug.Log( "AD WIDTH", "" + m_Ad.getSprite().getWidth() );

	}
	@Override
	public void onClick(float tX, float tY) {
		
		// The event action is the slot id plus "CLICK", so for slot "menu2" the action is
		// "menu2CLICK".
		m_Game.getBase().getAnalyticsManager().trackEvent( "HouseAdClick", getSlot().slotid+"CLICK", "", 0 );
		m_Game.getBase().getNativeControlManager().openLink(m_Slot.adurl, m_Slot.slotid);
		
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
	@Override
	public void sendTouchInfo(float tX, float tY) {

	}
	@Override
	public void onPress(float tX, float tY) {

	}
	@Override
	public void onRelease(float tX, float tY) {

	}

	@Override
	public void onTouchUp(float x, float y) {

	}

}
