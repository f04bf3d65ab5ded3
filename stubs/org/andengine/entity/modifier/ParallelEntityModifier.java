// Stand-in for AndEngine: runs its modifiers together and finishes when all have.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;

	public ParallelEntityModifier(final IEntityModifier... pModifiers) {
		this(null, pModifiers);
	}

	public ParallelEntityModifier(final IEntityModifierListener pListener,
			final IEntityModifier... pModifiers) {
		super(pListener);
		mModifiers = pModifiers;
	}

	@Override
	public void reset() {
		super.reset();
		for (final IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float used = 0;
		boolean allFinished = true;
		for (final IEntityModifier modifier : mModifiers) {
			if (!modifier.isFinished()) {
				used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
			}
			allFinished &= modifier.isFinished();
		}
		if (allFinished) {
			finish();
		}
		return used;
	}
}
