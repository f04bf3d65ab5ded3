/*
 * Shows up to three stars over a given parent sprite, one after another. Each star is a hidden
 * child of useKuang. display sets the flags s1 to s3 from the count and starts star1. When a scale
 * animation ends, the shared listener plays a sound and starts the next star if that star's flag
 * is set.
 */
package com.selvelio.animal_jewels;

import android.opengl.GLES20;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Star implements Constants{
	private Sprite star1;
	private Sprite star2;
	private Sprite star3;
	private Sprite useKuang;
	private IEntityModifier.IEntityModifierListener listener;
	/**
	 * Says which stars the current display call allows; the flags keep their values between calls.
	 */
	private boolean s1 = true , s2 = true , s3 = true;
	public Star(Sprite sprite, TextureRegion textureRegion ,Engine mEngine){
		useKuang = sprite;
		star1 = new Sprite(30, -80, textureRegion.deepCopy(), mEngine.getVertexBufferObjectManager());
		star1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		star2 = new Sprite(170, -80, textureRegion.deepCopy(), mEngine.getVertexBufferObjectManager());
		star2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		star3 = new Sprite(310, -80, textureRegion.deepCopy(), mEngine.getVertexBufferObjectManager());
		star3.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		// CAMERA_WIDTH is 800 and CAMERA_HEIGHT is 480, so each factor reduces to 0.8: a 100 by
		// 100 texture becomes 80 by 80.
		star1.setSize((star1.getWidth() *  800  / CAMERA_WIDTH )* 0.8f , (star1.getHeight() * 480 / CAMERA_HEIGHT) * 0.8f);
		star2.setSize((star2.getWidth() *  800 / CAMERA_WIDTH ) * 0.8f, (star2.getHeight() * 480 / CAMERA_HEIGHT) * 0.8f);
		star3.setSize((star3.getWidth() *  800  / CAMERA_WIDTH ) * 0.8f, (star3.getHeight() * 480 / CAMERA_HEIGHT)* 0.8f);
		
		star1.setVisible(false);
		star2.setVisible(false);
		star3.setVisible(false);
		
		useKuang.attachChild(star1);
		useKuang.attachChild(star2);
		useKuang.attachChild(star3);
		
		listener = new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			// For count 2, star1 ends and s2 is true, so star2 starts; star2 ends with s3 false,
			// so the chain stops there.
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				Main.playSound(6);
				if (pItem.equals(star1) && s2) {
					star2Listen();
				} else if (pItem.equals(star2) && s3) {
					star3Listen();
				}
			}
		};
	}
	public void undisplay(){
		star1.setVisible(false);
		star2.setVisible(false);
		star3.setVisible(false);
		// Removes any scale modifier still registered on the stars.
		star1.clearEntityModifiers();
		star2.clearEntityModifiers();
		star3.clearEntityModifiers();

	}
	public void display(int count){
		switch (count) {
		case 0:
			s1 = false;
			s2 = false;
			s3 = false;
			break;
		case 1:
			s1 = true;
			s2 = false;
			s3 = false;
			break;
		case 2:
			s1 = true;
			s2 = true;
			s3 = false;
			break;
		case 3:
			s1 = true;
			s2 = true;
			s3 = true;
			break;
		// Any other count keeps the flags from the previous call.
		default:
			break;
		}
		if (s1) {
			star1Listen();
		}else{
			System.out.println("这里没有星星");
		}
	}
	
	public void star1Listen(){
		star1.setVisible(true);
		// Shrinks from 1.5 to 0.8 times over half a second.
		star1.registerEntityModifier(new ScaleModifier(0.5f, 1.5f, 0.8f ,listener));
	}
	public void star2Listen(){
		star2.setVisible(true);
		star2.registerEntityModifier(new ScaleModifier(0.5f, 1.5f, 0.8f ,listener));
	}
	public void star3Listen(){
		star3.setVisible(true);
		star3.registerEntityModifier(new ScaleModifier(0.5f, 1.5f, 0.8f ,listener));
	}
}
