// Stand-in for AndEngine: draw(sprite) records what the sprite shows now (tile, place, scale,
// rotation) if it is visible; submit() makes the records since the last submit the batch's
// shown items.
package org.andengine.entity.sprite.batch;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteBatch extends Entity {
	private final List<float[]> mDrawn = new ArrayList<float[]>();
	private List<float[]> mShown = new ArrayList<float[]>();

	/**
	 * The atlas and capacity are ignored in this stub, while AndEngine draws with that atlas and
	 * sizes the batch by pCapacity.
	 */
	public SpriteBatch(final BitmapTextureAtlas pBitmapTextureAtlas, final int pCapacity,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
	}

	public void draw(final Sprite pSprite) {
		if (pSprite.isVisible()) {
			final int tile = pSprite instanceof TiledSprite ? ((TiledSprite) pSprite).getCurrentTileIndex() : 0;
			mDrawn.add(new float[] { tile, pSprite.getX(), pSprite.getY(), pSprite.getScaleX(),
					pSprite.getRotation() });
		}
	}

	public void submit() {
		mShown = new ArrayList<float[]>(mDrawn);
		mDrawn.clear();
	}
}
