/*
 * Scrolls a row of animation tiles, each added as a child of this entity, to form a moving
 * backdrop. The constructor lays the tiles out from the left screen edge, spacing them by width
 * times scale plus the x-offset, and steps each one by the y-offset. update moves the entity's own
 * x and y by speed times delta time. It then moves any tile that has left the screen, judged by
 * tile position plus entity offset, to the far end of the row. setPosition records a start point
 * that reset restores.
 */
package com.sytera.scene;

import com.sytera.core.AVGame;
import com.sytera.core.Updateable;
import com.sytera.scene.animation.AVSpriteAnimation;

public class AnimatedParallax extends Entity implements Updateable {

	private float m_Scale = 1;

	private float m_InitX = 0;

	private float m_InitY = 0;

	private float m_XSpeed;

	private float m_YSpeed;

	private float m_YOffset;

	private float m_XOffset;

	/**
	 * Also held as children, in the same order, so draw order follows the array.
	 */
	private AVSpriteAnimation[] components;

	public AnimatedParallax(AVSpriteAnimation[] components, float xSpeed,
			float ySpeed, float xOffset, float yOffset, float scale) {

		m_XSpeed = xSpeed;

		m_YSpeed = ySpeed;

		m_YOffset = yOffset;

		m_XOffset = xOffset;

		this.components = components;

		m_Scale = scale;

		for (int i = 0; i < components.length; i++) {
			addChild(this.components[i]);
			// Example: screen width 800, tile width 100, scale 1 and no offsets place the tiles at
			// x -400, -300, -200 and so on.
			components[i].setPosition(-AVGame.getScreenWidth() / 2 + i
					* components[i].getWidth() * m_Scale + m_XOffset * i,
					m_YOffset * i);

			this.components[i].setScale(m_Scale, m_Scale);

		}
	}

	public void setSpeed(float x, float y) {
		m_XSpeed = x;

		m_YSpeed = y;
	}

	public AnimatedParallax(AVSpriteAnimation[] reg, float xSpeed, float ySpeed) {

		this(reg, xSpeed, ySpeed, 0, 0, 1);

	}

	public AnimatedParallax(AVSpriteAnimation[] reg, float xSpeed,
			float ySpeed, float scale) {

		this(reg, xSpeed, ySpeed, 0, 0, scale);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);

		m_InitX = x;

		m_InitY = y;
	}

	/**
	 * Lays the tiles out again from the left screen edge and puts x and y back to the values from
	 * the last setPosition. The two assignments run once per tile with the same values.
	 */
	public void reset() {

		for (int i = 0; i < components.length; i++) {

			components[i].setPosition(-AVGame.getScreenWidth() / 2 + i
					* components[i].getWidth() + m_XOffset * i, m_YOffset * i);

			x = m_InitX;

			y = m_InitY;
		}

	}

	/**
	 * The expression 100/width*offset/100 equals offset/width. Example: width 400, offset 100 and
	 * xSpeed 8 give 2.
	 */
	public static float WorkOutYScroll(float paraYOffset, float width,
			float xSpeed) {

		float percentageYScroll = 100f / width * paraYOffset
				/ 100f;

		return xSpeed * percentageYScroll;
	}

	public void update(float deltaTime) {

		// Only the entity offset moves here. The tiles keep their own coordinates until they wrap.
		x += m_XSpeed * deltaTime;

		y += m_YSpeed * deltaTime;

		for (int i = 0; i < components.length; i++) {
			AVSpriteAnimation c = components[i];
			if (m_XSpeed < 0) {
				// A tile whose right edge passes the left screen edge jumps ahead by all tiles and
				// their x-offsets, e.g. 4 tiles of 100 move +400.
				if (c.getX() + x + c.getWidth() < -AVGame.getScreenWidth() / 2) {
					c.setPosition(
							c.getX() + (c.getWidth() + m_XOffset) * components.length,
							c.getY() + m_YOffset * components.length);
				}
			} else {
				// A speed of 0 also takes this branch. A tile whose left edge passes the right
				// screen edge jumps back by the length of the whole row.
				if (c.getX() + x > AVGame.getScreenWidth() / 2) {
					c.setPosition(
							c.getX() - (c.getWidth() + m_XOffset) * components.length,
							c.getY() - m_YOffset * components.length);
				}
			}
			// The tiles form one row, so a tile that leaves vertically comes back at the opposite
			// screen edge: it moves by the screen height plus its own height.
			if (m_YSpeed > 0) {
				if (c.getY() + y > AVGame.getScreenHeight() / 2) {
					c.setPosition(c.getX(), c.getY() - c.getHeight()
							- AVGame.getScreenHeight());
				}
			} else {
				if (c.getY() + y + c.getHeight() < -AVGame.getScreenHeight() / 2) {
					c.setPosition(c.getX(), c.getY() + c.getHeight()
							+ AVGame.getScreenHeight());
				}
			}
		}
	}
}
