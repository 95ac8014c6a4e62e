package com.sytera.scene.transitions.eases;

/**
 * Quintic easing in the in, out or in-out form set by type.
 */
public class QuintEase extends Ease {

	@Override
	public float getValue(float p) {

		switch(type)
		{
		case INOUT:
			p *= 2;
            if (p < 1)
            {
                return 0.5f * p * p * p * p * p;
            }
            else
            {
                // The odd power keeps the sign of p, so the second half adds 2; p 0.75 becomes
                // -0.5, giving 0.984375.
                p -= 2;
                return 0.5f * (p * p * p * p * p + 2);
            }
		case IN:
			return p * p * p * p * p;
			
		case OUT:
			p = p - 1;
			return p * p * p * p * p + 1;
            
		}
        

        return 2;
	}

}
