// Stand-in for AndEngine: moves the entity along y.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveYModifier extends DurationEntityModifier {
	private final float mFrom;
	private final float mTo;

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		this(pDuration, pFromY, pToY, null, null);
	}

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY,
			final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction);
		mFrom = pFromY;
		mTo = pToY;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		pItem.setPosition(pItem.getX(), between(mFrom, mTo, pPercentage));
	}
}
