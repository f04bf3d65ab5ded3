/*
 * Cell-sized animated sprite for special pieces, drawn from a shared pool on Main and animated by
 * kind. reuse takes the first idle instance from specialBoomToReuse, resets its size and lists it
 * in useSpecialBoom. setAttrbi then either loops the frame range of a kind or freezes the sprite
 * on that range's first frame.
 */
package com.selvelio.animal_jewels;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//////魔法字符的属性值：
///// 1 ---- 五彩石
///// 2 ---- 魔法花
///// 3 ---- zhong
///// 4 ---- 五环花
public class SpecialBoom extends AnimatedSprite implements Constants{

	public SpecialBoom(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		// Forces the on-screen size to one 60 by 60 cell, whatever the tile size is.
		setSize(CELL_WIDTH, CELL_HEIGHT);
	}
	
	public static SpecialBoom reuse(int x, int y, int mAttrbi){
		SpecialBoom returnBoom;
    	returnBoom =  Main.specialBoomToReuse.get(0);
    	returnBoom.setSize(CELL_WIDTH, CELL_HEIGHT);
    	Main.useSpecialBoom.add(returnBoom);
    	Main.specialBoomToReuse.remove(returnBoom);
    	return returnBoom;
	}
	/**
	 * Kind 1 loops frames 0 to 3 at 2.5 times, 2 loops 4 to 7 at 2.5, 3 loops 12 to 15 at 1, and 4
	 * loops 8 to 11 at 1.2 with 150 ms frames. Scaling is about (30, 30), the cell's middle.
	 * Stopping leaves the scale as it was.
	 */
	public void setAttrbi(int mA, boolean run){
		this.setSize(CELL_WIDTH, CELL_HEIGHT);
		switch (mA) {
        case 1:
        	if (run) {
        		 this.setScaleCenter(30, 30);
                 this.setScale(2.5f);
                 this.animate(new long[]{300,300,300,300}, 0, 3, true);
			}else{
				this.stopAnimation(0);
			}
                break;
        case 2:
        	if (run) {
        		 this.setScaleCenter(30, 30);
                 this.setScale(2.5f);
                 this.animate(new long[]{300,300,300,300}, 4, 7, true);
			}else{
				this.stopAnimation(4);
			}
                break;
        case 3:
        	if (run) {
           		 this.setScaleCenter(30, 30);
           		 this.setScale(1f);
                 this.animate(new long[]{300,300,300,300}, 12, 15, true);
			}else{
				this.stopAnimation(12);
			}
                break;
        case 4:
        	if (run) {
           		 this.setScaleCenter(30, 30);
           		 this.setScale(1.2f);
                 this.animate(new long[]{150,150,150,150}, 8, 11, true);
			}else{
				this.stopAnimation(8);
			}
                break;

        default:
                break;
		}
	}

}
