// Stand-in for AndEngine: scales x and y apart about a given centre.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleAtModifier extends DurationEntityModifier {
	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;
	private final float mCenterX;
	private final float mCenterY;

	public ScaleAtModifier(final float pDuration, final float pFromScaleX, final float pToScaleX,
			final float pFromScaleY, final float pToScaleY, final float pScaleCenterX,
			final float pScaleCenterY, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		mFromX = pFromScaleX;
		mToX = pToScaleX;
		mFromY = pFromScaleY;
		mToY = pToScaleY;
		mCenterX = pScaleCenterX;
		mCenterY = pScaleCenterY;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		pItem.setScaleCenter(mCenterX, mCenterY);
		pItem.setScale(between(mFromX, mToX, pPercentage), between(mFromY, mToY, pPercentage));
	}
}
