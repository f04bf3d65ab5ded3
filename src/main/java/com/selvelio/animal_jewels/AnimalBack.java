/*
 * Tiled backdrop for a board cell; setAnimalBackAttrbi places it on column x, row y with the same
 * grid formula as Animal, enlarges it 1.3 times and picks its tile.
 */
package com.selvelio.animal_jewels;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimalBack extends TiledSprite implements Constants{

	public AnimalBack(int pX, int pY, int pWidth, int pHeight,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
				pVertexBufferObjectManager);
	}
	
	public void setAnimalBackAttrbi(int x,int y,int mAttrbi){
		this.setPosition(x * CELL_WIDTH + STARTX, y * CELL_HEIGHT + STARTY);
		this.setScale(1.3f);
		this.setCurrentTileIndex(mAttrbi);
	}

}
