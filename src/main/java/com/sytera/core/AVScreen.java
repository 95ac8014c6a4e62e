package com.sytera.core;

import com.sytera.scene.Entity;
import com.sytera.scene.Touchable;
import com.sytera.scene.renderer.Renderer;
import com.sytera.scene.transitions.Transition;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Class defining the main rendering method used in the games.
 */
public abstract class AVScreen {
    public boolean paused = false;

    /**
     * These registries are static and shared by all screens. Each AVScreen constructor clears
     * them, so a subclass must register after super().
     */
    public static Set<Touchable> m_Touchables = new HashSet<Touchable>();
    public static ArrayList<Updateable> m_Updateables = new ArrayList<Updateable>();
    private static ArrayList<Transition> m_Transitions = new ArrayList<Transition>();

    protected Renderer m_Renderer;
    protected boolean buttonPressed = false;
    protected AVGame m_Game;
    protected Entity m_Scene;

    private Touchable m_CurrentTouch;
    private boolean m_Touching = false;

    private Vector3 m_TouchPoint;


    public AVScreen(AVGame game) {
        m_Transitions.clear();
        m_Touchables.clear();
        m_Updateables.clear();

        m_Game = game;
        m_Scene = new Entity();
        m_TouchPoint = new Vector3();
    }

    public abstract void pause();

    public abstract void resume();

    public abstract void update(float deltaTime);

    /**
     * Renders the Screen
     *
     * @param deltaTime The time between rendering each frame
     */
    public void present(float deltaTime) {
        m_Renderer.render(m_Scene);
    }

    /**
     * Disposes the current Renderer
     */
    public void dispose() {
        m_Renderer.dispose();
    }

    /**
     * Updates all added Transitions
     *
     * @param deltaTime The time between rendering each frame
     */
    public void updateTransitions(float deltaTime) {
        if (!paused) {
            // Iterating backwards lets removal leave earlier indices valid. onComplete may change
            // the list, for example by constructing a new screen, so the finished transition is
            // removed by identity and the index is brought back within the list.
            for (int i = m_Transitions.size() - 1; i >= 0; i--) {
                Transition transition = m_Transitions.get(i);
                if (transition.update(deltaTime)) {
                    transition.onComplete();
                    m_Transitions.remove(transition);
                    i = Math.min(i, m_Transitions.size());
                }
            }
        }
    }

    /**
     * Updates all added Updateables
     *
     * @param deltaTime The time between rendering each frame
     */
    public void updateUpdateables(float deltaTime) {
        if (!paused) {
            // Index-based, so updateables added during this pass are also updated in it.
            for (int i = 0; i < m_Updateables.size(); i++) {
                m_Updateables.get(i).update(deltaTime);
            }
        }
    }

    /**
     * Checks the current touch status and sends onTouch events to called Touchables
     */
    public void checkTouches() {
        if (m_Touchables.isEmpty())
            return;

        if (Gdx.input.isTouched()) {
            m_Renderer.unproject(m_TouchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            Iterator<Touchable> iter = m_Touchables.iterator();

            while (iter.hasNext()) {
                Touchable t = iter.next();
                if (t != null) {
                    if (t.contains(m_TouchPoint.x, m_TouchPoint.y)) {

                        // onPress fires only on the first touched frame, for every touchable under
                        // the point. Only the first found in HashSet order becomes m_CurrentTouch.
                        if (!m_Touching) {
                            t.onPress(m_TouchPoint.x, m_TouchPoint.y);
                            if (m_CurrentTouch == null) {
                                m_CurrentTouch = t;
                            }
                            buttonPressed = true;
                        }
                    }

                }

            }
            if (m_CurrentTouch != null) {
                m_CurrentTouch.contains(m_TouchPoint.x, m_TouchPoint.y);
            }
            m_Touching = true;
        } else if (m_Touching) {
            // On release m_TouchPoint still holds the last touched position. onClick needs the
            // press target to contain it, and onTouchUp goes to every touchable.
            buttonPressed = false;
            m_Touching = false;
            if (m_CurrentTouch != null) {
                if (m_CurrentTouch.contains(m_TouchPoint.x, m_TouchPoint.y)) {
                    m_CurrentTouch.onClick(m_TouchPoint.x, m_TouchPoint.y);
                }
            }
            Iterator<Touchable> iter = m_Touchables.iterator();

            while (iter.hasNext()) {
                Touchable t = iter.next();
                if (t != null) {

                    if (t.contains(m_TouchPoint.x, m_TouchPoint.y))
                        t.onRelease(m_TouchPoint.x, m_TouchPoint.y);
                    t.onTouchUp(m_TouchPoint.x, m_TouchPoint.y);

                }

            }
            m_CurrentTouch = null;
        } else {
            buttonPressed = false;
        }

        // Every registered touchable gets the point on every frame the screen is held, wherever
        // the touch is.
        if (Gdx.input.isTouched()) {
            Iterator<Touchable> iter = m_Touchables.iterator();

            while (iter.hasNext()) {
                Touchable t = iter.next();
                if (t != null) {
                    t.sendTouchInfo(m_TouchPoint.x, m_TouchPoint.y);
                }

            }
        }

    }


    /**
     * Adds a Transition to the transition queue.
     *
     * @param t Transition to be added
     */
    public static void addTransition(Transition t) {
        m_Transitions.add(t);
        // The zero-length update runs immediately, before the next frame's updateTransitions.
        t.update(0);
    }

    /**
     * Removes a Transition to the transition queue.
     *
     * @param t Transition to be removed
     */
    public static void removeTransition(Transition t) {
        m_Transitions.remove(t);
    }

    /**
     * Adds a Touchable to the queue of touchables that need to be handled onTouch
     *
     * @param t Touchable to be added
     */
    public static void addTouchable(Touchable t) {
        m_Touchables.add(t);
    }

    /**
     * Removes a Touchable to the queue of touchables that need to be handled onTouch
     *
     * @param t Touchable to be removed
     */
    public static void removeTouchable(Touchable t) {
        m_Touchables.remove(t);
    }

    /**
     * Adds a Updateable to the list of Updatables
     *
     * @param t Updatable to be added
     */
    public static void addUpdateable(Updateable t) {
        m_Updateables.add(t);
    }

    /**
     * Removes a Updatable to the list of Updateables
     *
     * @param t Updateable to be removed
     */
    public static void removeUpdateable(Updateable t) {
        m_Updateables.remove(t);
    }

    public abstract void backPressed();

    /**
     * Gets the current Renderer
     *
     * @return Renderer
     */
    public Renderer getRenderer() {
        return m_Renderer;
    }

}
