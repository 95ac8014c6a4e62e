/*
 * Moves an Entity's x and y scale from values captured at construction towards the end set by
 * setEnd.
 */
package com.sytera.scene.transitions;

import com.sytera.scene.Entity;

/**
 * Start defaults to the entity's scale at construction.
 */
public class ScaleTransition extends Transition {
    private final Entity m_Target;
    private final float m_StartX, m_StartY;
    private float m_EndX, m_EndY;

    public ScaleTransition(Entity target) {
        m_Target = target;
        m_StartX = target.scaleX;
        m_StartY = target.scaleY;
    }

    public void setEnd(float scaleX, float scaleY) {
        m_EndX = scaleX;
        m_EndY = scaleY;
    }

    @Override
    public boolean update(float delta) {
        m_Time += delta;
        float p = getPercentage();
        // Both axes share one percentage, so going from (1,1) to (2,0.5) at p 0.5 gives
        // (1.5,0.75). Without setEnd, both ends are 0.
        m_Target.setScale(m_StartX + (m_EndX - m_StartX) * p, m_StartY + (m_EndY - m_StartY) * p);
        return m_Finished;
    }
}
