package com.sytera.scene.transitions.eases;

/**
 * Quartic easing in the in, out or in-out form set by type.
 */
public class QuartEase extends Ease {

	@Override
	public float getValue(float p) {

		switch(type)
		{
		case INOUT:
			p *= 2;
            if (p < 1)
            {
                return 0.5f * p * p *p * p;
            }
            else
            {
                // The second half shifts p to -1 to 0; p 0.75 becomes -0.5, giving -0.5 × (0.0625
                // - 2) = 0.96875.
                p -= 2;
                return -0.5f * (p * p * p * p - 2);
            }
            
		case IN:
			return p * p * p * p;
			
		case OUT:
			p = p - 1;
			return -(p * p * p * p - 1);
            
		}
        

        return 2;
	}

}
