// Stand-in for AndEngine: a region split into equal tiles.
package org.andengine.opengl.texture.region;

public class TiledTextureRegion implements ITiledTextureRegion {
	private final float mTileWidth;
	private final float mTileHeight;
	private final int mTileCount;

	public TiledTextureRegion(final float pTileWidth, final float pTileHeight, final int pTileCount) {
		mTileWidth = pTileWidth;
		mTileHeight = pTileHeight;
		mTileCount = pTileCount;
	}

	public float getWidth() {
		return mTileWidth;
	}

	public float getHeight() {
		return mTileHeight;
	}

	public int getTileCount() {
		return mTileCount;
	}

	public TiledTextureRegion deepCopy() {
		return new TiledTextureRegion(mTileWidth, mTileHeight, mTileCount);
	}
}
