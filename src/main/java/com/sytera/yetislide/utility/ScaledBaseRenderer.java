/*
 * Replaces the base renderer's camera with one whose view is 1.6 times the frustum size in each
 * direction and centred on the origin, so scenes draw smaller. It also creates the sprite batch
 * used for drawing.
 */
package com.sytera.yetislide.utility;

import com.sytera.scene.renderer.BaseRenderer;
import com.sytera.utils.AVDebug;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScaledBaseRenderer extends BaseRenderer{

public ScaledBaseRenderer(){
		
		cam = new OrthographicCamera(FRUSTUM_WIDTH*1.6f, FRUSTUM_HEIGHT*1.6f);
		cam.position.set(0, 0, 0);

		m_Batch = new SpriteBatch();

		AVDebug.Log("CAMERA", "FRUS H: "+FRUSTUM_HEIGHT+" FRUS W: "+FRUSTUM_WIDTH);
}
	
}
