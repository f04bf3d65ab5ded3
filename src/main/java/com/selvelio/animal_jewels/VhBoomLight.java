/*
 * Flash sprite centred on a pixel point that plays a one-shot stretch and then returns itself from
 * Main.useVh to Main.VhToReuse. The constructor and reuse both list it in useVh. playScale sets
 * its rotation, plays it and recycles it when the modifier ends.
 */
package com.selvelio.animal_jewels;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class VhBoomLight extends Sprite {
	private int mAttrbi;
	public int getmAttrbi() {
		return mAttrbi;
	}
	public void setmAttrbi(int mAttrbi) {
			this.mAttrbi = mAttrbi;
	}
	
	public VhBoomLight(float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager , Scene _mScene, int Attrbi) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		_mScene.attachChild(this);
		this.mAttrbi = Attrbi;
		// pX and pY are the centre point, so half the sprite's size is subtracted.
		this.setPosition(pX - this.getWidth()/2, pY - this.getHeight()/2);
		Main.useVh.add(this);
	}
	
	public static VhBoomLight reuse(int x, int y, int attrbi){
		VhBoomLight vh = Main.VhToReuse.get(0);
		vh.mAttrbi = attrbi;
		Main.useVh.add(vh);
		Main.VhToReuse.remove(vh);
		vh.setPosition(x - vh.getWidth()/2, y - vh.getHeight()/2);
		return vh;
	}
	/**
	 * Uses its argument, not the stored mAttrbi. A value of 1 clears the rotation, 2 turns it 90
	 * degrees, and other values keep the last rotation.
	 */
	public void playScale(int attrbi){
		if(attrbi == 1){
			this.setRotation(0);
		}else if(attrbi == 2){
			this.setRotation(90);
		}
		if (Main.STATE != 5) {
			Main.playSound(7);
		}
		this.setVisible(true);
		// Over 0.3 s the x scale grows from 0.1 to 3 about the centre while y stays at 1, so the
		// rotation sets the stretch direction on screen.
		this.registerEntityModifier
		(new ScaleAtModifier(0.3f, 0.1f, 3f, 1, 1, this.getWidth()/2, this.getHeight()/2,
				new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				pModifier.isAutoUnregisterWhenFinished();
				pItem.setVisible(false);
				Main.VhToReuse.add((VhBoomLight)pItem);
				Main.useVh.remove(pItem);
				
			}
		}));
		
	}
}
