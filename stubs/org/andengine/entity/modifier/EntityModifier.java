// Stand-in for AndEngine: a modifier that runs for a duration. Its listener hears the start on
// the first update and the finish when the duration has passed.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEntityModifierListener mListener;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	protected EntityModifier(final float pDuration, final IEntityModifierListener pListener,
			final IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mListener = pListener;
		mEaseFunction = pEaseFunction;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public boolean isAutoUnregisterWhenFinished() {
		return true;
	}

	public void reset() {
		mSecondsElapsed = 0;
		mStarted = false;
		mFinished = false;
	}

	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) {
				mListener.onModifierStarted(this, pItem);
			}
		}
		final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		if (mSecondsElapsed >= mDuration) {
			mSecondsElapsed = mDuration;
			mFinished = true;
		}
		final float percentage = mFinished ? 1 : mEaseFunction == null
				? mSecondsElapsed / mDuration : mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
		onSetValue(pItem, percentage);
		if (mFinished && mListener != null) {
			mListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	protected abstract void onSetValue(IEntity pItem, float pPercentage);

	protected static float between(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}
}
