// Stand-in for AndEngine: turns the entity (degrees) about its rotation centre.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationModifier extends DurationEntityModifier {
	private final float mFrom;
	private final float mTo;

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		this(pDuration, pFromRotation, pToRotation, null);
	}

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation,
			final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		mFrom = pFromRotation;
		mTo = pToRotation;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		pItem.setRotation(between(mFrom, mTo, pPercentage));
	}
}
