// Stand-in for AndEngine: waits for its duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends DurationEntityModifier {

	public DelayModifier(final float pDuration) {
		super(pDuration, null, null);
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
	}
}
