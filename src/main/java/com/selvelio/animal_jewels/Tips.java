/*
 * Pulsing hint marker placed on a board cell and pooled through Main.useTips for shown markers and
 * Main.tipsReuse for idle ones. Showing starts a looping scale pulse. Hiding clears the pulse and
 * moves the sprite back to the idle pool.
 */
package com.selvelio.animal_jewels;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Tips extends Sprite implements Constants{
	public Tips(float pX, float pY, float pWidth, float pHeight,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager , Scene mScene) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
		Main.useTips.add(this);
		// pX and pY are treated here as column and row, so cell (2, 3) lands at (280, 180).
		setPosition(pX * CELL_WIDTH + STARTX, pY * CELL_HEIGHT + STARTY);
		setShake(true);
		mScene.attachChild(this);
	}
	
	/**
	 * Takes the first idle tip, so tipsReuse must be non-empty.
	 */
	public static Tips reuse(int x, int y){
		Tips t = Main.tipsReuse.get(0);
		t.setPosition(x*CELL_WIDTH + STARTX, y*CELL_HEIGHT + STARTY);
		t.setShake(true);
		Main.useTips.add(t);
		Main.tipsReuse.remove(t);
		return t;
	}
	
	public void setShake(boolean shake){
		if (shake) {
			this.setVisible(true);
			this.registerEntityModifier
			(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.2f, 1.1f, 1) , new ScaleModifier(0.2f, 1, 1.1f))));
			System.out.println("Main.useTips前:"+Main.useTips.size());
		}else{
			this.setVisible(false);
			Main.tipsReuse.add(this);
			Main.useTips.remove(this);
			this.clearEntityModifiers();
			System.out.println("Main.useTips后:"+Main.useTips.size());
		}
	}
}
