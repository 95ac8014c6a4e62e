/*
 * Holds the timing shared by every transition: a duration, an optional ease and completion code.
 * Subclasses supply update, getPercentage is the only place a transition is marked finished, and
 * onComplete is a separate call for whoever drives the transitions. Nothing here resets m_Time or
 * m_Finished, so each transition runs once.
 */
package com.sytera.scene.transitions;

import com.sytera.scene.transitions.eases.Ease;

/**
 * A timed change. Subclasses add the delta to m_Time, then apply getPercentage() to their target
 * and return m_Finished.
 */
public abstract class Transition {
    /**
     * The time is protected so that subclasses can add each frame's delta to it themselves.
     */
    protected float m_Time;
    protected boolean m_Finished;
    private float m_Duration;
    private Ease m_Ease;
    private DelayedCode m_OnComplete;

    public void setDuration(float duration) {
        m_Duration = duration;
    }

    public void setEase(Ease ease) {
        m_Ease = ease;
    }

    public void setOnComplete(DelayedCode onComplete) {
        m_OnComplete = onComplete;
    }

    public abstract boolean update(float delta);

    /**
     * m_Time over the duration, capped at 1 and eased (linear with no ease). Reaching 1 finishes
     * the transition; a duration of 0 or less finishes at once.
     */
    protected float getPercentage() {
        // For example, with a duration of 0.5, an m_Time of 0.2 gives 0.4, and an m_Time of 0.6 is
        // capped at 1.
        float p = m_Duration <= 0 ? 1 : Math.min(m_Time / m_Duration, 1);
        // Finishing is judged on the linear value before easing, so an ease cannot end a
        // transition early or late.
        if (p == 1)
            m_Finished = true;
        return m_Ease == null ? p : m_Ease.getValue(p);
    }

    /**
     * Runs the code set by setOnComplete, read now, so it may be set after the transition starts.
     */
    public void onComplete() {
        if (m_OnComplete != null)
            m_OnComplete.codeToRun();
    }
}
