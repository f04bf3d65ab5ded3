// Stand-in for AndEngine: repeats its modifier forever.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
	private final IEntityModifier mModifier;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		super(null);
		mModifier = pModifier;
	}

	@Override
	public void reset() {
		super.reset();
		mModifier.reset();
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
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
