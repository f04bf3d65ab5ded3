package com.selvelio.animal_jewels;

import java.io.IOException;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.SAXUtils;
import org.andengine.util.debug.Debug;
import org.andengine.util.level.IEntityLoader;
import org.andengine.util.level.LevelLoader;
import org.andengine.util.modifier.IModifier;
import org.xml.sax.Attributes;

public class Main extends SimpleBaseGameActivity implements Constants,
		ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener,
		ClickDetector.IClickDetectorListener {

	public boolean TouchOpen;
	private Camera camera;
	private HUD hud;
	private Scene mScene;
	private BitmapTextureAtlas mLevelAtlas;
	private BackGround background;
	private SpriteBatch bkbatch;
	private SpriteBatch gameglodBatch;
	private Sprite gameStart;
	private AnimatedSprite gameMore;
	private AnimatedSprite gameHelp;
	private AnimatedSprite gameAbout;
	private AnimatedSprite gameExit;
	private AnimatedSprite levelFruit;
	private TiledTextureRegion levelFruitTr;
	private TiledSprite gameMenuSet;
	private TiledTextureRegion gameMenuSetButtonTr;
	private TiledTextureRegion gameSetTr;
	private TiledSprite gameSoundButton;
	private TiledSprite gameMusicButton;
	private Sprite[] buy;
	private TextureRegion buyTr;
	private boolean musicPlay;
	public int musicNum = 0;
	private Sprite storebackround;
	private static boolean soundPlay;
	private TextureRegion storebackroundTr;
	private TextureRegion closeStoreTr;
	private Sprite closeStore;
	private Sprite flyStar;
	private TextureRegion openStoreTr;
	private Sprite openStoreButton;
	private AnimatedSprite openStoreButtonbg;
	private int levelNum;
	private TiledTextureRegion storebgTr;
	private int nowCol;
	private int nowRow;
	private int lastCol;
	private int lastRow;
	private TiledTextureRegion numberTr;
	public static AnimatedSprite number;
	private AnimatedSprite number1;
	private TiledTextureRegion number1Tr;
	private SpriteBatch levelBatch;
	protected Points levelpoints[];
	private Sprite choose;
	private float fruitRotation[];
	public static int STATE = -10;
	private boolean gameMenuSetOpenShit;
	private SpriteBatch treeBatch;
	private boolean checkNow = true;

	/**
	 * Hiding a sprite does not stop touch delivery, so each one is also unregistered from its
	 * scene or HUD.
	 */
	private void closeMenu() {
		gameStart.setVisible(false);
		mScene.unregisterTouchArea(gameStart);
		gameMore.setVisible(false);
		mScene.unregisterTouchArea(gameMore);
		gameHelp.setVisible(false);
		mScene.unregisterTouchArea(gameHelp);
		gameAbout.setVisible(false);
		mScene.unregisterTouchArea(gameAbout);
		gameExit.setVisible(false);
		mScene.unregisterTouchArea(gameExit);
		gameSoundButton.setVisible(false);
		hud.unregisterTouchArea(gameSoundButton);
		gameMusicButton.setVisible(false);
		hud.unregisterTouchArea(gameMusicButton);
		gameMenuSet.setVisible(false);
		mScene.unregisterTouchArea(gameMenuSet);

	}

	private void openMenu() {

		STATE = 0;

		musicNum = 1;
		flyStar.setVisible(false);
		gameMenuSetOpenShit = true;
		camera.setCenter(400.0f, 240.0f);

		if (!checkNow) {
			checkNow = true;
		}

		// Tiles 6/7 show sound on/off and tiles 8/9 show music on/off. The flags follow the stored
		// setting.
		if (getValue("voices", 1) == 1) {
			gameSoundButton.setCurrentTileIndex(6);
			soundPlay = true;
		} else {
			gameSoundButton.setCurrentTileIndex(7);
			soundPlay = false;
		}

		if (getValue("music", 1) == 1) {
			gameMusicButton.setCurrentTileIndex(8);
			musicPlay = true;
		} else {
			musicPlay = false;
			gameMusicButton.setCurrentTileIndex(9);
		}

		background.setBack(0);
		gameStart.setVisible(true);
		mScene.registerTouchArea(gameStart);

		gameExit.setVisible(true);
		mScene.registerTouchArea(gameExit);

		gameMenuSet.setVisible(true);
		mScene.registerTouchArea(gameMenuSet);

	}

	/**
	 * Buttons start 480 px below their final spot and slide up by 480. With a button height of 50,
	 * y starts at 960-200+150 = 910 and ends at 430.
	 */
	private void openMenuSet() {
		gameSoundButton.setPosition(800.0f
				- gameSetTr.getWidth() + 65, 960.0f
				- gameMenuSetButtonTr.getHeight() * 4 + 150);
		gameMusicButton.setPosition(800.0f
				- gameSetTr.getWidth() + 120, 960.0f
				- gameMenuSetButtonTr.getHeight() * 4 + 150);

		gameMore.setVisible(true);
		openMenuSetModifier(gameMore, 0.3f);

		gameHelp.setVisible(true);
		openMenuSetModifier(gameHelp, 0.3f);

		gameAbout.setVisible(true);
		openMenuSetModifier(gameAbout, 0.3f);

		gameSoundButton.setVisible(true);
		openMenuSetModifier(gameSoundButton, 0.3f);

		gameMusicButton.setVisible(true);
		openMenuSetModifier(gameMusicButton, 0.3f);
	}

	private void closeMenuSet() {
		closeMenuSetModifier(gameMore, 0.3f);
		closeMenuSetModifier(gameHelp, 0.3f);
		closeMenuSetModifier(gameAbout, 0.3f);
		closeMenuSetModifier(gameSoundButton, 0.3f);
		closeMenuSetModifier(gameMusicButton, 0.3f);

	}

	private void buildLevel() {
		levelFruit = new AnimatedSprite(200, (480 - levelFruitTr.getHeight()) / 2,
				levelFruitTr.deepCopy(), getVertexBufferObjectManager()) {
			// Always returns true, so touches on the level fruit are consumed here.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE == 1) {
					pSceneTouchEvent.isActionUp();
				}
				return true;
			}
		};

		mScene.attachChild(levelFruit);
		levelFruit.setVisible(false);

		number1 = new AnimatedSprite(0, 0, number1Tr,
				getVertexBufferObjectManager());
		number1.setSize(21, 21);
		// Capacity of 2000 draws per submit. Each open level point uses one draw for the fruit
		// plus one per digit.
		levelBatch = new SpriteBatch(mLevelAtlas, 2000,
				getVertexBufferObjectManager());
		levelBatch.setPosition(0, 0);
		mScene.attachChild(levelBatch);
		levelBatch.setVisible(false);
	}

	private void loadLevelInfo() {

		final LevelLoader levelLoader = new LevelLoader();

		levelLoader.setAssetBasePath("level/");

		levelLoader.registerEntityLoader("level", new IEntityLoader() {

			@Override
			public IEntity onLoadEntity(String pEntityName,
					Attributes pAttributes) {
				// width sizes both per-point arrays. Every entity's type must then be below width,
				// or the index lookup throws.
				final int width = SAXUtils.getIntAttributeOrThrow(pAttributes,
						"width");
				// height and name are read only so a level element without them fails to load.
				SAXUtils.getIntAttributeOrThrow(pAttributes, "height");
				SAXUtils.getIntAttributeOrThrow(pAttributes, "name");
				levelpoints = new Points[width];
				fruitRotation = new float[width];
				for (int i = 0; i < levelpoints.length; i++) {
					levelpoints[i] = new Points();
				}
				return mScene;
			}
		});

		levelLoader.registerEntityLoader("entity", new IEntityLoader() {

			@Override
			public IEntity onLoadEntity(String pEntityName,
					Attributes pAttributes) {
				final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, "x");
				final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, "y");
				String name = SAXUtils.getAttributeOrThrow(pAttributes, "type");
				final int rotation = SAXUtils.getIntAttributeOrThrow(
						pAttributes, "rotation");

				// The type attribute is the array index, so a repeated type overwrites the earlier
				// entity.
				levelpoints[Integer.parseInt(name)].setX(x);
				levelpoints[Integer.parseInt(name)].setY(y);
				levelpoints[Integer.parseInt(name)].setAttrbi(Integer
						.parseInt(name));
				fruitRotation[Integer.parseInt(name)] = rotation;
				levelpoints[Integer.parseInt(name)].setOpen(true);
				return null;
			}
		});

		try {
			levelLoader.loadLevelFromAsset(this.getAssets(), "LevelXY.lvl");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	private void openLevel() {
		// Must run before drawLevel, which reads levelpoints and fruitRotation.
		loadLevelInfo();
		bkbatch.setVisible(true);
		treeBatch.setVisible(true);
		STATE = 1;
		musicNum = 1;
		playMusic(musicPlay, musicNum);
		// Restores the map scroll position that closeLevel saved.
		camera.setCenter(getValue("cameraCX", 1), getValue("cameraCY", 1));
		background.setBack(-2);
		levelFruit.setVisible(true);
		mScene.registerTouchArea(levelFruit);
		drawLevel();
		useFlyStar();
	}

	/**
	 * levelFruit and number1 are used as stamps. Each is positioned and drawn into levelBatch, and
	 * only the submitted batch stays visible.
	 */
	private void drawLevel() {
		for (int i = 0; i < levelpoints.length; i++) {
			if (levelpoints[i].getOpen()) {
				levelFruit.setVisible(true);
				levelFruit.setCurrentTileIndex(getValue("star", i + 1));
				levelFruit
						.setPosition(levelpoints[i].getX(), levelpoints[i].getY());
				levelFruit.setRotation(fruitRotation[i]);
				levelBatch.draw(levelFruit);
				// Splits the 1-based level number into single-digit strings. Empty pieces are
				// skipped so parseInt only sees digits.
				String[] show = String.valueOf(levelpoints[i].getAttrbi() + 1).split("");
				for (int k = 0; k < show.length; k++) {
					if (show[k].equals("")) {
					} else {
						number1.setScale(1.1f);
						number1.setCurrentTileIndex(Integer.parseInt(show[k]));
						// Digits step by two thirds of number1's width. With width 21, level 12
						// puts "1" at x+15 and "2" at x+29.
						number1.setPosition(levelpoints[i].getX() + 15
								+ ((k) * 2 * number1.getWidth()) / 3,
								levelpoints[i].getY() + 15);
						levelBatch.draw(number1);
					}
				}
			}
		}
		levelBatch.submit();
		levelFruit.setVisible(false);
		levelBatch.setVisible(true);
	}

	private void closeLevel() {
		// The camera centre is saved truncated to int before the camera is reset to the menu
		// centre (400, 240).
		updateValue("cameraCX", 1, String.valueOf((int) camera.getCenterX()));
		updateValue("cameraCY", 1, String.valueOf((int) camera.getCenterY()));
		camera.setCenter(400.0f, 240.0f);
		bkbatch.setVisible(false);
		treeBatch.setVisible(false);
		levelFruit.setVisible(false);
		levelBatch.setVisible(false);
		mScene.unregisterTouchArea(levelFruit);
	}

	/**
	 * Hit test for the level map. A tap selects a level when it lies within r of a point a third
	 * of the way into the fruit sprite. For a 90x90 sprite the centre is at (x+30, y+30) and r =
	 * sqrt(30²+30²) ≈ 42.4.
	 */
	private void checklevel(float x, float y) {
		float r = (float) Math.sqrt(levelFruit.getWidth() / 3
				* (levelFruit.getWidth() / 3) + levelFruit.getHeight() / 3
				* (levelFruit.getHeight() / 3));
		for (int i = 0; i < levelpoints.length; i++) {
			if (getValue("level", i + 1) == 1) {
				if (levelpoints[i].getOpen()) {
					if (getDisTance(x, y, levelpoints[i].getX()
							+ levelFruit.getWidth() / 3, levelpoints[i].getY()
							+ levelFruit.getHeight() / 3) <= r) {
						levelNum = i + 1;
						// Levels 1 to 3 always proceed. Higher levels need checkGame(), otherwise
						// a tip is shown and the loop moves on to the next point.
						if (levelNum < 4 || checkGame()) {
						} else {
							tipsGQ(1, 1);
							continue;
						}
						// The batch is redrawn without this point, so the separately animated
						// levelFruit is not shown twice over its batched copy. The point is
						// reopened right after so later redraws include it again.
						levelpoints[i].setOpen(false);
						drawLevel();
						levelpoints[i].setOpen(true);
						levelFruit.setVisible(true);
						levelFruit.setCurrentTileIndex(getValue("star", levelNum));
						levelFruit.setRotation(fruitRotation[i]);
						levelFruit.setPosition(levelpoints[i].getX(), levelpoints[i]
								.getY());
						levelFruit
								.registerEntityModifier(new ScaleModifier(
										0.3f, 0.6f, 1,
										new IEntityModifier.IEntityModifierListener() {
											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												playSound(1);
												// STATE 10000 blocks the level map's STATE == 1
												// checks while the zoom plays.
												STATE = 10000;
											}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												// STATE 2 is set only once the 0.6-to-1 scale has
												// run its 0.3 s, and only then does the level map
												// close.
												STATE = 2;
												musicNum = 2;
												playMusic(musicPlay, musicNum);
												closeLevel();
												goAnimated();
												if (levelNum <= 25) {
													background.setBack(1);
												} else {
													background.setBack(4);
												}
											}
										}));
						return;
					}
				}
			}
		}

	}

	private float getDisTance(float x, float y, float x1, float y1) {
		return (float) Math.sqrt((x - x1) * (x - x1) + (y - y1) * (y - y1));
	}

	private void buildStore() {
		storebackround = new Sprite((800.0f - storebackroundTr
				.getWidth()) / 2, (480.0f - storebackroundTr
				.getHeight()) / 2, storebackroundTr,
				this.getVertexBufferObjectManager());
		storebackround.setVisible(false);
		hud.attachChild(storebackround);

		number = new AnimatedSprite(0, 0, numberTr,
				getVertexBufferObjectManager());
		number.setSize(16, 16);

		openStoreButton = new Sprite(15, 480.0f
				- openStoreTr.getHeight() - 9, openStoreTr,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					// The store opens only from STATE 3 or 7. openStore sets STATE 6, which also
					// turns this button off.
					if (STATE == 3 || STATE == 7) {
						playSound(1);
						openStore();
					}
				}

				return true;
			}
		};
		openStoreButton.setVisible(false);
		openStoreButton.setSize(openStoreTr.getWidth() * 1.2f,
				openStoreTr.getHeight() * 1.2f);
		mScene.attachChild(openStoreButton);

		buy = new Sprite[5];
		for (int i = 0; i < buy.length; i++) {
			// Five buttons stacked 69 px apart, at y = 70, 139, 208, 277 and 346.
			buy[i] = new Sprite(577.5f, i * 69 + 70,
					buyTr.deepCopy(), getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						// Purchases react only while the store is open. The action runs after the
						// 0.3 s press animation ends.
						if (STATE == 6) {
							playSound(1);
							registerEntityModifier(new ScaleModifier(0.3f,
									0.7f, 1, new IEntityModifier.IEntityModifierListener() {
										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {

										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											pModifier.isFinished();
											pModifier
													.isAutoUnregisterWhenFinished();
											storeBuy(pItem);
										}
									}));
						}
					}
					return true;
				}
			};
			buy[i].setVisible(false);
			buy[i].setSize(buyTr.getWidth() * 1.2f, buyTr.getHeight() * 1.2f);
			hud.attachChild(buy[i]);
		}

		closeStore = new Sprite(688.0f, 374.0f, closeStoreTr,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE == 6) {
					if (pSceneTouchEvent.isActionUp()) {
						playSound(1);
						closeStore();
					}
				}

				return true;
			}

		};
		closeStore.setVisible(false);
		closeStore.setSize(closeStoreTr.getWidth() * 0.7f,
				closeStoreTr.getHeight() * 0.7f);
		hud.attachChild(closeStore);

		openStoreButtonbg = new AnimatedSprite(15, 480.0f
				- openStoreTr.getHeight() - 10, storebgTr,
				getVertexBufferObjectManager());
		openStoreButtonbg.setSize(openStoreTr.getWidth() * 1.2f,
				openStoreTr.getHeight() * 1.2f);
		openStoreButtonbg.setVisible(false);
		// Four frames of 200 ms each, looping while the button is shown.
		openStoreButtonbg.animate(new long[] { 200, 200, 200, 200 }, true);
		mScene.attachChild(openStoreButtonbg);

	}

	private void openStore() {
		STATE = 6;
		storebackround.setVisible(true);
		hud.registerTouchArea(storebackround);
		for (int i = 0; i < buy.length; i++) {
			buy[i].setVisible(true);
			hud.registerTouchArea(buy[i]);
		}
		closeStore.setVisible(true);
		hud.registerTouchArea(closeStore);
		openStoreButton.setVisible(false);
		openStoreButtonbg.setVisible(false);
		mScene.unregisterTouchArea(openStoreButton);

	}

	private void closeStore() {
		STATE = 3;
		TouchOpen = true;
		// lastCol above 0 means an animal is selected. Setting all four coordinates to -10 marks
		// no selection.
		if (lastCol > 0) {
			Animal lastAnimal = useMove(lastCol, lastRow);
			// Only attributes below 6 get their animation reset.
			if (lastAnimal.getmFristAttrbi() < 6)
				lastAnimal.setAnimalAnimated(lastAnimal.getmFristAttrbi(),
						false);
			choose.setVisible(false);
			lastRow = -10;
			lastCol = -10;
			nowRow = -10;
			nowCol = -10;
		}
		gameglodBatch.setVisible(false);
		storebackround.setVisible(false);
		hud.unregisterTouchArea(storebackround);
		for (int i = 0; i < buy.length; i++) {
			buy[i].setVisible(false);
			hud.unregisterTouchArea(buy[i]);
		}
		closeStore.setVisible(false);
		hud.unregisterTouchArea(closeStore);
		openStoreButton.setVisible(true);
		openStoreButtonbg.setVisible(true);
		mScene.registerTouchArea(openStoreButton);

		// Refreshes the shared number sprite for each of the five prop counts after the store
		// closes.
		showNumber(number, "props1", getValue("props1", 1));
		showNumber(number, "props2", getValue("props2", 1));
		showNumber(number, "props3", getValue("props3", 1));
		showNumber(number, "props4", getValue("props4", 1));
		showNumber(number, "props5", getValue("props5", 1));
	}

	private void storeBuy(IEntity pItem) {

		// buy[k] maps to tipsGQ(6, k+2). An entity that is none of the buttons does nothing.
		if ((pItem).equals(buy[0])) {
			tipsGQ(6, 2);

		} else if ((pItem).equals(buy[1])) {
			tipsGQ(6, 3);

		} else if ((pItem).equals(buy[2])) {
			tipsGQ(6, 4);

		} else if ((pItem).equals(buy[3])) {
			tipsGQ(6, 5);

		} else if ((pItem).equals(buy[4])) {
			tipsGQ(6, 6);

		}

	}

	/**
	 * Touch is registered only when the slide finishes, so a button cannot be tapped while it is
	 * still moving.
	 */
	private void openMenuSetModifier(Sprite iEntity, float t) {
		float y = iEntity.getY();
		iEntity.registerEntityModifier(new SequenceEntityModifier(
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pItem.setVisible(true);
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						mScene.registerTouchArea(iEntity);
						pModifier.isFinished();
						pModifier.isAutoUnregisterWhenFinished();
						gameMenuSet.setCurrentTileIndex(1);
						gameMenuSetOpenShit = true;
					}

				}, new DelayModifier(t), new MoveYModifier(0.3f, y, y - 480)));
	}

	/**
	 * Touch is removed before the slide starts, and the sprite is hidden only once it is 480 px
	 * down.
	 */
	private void closeMenuSetModifier(Sprite iEntity, float t) {
		float y = iEntity.getY();
		mScene.unregisterTouchArea(iEntity);
		iEntity.registerEntityModifier(new SequenceEntityModifier(
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pModifier.isFinished();
						pModifier.isAutoUnregisterWhenFinished();
						pItem.setVisible(false);
						gameMenuSet.setCurrentTileIndex(0);
						gameMenuSetOpenShit = true;
					}
				}, new DelayModifier(t), new MoveYModifier(0.3f, y, y + 480)));
	}

}
