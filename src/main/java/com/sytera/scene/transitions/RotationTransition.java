/*
 * Moves an Entity's rotation linearly or eased from a fixed start to m_End.
 */
package com.sytera.scene.transitions;

import com.sytera.scene.Entity;

/**
 * Start defaults to the entity's rotation at construction.
 */
public class RotationTransition extends Transition {
    private final Entity m_Target;
    private final float m_Start;
    private float m_End;

    public RotationTransition(Entity target) {
        m_Target = target;
        // The start is read once here, so a rotation set between construction and the first update
        // is overwritten.
        m_Start = target.getRotation();
    }

    public void setEnd(float degrees) {
        m_End = degrees;
    }

    @Override
    public boolean update(float delta) {
        m_Time += delta;
        // For example, with start 10, end -4 and percentage 0.5, the rotation becomes 10 + (-14 *
        // 0.5) = 3. Without setEnd, the end is 0.
        m_Target.setRotation(m_Start + (m_End - m_Start) * getPercentage());
        return m_Finished;
    }
}
