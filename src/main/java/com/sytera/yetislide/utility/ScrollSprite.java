/*
 * Moves this entity horizontally between pages spaced spacing units apart, placing it at m_StartX
 * + page * spacing with the page index wrapped into 0..m_MaxScroll-1. SetScrollPos sets the page
 * and the page count, and it must come before the other calls, since a count of zero makes the
 * wrap divide by zero. Left and right steps animate over 0.3 seconds. The exception is wrapping
 * past an end to a target beyond half the screen width, which jumps there at once.
 */
package com.sytera.yetislide.utility;

import com.sytera.core.AVGame;
import com.sytera.core.AVScreen;
import com.sytera.scene.Entity;
import com.sytera.scene.transitions.DelayedCode;
import com.sytera.scene.transitions.MoveTransition;

public class ScrollSprite extends Entity{

	private int m_ScrollPos = 0;
	private int m_MaxScroll = 0;
	public int spacing = 600;
	public float m_StartX;
	
	private final float SCROLL_DURATION = 0.3f;
	
	/**
	 * This flag is shared by every instance. It is cleared when a step starts and set again only
	 * when an animated step finishes.
	 */
	public static boolean canScroll = true;
	
	public void ScrollTo(int i){
		// Moves i pages backward with wrap-around and jumps there without animation.
		m_ScrollPos = MathFunctions.WorkingMod(m_ScrollPos - i, m_MaxScroll);
		setPosition(m_StartX + m_ScrollPos*spacing, getY());
	}
	
	public void SetScrollPos(int pos, int upper){
		m_ScrollPos = pos % upper;
		setPosition(m_StartX + m_ScrollPos*spacing, getY());
		m_MaxScroll = upper;
	}
	
	public void ScrollLeft(){
		canScroll = false;
		// This is true when stepping left wraps from page 0 to the last page, e.g. with a count of
		// 3, page 0 becomes 2, and that target lies right of half the screen width.
		if(MathFunctions.WorkingMod(m_ScrollPos - 1, m_MaxScroll)  > m_ScrollPos 
		&& m_StartX + MathFunctions.WorkingMod(m_ScrollPos - 1, m_MaxScroll)*spacing > AVGame.getScreenWidth()/2){
			
			m_ScrollPos = MathFunctions.WorkingMod(m_ScrollPos - 1, m_MaxScroll);
			setPosition(m_StartX + m_ScrollPos*spacing, getY());
			
		}
		else{
			m_ScrollPos = MathFunctions.WorkingMod(m_ScrollPos - 1, m_MaxScroll);
			MoveTransition mt = new MoveTransition(this);
			mt.setEnd(m_StartX + m_ScrollPos*spacing, getY());
			mt.setDuration(SCROLL_DURATION);
			mt.setOnComplete(new DelayedCode() {

				@Override
				public void codeToRun() {
					canScroll = true;
					
				}
			});
			AVScreen.addTransition(mt);
		}
	}
	
	public void ScrollRight(){
		canScroll = false;
		// This is the mirror case: the last page wraps to 0, and the target lies left of minus
		// half the screen width.
		if(MathFunctions.WorkingMod(m_ScrollPos + 1, m_MaxScroll)  < m_ScrollPos 
		&& m_StartX + MathFunctions.WorkingMod(m_ScrollPos + 1, m_MaxScroll)*spacing < -AVGame.getScreenWidth()/2){
			
			m_ScrollPos = MathFunctions.WorkingMod(m_ScrollPos + 1, m_MaxScroll);
			setPosition(m_StartX + m_ScrollPos*spacing, getY());
			
		}
		else{
			m_ScrollPos = MathFunctions.WorkingMod(m_ScrollPos + 1, m_MaxScroll);
			MoveTransition mt = new MoveTransition(this);
			mt.setEnd(m_StartX + m_ScrollPos*spacing, getY());
			mt.setDuration(SCROLL_DURATION);
			mt.setOnComplete(new DelayedCode() {

				@Override
				public void codeToRun() {
					canScroll = true;
					
				}
			});
			AVScreen.addTransition(mt);
		}
	}
	
}
