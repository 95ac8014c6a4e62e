package com.sytera.scene.transitions.eases;

/**
 * Sine easing uses a quarter wave for the in and out forms and a half wave for in-out, chosen by
 * type.
 */
public class SineEase extends Ease {
	private static final float PI = (float) Math.PI;
	@Override
	public float getValue(float p) {
		switch(type)
		{
		case IN:
			return (float) -Math.cos(p * (PI*0.5f)) + 1;
		case OUT:
			return (float) Math.sin(p * (PI*0.5f));
		case INOUT:
			return -0.5f * ((float) Math.cos(PI * p) - 1);
		}
		return p;
	}

}
