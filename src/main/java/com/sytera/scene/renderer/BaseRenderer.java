/*
 * Draws a layer tree each frame through one sprite batch and an orthographic camera sized to the
 * screen. The camera sits at the origin, so world (0,0) is the screen centre. render clears the
 * colour buffer, refreshes the camera and wraps the layer's draw in a single batch begin and end,
 * and unproject maps touch points into the same world space.
 */
package com.sytera.scene.renderer;

import com.sytera.core.AVGame;
import com.sytera.scene.Layer;
import com.sytera.utils.AVDebug;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class BaseRenderer extends Renderer {

	/**
	 * Read once when the class loads, so later screen-size changes do not resize the camera.
	 */
	public static final float FRUSTUM_WIDTH = AVGame.getScreenWidth();
	public static final float FRUSTUM_HEIGHT = AVGame.getScreenHeight();
	public SpriteBatch m_Batch;

	private TextureRegion m_Background;
	public OrthographicCamera cam = new OrthographicCamera(FRUSTUM_WIDTH, FRUSTUM_HEIGHT);

	public BaseRenderer() {
		cam.position.set(0f, 0f, 0);
		m_Batch = new SpriteBatch();
		AVDebug.Log("CAMERA",
				"FRUS H: " + FRUSTUM_HEIGHT + " FRUS W: " + FRUSTUM_WIDTH);

	}

	@Override
	public void render(Layer entity) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The combined matrix is only current after update, so update has to run before
		// setProjectionMatrix.
		cam.update();
		m_Batch.setProjectionMatrix(cam.combined);
		m_Batch.begin();

		// Entities receive a batch that is already begun. Any entity that ends it to change GL
		// state must begin it again before returning, as AVVerticalScroll.draw does.
		entity.draw(m_Batch);

		m_Batch.end();
	}

	@Override
	public void dispose() {
		m_Batch.dispose();
	}

	@Override
	public void unproject(Vector3 coords) {
		cam.unproject(coords);
	}

	@Override
	public Camera getCamera() {
		return cam;
	}

}
