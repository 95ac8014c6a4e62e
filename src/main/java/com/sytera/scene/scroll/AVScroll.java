/*
 * Base for scrolling containers that keep their own list of touchable children. Press and release
 * events go to each child whose contains accepts the point. addChild and removeChild only maintain
 * that list, so subclasses add children to the drawn tree themselves.
 */
package com.sytera.scene.scroll;

import com.sytera.core.Updateable;
import com.sytera.scene.Entity;
import com.sytera.scene.Layer;
import com.sytera.scene.Touchable;

import java.util.ArrayList;
import java.util.List;

public abstract class AVScroll extends Entity implements Touchable, Updateable {

	private List<Touchable> m_Touchables;

	public AVScroll() {
		m_Touchables = new ArrayList<Touchable>();
	}

	@Override
	public void addChild(Layer child) {
		if (child instanceof Touchable) {
			m_Touchables.add((Touchable) child);
		}
	}

	@Override
	public void removeChild(Layer child) {
		if (child instanceof Touchable) {
			m_Touchables.remove(child);
		}
	}

	@Override
	public void sendTouchInfo(float tX, float tY) {
	}

	@Override
	public void onPress(float tX, float tY) {
		// Each child is hit-tested on its own, so every overlapping child that contains the point
		// gets the event.
		for (int i = 0; i < m_Touchables.size(); i++) {
			if (m_Touchables.get(i).contains(tX, tY)) {
				m_Touchables.get(i).onPress(tX, tY);
			}
		}
	}

	@Override
	public void onRelease(float tX, float tY) {
		for (int i = 0; i < m_Touchables.size(); i++) {
			if (m_Touchables.get(i).contains(tX, tY)) {
				m_Touchables.get(i).onRelease(tX, tY);
			}
		}
	}

	@Override
	public void onClick(float tX, float tY) {
	}
}
