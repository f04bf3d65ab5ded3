// Stand-in for AndEngine: a region split into tiles; its width and height are a tile's.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
}
