// Stand-in for AndEngine: runs its modifiers together and finishes when all have.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier implements IEntityModifier {
	private final IEntityModifierListener mListener;
	private final IEntityModifier[] mModifiers;
	private boolean mStarted;
	private boolean mFinished;

	public ParallelEntityModifier(final IEntityModifier... pModifiers) {
		this(null, pModifiers);
	}

	public ParallelEntityModifier(final IEntityModifierListener pListener,
			final IEntityModifier... pModifiers) {
		mListener = pListener;
		mModifiers = pModifiers;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public boolean isAutoUnregisterWhenFinished() {
		return true;
	}

	public void reset() {
		for (final IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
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
		float used = 0;
		boolean allFinished = true;
		for (final IEntityModifier modifier : mModifiers) {
			if (!modifier.isFinished()) {
				used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
			}
			allFinished &= modifier.isFinished();
		}
		if (allFinished) {
			mFinished = true;
			if (mListener != null) {
				mListener.onModifierFinished(this, pItem);
			}
		}
		return used;
	}
}
