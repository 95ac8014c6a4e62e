/*
 * Slides an entity along a straight line from a start point to an end point, moving it on each
 * update by the inherited progress fraction.
 */
package com.sytera.scene.transitions;

import com.sytera.scene.Entity;

public class MoveTransition extends Transition{

	private Entity mover;
	private float m_EndX;
	private float m_EndY;
	private float x;
	private float y;
	
	public MoveTransition(Entity m)
	{
		// The start defaults to the entity's position at construction, and the end stays 0,0 until
		// setEnd is called.
		mover = m;
		x = m.getX();
		y = m.getY();
	}
	
	public void setStart(float x,float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void setEnd(float endX, float endY)
	{
		m_EndX = endX;
		m_EndY = endY;
	}

	@Override
	public boolean update(float delta) {
		
		
		
		
		m_Time += delta;
		
		
		float percentage = getPercentage();
		
		// A fraction of 0 gives the start and 1 gives the end; 0.5 from (0,0) to (10,4) gives
		// (5,2).
		mover.setPosition(x + (m_EndX - x) * percentage, y + (m_EndY - y) * percentage);

		return m_Finished;
	}
}
