// Stand-in for AndEngine: a touch in scene (or HUD) coordinates, with the view's MotionEvent.
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	private final int mAction;
	private final float mX;
	private final float mY;
	private final int mPointerID;
	private final MotionEvent mMotionEvent;

	public TouchEvent(final int pAction, final float pX, final float pY, final int pPointerID,
			final MotionEvent pMotionEvent) {
		mAction = pAction;
		mX = pX;
		mY = pY;
		mPointerID = pPointerID;
		mMotionEvent = pMotionEvent;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public int getPointerID() {
		return mPointerID;
	}

	public MotionEvent getMotionEvent() {
		return mMotionEvent;
	}

	public boolean isActionDown() {
		return mAction == MotionEvent.ACTION_DOWN;
	}

	public boolean isActionMove() {
		return mAction == MotionEvent.ACTION_MOVE;
	}

	public boolean isActionUp() {
		return mAction == MotionEvent.ACTION_UP;
	}
}
