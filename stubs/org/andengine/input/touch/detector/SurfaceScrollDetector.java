// Stand-in for AndEngine: scrolls measured in surface (view) pixels. A move past the trigger
// distance starts the scroll; each later move reports the distance since the last; the up ends it.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class SurfaceScrollDetector extends ScrollDetector {
	private static final float TRIGGER_SCROLL_DISTANCE_MINIMUM = 10;

	private boolean mDown;
	private boolean mScrolling;
	private float mLastX;
	private float mLastY;

	public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		super(pScrollDetectorListener);
	}

	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getMotionEvent().getX();
		final float y = pSceneTouchEvent.getMotionEvent().getY();
		// The pointer ID is only passed on to the listener here, so a second finger's moves feed
		// the same gesture; AndEngine's scroll detector follows only the pointer that began it.
		final int pointer = pSceneTouchEvent.getPointerID();
		if (pSceneTouchEvent.isActionDown()) {
			mDown = true;
			mScrolling = false;
			mLastX = x;
			mLastY = y;
		} else if (pSceneTouchEvent.isActionMove() && mDown) {
			final float distanceX = x - mLastX;
			final float distanceY = y - mLastY;
			if (mScrolling) {
				mScrollDetectorListener.onScroll(this, pointer, distanceX, distanceY);
			} else if (Math.abs(distanceX) > TRIGGER_SCROLL_DISTANCE_MINIMUM
					|| Math.abs(distanceY) > TRIGGER_SCROLL_DISTANCE_MINIMUM) {
				mScrolling = true;
				mScrollDetectorListener.onScrollStarted(this, pointer, distanceX, distanceY);
			} else {
				return false;
			}
			mLastX = x;
			mLastY = y;
		} else if (!pSceneTouchEvent.isActionMove()) {
			if (mScrolling) {
				mScrollDetectorListener.onScrollFinished(this, pointer, x - mLastX, y - mLastY);
			}
			mDown = false;
			mScrolling = false;
		}
		return true;
	}
}
