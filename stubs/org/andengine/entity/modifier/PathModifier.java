// Stand-in for AndEngine: moves the entity through the points of a path, each leg taking time in
// proportion to its length, and tells its path listener of the start, each waypoint and the end.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class PathModifier extends EntityModifier {
	private final float mDuration;
	private final Path mPath;
	private final IPathModifierListener mPathListener;
	private float mSecondsElapsed;
	private int mWaypoint = -1;

	public PathModifier(final float pDuration, final Path pPath) {
		this(pDuration, pPath, null);
	}

	public PathModifier(final float pDuration, final Path pPath,
			final IPathModifierListener pPathModifierListener) {
		super(null);
		mDuration = pDuration;
		// No waypoint count check here, unlike AndEngine, which throws IllegalArgumentException
		// for a path with fewer than two points.
		mPath = pPath;
		mPathListener = pPathModifierListener;
	}

	@Override
	public void reset() {
		super.reset();
		mSecondsElapsed = 0;
		mWaypoint = -1;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mWaypoint < 0 && mPathListener != null) {
			mPathListener.onPathStarted(this, pItem);
		}
		final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		final int legs = mPath.mCount - 1;
		float length = 0;
		for (int i = 0; i < legs; i++) {
			length += mPath.length(i);
		}
		float distance = mSecondsElapsed >= mDuration ? length : length * mSecondsElapsed / mDuration;
		int leg = 0;
		while (leg < legs - 1 && distance > mPath.length(leg)) {
			distance -= mPath.length(leg);
			leg++;
		}
		while (mWaypoint < leg) {
			if (mWaypoint >= 0 && mPathListener != null) {
				mPathListener.onPathWaypointFinished(this, pItem, mWaypoint);
			}
			mWaypoint++;
			if (mPathListener != null) {
				mPathListener.onPathWaypointStarted(this, pItem, mWaypoint);
			}
		}
		final float part = mPath.length(leg) == 0 ? 1 : Math.min(1, distance / mPath.length(leg));
		pItem.setPosition(mPath.mX[leg] + (mPath.mX[leg + 1] - mPath.mX[leg]) * part,
				mPath.mY[leg] + (mPath.mY[leg + 1] - mPath.mY[leg]) * part);
		if (mSecondsElapsed >= mDuration) {
			finish();
			if (mPathListener != null) {
				mPathListener.onPathWaypointFinished(this, pItem, mWaypoint);
				mPathListener.onPathFinished(this, pItem);
			}
		}
		return used;
	}

	public static class Path {
		private final float[] mX;
		private final float[] mY;
		private int mCount;

		public Path(final int pLength) {
			mX = new float[pLength];
			mY = new float[pLength];
		}

		public Path to(final float pX, final float pY) {
			mX[mCount] = pX;
			mY[mCount] = pY;
			mCount++;
			return this;
		}

		private float length(final int pLeg) {
			return (float) Math.hypot(mX[pLeg + 1] - mX[pLeg], mY[pLeg + 1] - mY[pLeg]);
		}
	}

	public interface IPathModifierListener {
		void onPathStarted(PathModifier pPathModifier, IEntity pEntity);
		void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);
		void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);
		void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
	}
}
