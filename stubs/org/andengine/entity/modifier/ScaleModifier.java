// Stand-in for AndEngine: scales the entity about its scale centre.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends DurationEntityModifier {
	private final float mFrom;
	private final float mTo;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		this(pDuration, pFromScale, pToScale, null);
	}

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale,
			final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		mFrom = pFromScale;
		mTo = pToScale;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		pItem.setScale(between(mFrom, mTo, pPercentage));
	}
}
