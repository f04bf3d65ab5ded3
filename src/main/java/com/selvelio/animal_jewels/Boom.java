/*
 * Animated sprite tied to a board cell and pooled on Main, with boomToReuse holding idle instances
 * and useBoom those in play. The constructor builds one hidden, placed and attached to the scene.
 * reuse moves an idle one to new cell coordinates and shifts it between the pools, and leaves its
 * visibility alone.
 */
package com.selvelio.animal_jewels;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Boom extends AnimatedSprite implements Constants {
	public int mBoomCol;// Boom的所占的列
    public int mBoomRow;// Boom的所占的行

    /**
     * pX and pY are the column and row; setPosition replaces the pixel position given to super, so
     * column 3, row 5 lands at (340, 300).
     */
    public Boom(int pX, int pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, Scene mScene) {
            super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion, pVertexBufferObjectManager);
            setVisible(false);
            mBoomCol = pX;
            mBoomRow = pY;
            setPosition(pX*CELL_WIDTH+STARTX, pY*CELL_HEIGHT+STARTY);
            mScene.attachChild(this);
    }
    /**
     * Assumes boomToReuse is non-empty; the first idle instance is taken.
     */
    public static Boom reuse(int x, int y){
    	Boom returnBoom;
    	returnBoom =  Main.boomToReuse.get(0);
    	
    	returnBoom.mBoomCol = x;
    	returnBoom.mBoomRow = y;
    	
    	returnBoom.setPosition(x*CELL_WIDTH+STARTX, y*CELL_HEIGHT+STARTY);
    	Main.useBoom.add(returnBoom);
    	Main.boomToReuse.remove(returnBoom);
    	return returnBoom;
    }
    public int getmCellCol() {
            return mBoomCol;
    }

    public void setmCellCol(int mCellCol) {
            mBoomCol = mCellCol;
    }

    public int getmCellRow() {
            return mBoomRow;
    }

    public void setmCellRow(int mCellRow) {
            mBoomRow = mCellRow;
    }
}
