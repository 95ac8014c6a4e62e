/*
 * The base for renderers. Subclasses draw a Layer, convert points through unproject, expose their
 * camera and release resources in dispose, while the clear colour is handled here for all of them.
 */
package com.sytera.scene.renderer;

import com.sytera.scene.AVColor;
import com.sytera.scene.Layer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

public abstract class Renderer {

    public abstract void render(Layer entity);

    public abstract void dispose();

    public abstract void unproject(Vector3 coords);

    public abstract Camera getCamera();

    /**
     * GL keeps the clear colour, so every later glClear in render uses it.
     */
    public void setClearColor(AVColor c) {
        // The AVColor's channels are read now, so changing that AVColor later has no effect until
        // setClearColor runs again.
        Gdx.gl.glClearColor(c.r, c.g, c.b, c.a);
    }
}
