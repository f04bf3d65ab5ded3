package com.selvelio.animal_jewels;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

public class Main extends SimpleBaseGameActivity implements Constants,
		ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener,
        ClickDetector.IClickDetectorListener {
	public static int STATE = -10;
	private Scene mScene;
	private HUD hud;
	public static TimerHandler _CheckCell;
	public TimerHandler gameCheckTime;
	public TimerHandler gameCheckTips;
	private AnimatedSprite succ_nextPoint, succ_restart, succ_backlevel;
	private TextureRegion tipsTr;
	private TiledTextureRegion allAnimalTr, boomTr, specialBoomTr,
			animalBackTr, baozhaTr;
	private SpriteBatch bkbatch, animalBackBatch, glassBatch, treeBatch;
	private Sprite[] bg;
	private Sprite tree, cao, glass, targetBack;
	public static ArrayList<Boom> useBoom = new ArrayList<Boom>();
	public static ArrayList<Boom> boomToReuse = new ArrayList<Boom>();
	public static ArrayList<Zhadan> useZhadan = new ArrayList<Zhadan>();
	public static ArrayList<Zhadan> zhadanToReuse = new ArrayList<Zhadan>();
	public static ArrayList<Animal> useAnimal = new ArrayList<Animal>();
	public static ArrayList<Animal> animalToReuse = new ArrayList<Animal>();
	public static ArrayList<SpecialBoom> useSpecialBoom = new ArrayList<SpecialBoom>();
	public static ArrayList<SpecialBoom> specialBoomToReuse = new ArrayList<SpecialBoom>();
	public static ArrayList<VhBoomLight> useVh = new ArrayList<VhBoomLight>();
	public static ArrayList<VhBoomLight> VhToReuse = new ArrayList<VhBoomLight>();
	public static ArrayList<Tips> useTips = new ArrayList<Tips>();
	public static ArrayList<Tips> tipsReuse = new ArrayList<Tips>();
	private AnimalBack animalBack;
	private TextureRegion glassTr;
	private TextureRegion chooseTr, vhBoomLightTr;
	private Sprite choose;
	private Sprite red;
	private Sprite flyStar;
	private Camera camera;
	private static SpriteBatch targetAnimal0Batch, targetAnimal1Batch,
			targetAnimal2Batch, gameGlassBatch, gameScoreBatch,
			targetTimeScoreBatch, gameTimeBatch, gameStepBatch,
			gameLevelBatch;
	private static TiledSprite timeAndStepBack, targetAnimal0P, targetAnimal1P,
			targetAnimal2P, targetTimeScoreP, targetGlassP;
	private static Sprite gameScoreBack, gameLevelBack;
	private BitmapTextureAtlas gameMainAtlas1;
	public static AnimatedSprite number;
	private boolean timeOpen, stepOpen, animalOpen, flyStarOpen;
	public boolean TouchOpen;
	private int gameScore, levelNum, tipsTimeNum, targetScore, targetTime,
	targetStep, targetGlass, targetAnimal0, targetAnimal1, targetAnimal2,
    targetAnimalType0, targetAnimalType1, targetAnimalType2;
	private int flyStarLine;
	private int randomAnimal;
	private float flyStarTime;
	private List<Set<Points>> deadList;
	private int[][] Jewels, JewelsCopy, JewelsU, JewelsD, JewelsL, JewelsR,glasses;
	private Set<Animal> allClear;
	private ArrayList<Animal> lastspecial;

	private void initGame() {
		// 初始化
		Jewels = new int[8][8];
		JewelsU = new int[8][8];
		JewelsD = new int[8][8];
		JewelsL = new int[8][8];
		JewelsR = new int[8][8];
		JewelsCopy = new int[8][8];
		glasses = new int[8][8];

		animalBack = new AnimalBack(0, 0, 60, 60, animalBackTr,
				getVertexBufferObjectManager());
		// 65 slots cover the 64 board cells.
		animalBackBatch = new SpriteBatch(gameMainAtlas1, 65,
				getVertexBufferObjectManager());
		animalBackBatch.setVisible(false);
		mScene.attachChild(animalBackBatch);

		glass = new Sprite(0, 0, 60, 60, glassTr,
				getVertexBufferObjectManager());
		glassBatch = new SpriteBatch(gameMainAtlas1, 65,
				getVertexBufferObjectManager());
		glassBatch.setVisible(false);
		mScene.attachChild(glassBatch);

		// 缓存boom内存
		for (int i = 0; i < 10; i++) {
			Boom tempB = new Boom(0, 0, 60, 60, boomTr.deepCopy(),
					getVertexBufferObjectManager(), mScene);
			boomToReuse.add(tempB);
		}

		// 动物检测: 消除后掉落的检查, 运行一次后自行注销
		_CheckCell = new TimerHandler(0.15f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Unregistering first makes this a one-shot check; whoever registers it again
				// schedules the next pass 0.15 s later.
				mScene.unregisterUpdateHandler(pTimerHandler);
				if (checkAllAttrbi4()) {
					Set<Animal> t = new HashSet<Animal>();
					t.addAll(checkFillOver());
					allClear.clear();
					allClear.addAll(t);

					if (t.size() > 0) {
						System.out.println("这里掉落下后消除的" + t.size());
						checkSp1(allClear);
					} else {
						// No new matches after the fall, so the cascade is over: input is
						// re-enabled and win or loss is evaluated.
						TouchOpen = true;
						if (checkAllAttrbi() && checkUseAnimal()) {
							checkWL();
						}
					}
				} else {
					// The board is not settled yet, so fill4 runs instead of match detection; it
					// is responsible for re-registering this check.
					fill4();
				}
			}
		});

		// 限时器
		gameCheckTime = new TimerHandler(1.0f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (STATE == 3 || STATE == 5) {
					if (timeOpen) {
						if (targetTime > 0) {
							targetTime--;
							if (targetTime >= 0) {
								showNumber(number, "targetTime", targetTime);
							}
						}

						// When time runs out during a cascade, the check waits until TouchOpen is
						// true so the last moves resolve before the result.
						if (targetTime <= 0) {
							if (TouchOpen) {
								// Stops the countdown so the timeout result is evaluated only
								// once.
								mScene.unregisterUpdateHandler(pTimerHandler);
								TouchOpen = false;

								if (checkUseAnimal() && checkAllAttrbi()) {
									checkWL();
								}

							}
						}
					}
				}

			}
		});

		gameCheckTips = new TimerHandler(0.5f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (STATE == 3) {
					randomAnimal++;
					// Counts 0.5 s ticks, so a random idle animation plays every 2.5 s. Only cells
					// with a first attribute below 6 and a second attribute below 0 are picked.
					if (randomAnimal == 5) {
						randomAnimal = 0;
						if (!useAnimal.isEmpty()) {
							Animal tempA = null;
							while (tempA == null) {
								int m = (int) (Math.random() * useAnimal.size());
								Animal temp = useAnimal.get(m);
								if (temp.getmFristAttrbi() < 6
										&& temp.getmSecondAttrbi() < 0) {
									tempA = temp;
									tempA.setRandom();
								}

							}
						}
					}
					tipsTimeNum++;
					// Fires only when the count equals 10, about 5 s after it was last reset. The
					// cells of the first set in deadList are then marked with tips.
					if (tipsTimeNum == 10) {
						deadList.clear();
						if (checkDead()) {
							Set<Points> deadShit = new HashSet<Points>();
							deadShit = deadList.get(0);
							for (Iterator<Points> it = deadShit.iterator(); it
									.hasNext();) {
								Points p = (Points) it.next();
								useTip(p.getCol(), p.getRow());
							}
						}

					}
					// deadList is cleared before every checkDead call so that results from an
					// earlier call are not reused.
					deadList.clear();
					// A false result turns one random animal into special type 1 or 2 (tempT is 0
					// or 1, plus 1) and sends it through the special clear.
					if (checkDead() == false) {
						int temp = (int) (Math.random() * useAnimal.size());
						Animal tempA = useAnimal.get(temp);
						int tempT = (int) (Math.random() * 2);
						tempA.setmSecondAttrbi(tempT + 1);
						tempA.setChildS(useSpecialB(0, 0,
								tempA.getmSecondAttrbi()));
						lastspecial.add(tempA);
						allClear.add(tempA);
						checkSp1(allClear);

					}

					// In step or animal-target levels the warning follows the remaining steps;
					// otherwise it follows the remaining time. It flashes only for values 1 to 4.
					if (!stepOpen && !animalOpen) {
						if (timeOpen) {
							if (targetTime < 5 && targetTime > 0) {
								playRed(red, true);
							} else {
								playRed(red, false);
							}
						}
					} else {
						if (targetStep < 5 && targetStep > 0) {
							playRed(red, true);
						} else {
							playRed(red, false);
						}
					}
				}

			}
		});

		mScene.registerUpdateHandler(gameCheckTips);
		choose = new Sprite(0, 0, 60, 60, chooseTr,
				getVertexBufferObjectManager());
		mScene.attachChild(choose);
		choose.setVisible(false);
	}

	private void initOpenPassConditions() {
		// The result-screen buttons stop taking touches once a level starts.
		hud.unregisterTouchArea(succ_nextPoint);
		hud.unregisterTouchArea(succ_restart);
		hud.unregisterTouchArea(succ_backlevel);

		showNumber(number, "gameLevel", levelNum);
		gameLevelBack.setVisible(true);
		gameLevelBatch.setVisible(true);
		targetBack.setVisible(true);
		if (animalOpen) {
			gameStepBatch.setVisible(true);
			timeAndStepBack.setCurrentTileIndex(1);
			showNumber(number, "targetStep", targetStep);
			if (targetAnimal0 > 0) {
				targetAnimal0Batch.setVisible(true);
				targetAnimal0P.setVisible(true);
				targetAnimal0P.setScale(0.9f);
				targetAnimal0P.setCurrentTileIndex(2);
				showNumber(number, "targetAnimal0", targetAnimal0);
			}

			if (targetAnimal1 > 0) {
				targetAnimal1Batch.setVisible(true);
				targetAnimal1P.setVisible(true);
				targetAnimal1P.setScale(0.9f);
				targetAnimal1P.setCurrentTileIndex(3);
				showNumber(number, "targetAnimal1", targetAnimal1);

			}

			if (targetAnimal2 > 0) {
				targetAnimal2Batch.setVisible(true);
				targetAnimal2P.setVisible(true);
				targetAnimal2P.setScale(0.9f);
				targetAnimal2P.setCurrentTileIndex(4);
				showNumber(number, "targetAnimal2", targetAnimal2);

			}

		}
		gameScore = 0;
		showNumber(number, "gameScore", gameScore);
		gameScoreBack.setVisible(true);

		if (timeOpen) {
			gameTimeBatch.setVisible(true);
			targetTimeScoreBatch.setVisible(true);
			targetTimeScoreP.setVisible(true);
			targetTimeScoreP.setScale(0.9f);
			targetTimeScoreP.setCurrentTileIndex(1);
			timeAndStepBack.setCurrentTileIndex(0);
			showNumber(number, "targetScore", targetScore);
			showNumber(number, "targetTime", targetTime);
			// 打开限时器检测
			mScene.registerUpdateHandler(gameCheckTime);
		}
		if (stepOpen) {
			targetGlassP.setVisible(true);
			targetGlassP.setScale(0.9f);
			targetGlassP.setCurrentTileIndex(0);
			gameStepBatch.setVisible(true);
			// Step mode sets the panel tile last, so it overrides the time tile set above when
			// both modes are on.
			timeAndStepBack.setCurrentTileIndex(1);// 步骤
			showNumber(number, "targetStep", targetStep);
			showNumber(number, "targetGlass", targetGlass);
		}
		timeAndStepBack.setVisible(true);

	}

	private void initClosePassConditions() {
		mScene.unregisterUpdateHandler(gameCheckTime);
		gameScore = 0;
		timeOpen = false;
		targetTime = 0;
		targetScore = 0;
		stepOpen = false;
		targetStep = 0;
		targetGlass = 0;
		animalOpen = false;

		targetBack.setVisible(false);
		targetAnimal2P.setVisible(false);
		targetAnimal2Batch.setVisible(false);
		targetAnimal1P.setVisible(false);
		targetAnimal1Batch.setVisible(false);
		targetAnimal0P.setVisible(false);
		targetAnimal0Batch.setVisible(false);
		targetTimeScoreBatch.setVisible(false);
		targetTimeScoreP.setVisible(false);
		targetGlassP.setVisible(false);
		gameGlassBatch.setVisible(false);
		timeAndStepBack.setVisible(false);
		gameStepBatch.setVisible(false);
		gameTimeBatch.setVisible(false);
		gameScoreBatch.setVisible(false);
		gameScoreBack.setVisible(false);

		targetAnimalType0 = -10;
		// -10 fails the greater-than-zero checks in initOpenPassConditions, so unused animal
		// targets stay hidden.
		targetAnimal0 = -10;
		targetAnimalType1 = -10;
		targetAnimal1 = -10;
		targetAnimalType2 = -10;
		targetAnimal2 = -10;
		gameLevelBack.setVisible(false);
		gameLevelBatch.setVisible(false);
	}

	private void initAnimalBack() {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				animalBack.setAnimalBackAttrbi(i, j, checkAnimalBack(i, j));
				animalBackBatch.draw(animalBack);
			}
		}
		animalBackBatch.submit();
		animalBackBatch.setVisible(true);
	}

	private int checkAnimalBack(int x, int y) {
		// A negative board value marks a cell that is not part of the board and gets back tile 11.
		// Values of 0 or more get tile 0.
		int num = 11;
		int jewels = Jewels[x][y];
		if (jewels >= 0) {
			num = 0;
		} else if (jewels < 0) {
			num = 11;
		}
		return num;
	}

	private void initAnimals() {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				int jewels = Jewels[i][j];
				// Negative cells get no animal.
				if (jewels >= 0) {
					buildAnimal(i, j, jewels);
				}
			}

		}

	}

	private void show() {
		bkbatch.setPosition(0, 0);
		treeBatch.setPosition(0, 0);
		bg[2].setPosition(0, 67);
		bg[1].setPosition(0, -345);
		bg[0].setPosition(0, -757);
		bkbatch.draw(bg[0]);
		bkbatch.draw(bg[1]);
		bkbatch.draw(bg[2]);
		for (int i = 1; i < 8; i++) {
			// Extra copies of bg[0] are stacked upward. Each one overlaps the previous by 1 px per
			// step to hide seams, e.g. i=1 gives y = -757 - height + 1.
			bg[0].setPosition(0, -757 - bg[0].getHeight() * i + i * 1);
			bkbatch.draw(bg[0]);
		}

		bkbatch.submit();

		for (int i = 0; i < 6; i++) {
			// Trees repeat every 737 px (741 - 4) upward from y = -261, six copies in total.
			tree.setPosition(220, -i * 741 + i * 4 - 261);
			treeBatch.draw(tree);
		}
		treeBatch.draw(cao);
		treeBatch.submit();

	}

	private void initGlass() {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				int gs = glasses[i][j];
				if (gs > 0) {
					glass.setPosition(i * 60 + 160, j * 60 + 0);
					glassBatch.draw(glass);
				}
			}
		}
		glassBatch.submit();
		glassBatch.setVisible(true);
	}

	private void changeGlass(Animal a) {
		if (glasses[a.getmCol()][a.getmRow()] > 0) {
			// -1 stops the cell from being redrawn. initGlass redraws the whole batch from the
			// array.
			glasses[a.getmCol()][a.getmRow()] = -1;
			initGlass();
			// The glass target only counts down in step levels, and it stops at zero.
			if (stepOpen && targetGlass > 0) {
				targetGlass--;
				showNumber(number, "targetGlass", targetGlass);
			}
		}
	}

	// --------动物------------
	private Animal buildAnimal(int x, int y, int mA) {
		Animal a = null;
		if (animalToReuse.isEmpty()) {
			a = new Animal(x, y, 60, 60, allAnimalTr.deepCopy(),
					getVertexBufferObjectManager(), mA, -1, mScene);
			useAnimal.add(a);
		} else {
			// Only newly created animals are added to useAnimal here. Reused ones come through
			// Animal.reuse.
			a = Animal.reuse(x, y, mA, -1);
		}
		if (!a.isVisible()) {
			a.setVisible(true);

		}

		a.setmCol(x);
		a.setmRow(y);
		a.setmFristAttrbi(mA);

		// Resets the second attribute to -1; the tips timer only idles cells whose second
		// attribute is below 0.
		a.setmSecondAttrbi(-1);
		return a;
	}

	private void useFlyStar() {
		flyStarOpen = false;
		flyStarLine = 0;
		flyStarTime = 0;

		mScene.registerUpdateHandler(new TimerHandler(0.1f, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						// Polls every 0.1 s but starts a new flight only in STATE 1 and only after
						// the previous one finished. The first flight uses line 1, then lines
						// cycle 2, 0, 1.
						if (!flyStarOpen && STATE == 1) {
							flyStarOpen = true;
							flyStarLine++;
							int speed1 = 0;
							int speed2 = 0;
							if (flyStarLine > 2) {
								flyStarLine = 0;
							}
							if (flyStarLine == 0) {
								speed1 = 570;
								speed2 = -90;
								flyStarTime = 1.0f;
							} else if (flyStarLine == 1) {
								speed1 = 240;
								speed2 = 120;
								flyStarTime = 1.2f;
							} else if (flyStarLine == 2) {
								speed1 = 90;
								speed2 = 330;
								flyStarTime = 1.4f;
							}

							// The star crosses from 550 px right of the camera centre to 550 px
							// left of it. speed1 and speed2 set the vertical start and end
							// offsets.
							PathModifier.Path path = new PathModifier.Path(2).to(
									camera.getCenterX() + 550f,
									camera.getCenterY() - speed1).to(
									camera.getCenterX() - 550,
									camera.getCenterY() + speed2);
							flyStar.setVisible(true);
							flyStar.setScale(0.2f);
							flyStar.registerEntityModifier(new ParallelEntityModifier(
									new IEntityModifier.IEntityModifierListener() {
										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {

										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											flyStarOpen = false;
											pItem.setVisible(false);
											pModifier
													.isAutoUnregisterWhenFinished();

										}
									}, new PathModifier(flyStarTime, path)));
						}
					}
				}));

	}

	private Tips useTip(int x, int y) {
		Tips t;
		if (tipsReuse.isEmpty()) {
			t = new Tips(x, y, 60, 60, tipsTr.deepCopy(),
					getVertexBufferObjectManager(), mScene);
		} else {
			t = Tips.reuse(x, y);
		}
		return t;
	}

	private void reuseTips() {
		while (!useTips.isEmpty()) {
			for (int i = 0; i < useTips.size(); i++) {
				useTips.get(i).setShake(false);
			}

		}
	}

	// ------boom---------------
	private Boom useBoom(int x, int y) {
		Boom tempB = null;
		if (boomToReuse.isEmpty()) {
			tempB = new Boom(x, y, 60, 60, boomTr.deepCopy(),
					getVertexBufferObjectManager(), mScene);
			useBoom.add(tempB);

		} else {
			tempB = Boom.reuse(x, y);
		}
		tempB.setScale(1.2f);
		tempB.setVisible(true);
		return tempB;
	}

	// --------zhadan------------------------
	private Zhadan usezhadan(int x, int y) {
		Zhadan tempZ = null;
		if (zhadanToReuse.isEmpty()) {
			tempZ = new Zhadan(x, y, 60, 60, baozhaTr.deepCopy(),
					getVertexBufferObjectManager(), mScene);
			useZhadan.add(tempZ);

		} else {
			tempZ = Zhadan.reuse(x, y);
		}
		tempZ.setScale(3f);
		tempZ.setVisible(true);
		return tempZ;
	}

	// --------special-----------------
	public SpecialBoom useSpecialB(int x, int y, int mAttrbi) {
		SpecialBoom s = null;
		if (specialBoomToReuse.isEmpty()) {
			s = new SpecialBoom(x, y, specialBoomTr.deepCopy(),
					getVertexBufferObjectManager());
			useSpecialBoom.add(s);

		} else {
			s = SpecialBoom.reuse(x, y, mAttrbi);
		}
		s.setVisible(true);
		// The attribute is applied on both paths, including newly created sprites.
		s.setAttrbi(mAttrbi, true);
		return s;
	}

	// ---------------vhBoomLight------------------------
	public VhBoomLight useVh(int x, int y, int attrbi) {
		VhBoomLight vh = null;
		if (VhToReuse.isEmpty()) {
			// Centres the light on the cell: col 2, row 3 gives (310, 210).
			vh = new VhBoomLight(x * 60 + 160 + 30, y * 60 + 0 + 30,
					vhBoomLightTr.deepCopy(), getVertexBufferObjectManager(),
					mScene, attrbi);

		} else {
			vh = VhBoomLight.reuse(x * 60 + 160 + 30, y * 60 + 0 + 30, attrbi);
		}
		return vh;

	}



}
