package com.selvelio.animal_jewels;

import java.util.ArrayList;
import java.util.Set;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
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

/**
 * Game activity; the methods here build and drive the in-game prop bar. It has five props on the
 * right edge, and each use consumes one stored count.
 */
public class Main extends SimpleBaseGameActivity implements Constants,
		ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener,
		ClickDetector.IClickDetectorListener
{
	private BitmapTextureAtlas storeAtlas;
	private TextureRegion levelBackTr;
	private static Sprite gameLevelBack;
	private static SpriteBatch gameLevelBatch;

	private TiledTextureRegion timeAndStepTr;
	private static TiledSprite timeAndStepBack;
	private TextureRegion targetBackTr;
	private Sprite targetBack;

	private TiledTextureRegion targetTypeBackTr;
	private static TiledSprite targetTimeScoreP;
	private static SpriteBatch targetTimeScoreBatch;
	private static TiledSprite targetGlassP;
	private static SpriteBatch targetAnimal0Batch;
	private static TiledSprite targetAnimal0P;
	private static SpriteBatch targetAnimal1Batch;
	private static TiledSprite targetAnimal1P;
	private static SpriteBatch targetAnimal2Batch;
	private static TiledSprite targetAnimal2P;
	private static SpriteBatch gameGlassBatch;

	private TextureRegion scoreBackTr;
	private static Sprite gameScoreBack;
	private static SpriteBatch gameScoreBatch;
	private SpriteBatch gameglodBatch;

	private static SpriteBatch gameTimeBatch;
	private static SpriteBatch gameStepBatch;

	public static AnimatedSprite number;

	private static SpriteBatch props1Batch;
	private static SpriteBatch props2Batch;
	private static SpriteBatch props3Batch;
	private static SpriteBatch props4Batch;
	private static SpriteBatch props5Batch;

	private TiledSprite props1;
	private TiledSprite props2;
	private TiledSprite props3;
	private TiledSprite props4;
	private TiledSprite props5;

	private TiledTextureRegion propsTr;
	private TiledTextureRegion propsChildTr;

	private AnimatedSprite propsChild1;
	private AnimatedSprite propsChild2;
	private AnimatedSprite propsChild3;
	private AnimatedSprite propsChild4;
	private AnimatedSprite propsChild5;

	private TextureRegion redTr;
	private Sprite red;
	private Sprite choose;

	private int targetTime;
	private int targetStep;

	private boolean animalOpen;
	private boolean timeOpen;
	private boolean stepOpen;

	private boolean openProps1;
	private boolean openProps2;
	private boolean openProps3;
	public boolean TouchOpen;

	public static int STATE = -10;

	private Set<Animal> allClear;
	private ArrayList<Animal> lastspecial;

	private Sprite storebackround;

	private Sprite openStoreButton;
	private AnimatedSprite openStoreButtonbg;

	/**
	 * Indexed as [col][row]: useProps3 pairs x with setmCol and y with setmRow.
	 */
	private int[][] Jewels;
	private Scene mScene;

	/**
	 * Builds every HUD sprite hidden; other code shows them later. Order matters because
	 * targetBack, timeAndStepBack and gameScoreBack each take their y from the sprite above plus
	 * 10, so each must be created after that sprite. storebackround must already exist, since
	 * gameglodBatch is attached to it and not to the scene.
	 */
	private void buildUseBox() {

		gameLevelBack = new Sprite(10, 20, levelBackTr,
				getVertexBufferObjectManager());
		gameLevelBack.setVisible(false);
		mScene.attachChild(gameLevelBack);

		gameLevelBatch = new SpriteBatch(storeAtlas, 4,
				this.getVertexBufferObjectManager());
		gameLevelBatch.setVisible(false);
		mScene.attachChild(gameLevelBatch);

		targetBack = new Sprite(10, gameLevelBack.getY()
				+ gameLevelBack.getHeight() + 10, targetBackTr,
				getVertexBufferObjectManager());
		targetBack.setVisible(false);
		mScene.attachChild(targetBack);

		// Both targetTimeScoreP and targetGlassP sit at targetBack y + 60 and overlap if shown
		// together.
		targetTimeScoreP = new TiledSprite(10, targetBack.getY() + 60,
				targetTypeBackTr.deepCopy(), getVertexBufferObjectManager());
		targetTimeScoreP.setVisible(false);
		mScene.attachChild(targetTimeScoreP);
		targetTimeScoreBatch = new SpriteBatch(storeAtlas, 10,
				this.getVertexBufferObjectManager());
		targetTimeScoreBatch.setVisible(false);
		mScene.attachChild(targetTimeScoreBatch);

		targetGlassP = new TiledSprite(10, targetBack.getY() + 60,
				targetTypeBackTr.deepCopy(), getVertexBufferObjectManager());
		targetGlassP.setVisible(false);
		mScene.attachChild(targetGlassP);
		gameGlassBatch = new SpriteBatch(storeAtlas, 10,
				this.getVertexBufferObjectManager());
		gameGlassBatch.setVisible(false);
		mScene.attachChild(gameGlassBatch);

		// The animal target rows stack 35 pixels apart from targetBack y + 30, giving +30, +65 and
		// +100.
		targetAnimal0P = new TiledSprite(10, targetBack.getY() + 30,
				targetTypeBackTr.deepCopy(), getVertexBufferObjectManager());
		targetAnimal0P.setVisible(false);
		mScene.attachChild(targetAnimal0P);
		targetAnimal0Batch = new SpriteBatch(storeAtlas, 10,
				this.getVertexBufferObjectManager());
		targetAnimal0Batch.setVisible(false);
		mScene.attachChild(targetAnimal0Batch);

		targetAnimal1P = new TiledSprite(10, targetAnimal0P.getY() + 35,
				targetTypeBackTr.deepCopy(), getVertexBufferObjectManager());
		targetAnimal1P.setVisible(false);
		mScene.attachChild(targetAnimal1P);
		targetAnimal1Batch = new SpriteBatch(storeAtlas, 10,
				this.getVertexBufferObjectManager());
		targetAnimal1Batch.setVisible(false);
		mScene.attachChild(targetAnimal1Batch);

		targetAnimal2P = new TiledSprite(10, targetAnimal1P.getY() + 35,
				targetTypeBackTr.deepCopy(), getVertexBufferObjectManager());
		targetAnimal2P.setVisible(false);
		mScene.attachChild(targetAnimal2P);
		targetAnimal2Batch = new SpriteBatch(storeAtlas, 10,
				this.getVertexBufferObjectManager());
		targetAnimal2Batch.setVisible(false);
		mScene.attachChild(targetAnimal2Batch);

		timeAndStepBack = new TiledSprite(10, targetBack.getY()
				+ targetBack.getHeight() + 10, timeAndStepTr,
				getVertexBufferObjectManager());
		timeAndStepBack.setVisible(false);
		mScene.attachChild(timeAndStepBack);

		gameStepBatch = new SpriteBatch(storeAtlas, 10,
				this.getVertexBufferObjectManager());
		gameStepBatch.setVisible(false);
		mScene.attachChild(gameStepBatch);
		gameTimeBatch = new SpriteBatch(storeAtlas, 10,
				this.getVertexBufferObjectManager());
		gameTimeBatch.setVisible(false);
		mScene.attachChild(gameTimeBatch);

		gameScoreBack = new Sprite(10, timeAndStepBack.getY()
				+ timeAndStepBack.getHeight() + 10, scoreBackTr,
				getVertexBufferObjectManager());
		gameScoreBack.setVisible(false);
		mScene.attachChild(gameScoreBack);
		gameScoreBatch = new SpriteBatch(storeAtlas, 10,
				this.getVertexBufferObjectManager());
		gameScoreBatch.setVisible(false);
		mScene.attachChild(gameScoreBatch);

		gameglodBatch = new SpriteBatch(storeAtlas, 12,
				this.getVertexBufferObjectManager());
		gameglodBatch.setVisible(false);
		storebackround.attachChild(gameglodBatch);

		props1Batch = new SpriteBatch(storeAtlas, 10,
				this.getVertexBufferObjectManager());
		props1Batch.setVisible(false);
		mScene.attachChild(props1Batch);
		props2Batch = new SpriteBatch(storeAtlas, 10,
				this.getVertexBufferObjectManager());
		props2Batch.setVisible(false);
		mScene.attachChild(props2Batch);
		props3Batch = new SpriteBatch(storeAtlas, 10,
				this.getVertexBufferObjectManager());
		props3Batch.setVisible(false);
		mScene.attachChild(props3Batch);
		props4Batch = new SpriteBatch(storeAtlas, 10,
				this.getVertexBufferObjectManager());
		props4Batch.setVisible(false);
		mScene.attachChild(props4Batch);
		props5Batch = new SpriteBatch(storeAtlas, 10,
				this.getVertexBufferObjectManager());
		props5Batch.setVisible(false);
		mScene.attachChild(props5Batch);

		// Props form a 60x60 column at x 718, with y 20, 115, 212, 308 and 404.
		props1 = new TiledSprite(718, 20, 60, 60, propsTr.deepCopy(),
				getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Props 1 to 3 exclude each other: a touch is ignored while any of openProps1..3
				// is set, and the flag stays set until the prop is applied (useProps3 clears
				// openProps3). Only the release of a touch counts.
				if (STATE == 3 && pSceneTouchEvent.isActionUp() && !openProps1
						&& !openProps2 && !openProps3 && TouchOpen) {
					propsChild1.animate(new long[] { 200, 200 }, 0, 1, 1,
							new AnimatedSprite.IAnimationListener() {
								@Override
								public void onAnimationStarted(
										final AnimatedSprite pAnimatedSprite,
										final int pInitialLoopCount) {
									// The count is read and decremented when the animation starts,
									// not on touch. With a count of 0 the sound and animation
									// still play, but the flag stays false, so the prop is not
									// armed.
									int value = getValue("props1", 1);
									playSound(1);
									if (value > 0) {
										openProps1 = true;
										value--;
										updateValue("props1", 1,
												String.valueOf(value));
									} else {
										openProps1 = false;
									}
									showNumber(number, "props1",
											getValue("props1", 1));
								}

								@Override
								public void onAnimationFrameChanged(
										final AnimatedSprite pAnimatedSprite,
										final int pOldFrameIndex,
										final int pNewFrameIndex) {

								}

								@Override
								public void onAnimationLoopFinished(
										final AnimatedSprite pAnimatedSprite,
										final int pRemainingLoopCount,
										final int pInitialLoopCount) {

								}

								@Override
								public void onAnimationFinished(
										final AnimatedSprite pAnimatedSprite) {

									// Returns the icon to frame 0 after its two 200 ms frames.
									pAnimatedSprite.setCurrentTileIndex(0);
								}
							});
				}
				// Always consumes the touch, even when the guard rejects it, so it does not reach
				// areas underneath.
				return true;
			}
		};
		props1.setVisible(false);
		props1.setCurrentTileIndex(0);
		mScene.attachChild(props1);
		// Position (-30, -32) is relative to the prop, because the child is attached to the prop
		// rather than to the scene.
		propsChild1 = new AnimatedSprite(-30, -32, propsChildTr.deepCopy(),
				getVertexBufferObjectManager());
		props1.attachChild(propsChild1);

		props2 = new TiledSprite(718, 115, 60, 60, propsTr.deepCopy(),
				getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (STATE == 3 && pSceneTouchEvent.isActionUp() && !openProps1
						&& !openProps2 && !openProps3 && TouchOpen) {
					propsChild2.animate(new long[] { 200, 200 }, 0, 1, 1,
							new AnimatedSprite.IAnimationListener() {
								@Override
								public void onAnimationStarted(
										final AnimatedSprite pAnimatedSprite,
										final int pInitialLoopCount) {
									int value = getValue("props2", 1);
									playSound(1);
									if (value > 0) {
										value--;
										updateValue("props2", 1,
												String.valueOf(value));
										openProps2 = true;
									} else {
										openProps2 = false;
									}

									showNumber(number, "props2",
											getValue("props2", 1));
								}

								@Override
								public void onAnimationFrameChanged(
										final AnimatedSprite pAnimatedSprite,
										final int pOldFrameIndex,
										final int pNewFrameIndex) {

								}

								@Override
								public void onAnimationLoopFinished(
										final AnimatedSprite pAnimatedSprite,
										final int pRemainingLoopCount,
										final int pInitialLoopCount) {

								}

								@Override
								public void onAnimationFinished(
										final AnimatedSprite pAnimatedSprite) {

									pAnimatedSprite.setCurrentTileIndex(0);
								}
							});
				}
				return true;
			}
		};
		props2.setVisible(false);
		props2.setCurrentTileIndex(2);
		mScene.attachChild(props2);
		propsChild2 = new AnimatedSprite(-30, -32, propsChildTr.deepCopy(),
				getVertexBufferObjectManager());
		props2.attachChild(propsChild2);

		props3 = new TiledSprite(718, 212, 60, 60, propsTr.deepCopy(),
				getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE == 3 && pSceneTouchEvent.isActionUp()
						&& TouchOpen
						&& !openProps1
						&& !openProps2
						&& !openProps3) {
					propsChild3.animate(new long[] { 200, 200 }, 0, 1, 1,
							new AnimatedSprite.IAnimationListener() {
								@Override
								public void onAnimationStarted(
										final AnimatedSprite pAnimatedSprite,
										final int pInitialLoopCount) {
									playSound(1);
									int value = getValue("props3", 1);
									if (value > 0) {
										value--;
										updateValue("props3", 1,
												String.valueOf(value));
										openProps3 = true;
									} else
										openProps3 = false;

									showNumber(number, "props3",
											getValue("props3", 1));
								}

								@Override
								public void onAnimationFrameChanged(
										final AnimatedSprite pAnimatedSprite,
										final int pOldFrameIndex,
										final int pNewFrameIndex) {

								}

								@Override
								public void onAnimationLoopFinished(
										final AnimatedSprite pAnimatedSprite,
										final int pRemainingLoopCount,
										final int pInitialLoopCount) {

								}

								@Override
								public void onAnimationFinished(
										final AnimatedSprite pAnimatedSprite) {

									pAnimatedSprite.setCurrentTileIndex(0);
								}
							});
				}

				return true;
			}
		};
		props3.setVisible(false);
		props3.setCurrentTileIndex(4);
		mScene.attachChild(props3);
		propsChild3 = new AnimatedSprite(-30, -32, propsChildTr.deepCopy(),
				getVertexBufferObjectManager());
		props3.attachChild(propsChild3);

		// adds 10 to the remaining time
		props4 = new TiledSprite(718, 308, 60, 60, propsTr.deepCopy(),
				getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Props 4 and 5 take effect at once and set no armed flag, so they work even while
				// one of props 1 to 3 is armed. This one needs timeOpen.
				if (STATE == 3 && pSceneTouchEvent.isActionUp() && TouchOpen
						&& timeOpen) {
					propsChild4.animate(new long[] { 200, 200 }, 0, 1, 1,
							new AnimatedSprite.IAnimationListener() {
								@Override
								public void onAnimationStarted(
										final AnimatedSprite pAnimatedSprite,
										final int pInitialLoopCount) {
									playSound(1);
									int value = getValue("props4", 1);
									if (value > 0) {
										value--;
										updateValue("props4", 1,
												String.valueOf(value));
										// Each use adds 10 to targetTime and redraws it; with a
										// count of 0 nothing changes except the redrawn count.
										targetTime += 10;
										showNumber(number, "targetTime",
												targetTime);

									}
									showNumber(number, "props4",
											getValue("props4", 1));
								}

								@Override
								public void onAnimationFrameChanged(
										final AnimatedSprite pAnimatedSprite,
										final int pOldFrameIndex,
										final int pNewFrameIndex) {

								}

								@Override
								public void onAnimationLoopFinished(
										final AnimatedSprite pAnimatedSprite,
										final int pRemainingLoopCount,
										final int pInitialLoopCount) {

								}

								@Override
								public void onAnimationFinished(
										final AnimatedSprite pAnimatedSprite) {

									pAnimatedSprite.setCurrentTileIndex(0);
								}
							});
				}

				return true;
			}
		};
		props4.setVisible(false);
		props4.setCurrentTileIndex(3);
		mScene.attachChild(props4);
		propsChild4 = new AnimatedSprite(-30, -32, propsChildTr.deepCopy(),
				getVertexBufferObjectManager());
		props4.attachChild(propsChild4);

		// adds 5 to the remaining steps
		props5 = new TiledSprite(718, 404, 60, 60, propsTr.deepCopy(),
				getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Usable when either stepOpen or animalOpen is set.
				if (STATE == 3 && pSceneTouchEvent.isActionUp() && TouchOpen
						&& (stepOpen || animalOpen)) {
					propsChild5.animate(new long[] { 200, 200 }, 0, 1, 1,
							new AnimatedSprite.IAnimationListener() {
								@Override
								public void onAnimationStarted(
										final AnimatedSprite pAnimatedSprite,
										final int pInitialLoopCount) {

									playSound(1);

									int value = getValue("props5", 1);
									if (value > 0) {
										value--;
										updateValue("props5", 1,
												String.valueOf(value));
										// Each use adds 5 to targetStep; a count of 0 leaves it
										// unchanged.
										targetStep += 5;
										showNumber(number, "targetStep",
												targetStep);

									}
									showNumber(number, "props5",
											getValue("props5", 1));
								}

								@Override
								public void onAnimationFrameChanged(
										final AnimatedSprite pAnimatedSprite,
										final int pOldFrameIndex,
										final int pNewFrameIndex) {

								}

								@Override
								public void onAnimationLoopFinished(
										final AnimatedSprite pAnimatedSprite,
										final int pRemainingLoopCount,
										final int pInitialLoopCount) {

								}

								@Override
								public void onAnimationFinished(
										final AnimatedSprite pAnimatedSprite) {

									pAnimatedSprite.setCurrentTileIndex(0);
								}
							});
				}
				return true;
			}
		};
		props5.setVisible(false);
		props5.setCurrentTileIndex(1);
		mScene.attachChild(props5);
		propsChild5 = new AnimatedSprite(-30, -32, propsChildTr.deepCopy(),
				getVertexBufferObjectManager());
		props5.attachChild(propsChild5);

		// Full 800x480 overlay, attached after the props so it draws above them; playRed toggles
		// its flashing.
		red = new Sprite(0, 0, redTr, getVertexBufferObjectManager());
		red.setSize(800 , 480);
		mScene.attachChild(red);
		red.setVisible(false);

	}

	/**
	 * Visibility doubles as the running flag. The looping fade is registered only on the change
	 * from hidden to visible, so repeated calls with spOpen true do not stack modifiers, and
	 * hiding clears them. Each loop fades alpha from 0.5 to 0.8 over 0.8 s, then restarts at 0.5.
	 */
	private void playRed(Sprite sp, boolean spOpen) {
		if (spOpen) {
			if (!sp.isVisible()) {
				sp.setVisible(true);
				sp.registerEntityModifier(new LoopEntityModifier(
						new AlphaModifier(0.8f, 0.5f, 0.8f)));
			}
		} else {
			if (sp.isVisible()) {
				sp.setVisible(false);
				sp.clearEntityModifiers();
			}

		}
	}

	/**
	 * The props are registered as touch areas as well as shown, and closeUseBox unregisters them,
	 * so a closed bar does not react to touches. Counts are redrawn from the stored values each
	 * time the bar opens.
	 */
	private void openUseBox() {
		openStoreButton.setVisible(true);
		openStoreButtonbg.setVisible(true);
		mScene.registerTouchArea(openStoreButton);

		props1.setVisible(true);
		mScene.registerTouchArea(props1);
		props2.setVisible(true);
		mScene.registerTouchArea(props2);
		props3.setVisible(true);
		mScene.registerTouchArea(props3);
		props4.setVisible(true);
		mScene.registerTouchArea(props4);
		props5.setVisible(true);
		mScene.registerTouchArea(props5);

		showNumber(number, "props1", getValue("props1", 1));
		showNumber(number, "props2", getValue("props2", 1));
		showNumber(number, "props3", getValue("props3", 1));
		showNumber(number, "props4", getValue("props4", 1));
		showNumber(number, "props5", getValue("props5", 1));
	}

	private void closeUseBox() {

		openStoreButton.setVisible(false);
		openStoreButtonbg.setVisible(false);

		mScene.unregisterTouchArea(openStoreButton);

		props1.setVisible(false);
		mScene.unregisterTouchArea(props1);
		props2.setVisible(false);
		mScene.unregisterTouchArea(props2);
		props3.setVisible(false);
		mScene.unregisterTouchArea(props3);
		props4.setVisible(false);
		mScene.unregisterTouchArea(props4);
		props5.setVisible(false);
		mScene.unregisterTouchArea(props5);

		props1Batch.setVisible(false);
		props2Batch.setVisible(false);
		props3Batch.setVisible(false);
		props4Batch.setVisible(false);
		props5Batch.setVisible(false);
	}

	private void useProps1(Animal a) {
		// second attribute is 1 or 2 at random
		int v = (int) (Math.random() * 2);
		a.setmSecondAttrbi(v + 1);
		a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
		lastspecial.add(a);
	}

	private void useProps2(Animal a) {
		// Cleared first so checkSp1 sees only the chosen animal, not matches left from an earlier
		// pass.
		allClear.clear();
		allClear.add(a);
		checkSp1(allClear);
	}

	/**
	 * Swaps two cells whether or not the swap forms a match. The animals and the Jewels entries
	 * both swap, so the grid and the sprites agree before checkClear runs.
	 */
	private void useProps3(int x1, int y1, int x2, int y2) {
		Animal t1, t2;
		t1 = useMove(x1, y1);
		t2 = useMove(x2, y2);
		t1.setmCol(x2);
		t1.setmRow(y2);
		t2.setmCol(x1);
		t2.setmRow(y1);

		int tempJewels = Jewels[x1][y1];
		Jewels[x1][y1] = Jewels[x2][y2];
		Jewels[x2][y2] = tempJewels;

		Set<Animal> t1Set = checkClear(t1);
		Set<Animal> t2Set = checkClear(t2);

		// Matches are kept only when a set holds more than 2 animals, that is, a line of at least
		// 3. Both animals go to removeSprite either way.
		if (t1Set.size() > 2 || t2Set.size() > 2) {
			allClear.addAll(t2Set);
			allClear.addAll(t1Set);
		}

		removeSprite(t1, true, 1);
		removeSprite(t2, true, 2);

		// Re-enables touch and disarms prop 3, so props 1 to 3 accept a touch again.
		TouchOpen = true;
		choose.setVisible(false);
		openProps3 = false;
	}

}
