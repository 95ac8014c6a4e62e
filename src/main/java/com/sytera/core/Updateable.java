/*
 * One method, update, which takes the time elapsed since the last tick.
 */
package com.sytera.core;

/**
 * Anything AVScreen ticks every frame through addUpdateable.
 */
public interface Updateable {
    void update(float deltaTime);
}
