/*
 * One segment for AVSpriteAnimation.playWithQueue: a frame range from start to exclusive end, its
 * style, and whether it ends on the idle frame.
 */
package com.sytera.scene.animation;

public class SpriteAnimationInfo {

	public int start;
	public int end;
	public AVSpriteAnimation.AnimStyle style;
	public boolean returnToIdle = false;
	
	public SpriteAnimationInfo(int start, int end, AVSpriteAnimation.AnimStyle style, boolean returnToIdle){
		this.start = start;
		this.end = end;
		this.style = style;
		this.returnToIdle = returnToIdle;
	}
}
