// Stand-in for AndEngine: a part of an atlas, with its size.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();
	float getHeight();
	ITextureRegion deepCopy();
}
