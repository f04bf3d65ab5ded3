// Stand-in for AndEngine: moves the entity along x.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveXModifier extends DurationEntityModifier {
	private final float mFrom;
	private final float mTo;

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
		super(pDuration, null, null);
		mFrom = pFromX;
		mTo = pToX;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		pItem.setPosition(between(mFrom, mTo, pPercentage), pItem.getY());
	}
}
