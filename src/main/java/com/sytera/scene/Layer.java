/*
 * Base node of the scene tree. It holds an ordered child list and a parent link. draw, alpha and
 * tint pass down to the children in list order, while getGlobal and getLocal walk up through the
 * parents applying each level's scale. A plain Layer has no position and reports 0 for its size
 * and coordinates.
 */
package com.sytera.scene;

import com.sytera.math.Point;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

public class Layer implements Tintable {

	public Layer parent;

	public boolean visible = true;

	public float scaleX = 1.0f;

	public float scaleY = 1.0f;

	/**
	 * List order is draw order, and addChild appends to the end.
	 */
	protected List<Layer> m_Children = new ArrayList<Layer>(0);

	public boolean contains(float tX, float tY) {
		return false;
	}

	/**
	 * A child already in the list is appended again.
	 */
	public void addChild(Layer child) {
		child.setParent(this);
		m_Children.add(child);
	}

	public float getWidth() {
		return 0;
	}

	public float getHeight() {
		return 0;
	}

	public float getX() {
		return 0;
	}

	public float getY() {
		return 0;
	}

	public Point getGlobal(Point local) {
		local.x *= scaleX;
		local.y *= scaleY;

		if (parent != null)
			return parent.getGlobal(local);
		return local;
	}

	public boolean hasParent() {
		return parent != null;
	}

	private void setParent(Layer entity) {
		parent = entity;
	}

	public void draw(SpriteBatch batch) {
		if (visible) {
			for (int i = 0; i < m_Children.size(); i++) {
				m_Children.get(i).draw(batch);
			}
		}
	}

	/**
	 * A null argument is ignored. The parent link is cleared even if e was not in the list.
	 */
	public void removeChild(Layer e) {
		if (e != null) {
			m_Children.remove(e);
			e.parent = null;
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void setAlpha(float a) {
		for (int i = 0; i < m_Children.size(); i++) {
			m_Children.get(i).setAlpha(a);
		}
	}

	public void removeAllChildren() {
		// Removes from the front and clears each child's parent link until the list is empty.
		while (m_Children.size() > 0)
			m_Children.remove(0).parent = null;
	}

	public int getNumChildren() {
		return m_Children.size();
	}

	public Layer getChild(int i) {
		return m_Children.get(i);
	}

	public Point getLocal(Point global) {
		// Undoes getGlobal's scale. With no parent it rewrites and returns the point it was given.
		Point pos = global;
		if (parent != null) {
			pos = parent.getLocal(pos);
		}
		pos.x /= scaleX;
		pos.y /= scaleY;
		return pos;
	}

	@Override
	public void setTint(float r, float g, float b, float a) {
		for (int i = 0; i < m_Children.size(); i++) {
            if (m_Children.get(i) instanceof Tintable)
			    ((Tintable) m_Children.get(i)).setTint(r, g, b, a);
		}
	}

	@Override
	public void setTint(AVColor c) {
		setTint(c.r, c.g, c.b, c.a);
	}
}
