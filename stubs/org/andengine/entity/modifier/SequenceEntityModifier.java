// Stand-in for AndEngine: runs its modifiers one after another; time left over from one goes on
// to the next.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifierListener mListener;
	private final IEntityModifier[] mModifiers;
	private int mCurrent;
	private boolean mStarted;
	private boolean mFinished;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		this(null, pModifiers);
	}

	public SequenceEntityModifier(final IEntityModifierListener pListener,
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
		mCurrent = 0;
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
		while (true) {
			final IEntityModifier current = mModifiers[mCurrent];
			used += current.onUpdate(pSecondsElapsed - used, pItem);
			if (!current.isFinished()) {
				break;
			}
			mCurrent++;
			if (mCurrent == mModifiers.length) {
				mFinished = true;
				if (mListener != null) {
					mListener.onModifierFinished(this, pItem);
				}
				break;
			}
			if (used >= pSecondsElapsed) {
				break;
			}
		}
		return used;
	}
}
