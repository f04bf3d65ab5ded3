// Stand-in for AndEngine: a down followed by an up close by is a click at the scene point.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class ClickDetector {
	private static final float CLICK_DISTANCE_MAXIMUM = 20;

	private final IClickDetectorListener mClickDetectorListener;
	private boolean mDown;
	private float mDownX;
	private float mDownY;

	public ClickDetector(final IClickDetectorListener pClickDetectorListener) {
		mClickDetectorListener = pClickDetectorListener;
	}

	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionDown()) {
			mDown = true;
			mDownX = pSceneTouchEvent.getX();
			mDownY = pSceneTouchEvent.getY();
			return true;
		}
		if (pSceneTouchEvent.isActionMove()) {
			return false;
		}
		// Judges a click by distance only, while AndEngine's ClickDetector judges it by the time
		// between down and up.
		final boolean click = mDown && Math.hypot(pSceneTouchEvent.getX() - mDownX,
				pSceneTouchEvent.getY() - mDownY) <= CLICK_DISTANCE_MAXIMUM;
		mDown = false;
		if (click) {
			mClickDetectorListener.onClick(this, pSceneTouchEvent.getPointerID(), pSceneTouchEvent.getX(),
					pSceneTouchEvent.getY());
		}
		return click;
	}

	public interface IClickDetectorListener {
		void onClick(ClickDetector pClickDetector, int pPointerID, float pSceneX, float pSceneY);
	}
}
