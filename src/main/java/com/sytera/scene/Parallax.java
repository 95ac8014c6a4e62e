/*
 * Tiles one texture region across the screen width as sprite children and scrolls them as a
 * backdrop. update moves the entity offset by speed times delta time. Once that offset has moved
 * more than one tile width or height from the start set by setPosition, it snaps back to the
 * start. Tiles that leave the screen are then moved to the far end of the row, much as in the
 * animated variant.
 */
package com.sytera.scene;

import com.sytera.core.AVGame;
import com.sytera.core.Updateable;
import com.sytera.texture.AVTextureRegion;

public class Parallax extends Entity implements Updateable {

	private float startX;
	private float startY;
	private float m_XSpeed;
	private float m_YSpeed;
	private float m_YOffset;
	private float m_XOffset;
	/**
	 * Children of this entity as well, in array order.
	 */
	private AVSprite[] components;
	
	public void SetSpeed(float x , float y){
		m_XSpeed = x;
		m_YSpeed = y;
	}
	
	/**
	 * Records the start point that update snaps back to.
	 */
	public void setPosition(float x, float y){
		super.setPosition(x, y);
		startX = x;
		startY = y;
	}

	public Parallax(AVTextureRegion reg, float xSpeed, float ySpeed) {
		this(reg, xSpeed, ySpeed, 0f, 0f, 1f);
	}

	public Parallax(AVTextureRegion reg, float xSpeed, float ySpeed, float scale) {
		this(reg, xSpeed, ySpeed, 0f, 0f, scale);
	}

	public Parallax(AVTextureRegion reg, float xSpeed, float ySpeed,
			float xOffset, float yOffset, float scale) {

		m_XSpeed = xSpeed;
		m_YSpeed = ySpeed;
		m_YOffset = yOffset;
		m_XOffset = xOffset;
		// Integer division plus one: a screen width of 800 and a region width of 300 give 3 tiles.
		// A region width of 0 throws ArithmeticException.
		components = new AVSprite[(AVGame.getScreenWidth() / reg
				.getRegionWidth()) + 1];
		
		for (int i = 0; i < components.length; i++) {
			components[i] = new AVSprite(reg);
			components[i].setScale(scale);
			addChild(components[i]);
			// Example: screen width 800, region width 300, scale 1 and no offsets place the tiles
			// at x -400, -100 and 200.
			components[i].setPosition(-AVGame.getScreenWidth() / 2
					+ (reg.getRegionWidth() * i) * scale + m_XOffset * i,
					m_YOffset * i);
		}	

		
	}
	
	public static float WorkOutYScroll(float paraYOffset, float width, float xSpeed){
		
		// Equals offset/width times xSpeed. Example: width 200, offset 50 and xSpeed 4 give 1.
		float percentageYScroll = 100F / width * paraYOffset / 100F;
		
		return xSpeed * percentageYScroll;
	}

	public void update(float deltaTime) {
		x += m_XSpeed * deltaTime;
		y += m_YSpeed * deltaTime;
	
		// Only one branch runs per update, and each one resets both axes. Example: tile width 100
		// and start 0 mean x 101 snaps back to 0.
		if (x - startX > components[0].getWidth()) 
                {
                    x = startX;
                    y = startY;
                }
		else if (x - startX < -components[0].getWidth())  
                {
                    x = startX;
                    y = startY;
                }
		else if (y - startY < -components[0].getHeight())  
                {
                    x = startX;
                    y = startY;
                }
		else if (y - startY > components[0].getHeight())  
                {
                    x = startX;
                    y = startY;
                }
		
		
		for (int i = 0; i < components.length; i++) {
			AVSprite c = components[i];
			// A speed of 0 falls to the else branch, which checks the right screen edge.
			if (m_XSpeed < 0) {
				// Moving left, a tile past the left edge jumps right by all tiles and their
				// x-offsets. It also drops by the y-offset times the tile count.
				if (c.getX() + x + c.getWidth() < -AVGame.getScreenWidth() / 2) {
					c.setPosition(
							c.getX() + (c.getWidth() + m_XOffset) * components.length,
							c.getY() + m_YOffset * components.length);
				}			
			} else {
				if (c.getX() + x > AVGame.getScreenWidth() / 2) {
					c.setPosition(
							c.getX() - (c.getWidth() + m_XOffset) * components.length,
							c.getY() - m_YOffset * components.length);
				}
                                
			}

			// The tiles form one row, so a tile that leaves vertically comes back at the opposite
			// screen edge: it moves by the screen height plus its own height.
			if (m_YSpeed > 0) {
				if (c.getY() + y > AVGame.getScreenHeight() / 2) {
					c.setPosition(c.getX(), c.getY() - c.getHeight()
							- AVGame.getScreenHeight());
				}
			} else {
				if (c.getY() + y + c.getHeight() < -AVGame.getScreenHeight() / 2) {
					c.setPosition(c.getX(), c.getY() + c.getHeight()
							+ AVGame.getScreenHeight());
				}
			}
		}
	}

}
