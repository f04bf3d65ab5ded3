// Stand-in for AndEngine: a tiled sprite that plays frames. An animation plays the given frames
// with the given durations once, looped, or a number of times, telling its listener of the start,
// each frame change, each finished loop and the end; a finished animation rests on its last frame.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private static final int LOOP_CONTINUOUS = -1;

	private Animation mAnimation;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight,
			final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public boolean isAnimationRunning() {
		return mAnimation != null;
	}

	public void animate(final long[] pFrameDurations, final boolean pLoop) {
		animate(pFrameDurations, pLoop, null);
	}

	public void animate(final long[] pFrameDurations, final boolean pLoop,
			final IAnimationListener pAnimationListener) {
		animate(pFrameDurations, 0, pFrameDurations.length - 1, pLoop, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final boolean pLoop) {
		animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop, null);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final boolean pLoop, final IAnimationListener pAnimationListener) {
		animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 1,
				pAnimationListener);
	}

	/** Plays the frames pLoopCount times (at least once). */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final int pLoopCount, final IAnimationListener pAnimationListener) {
		if (pFrameDurations.length != pLastTileIndex - pFirstTileIndex + 1) {
			throw new IllegalArgumentException("One duration is needed for each frame");
		}
		mAnimation = new Animation(pFrameDurations, pFirstTileIndex, pLoopCount, pAnimationListener);
		setCurrentTileIndex(pFirstTileIndex);
	}

	public void stopAnimation() {
		mAnimation = null;
	}

	public void stopAnimation(final int pTileIndex) {
		mAnimation = null;
		setCurrentTileIndex(pTileIndex);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		final Animation animation = mAnimation;
		if (animation != null) {
			animation.onUpdate(pSecondsElapsed);
		}
	}

	private class Animation {
		private final long[] mFrameDurations;
		private final int mFirstTileIndex;
		private final int mLoopCount;
		private final IAnimationListener mListener;
		private boolean mStarted;
		private int mFrame;
		private int mLoopsPlayed;
		private long mFrameMillisElapsed;

		Animation(final long[] pFrameDurations, final int pFirstTileIndex, final int pLoopCount,
				final IAnimationListener pListener) {
			mFrameDurations = pFrameDurations;
			mFirstTileIndex = pFirstTileIndex;
			mLoopCount = pLoopCount;
			mListener = pListener;
		}

		/** Every callback may start or stop another animation, which ends this one. */
		void onUpdate(final float pSecondsElapsed) {
			if (!mStarted) {
				mStarted = true;
				if (mListener != null) {
					mListener.onAnimationStarted(AnimatedSprite.this, mLoopCount);
					if (mAnimation != this) {
						return;
					}
				}
			}
			// Each update's seconds are rounded to whole milliseconds before they are counted, so
			// an update shorter than half a millisecond adds nothing to the frame time; AndEngine
			// counts elapsed time in nanoseconds.
			mFrameMillisElapsed += Math.round(pSecondsElapsed * 1000);
			while (mFrameMillisElapsed >= mFrameDurations[mFrame]) {
				mFrameMillisElapsed -= mFrameDurations[mFrame];
				final int oldFrame = mFrame;
				if (mFrame < mFrameDurations.length - 1) {
					mFrame++;
				} else {
					mLoopsPlayed++;
					if (mLoopCount != LOOP_CONTINUOUS && mLoopsPlayed >= Math.max(1, mLoopCount)) {
						mAnimation = null;
						if (mListener != null) {
							mListener.onAnimationFinished(AnimatedSprite.this);
						}
						return;
					}
					if (mListener != null) {
						mListener.onAnimationLoopFinished(AnimatedSprite.this,
								mLoopCount == LOOP_CONTINUOUS ? LOOP_CONTINUOUS : mLoopCount - mLoopsPlayed,
								mLoopCount);
						if (mAnimation != this) {
							return;
						}
					}
					mFrame = 0;
				}
				setCurrentTileIndex(mFirstTileIndex + mFrame);
				if (mListener != null) {
					mListener.onAnimationFrameChanged(AnimatedSprite.this, oldFrame, mFrame);
					if (mAnimation != this) {
						return;
					}
				}
			}
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);
		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);
		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
				int pInitialLoopCount);
		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
