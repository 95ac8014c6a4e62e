package com.sytera.scene.transitions.eases;

/**
 * Cubic easing in the in, out or in-out form set by type.
 */
public class CubicEase extends Ease {

	@Override
	public float getValue(float p) {

		switch(type)
		{
		case INOUT:
			// Doubling p splits the range at 0.5; p 0.75 becomes 1.5, then -0.5, giving 0.9375.
			p *= 2;
            if (p < 1)
            {
                return 0.5f * p * p * p;
            }
            else
            {
                p -= 2;
                return 0.5f * (p * p * p + 2);
            }
            
		case IN:
			return p * p * p;
			
		case OUT:
			p = p - 1;
			return p * p * p + 1;
            
		}
        return 2;
	}

}
