// Stand-in for AndEngine: a modifier that sets a value over its duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class DurationEntityModifier extends EntityModifier {
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;

	protected DurationEntityModifier(final float pDuration, final IEntityModifierListener pListener,
			final IEaseFunction pEaseFunction) {
		super(pListener);
		mDuration = pDuration;
		mEaseFunction = pEaseFunction;
	}

	@Override
	public void reset() {
		super.reset();
		mSecondsElapsed = 0;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		if (mSecondsElapsed >= mDuration) {
			mSecondsElapsed = mDuration;
			finish();
		}
		onSetValue(pItem, isFinished() ? 1 : mEaseFunction == null ? mSecondsElapsed / mDuration
				: mEaseFunction.getPercentage(mSecondsElapsed, mDuration));
		return used;
	}

	protected abstract void onSetValue(IEntity pItem, float pPercentage);

	protected static float between(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}
}
