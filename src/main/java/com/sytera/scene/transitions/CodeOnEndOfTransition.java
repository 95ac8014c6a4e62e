/*
 * Ignores duration, ease and time. The first update runs the code, and every update from then on
 * reports finished.
 */
package com.sytera.scene.transitions;

/**
 * Runs its code on the first update and never again, so code queued from another thread runs on
 * the thread that updates it.
 */
public class CodeOnEndOfTransition extends Transition {
    private final DelayedCode m_Code;

    public CodeOnEndOfTransition(DelayedCode code) {
        m_Code = code;
    }

    @Override
    public boolean update(float delta) {
        if (!m_Finished) {
            // The flag is set before the code runs, so even if codeToRun throws, a later update
            // will not run it a second time.
            m_Finished = true;
            m_Code.codeToRun();
        }
        return m_Finished;
    }
}
