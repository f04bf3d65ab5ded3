// Stand-in for AndEngine: the part of the scene that is shown, and its HUD.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class Camera {
	private final float mWidth;
	private final float mHeight;
	private float mCenterX;
	private float mCenterY;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
		mCenterX = pX + pWidth / 2;
		mCenterY = pY + pHeight / 2;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	public void offsetCenter(final float pX, final float pY) {
		setCenter(mCenterX + pX, mCenterY + pY);
	}

	public float getXMin() {
		return mCenterX - mWidth / 2;
	}

	public float getYMin() {
		return mCenterY - mHeight / 2;
	}

	public HUD getHUD() {
		return mHUD;
	}

	/**
	 * The HUD is not given this camera, unlike AndEngine, where setHUD also calls setCamera on it.
	 */
	public void setHUD(final HUD pHUD) {
		mHUD = pHUD;
	}
}
