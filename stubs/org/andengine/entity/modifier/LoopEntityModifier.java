// Stand-in for AndEngine: repeats its modifier forever.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier implements IEntityModifier {
	private final IEntityModifier mModifier;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		mModifier = pModifier;
	}

	public boolean isFinished() {
		return false;
	}

	public boolean isAutoUnregisterWhenFinished() {
		return true;
	}

	public void reset() {
		mModifier.reset();
	}

	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float used = 0;
		while (used < pSecondsElapsed) {
			final float step = mModifier.onUpdate(pSecondsElapsed - used, pItem);
			used += step;
			if (!mModifier.isFinished()) {
				break;
			}
			mModifier.reset();
			if (step == 0) {
				break;
			}
		}
		return pSecondsElapsed;
	}
}
