// Stand-in for AndEngine: the base of the entity modifiers. Its listener hears the start on the
// first update and the finish on the update that completes it.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	private final IEntityModifierListener mListener;
	private boolean mStarted;
	private boolean mFinished;

	protected EntityModifier(final IEntityModifierListener pListener) {
		mListener = pListener;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public boolean isAutoUnregisterWhenFinished() {
		// Fixed here; AndEngine defaults to true but allows changing it.
		return true;
	}

	public void reset() {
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
		final float used = onManagedUpdate(pSecondsElapsed, pItem);
		if (mFinished && mListener != null) {
			mListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	/** Advances the modifier, calling finish() once it is done, and returns the seconds used. */
	protected abstract float onManagedUpdate(float pSecondsElapsed, IEntity pItem);

	protected void finish() {
		mFinished = true;
	}
}
