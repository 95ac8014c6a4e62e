package com.sytera.scene.transitions.eases;

/**
 * Bounce easing is built from four parabolic arcs split at 1/r, 2/r and 2.5/r; type is never read,
 * so every form gives the same curve.
 */
public class BounceEase extends Ease {

	@Override
	public float getValue(float p) {
	      float s = 7.5625f;
          double r = 2.75f;

          if (p < (1 / r))
          {
              return s * p * p;
          }

          if (p < (2 / r))
          {
              p = (float) (p - 1.5f / r);
              return s * p * p + 0.75f;
          }

          if (p < (2.5 / r))
          {
              p = (float) (p - 2.25f / r);
              return s * p * p + 0.9375f;
          }

          // At p 1 this gives 0.015625 + 0.984375 = 1.
          p = (float) (p - 2.625f / r);
          return s * p * p + 0.984375f;
	}

}
