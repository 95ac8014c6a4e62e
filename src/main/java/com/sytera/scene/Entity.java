/*
 * A scene node with a position, rotation and scale that apply to all of its children. draw builds
 * a transform from these, installs it on the batch while the children draw, then restores the old
 * one. getGlobal and getLocal convert points through the same transforms, walking up the parent
 * chain. Width and height come from the bounding box of the children's positions and sizes.
 */
package com.sytera.scene;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

public class Entity extends Layer {
	/**
	 * Shared by every instance. It is refilled from the batch's current matrix before each use.
	 */
	private static Matrix4 myMatrix = new Matrix4();

	public float rotation;

	public float x = 0;
	public float y = 0;

	@Override
	public boolean contains(float tX, float tY) {
		for (int i = 0; i < m_Children.size(); i++)
			if (m_Children.get(i).contains(tX, tY))
				return true;
		return false;
	}

	/**
	 * Per-instance copy of the batch matrix from before this entity's transform, restored once the
	 * children have drawn.
	 */
	private Matrix4 origMatrix = new Matrix4();

	@Override
	public void draw(SpriteBatch batch) {
		// A zero scale on either axis skips this entity and all its children.
		if (visible && scaleX != 0 && scaleY != 0) {


			boolean setTransform = false;
			
			// With an identity transform the matrix work is skipped and children draw under the
			// batch's current matrix.
			if (x != 0 || y != 0 || rotation != 0 || scaleX != 1 || scaleY != 1) {

				origMatrix.set(batch.getTransformMatrix());
				myMatrix.set(batch.getTransformMatrix());

				// Translate, then rotate, then scale: child coordinates are scaled first, then
				// rotated, then moved to this position.
				myMatrix.translate(x, y, 0);

				if (rotation != 0)
					myMatrix.rotate(0, 0, 1, rotation);

				if (scaleX != 1 || scaleY != 1)
					myMatrix.scale(scaleX, scaleY, 1);
				
				batch.setTransformMatrix(myMatrix);
				setTransform = true;
			}
			for (int i = 0; i < m_Children.size(); i++)
				m_Children.get(i).draw(batch);
			// Restores the matrix so that siblings drawn afterwards are not affected.
			if (setTransform)
				batch.setTransformMatrix(origMatrix);
		}
	}

	@Override
	public Point getGlobal(Point local) {
		// Rewrites the passed point. It scales, adds this position, then rotates about this
		// position before handing the point to the parent, which matches draw's transform.
		local.x *= scaleX;
		local.y *= scaleY;

		local.x += getX();
		local.y += getY();

		Point pos = AVMathFunctions.rotatePoint(local, new Point(getX(), getY()),
				rotation);

		if (parent != null)
			pos = parent.getGlobal(pos);
		return pos;
	}

	@Override
	public Point getLocal(Point global) {
		// Works on a copy, so the caller's point is unchanged, unlike in getGlobal.
		Point pos = global.copy();

		if (parent != null)
			pos = parent.getLocal(pos);

		// Rotates both the point and this position by -rotation about the origin, subtracts, then
		// divides by scale. Example: rotation 0, x 10, scaleX 2 and global x 30 give (30-10)/2 =
		// 10.
		Point myRot = AVMathFunctions.rotatePoint(new Point(getX(), getY()), new Point(0,
				0), -rotation);
		pos = AVMathFunctions.rotatePoint(pos, new Point(0,
				0), -rotation);
		pos.x -= myRot.x;
		pos.y -= myRot.y;
		pos.x /= scaleX;
		pos.y /= scaleY;

		return pos;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Example: children at x 0 (width 50) and x 80 (width 20) give right 100 and left 0, so the
	 * result is 100 times scaleX. With no children it returns 0.
	 */
	public float getWidth() {
		if (m_Children.size() == 0)
			return 0;

		float left = Float.MAX_VALUE;
		float right = -Float.MAX_VALUE;
		for (int i = 0; i < m_Children.size(); i++) {
			float x = m_Children.get(i).getX();
			if (m_Children.get(i).getWidth() + x > right)
				right = m_Children.get(i).getX() + m_Children.get(i).getWidth();

			if (m_Children.get(i).getX() < left)
				left = m_Children.get(i).getX();

		}
		return (right - left) * scaleX;
	}

	public float getHeight() {
		if (m_Children.size() == 0)
			return 0;

		float base = Float.MAX_VALUE;
		float top = -Float.MAX_VALUE;

		for (int i = 0; i < m_Children.size(); i++) {
			float y = m_Children.get(i).getY();

			if (m_Children.get(i).getHeight() + y > top)
				top = m_Children.get(i).getY() + m_Children.get(i).getHeight();

			if (m_Children.get(i).getY() < base)
				base = m_Children.get(i).getY();

		}

		return (top - base) * scaleY;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getRotation() {
		return rotation;
	}

	public void setScale(float xScale, float yScale) {
		scaleX = xScale;
		scaleY = yScale;
	}

	public void setRotation(float f) {
		rotation = f;
	}

	/**
	 * The corners use unrotated bounds measured from this position.
	 */
	public Point getBL() {
		return new Point(getX(), getY());
	}

	public Point getTL() {
		return new Point(getX(), getY() + getHeight());
	}

	public Point getTR() {
		return new Point(getX() + getWidth(), getY() + getHeight());
	}

	public Point getBR() {
		return new Point(getX() + getWidth(), getY());
	}

	/**
	 * Changes draw order, since draw walks the list in order. An out-of-range index throws
	 * IndexOutOfBoundsException.
	 */
	public void swapChildren(int i, int j) {
		Layer c1 = m_Children.get(i);
		m_Children.set(i, m_Children.get(j));
		m_Children.set(j, c1);
	}
}
