/*
 * Scrolls one content entity vertically inside a clipped rectangle, with dragging, rubber-band
 * overshoot and release momentum. onPress records the start positions, and sendTouchInfo moves the
 * content while touching and logs recent points. onTouchUp turns those points into a speed, and
 * update, run each frame, applies it or pulls overshoot back into the range 0 to m_Limit.
 */
package com.sytera.scene.scroll;

import com.sytera.core.AVGame;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.math.Rectangle;
import com.sytera.scene.Entity;
import com.sytera.scene.Layer;
import com.sytera.utils.FixedSizeQueue;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class AVVerticalScroll extends AVScroll {

	private Entity m_Contents;
	private Rectangle m_Collision;
	private boolean m_UsesMask;
	private float m_Speed;
	private boolean m_Touching;
	private float m_MyStartY;
	/**
	 * Holds the last four touch points, and onTouchUp reads the oldest and newest of them to
	 * estimate the fling speed.
	 */
	private FixedSizeQueue<Point> m_TouchHistory;
	private float m_StartY;
	private final int m_Limit;
	private float m_TotalOffset;
	private long m_ReleaseTime;

	public AVVerticalScroll(int limit, Rectangle collision) {
		this(limit, collision, true);
	}

	public AVVerticalScroll(int limit, Rectangle collision, boolean usesMask) {
		super();
		m_UsesMask = usesMask;
		m_Collision = collision;
		m_Limit = limit;
		m_Contents = new Entity();
		// Children are placed in m_Contents, so changing its y scrolls them together while
		// m_Collision stays fixed.
		m_Children.add(m_Contents);
		m_Contents.parent = this;
		m_TouchHistory = new FixedSizeQueue<Point>(Point.class, 4);
	}

	public void addChild(Layer child) {
		super.addChild(child);
		m_Contents.addChild(child);
	}

	public void removeChild(Layer child) {
		super.removeChild(child);
		m_Contents.removeChild(child);
	}

	@Override
	public boolean contains(float tX, float tY) {
		Point p = getGlobal(new Point(m_Collision.getX(), m_Collision.getY()));
		// The far corner uses the unscaled collision size, as the mask in draw does; getGlobal
		// applies the scale.
		Point p1 = getGlobal(new Point(m_Collision.getX() + m_Collision.getWidth(),
				m_Collision.getY() + m_Collision.getHeight()));
		return tY >= p.y && tY <= p1.y && tX >= p.x && tX <= p1.x;
	}

	@Override
	public float getWidth() {
		return m_Collision.getWidth() * scaleX;
	}

	@Override
	public float getHeight() {
		return m_Collision.getHeight() * scaleY;
	}

	public void sendTouchInfo(float tX, float tY) {
		super.sendTouchInfo(tX, tY);
		if (m_Touching) {
			// record touch for the release speed
			m_TouchHistory.add(new Point(tX, tY));

			// update location
			m_Contents.y = m_MyStartY - (m_StartY - tY);
			float y = m_Contents.y - m_MyStartY;
			if (y > m_TotalOffset) {
				m_TotalOffset = y;
			}

			// Overshoot past m_Limit is cut to a third to give resistance. With m_Limit 100 and a
			// raw y of 130, the offset is -30/3 = -10, so y becomes 110.
			if (m_Contents.y > m_Limit) {
				float offset = m_Limit - m_Contents.y;
				offset /= 3;
				m_Contents.y = m_Limit - offset;
			}

			if (m_Contents.y < 0) {
				float offset = m_Contents.y;
				offset /= 3;
				m_Contents.y = offset;
			}
		}
	}

	public void draw(SpriteBatch batch) {
		if (m_UsesMask) {

			// The batch is ended first so sprites queued before this point flush unclipped. It is
			// ended again after the children draw so they flush while the scissor is active.
			batch.end();

			Point bottomLeft = getGlobal(new Point(m_Collision.xPos,
					m_Collision.yPos));

			Point topRight = getGlobal(new Point(m_Collision.xPos
					+ m_Collision.width, m_Collision.yPos
					+ m_Collision.height));

			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
			// glScissor takes window pixels from the bottom-left, but global coordinates have
			// their origin at the screen centre because BaseRenderer's camera sits at 0,0, hence
			// the half-screen offsets.
			Gdx.gl.glScissor(
					(int) bottomLeft.x + AVGame.getScreenWidth() / 2,
					(int) bottomLeft.y + AVGame.getScreenHeight() / 2,
					(int) (topRight.x - bottomLeft.x),
					(int) (topRight.y - bottomLeft.y));
			batch.begin();
			super.draw(batch);
			batch.end();
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);

			// Reopens the batch so the caller's own end call still matches.
			batch.begin();
		} else {
			super.draw(batch);
		}
	}

	public void onPress(float tX, float tY) {
		super.onPress(tX, tY);
		m_Speed = 0;
		m_Touching = true;
		m_StartY = tY;
		m_MyStartY = m_Contents.y;
	}

	public void onRelease(float tX, float tY) {
		super.onRelease(tX, tY);
	}

	public void onClick(float tX, float tY) {
		super.onClick(tX, tY);
	}

	public void update(float deltaTime) {

		if (m_Contents.y > m_Limit) {
			// Above m_Limit the speed grows by 100 per second and moves y down. Passing the bound
			// snaps y to it and clears the speed.
			m_Speed += deltaTime * 100f;
			m_Contents.y -= m_Speed * deltaTime;

			if (m_Contents.y < m_Limit) {
				m_Contents.y = m_Limit;
				m_Speed = 0;
			}
		} else if (m_Contents.y < 0) {
			m_Speed -= deltaTime * 100f;
			m_Contents.y += m_Speed * deltaTime;
			if (m_Contents.y > 0) {
				m_Contents.y = 0;
				m_Speed = 0;
			}
		} else if (m_Touching == false && m_Speed != 0) {
			// Momentum fades linearly over half a second after release. At 0.25 s the factor (0.5
			// - 0.25) / 0.5 is 0.5, so the content moves at half the fling speed.
			float time = (System.currentTimeMillis() - m_ReleaseTime) / 1000f;
			if (time > 0.5f) {
				m_Speed = 0;
			} else {
				m_Contents.y += m_Speed * (0.5f - time) * (1f / 0.5f)
						* deltaTime;
			}
			if (m_Contents.y > m_Limit) {
				m_Contents.y = m_Limit;
				m_Speed = 0;
			} else if (m_Contents.y < 0) {
				m_Contents.y = 0;
				m_Speed = 0;
			}
		}
	}

	public void onTouchUp(float x, float y) {
		if (m_Touching) {
			m_Touching = false;

			if (m_Contents.y > m_Limit || m_Contents.y < 0) {
				// Released while overshooting, so update uses this speed to pull the content back
				// into range.
				m_Speed = 1000;
			} else {

				m_Speed = 0;
				Point p1 = m_TouchHistory.remove();
				Point p2 = p1;
				boolean f = true;
				while (f) {
					Point point = m_TouchHistory.remove();
					if (point == null) {
						f = false;
					} else {
						p2 = point;
					}
				}
				// A movement of 3 units or less counts as a tap, with no fling. Otherwise the
				// speed is the vertical distance times 15, because dividing by 3/45 multiplies by
				// 15: a 20-unit drag across the history gives 300.
				if (AVMathFunctions.distanceBetweenPoints(p1, p2) > 3) {
					m_Speed = (((float) p2.y) - ((float) p1.y)) / (3f / 45f);
				}
			}

			m_ReleaseTime = System.currentTimeMillis();
		}
	}
}
