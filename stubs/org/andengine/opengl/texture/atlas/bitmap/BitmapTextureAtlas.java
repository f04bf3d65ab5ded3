// Stand-in for AndEngine: an atlas that regions are placed in; load() would upload it to the GPU,
// and there is none here.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight,
			final TextureOptions pTextureOptions) {
	}

	/**
	 * Empty here, while AndEngine loads the atlas through its TextureManager.
	 */
	public void load() {
	}
}
