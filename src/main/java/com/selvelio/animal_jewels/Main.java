package com.selvelio.animal_jewels;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mm.sms.purchasesdk.SMSPurchase;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

/**
 * This activity hosts the whole game. It builds the engine, shows a spinning loading icon while
 * resources load on a background task, and then switches to the game scene. It also receives
 * scroll, click and scene-touch events itself.
 */
public class Main extends SimpleBaseGameActivity implements Constants,
		ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener, ClickDetector.IClickDetectorListener {
	// 是否暂停音乐，在暂停和继续的时候使用
	private boolean musicPlay;
	// 是否暂停了声音，在暂停和继续的时候使用
	private static boolean soundPlay;

	public static final String LEASE_PAYCODE1 = "YOUR_PAYCODE_1";
	public static final String LEASE_PAYCODE2 = "YOUR_PAYCODE_2";
	public static final String LEASE_PAYCODE3 = "YOUR_PAYCODE_3";
	public static final String LEASE_PAYCODE4 = "YOUR_PAYCODE_4";
	public static final String LEASE_PAYCODE5 = "YOUR_PAYCODE_5";
	public static final String LEASE_PAYCODE6 = "YOUR_PAYCODE_6";

	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";

	/**
	 * STATE and STATEFILL are static and start at -10.
	 */
	public static int STATE = -10;
	public static int STATEFILL = -10;
	/**
	 * These pool lists are static, so their contents outlive the activity and stay in place if the
	 * activity is recreated in the same process.
	 */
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

	private SMSPurchase SMSpurchase;
	private IAPListener mListener;
	private IAPHandler iapHandler;
	private Dialog mProgressDialog;

	private Scene mScene;
	private Camera camera;
	private EngineOptions engineOptions;
	private ClickDetector clickD;

	private BitmapTextureAtlas gameMainAtlas1;

	private BitmapTextureAtlas mbgAtlas;
	private TextureRegion bg1Tr;
	private TextureRegion bg4Tr;

	private BitmapTextureAtlas treeTextureAtlas;
	private TextureRegion treeT;

	private TiledTextureRegion gameMenubirdTr;
	private TextureRegion gameMenuCaoTr;
	private TextureRegion gameMenuFcTr;
	private TextureRegion gameMenuFzTr;
	private TextureRegion gameMenuNameTr;
	private TextureRegion gameMenuStartTr;
	private TextureRegion gameMenuTreeTr;
	private TextureRegion gameMenuCloudTr;

	private Sprite tree;
	private Sprite cao;

	private AnimatedSprite gameMore;

	private TiledSprite gameMenuSet;

	private TiledTextureRegion gameMenuSetButtonTr;

	private AnimatedSprite.IAnimationListener menuButtonListener;
	private AnimatedSprite.IAnimationListener pauseListener;
	private AnimatedSprite.IAnimationListener succListener;

	private BitmapTextureAtlas buttonTextureAtlas;

	private BitmapTextureAtlas mLogoTextureAtlas;
	private BitmapTextureAtlas mMenuButtonAtlas1;
	private TextureRegion mLogo3Tr;
	private TextureRegion menuBackTr;

	private Sprite logo3;

	private Sprite gameStart;

	private BitmapTextureAtlas mMenuButtonAtlas2;

	private IAsyncCallback callBack;

	private AsyncTaskLoader asy;

	private boolean allLoad;

	private TextureRegion goTr;

	private Sprite go;

	private ITextureRegion[] bgT;
	private Sprite[] bg;

	private Music bgMusic1;
	private Music bgMusic2;

	private static SpriteBatch gameLevelBatch;
	private static SpriteBatch gameTimeBatch;
	private static SpriteBatch gameStepBatch;
	private static SpriteBatch gameScoreBatch;
	private static SpriteBatch gameThisScoreBatch;
	private static SpriteBatch gameHighScoreBatch;

	private BitmapTextureAtlas mLevelAtlas;

	private TextureRegion levelBackTr;
	private static Sprite gameScoreBack;
	private static Sprite gameLevelBack;
	private static TiledSprite timeAndStepBack;
	private TextureRegion scoreBackTr;

	private TiledTextureRegion levelFruitTr;
	private AnimatedSprite levelFruit;

	public static AnimatedSprite number;

	private TiledTextureRegion timeAndStepTr;
	private TextureRegion starTr;

	private TiledTextureRegion numberTr;

	private TiledTextureRegion propsTr;
	private TiledTextureRegion propsChildTr;

	private int[][] Jewels;

	private TiledTextureRegion allAnimalTr;

	private TiledTextureRegion baozhaTr;

	private static Sound mStarSound;
	private static Sound mDown;
	private static Sound mRemoveAnimal;
	private static Sound mChangeMove;
	private static Sound mboomSound;
	private static Sound mvhboomSound;

	private static Sound mTouchAnimal;

	private TiledTextureRegion animalBackTr;
	private AnimalBack animalBack;

	public boolean TouchOpen = false;

	private static Sound mButtonSound;

	private TextureRegion redTr;

	private boolean openProps1 = false;
	private boolean openProps2 = false;
	private boolean openProps3 = false;

	private TextureRegion helpInfoTr;

	private int animalNum;
	private boolean stepWin = false;

	private boolean flyStarOpen = true;

	private Rectangle checkRec;

	private int flyStarLine = 0;
	private float flyStarTime = 0;

	private int gameScore;
	private HUD hud;
	private boolean gameMenuSetOpen = false;
	private boolean gameMenuSetOpenShit = false;

	private TiledTextureRegion boomTr;
	private TiledTextureRegion specialBoomTr;

	public static TimerHandler _CheckCell;

	public TimerHandler gameCheckTime;
	public TimerHandler gameCheckTips;

	private AnimatedSprite number1;
	private static TiledSprite targetGlassP;
	private static TiledSprite targetAnimal0P;
	private static TiledSprite targetAnimal1P;
	private static TiledSprite targetAnimal2P;
	private static TiledSprite targetTimeScoreP;
	private static SpriteBatch targetAnimal0Batch;
	private static SpriteBatch targetAnimal1Batch;
	private static SpriteBatch targetAnimal2Batch;
	private SpriteBatch treeBatch;
	private SpriteBatch animalBackBatch;
	private boolean animalOpen;

	private SpriteBatch levelBatch;
	private SpriteBatch glassBatch;
	private SpriteBatch bkbatch;
	private SpriteBatch gameglodBatch;
	private SpriteBatch gamethisglodBatch;
	private TiledTextureRegion number1Tr;

	private static SpriteBatch gameGlassBatch;

	protected Points[] levelpoints;

	private Sprite glass;
	private Sprite red;

	private static SpriteBatch props1Batch;
	private static SpriteBatch props2Batch;
	private static SpriteBatch props3Batch;
	private static SpriteBatch props4Batch;
	private static SpriteBatch props5Batch;

	private TextureRegion chooseTr;
	private Sprite choose;

	private TextureRegion closeStoreTr;
	private Sprite closeStore;

	private TiledSprite props1;
	private TiledSprite props2;
	private TiledSprite props3;
	private TiledSprite props4;
	private TiledSprite props5;

	private AnimatedSprite propsChild1;
	private AnimatedSprite propsChild2;
	private AnimatedSprite propsChild3;
	private AnimatedSprite propsChild4;
	private AnimatedSprite propsChild5;

	private static SpriteBatch targetTimeScoreBatch;

	private TextureRegion glassTr;
	private TextureRegion targetBackTr;
	private TiledTextureRegion targetTypeBackTr;

	private int targetGlass;
	private int targetScore;
	private int targetTime;
	private int targetStep;
	private int targetAnimalType0;
	private int targetAnimalType1;
	private int targetAnimalType2;
	private int targetAnimal0;
	private int targetAnimal1;
	private int targetAnimal2;
	private int glasses[][];
	private Sprite targetBack;

	private TextureRegion vhBoomLightTr;

	private TextureRegion caoTr;
	private TextureRegion buyTr;
	private TextureRegion storebackroundTr;
	private TiledTextureRegion storebgTr;
	private BitmapTextureAtlas storeAtlas;

	private Sprite[] buy;

	private boolean timeOpen;
	private boolean stepOpen;

	private BitmapTextureAtlas bgTextureAtlas;

	private TextureRegion openStoreTr;

	private TiledTextureRegion gameButtonTr;

	private TiledTextureRegion gameSetTr;

	private AnimatedSprite gameResume;

	private AnimatedSprite gameReStart;

	private TiledSprite gameMusicButton;

	private TiledSprite gameSoundButton;

	private AnimatedSprite gameAbout;

	private AnimatedSprite gameHelp;

	private AnimatedSprite gameBackMenu;

	private AnimatedSprite gameBackLevel;

	private AnimatedSprite gameExit;

	private Sprite gameHelpInfo;

	private Sprite gameAboutInfo;

	private TextureRegion aboutInfoTr;

	private Sprite openStoreButton;

	private AnimatedSprite openStoreButtonbg;

	private Sprite storebackround;

	private boolean SuccessOpen = false;

	private Sprite succBackround;

	private TextureRegion succbackroundTr;

	private AnimatedSprite succ_restart;

	private AnimatedSprite succ_backlevel;

	private AnimatedSprite succ_nextPoint;

	private BitmapTextureAtlas succAtlas;

	private TiledTextureRegion tipsbtTr;

	private TiledTextureRegion tipszTr;

	private BitmapTextureAtlas tipsTextureAtlas;

	private TextureRegion tipsbgTr;

	private TextureRegion tipsTr;

	private Sprite tipsBg;

	private AnimatedSprite tipsBtOk;

	private AnimatedSprite tipsBtClose;

	private AnimatedSprite tipsz;

	private Sprite winLight;

	private TextureRegion gameWinLightTr;

	private Star succesStar;

	private int STATETIPS = -10;
	private int TIPSNUM = -10;

	private int tipsTimeNum = 0;

	private int randomAnimal = 0;

	private Rectangle fSline;

	private int lastCol = -10;

	private int lastRow = -10;

	public int musicNum = 0;

	private SurfaceScrollDetector sur;

	public final String TAG_ENTITY = "entity";
	public final String TAG_ENTITY_ATTRIBUTE_X = "x";
	public final String TAG_ENTITY_ATTRIBUTE_Y = "y";
	public final String TAG_ENTITY_ATTRIBUTE_ROTATION = "rotation";
	public final String TAG_ENTITY_ATTRIBUTE_TYPE = "type";

	private float[] fruitRotation;

	private int touchCol = -100;

	private int touchRow = -100;

	private int nowCol = -10;
	private int nowRow = -10;
	public ArrayList<Animal> exchangeAnimal = new ArrayList<Animal>();

	private Set<Animal> allClear = new HashSet<Animal>();
	private Rectangle _Rect;
	private int levelNum = 0;;
	private int[][] JewelsCopy;

	private ArrayList<Animal> lrBoom = new ArrayList<Animal>();
	private ArrayList<Animal> udBoom = new ArrayList<Animal>();
	private ArrayList<Animal> allBoom = new ArrayList<Animal>();
	private ArrayList<Animal> jewelsBoom = new ArrayList<Animal>();

	private ArrayList<Animal> lastspecial = new ArrayList<Animal>();
	private ArrayList<Animal> nowspecial = new ArrayList<Animal>();
	private ArrayList<Animal> tempCheckDown = new ArrayList<Animal>();

	private int[][] JewelsD;

	private int[][] JewelsU;

	private int[][] JewelsL;

	private int[][] JewelsR;
	private List<Set<Points>> deadList = new ArrayList<Set<Points>>();

	private BackGround background;

	private boolean checkNow = true;

	private Sprite flyStar;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// All layout in this class assumes an 800x480 world with its origin at the top-left.
		camera = new Camera(0, 0, 800f, 480f);
		// The first argument requests fullscreen. LANDSCAPE_SENSOR allows either landscape
		// direction. FillResolutionPolicy stretches the 800x480 view to the whole screen without
		// keeping the aspect ratio.
		engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR,
				new FillResolutionPolicy(), camera);
		// AndEngine's music and sound managers are only created when these flags are set. Without
		// them, loading any Music or Sound fails.
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		initPay();
		asy = new AsyncTaskLoader();
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		// This must run before any createFromAsset call, because it sets the prefix the region
		// paths are resolved against.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		mLogoTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 512,
				512, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		// The asset resolves under the gfx/ base path set above. Placed at (0, 300) in a 512x512
		// atlas, the image can be at most 512 wide and 212 tall.
		mLogo3Tr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mLogoTextureAtlas, this, "logo/loading.png", 0, 300);
		mLogoTextureAtlas.load();

	}

	public TextureManager getManager() {

		return this.getTextureManager();
	}

	public AssetManager getAsset() {

		return this.getAssets();
	}

	public Context getcontext() {
		return this;
	}

	// Keeps spinning the loading icon until all resources are loaded, then shows the scene
	private void loading(final Sprite logo3) {

		// Each pass spins from 1 to 360 degrees over one second. Because the next pass is
		// registered inside the finish callback, exactly one rotation is ever active on the
		// sprite.
		logo3.registerEntityModifier(new RotationModifier(1f, 1f, 360f,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pItem.setVisible(true);
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// This flag is checked only when a turn ends, so the scene appears up to
						// about one second after loading has finished. Until then each pass
						// re-registers a fresh modifier through the recursive call, one per turn.
						if (allLoad) {
							pItem.setVisible(false);
							loadScene();
						} else {
							loading((Sprite) pItem);
						}
					}
				}));
	}

	@Override
	protected Scene onCreateScene() {

		// The HUD is attached to the camera, so anything on it stays fixed on screen however the
		// camera moves.
		mScene = new Scene();
		hud = new HUD();
		camera.setHUD(hud);
		// The background is plain white (1, 1, 1) while loading.
		mScene.setBackground(new Background(1, 1, 1));

		logo3 = new Sprite(0, 0, mLogo3Tr, this.getVertexBufferObjectManager());
		// This centres the icon in the 800x480 camera. For example, a 128x128 region lands at
		// ((800-128)/2, (480-128)/2) = (336, 176).
		logo3.setPosition((800f - mLogo3Tr.getWidth()) / 2,
				(480f - mLogo3Tr.getHeight()) / 2);
		mScene.attachChild(logo3);
		logo3.setVisible(false);
		// The first turn runs from 0 to 360 degrees. The icon stays hidden until this modifier
		// starts, so it never shows unrotated.
		logo3.registerEntityModifier(new RotationModifier(1f, 0f, 360f,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pItem.setVisible(true);
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pItem.setVisible(false);
						loading(logo3);
						pModifier.isFinished();
						pModifier.isAutoUnregisterWhenFinished();
					}
				}));

		// workToDo runs off the update thread and loads audio and bitmaps in the order shown.
		// onComplete is the only place that sets allLoad, which releases the spinner into
		// loadScene().
		callBack = new IAsyncCallback() {

			@Override
			public void workToDo() {
				// 子线程
				initUseInfo();
				buildAudio();
				buildBitmap();
			}

			@Override
			public void onComplete() {

				allLoad = true;
			}

		};
		// This must come after callBack is assigned. asy already exists because the engine calls
		// onCreateEngineOptions before onCreateScene.
		asy.execute(callBack);
		// This is the same centre the 0..800 by 0..480 camera already has, so the view stays where
		// the logo was positioned.
		this.camera.setCenter(400f, 240f);

		// Both detectors report back to this activity, which implements their listener interfaces.
		sur = new SurfaceScrollDetector(this);

		clickD = new ClickDetector(this);
		// The topmost registered touch area receives a touch first.
		mScene.setOnAreaTouchTraversalFrontToBack();
		// Once a touch goes down, the rest of that gesture (move and up) keeps going to this scene
		// listener.
		mScene.setOnSceneTouchListenerBindingOnActionDownEnabled(true);

		mScene.setOnSceneTouchListener(this);

		return mScene;
	}
}
