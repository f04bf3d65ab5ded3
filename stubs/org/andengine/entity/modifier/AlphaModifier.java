// Stand-in for AndEngine: fades the alpha.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends DurationEntityModifier {
	private final float mFrom;
	private final float mTo;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration, null, null);
		mFrom = pFromAlpha;
		mTo = pToAlpha;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		pItem.setAlpha(between(mFrom, mTo, pPercentage));
	}
}
