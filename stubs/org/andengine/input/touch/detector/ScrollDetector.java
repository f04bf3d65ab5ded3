// Stand-in for AndEngine: the listener of scroll gestures.
package org.andengine.input.touch.detector;

public abstract class ScrollDetector {
	protected final IScrollDetectorListener mScrollDetectorListener;

	protected ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		mScrollDetectorListener = pScrollDetectorListener;
	}

	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
		void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
		void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
