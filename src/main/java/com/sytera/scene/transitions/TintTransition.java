/*
 * Stores the start and end colours as eight floats. Each update sets the target's tint to the
 * per-channel blend at the current percentage.
 */
package com.sytera.scene.transitions;

import com.sytera.scene.AVColor;
import com.sytera.scene.Tintable;

/**
 * Fades a Tintable between two colours. Colours are copied, so the AVColors passed in are never
 * kept or changed.
 */
public class TintTransition extends Transition {
    private final Tintable m_Target;
    /**
     * The start channels default to 0, so without setStartTint the fade begins from 0 in every
     * channel, alpha included.
     */
    private float m_R, m_G, m_B, m_A;
    private float m_EndR, m_EndG, m_EndB, m_EndA;

    public TintTransition(Tintable target) {
        m_Target = target;
    }

    public void setStartTint(float r, float g, float b, float a) {
        m_R = r;
        m_G = g;
        m_B = b;
        m_A = a;
    }

    public void setStartTint(AVColor c) {
        setStartTint(c.r, c.g, c.b, c.a);
    }

    public void setEndTint(float r, float g, float b, float a) {
        m_EndR = r;
        m_EndG = g;
        m_EndB = b;
        m_EndA = a;
    }

    public void setEndTint(AVColor c) {
        setEndTint(c.r, c.g, c.b, c.a);
    }

    @Override
    public boolean update(float delta) {
        m_Time += delta;
        float p = getPercentage();
        // Each channel is start + (end - start) * p. For example, alpha from 0 to 1 at p 0.25
        // gives 0.25.
        m_Target.setTint(m_R + (m_EndR - m_R) * p, m_G + (m_EndG - m_G) * p, m_B + (m_EndB - m_B) * p,
                m_A + (m_EndA - m_A) * p);
        return m_Finished;
    }
}
