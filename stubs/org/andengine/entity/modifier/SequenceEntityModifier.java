// Stand-in for AndEngine: runs its modifiers one after another; time left over from one goes on
// to the next.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrent;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		this(null, pModifiers);
	}

	public SequenceEntityModifier(final IEntityModifierListener pListener,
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
		mCurrent = 0;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float used = 0;
		while (true) {
			final IEntityModifier current = mModifiers[mCurrent];
			used += current.onUpdate(pSecondsElapsed - used, pItem);
			if (!current.isFinished()) {
				break;
			}
			if (++mCurrent == mModifiers.length) {
				finish();
				break;
			}
			if (used >= pSecondsElapsed) {
				break;
			}
		}
		return used;
	}
}
