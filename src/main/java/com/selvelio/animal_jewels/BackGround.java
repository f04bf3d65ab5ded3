/*
 * Builds every backdrop sprite once, attaches it to the scene with its looping motion already
 * running, and lets setBack show one group while closeBg hides the rest. Group -1 is the plain
 * menu image, 0 the animated menu, 1 and 4 the level backgrounds. Children are drawn in attach
 * order, so menuBg sits underneath and the level backgrounds, attached last, would cover the menu
 * pieces if both were visible.
 */
package com.selvelio.animal_jewels;

import org.andengine.engine.Engine;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BackGround implements Constants{
	private Sprite menuBg,gameMenuCloud,gameMenuCloud1,
	gameMenuName,gameMenuFz,gameMenuTree,gameMenuFc,gameMenuCao
	,gameBg1,gameBg4;
	private AnimatedSprite gameMenuBird1,gameMenuBird2,gameMenuBird3,gameMenuAnimalMi;
	/**
	 * All sprites start hidden except gameMenuFz and gameMenuCao, which stay visible until the
	 * first setBack call runs closeBg.
	 */
	public BackGround(TextureRegion menuBg,TextureRegion gameBg1
			,TextureRegion gameBg4,Scene mScene,Engine mEngine
			,TextureRegion gameMenuName,TiledTextureRegion gameMenuAnimal
			,TextureRegion gameMenuCao,TextureRegion gameMenuFc,TextureRegion gameMenuFz
			,TextureRegion gameMenuTree,TextureRegion gameMenuCloud,TiledTextureRegion gameMenubird) {
	//back begin
		this.menuBg = new Sprite(0, 0,
				menuBg, mEngine.getVertexBufferObjectManager());
		mScene.attachChild(this.menuBg);
		this.menuBg.setVisible(false);

		// Starts just past the right edge, drifts to one width past the left edge over 25 seconds,
		// waits 1 second and repeats; deepCopy gives each cloud its own region.
		this.gameMenuCloud = new Sprite(CAMERA_WIDTH + gameMenuCloud.getWidth()
				, 30.0f,
				gameMenuCloud.deepCopy(), mEngine.getVertexBufferObjectManager());
		this.gameMenuCloud.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new MoveXModifier(25, CAMERA_WIDTH
								+ gameMenuCloud.getWidth(), -gameMenuCloud.getWidth()),
						new DelayModifier(1))));
		mScene.attachChild(this.gameMenuCloud);
		this.gameMenuCloud.setVisible(false);

		// Starts three widths past the right edge and takes 32 seconds at 0.7 scale, so it trails
		// and crosses more slowly than the first cloud.
		this.gameMenuCloud1 = new Sprite(CAMERA_WIDTH + gameMenuCloud.getWidth()
				, 140.0f,
				gameMenuCloud.deepCopy(), mEngine.getVertexBufferObjectManager());
		this.gameMenuCloud1.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new MoveXModifier(32, CAMERA_WIDTH
								+ gameMenuCloud.getWidth() * 3, -gameMenuCloud.getWidth()),
						new DelayModifier(1))));
		this.gameMenuCloud1.setScale(0.7f);
		mScene.attachChild(this.gameMenuCloud1);
		this.gameMenuCloud1.setVisible(false);
		
		this.gameMenuBird1 = new AnimatedSprite(400.0f,
				60.0f,
				gameMenubird, mEngine.getVertexBufferObjectManager());

		mScene.attachChild(this.gameMenuBird1);
		this.gameMenuBird1.setVisible(false);
		// Two frames looped to flap; the modifier below overrides the 400, 60 start and moves the
		// bird in a straight line over 20 seconds while its scale falls from 1.2 to 0, then
		// restarts.
		this.gameMenuBird1.animate(new long[] { 400, 400 }, 0, 1, true);
		this.gameMenuBird1.registerEntityModifier(new LoopEntityModifier(
				new ParallelEntityModifier(new MoveModifier(20,
								-20.0f,
								580.0f,
								-30.0f, 380.0f), new ScaleModifier(20,
								1.2f, 0)

						)));
		
		this.gameMenuBird2 = new AnimatedSprite(400.0f,
				60.0f,
				gameMenubird, mEngine.getVertexBufferObjectManager());

		mScene.attachChild(this.gameMenuBird2);
		this.gameMenuBird2.setVisible(false);
		this.gameMenuBird2.animate(new long[] { 420, 420 }, 0, 1, true);
		this.gameMenuBird2.registerEntityModifier(new LoopEntityModifier(
				new ParallelEntityModifier(new MoveModifier(20,
						40.0f,
						640.0f,
						-50.0f, 420.0f), new ScaleModifier(20,
						1.2f, 0)

				)));
		
		this.gameMenuBird3 = new AnimatedSprite(400.0f,
				60.0f,
				gameMenubird, mEngine.getVertexBufferObjectManager());

		mScene.attachChild(this.gameMenuBird3);
		this.gameMenuBird3.setVisible(false);
		this.gameMenuBird3.animate(new long[] { 380, 380 }, 0, 1, true);
		this.gameMenuBird3.registerEntityModifier(new LoopEntityModifier(
				new ParallelEntityModifier(new MoveModifier(20,
						100.0f,
						700.0f,
						-90.0f, 460.0f), new ScaleModifier(20,
						1.2f, 0)

				)));

		this.gameMenuName = new Sprite(20.0f, 20.0f,
				gameMenuName, mEngine.getVertexBufferObjectManager());
		mScene.attachChild(this.gameMenuName);
		this.gameMenuName.setVisible(false);

		// Placed so its bottom edge meets the bottom of the camera.
		this.gameMenuFz = new Sprite(400.0f, CAMERA_HEIGHT - gameMenuFz.getHeight()
				,
				gameMenuFz, mEngine.getVertexBufferObjectManager());
		mScene.attachChild(this.gameMenuFz);
		// Raised by a quarter more than its own height, then lowered 30 pixels.
		this.gameMenuTree = new Sprite(150.0f, CAMERA_HEIGHT
				- gameMenuTree.getHeight()*5/4 + 30.0f,
				gameMenuTree, mEngine.getVertexBufferObjectManager());
		mScene.attachChild(this.gameMenuTree);
		this.gameMenuTree.setVisible(false);
		// Offsets by half its size so its centre sits at x 625, y 166; it then spins a full turn
		// every 3 seconds around local point 168, 168.
		this.gameMenuFc = new Sprite(613.0f - gameMenuFc.getWidth() / 2 +12.0f ,
				166.0f- gameMenuFc.getHeight()/2,
				gameMenuFc, mEngine.getVertexBufferObjectManager());
		mScene.attachChild(this.gameMenuFc);
		this.gameMenuFc.setVisible(false);
		this.gameMenuFc.setRotationCenter(168, 168);
		this.gameMenuFc.registerEntityModifier(new LoopEntityModifier(new RotationModifier(3, 0, 360)));
		
		
		this.gameMenuAnimalMi = new AnimatedSprite(280.0f, 280.0f,
				gameMenuAnimal.deepCopy(), mEngine.getVertexBufferObjectManager());
		mScene.attachChild(this.gameMenuAnimalMi);
		this.gameMenuAnimalMi.setScale(2.0f);
		this.gameMenuAnimalMi.setCurrentTileIndex(17);
		// Tilts 0 to 7 to -7 to 0 degrees in 0.8 seconds, then rests 3 seconds, a 3.8 second
		// cycle.
		this.gameMenuAnimalMi.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new RotationModifier(0.2f, 0.0f,
								7.0f), new RotationModifier(0.4f, 7.0f, -7.0f),
						new RotationModifier(0.2f, -7.0f, 0.0f),
						new DelayModifier(3))));
		this.gameMenuAnimalMi.setVisible(false);
		
		this.gameMenuCao = new Sprite(0.0f, 
				CAMERA_HEIGHT - gameMenuCao.getHeight(),
				gameMenuCao, mEngine.getVertexBufferObjectManager());
		mScene.attachChild(this.gameMenuCao);
		
		//Level
		this.gameBg1 = new Sprite(0, 0,
				gameBg1, mEngine.getVertexBufferObjectManager());
		mScene.attachChild(this.gameBg1);
		this.gameBg1.setVisible(false);
		this.gameBg4 = new Sprite(0, 0,
				gameBg4, mEngine.getVertexBufferObjectManager());
		mScene.attachChild(this.gameBg4);
		this.gameBg4.setVisible(false);
	}
	
	/**
	 * closeBg runs first so only the chosen group shows; values other than -1, 0, 1 and 4 leave
	 * everything hidden.
	 */
	public void setBack(int num){
		closeBg();
		switch (num) {
		case -1:
			this.menuBg.setVisible(true);
			break;
		case 0://menu
		{
			this.menuBg.setVisible(true);
			this.gameMenuName.setVisible(true);
			this.gameMenuBird1.setVisible(true);
			this.gameMenuBird2.setVisible(true);
			this.gameMenuBird3.setVisible(true);
			this.gameMenuFz.setVisible(true);
			this.gameMenuCloud.setVisible(true);
			this.gameMenuCloud1.setVisible(true);
			this.gameMenuTree.setVisible(true);
			this.gameMenuFc.setVisible(true);
			this.gameMenuAnimalMi.setVisible(true);
			this.gameMenuCao.setVisible(true);
		}
		break;
		case 1:
		{
			this.gameBg1.setVisible(true);
		}
		break;
		case 4:
		{
			this.gameBg4.setVisible(true);
		}
		break;
		default:break;
		}
	}
	private void closeBg(){
		this.menuBg.setVisible(false);
		this.gameBg1.setVisible(false);
		this.gameBg4.setVisible(false);
		this.gameMenuName.setVisible(false);
		this.gameMenuBird1.setVisible(false);
		this.gameMenuBird2.setVisible(false);
		this.gameMenuBird3.setVisible(false);
		this.gameMenuCloud.setVisible(false);
		this.gameMenuCloud1.setVisible(false);
		this.gameMenuFz.setVisible(false);
		this.gameMenuTree.setVisible(false);
		this.gameMenuFc.setVisible(false);
		this.gameMenuAnimalMi.setVisible(false);
		this.gameMenuCao.setVisible(false);
	}
}
