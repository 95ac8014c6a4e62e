package com.sytera.scene.transitions.eases;

/**
 * Quadratic easing in the in, out or in-out form set by type.
 */
public class QuadEase extends Ease{
	
	@Override
	public float getValue(float p) {

		switch(type)
		{
		case INOUT:
			p *= 2;
            if (p < 1)
            {
                return 0.5f * p * p;
            }
            else
            {
                // In the second half, p 0.75 doubles to 1.5, drops to 0.5 and yields 0.875.
                p--;
                return -0.5f * ((p * (p - 2)) - 1);
            }
            
		case IN:
			return p * p;
			
		case OUT:
			return -p * (p - 2);
            
		}
        
        return 2;

	}

}
