/*
 * Turns raw touch motion into at most one reported swipe per touch, for polling once per frame.
 */
package com.sytera.yetislide.utility;

import com.badlogic.gdx.Gdx;

public class Swipes {

	private static float currentSpeed = 0;
	private static boolean touching = false;
	private static boolean canSwipe = true;
	
	public static void resetSwipes(){
		touching = false;
		currentSpeed = 0;
	}
	
	public static float checkSwipes(){
		if(Gdx.input.isTouched()){
			touching = true;
			currentSpeed = Gdx.input.getDeltaX();
			// The first frame that moves more than 15 pixels reports its delta and blocks further
			// reports until release.
			if(Math.abs(currentSpeed) > 15 && canSwipe){
				canSwipe = false;
				return currentSpeed;
			}
		}
	
		else if(touching){
			// A touch that never passed the threshold reports its last frame's delta on release.
			if(canSwipe){
				touching = false;
				return currentSpeed;
			}
			else{
				canSwipe = true;
				touching = false;
			}
		}
		return 0;
	}
	
}
