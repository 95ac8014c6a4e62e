/*
 * Exponential easing on powers of 2, in the in, out or in-out form set by type.
 */
package com.sytera.scene.transitions.eases;

public class ExpoEase extends Ease {

	@Override
	public float getValue(float p) {

		 switch (type)
         {
             case INOUT:
                 // The ends are returned directly because the power terms never reach them: at p 0
                 // the first half would give 0.5 × 2^-10, not 0.
                 if (p == 0)
                 {
                     return 0;
                 }

                 if (p == 1)
                 {
                     return 1;
                 }

                 p *= 2;

                 if (p < 1)
                 {
                     return 0.5f * (float) Math.pow(2, 10 * (p - 1));
                 }

                 return 0.5f * (-(float) Math.pow(2, -10 * (p - 1)) + 2);
             case IN:
                 return (p == 0) ? 0 : (float) Math.pow(2, 10 * (p - 1));
             case OUT:
                 // Out mirrors in: p 0.5 gives 1 - 2^-5 = 0.96875.
                 return (p == 1) ? 1 : -(float) Math.pow(2, -10 * p) + 1;
         }
         
         return 0;

	}



}
