// Stand-in for AndEngine: the root entity that takes touches. Registered touch areas are asked
// first, whether visible or not; an area that returns true ends the touch; a touch that no area
// took reaches the scene touch listener.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final List<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mOnAreaTouchTraversalFrontToBack;
	private boolean mOnSceneTouchListenerBindingOnActionDownEnabled;
	private final Set<Integer> mBoundPointers = new HashSet<Integer>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private Background mBackground;

	public void setBackground(final Background pBackground) {
		// Only stored here; AndEngine's scene draws its background every frame.
		mBackground = pBackground;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void unregisterTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.remove(pTouchArea);
	}

	/** The most recently registered touch area is asked first. */
	public void setOnAreaTouchTraversalFrontToBack() {
		mOnAreaTouchTraversalFrontToBack = true;
	}

	/** A gesture whose down reached the scene listener sends its move and up there too. */
	public void setOnSceneTouchListenerBindingOnActionDownEnabled(final boolean pEnabled) {
		mOnSceneTouchListenerBindingOnActionDownEnabled = pEnabled;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Integer pointer = pSceneTouchEvent.getPointerID();
		if (!pSceneTouchEvent.isActionDown() && mBoundPointers.contains(pointer)) {
			if (!pSceneTouchEvent.isActionMove()) {
				mBoundPointers.remove(pointer);
			}
			return mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}
		final List<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
		if (mOnAreaTouchTraversalFrontToBack) {
			Collections.reverse(areas);
		}
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		for (final ITouchArea area : areas) {
			if (mTouchAreas.contains(area) && area.contains(x, y)) {
				final float[] local = area.convertSceneToLocalCoordinates(x, y);
				if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		if (mOnSceneTouchListener == null) {
			return false;
		}
		if (mOnSceneTouchListenerBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
			mBoundPointers.add(pointer);
		}
		return mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
