/*
 * Back easing runs briefly past its range by an amount set by overGrow, in the in, out or in-out
 * form chosen by type.
 */
package com.sytera.scene.transitions.eases;

public class BackEase extends Ease {

	public float overGrow = 1.1f;
	@Override
	public float getValue(float p) {
		
		switch(type)
		{
		case INOUT:
			
			p *= 2;
            if (p < 1)
            {
                // The in-out form scales overGrow by 1.525 before using it in either half.
                float scaledOverGrow = overGrow * 1.525f;
                return 0.5f * (p * p * (((scaledOverGrow) + 1) * p - scaledOverGrow));
            }
            else
            {
                float scaledOverGrow = overGrow * 1.525f;
                p -= 2;
                return 0.5f * (p * p * (((scaledOverGrow) + 1) * p + scaledOverGrow) + 2);
            }
            
		case IN:
			// With overGrow 1.1, p 0.5 gives -0.0125, a dip below zero before rising.
			return p * p * ((overGrow + 1) * p - overGrow);
		case OUT:
			p = p - 1;
			return p * p * ((overGrow + 1) * p + overGrow) + 1;
            
		}
        return 2;

	}

}
