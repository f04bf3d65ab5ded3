/*
 * Board-cell explosion animation with its own pool on Main: zhadanToReuse holds idle instances and
 * useZhadan active ones. Instances start hidden. reuse moves one to a new cell and into useZhadan.
 * playZhadan shows it for a single run of frames, then hides it and returns it to the idle pool.
 */
package com.selvelio.animal_jewels;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Zhadan extends AnimatedSprite  implements Constants {
	public int mZhadanCol;// Boom的所占的列
	public int mZhadanRow;// Boom的所占的行

	public Zhadan(int pX, int pY, float pTileWidth, float pTileHeight,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, Scene mScene) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		setVisible(false);
		mZhadanCol = pX;
		mZhadanRow = pY;
		// Column and row become pixels: column 1, row 2 gives (220, 120).
		setPosition(pX * CELL_WIDTH + STARTX, pY * CELL_HEIGHT + STARTY);
		mScene.attachChild(this);
	}

	public static Zhadan reuse(int x, int y) {
		Zhadan returnBoom;
		// Requires a non-empty zhadanToReuse.
		returnBoom = Main.zhadanToReuse.get(0);

		returnBoom.mZhadanCol = x;
		returnBoom.mZhadanRow = y;

		returnBoom.setPosition(x * CELL_WIDTH + STARTX, y * CELL_HEIGHT
				+ STARTY);
		Main.useZhadan.add(returnBoom);
		Main.zhadanToReuse.remove(returnBoom);
		return returnBoom;
	}

	public int getmCellCol() {
		return mZhadanCol;
	}

	public void setmCellCol(int mCellCol) {
		mZhadanCol = mCellCol;
	}

	public int getmCellRow() {
		return mZhadanRow;
	}

	public void setmCellRow(int mCellRow) {
		mZhadanRow = mCellRow;
	}

	public void playZhadan() {
		// Eight frames of 50 ms each, not looped, so the blast lasts about 400 ms.
		this.animate(new long[] { 50, 50, 50, 50, 50, 50, 50, 50 }, false,
				new IAnimationListener() {

					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

						// The sprite shows only once the animation starts, since reuse leaves it
						// hidden.
						pAnimatedSprite.setVisible(true);

					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {

					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {

					}

					@Override
					public void onAnimationFinished(
							AnimatedSprite pAnimatedSprite) {
						pAnimatedSprite.setVisible(false);
						// The cast is needed because the callback receives a plain AnimatedSprite.
						Main.zhadanToReuse.add((Zhadan) pAnimatedSprite);
						Main.useZhadan.remove(pAnimatedSprite);

					}
				});
	}
}
