package com.sytera.scene.transitions.eases;

/**
 * Circular easing built from quarter circles, in the form picked by type.
 */
public class CircEase extends Ease {

	@Override
	public float getValue(float p) {

		
		switch(type)
		{
		case IN:
			// p 0.5 gives about 0.134; a p above 1 in size makes the square root NaN.
			return (float) -(Math.sqrt(1 - p * p) - 1);
		case OUT:
			p = p - 1;
			return (float) Math.sqrt(1 - p * p);
		case INOUT:
			// Each half is a scaled quarter circle; the second half shifts p from 1 to 2 down to
			// -1 to 0.
			p *= 2;
            if (p < 1)   
            {
                return -0.5f * ((float) Math.sqrt(1 - p * p) - 1);
            }
            else
            {
                p -= 2;
                return 0.5f * ((float) Math.sqrt(1 - p * p) + 1);
            }
        
		}
		
        return 2;
        
	}

}
