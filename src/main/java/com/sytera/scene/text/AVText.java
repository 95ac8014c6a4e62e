/*
 * Common contract for text entities: size, position, alpha and replaceable string content.
 */
package com.sytera.scene.text;

public interface AVText {

	public float getWidth();

	public float getHeight();

	public float getX();

	public float getY();

	public float getAlpha();

	public void setText(String s);

	public void setAlpha(float a);

}
