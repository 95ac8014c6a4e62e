package com.sytera.scene.transitions.eases;

/**
 * Elastic easing is an exponentially scaled sine that oscillates near the start, the end or both,
 * depending on type. Inputs 0 and 1 return exactly 0 and 1 before any formula runs.
 */
public class ElasticEase extends Ease {
    private static final float PI = (float) Math.PI;
    
	@Override
	public float getValue(float p) {
		
		// Amplitude and period start unset on every call, so each branch takes its default period,
		// forces amplitude to 1 and sets s to a quarter period.
		boolean amplitudeSet = false;
        boolean periodSet = false;
        float amplitude = 0;
        float period = 0;
        float s;

		switch(type)
		{
		case INOUT:
			if (p == 0)
            {
                return 0;
            }

            // p is doubled inside the test, so an input of 1 returns 1 here and later code sees p
            // from 0 to 2.
            if ((p *= 2) == 2)
            {
                return 1;
            }

            // In-out uses a period of 0.45 (0.3 × 1.5), longer than the 0.3 of the other forms.
            if (!periodSet)
                period = 0.3f * 1.5f;

            if (!amplitudeSet || amplitude < 1)
            {
                amplitude = 1;
                s = period / 4;
            }
            else
                s = period / (2 * PI) * (float) Math.asin(1 / amplitude);

            // Below the midpoint the curve grows toward it; above it, p is shifted to 0 to 1 and
            // the curve decays toward 1, with each half scaled by 0.5.
            if (p < 1)
            {
                p -= 1;
                return -0.5f * (amplitude * (float)Math.pow(2, 10 * p) * (float)Math.sin((p - s) * (2 * PI) / period));
            }
            p -= 1;
            return amplitude * (float)Math.pow(2, -10 * p) * (float)Math.sin((p - s) * (2 * PI) / period) * 0.5f + 1;
            
            
		case IN:
			 if (p == 0)
	            {
	                return 0;
	            }
	            else if (p == 1)
	            {
	                return 1;
	            }
	            else
	            {
	                if (!periodSet)
	                    period = 0.3f;
	                if (!amplitudeSet || amplitude < 1)
	                {
	                    amplitude = 1;
	                    s = period / 4;
	                }
	                else
	                    s = period / (2 * PI) * (float)Math.asin(1 / amplitude);

	                // After the shift, a quarter-period s makes the phase near p 1 approach -π/2,
	                // so the result approaches 1.
	                p -= 1;
	                return -(amplitude * (float)Math.pow(2, 10 * p) * (float)Math.sin((p - s) * (2 * PI) / period));
	            }
		
			
		case OUT:
			if (p == 0)
            {
                return 0;
            }
            else if (p == 1)
            {
                return 1;
            }
            else
            {
                if (!periodSet)
                    period = 0.3f;
                if (!amplitudeSet || amplitude < 1)
                {
                    amplitude = 1;
                    s = period / 4;
                }
                else
                    s = period / (2 * PI) * (float)Math.asin(1 / amplitude);

                return (amplitude * (float)Math.pow(2, -10 * p) * (float)Math.sin((p - s) * (2 * PI) / period) + 1);
            }
		}
        
        return 2;
            
            
	}

}
