/*
 * Wraps a libGDX Sprite as a scene node. It keeps the logical position (m_X, m_Y) apart from where
 * the sprite is drawn, because the drawn spot is shifted by the region's trim offsets times the
 * current scale. The scale setters reapply the stored position so this shift follows the new
 * scale, and getX/getY undo it. Tint and alpha are cached in r, g, b and m_Alpha so getTint can
 * rebuild the colour. The origin is set to (0, 0), so rotation and scale pivot on the sprite's
 * corner unless it is moved.
 */
package com.sytera.scene;

import com.sytera.math.Point;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AVSprite extends Entity implements Tintable {

	/**
	 * The drawn libGDX sprite. Subclasses can reach it directly, and getSprite hands it out.
	 */
	protected Sprite m_BaseSprite;
	private float m_X;
	private float m_Y;
	/**
	 * Trim offsets from an AVTextureRegion. They stay 0 for the Texture and TextureRegion
	 * constructors.
	 */
	private int m_TrimX = 0;
	private int m_TrimY = 0;
	/**
	 * Untrimmed frame size. getWidth and getHeight multiply it by the inherited scale fields.
	 */
	private float m_ActualWidth;
	private float m_ActualHeight;
	private float m_Alpha = 1f;
	public float r = 1f;
	public float g = 1f;
	public float b = 1f;

	public void setRegion(AVTextureRegion t) {
		m_BaseSprite.setRegion(t);
	}

	@Override
	public boolean contains(float tX, float tY) {

		// Both corners are new Points because getGlobal rewrites the point it is given. getGlobal
		// adds the sprite's own position, so the far corner is just its size. The edges count as
		// inside.
		Point topLeft = getGlobal(new Point(0, 0));
		Point bottomRight = getGlobal(new Point(m_BaseSprite.getWidth(),
				m_BaseSprite.getHeight()));

		if (tY < topLeft.y || tY > bottomRight.y)
			return false;

		if (tX < topLeft.x || tX > bottomRight.x)
			return false;

		return true;
	}

	/**
	 * Trim and frame size are read before setPosition because setPosition applies the trim. For
	 * example, trimX 3 and trimY 5 at scale 1 put the sprite at (-3, 5).
	 */
	public AVSprite(AVTextureRegion t) {
		m_BaseSprite = new Sprite(t);
		m_TrimX = t.getTrimX();
		m_TrimY = t.getTrimY();
		m_ActualWidth = t.getFrameWidth();
		m_ActualHeight = t.getFrameHeight();
		setPosition(0, 0);
		m_BaseSprite.setOrigin(0, 0);
	}

	/**
	 * Leaves trim at 0 and never calls setPosition, so m_X and m_Y start at 0.
	 */
	public AVSprite(Texture texture) {
		m_BaseSprite = new Sprite(texture);
		m_ActualWidth = texture.getWidth();
		m_ActualHeight = texture.getHeight();
		m_BaseSprite.setOrigin(0, 0);
	}

	public AVSprite(TextureRegion t) {
		m_BaseSprite = new Sprite(t);
		m_ActualWidth = m_BaseSprite.getWidth();
		m_ActualHeight = m_BaseSprite.getHeight();
		m_BaseSprite.setOrigin(0, 0);
	}

	public AVSprite(float initPosX, float initPosY, AVTextureRegion textureRegion) {
		this(textureRegion);
		setPosition(initPosX, initPosY);
	}

	public void setRotationCenter(float x, float y) {
		m_BaseSprite.setOrigin(x, y);
	}

	public float getWidth() {
		return m_ActualWidth * scaleX;
	}

	public float getHeight() {
		return m_ActualHeight * scaleY;
	}

	/**
	 * Unlike setScale, this does not reapply the position. For a negative sx the origin moves to
	 * (-width*sx/2, 0): a width of 100 with sx -1 gives an origin x of 50.
	 */
	public void setScaleX(float sx) {
		scaleX = sx;
		m_BaseSprite.setScale(sx, m_BaseSprite.getScaleY());

		if (sx < 0)
			m_BaseSprite.setOrigin(-m_BaseSprite.getWidth() * sx / 2, 0);
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (visible)
			m_BaseSprite.draw(batch);
	}

	/**
	 * Keeps the cached r, g and b, so only the alpha channel changes.
	 */
	public void setAlpha(float alpha) {
		m_BaseSprite.setColor(r, g, b, alpha);
		m_Alpha = alpha;
	}

	@Override
	public void setPosition(float x, float y) {
		m_X = x;
		m_Y = y;
		// Example: x 10, trimX 4 and scaleX 2 draw the sprite at x 2. The y trim is added, not
		// subtracted.
		m_BaseSprite.setPosition(x - (m_TrimX * scaleX), (m_TrimY * scaleY) + y);
	}

	@Override
	public void setRotation(float angle) {
		m_BaseSprite.setRotation(angle);
		rotation = angle;
	}

	public void setScale(float xScale) {
		scaleX = xScale;
		scaleY = xScale;
		m_BaseSprite.setScale(xScale, xScale);
		// Reapplies the stored position so the trim shift is recomputed with the new scale.
		setPosition(m_X, m_Y);
	}

	public void setScale(float xScale, float yScale) {
		scaleX = xScale;
		scaleY = yScale;
		m_BaseSprite.setScale(xScale, yScale);
		setPosition(m_X, m_Y);
	}

	public void setScaleCenter(float originX, float originY) {
		m_BaseSprite.setOrigin(originX, originY);
	}

	public float getRotation() {
		return m_BaseSprite.getRotation();
	}

	/**
	 * Reverses setPosition's trim shift using the sprite's own scale, so it gives back m_X when
	 * that scale matches scaleX.
	 */
	public float getX() {
		return m_BaseSprite.getX()
				+ m_TrimX * getScaleX();
	}

	public float getY() {
		return m_BaseSprite.getY()
				- m_TrimY * getScaleY();
	}

	public void setTint(AVColor c) {
		setTint(c.r, c.g, c.b, c.a);
	}

	/**
	 * Stores the components as well so that getAlpha and getTint can report them later.
	 */
	public void setTint(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		m_Alpha = a;
		m_BaseSprite.setColor(r, g, b, a);
	}

	public float getScaleX() {
		return m_BaseSprite.getScaleX();
	}

	public float getScaleY() {
		return m_BaseSprite.getScaleY();
	}

	public float getAlpha() {
		return m_Alpha;
	}

	/**
	 * Builds a new AVColor from the cached values on every call.
	 */
	public AVColor getTint() {
		return new AVColor(r, g, b, m_Alpha);
	}

	public Layer getParent() {
		return parent;
	}

	public void setScaleY(float f) {
		scaleY = f;
		m_BaseSprite.setScale(m_BaseSprite.getScaleX(), f);
		setPosition(m_X, m_Y);
	}

	public float getUntrimmedHeight() {
		return m_ActualHeight;
	}

	public float getUntrimmedWidth() {
		return m_ActualWidth;
	}

	public Sprite getSprite() {
		return m_BaseSprite;
	}

}
