package com.selvelio.animal_jewels;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import mm.sms.purchasesdk.SMSPurchase;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.input.touch.TouchEvent;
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
import org.andengine.util.SAXUtils;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.level.IEntityLoader;
import org.andengine.util.level.LevelLoader;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.xml.sax.Attributes;

/**
 * This activity hosts the whole game. It builds the engine, shows a spinning loading icon while
 * resources load on a background task, and then switches to the game scene. It is its own scroll,
 * click and scene-touch listener, and it builds and drives the in-game prop bar: five props on the
 * right edge, each use consuming one stored count.
 *
 * STATE decides which input is handled: 1 routes clicks to checklevel and scrolls to the camera,
 * 3 accepts board touches, 4 shows the pause menu, 5 is set while leftover specials and steps are
 * resolved.
 *
 * Each useX list holds live objects and the matching XToReuse list holds spares to be used again.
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
	 * STATE and STATEFILL are static, so their values are shared across instances, and start at
	 * -10. STATE values set here: -10 before the menu, 0 main menu, 1 start tapped, 3 in play after
	 * the go animation, -1 help page, -2 about page, 5 at level end (passResult) and 8 while the
	 * tips dialog is up. The sound and music buttons also respond in 4.
	 */
	//状态机
	public static int STATE = -10;	//游戏状态
	public static int STATEFILL = -10;
	/**
	 * Static pools: their contents outlive any one level and are shared by every instance of the
	 * class. useBoom only gains an entry when boomToReuse is empty, and playClear puts each
	 * finished explosion back into boomToReuse.
	 */
	public static ArrayList<Boom> useBoom = new ArrayList<Boom>();
	public static ArrayList<Boom> boomToReuse = new ArrayList<Boom>();
	public static ArrayList<Zhadan> useZhadan = new ArrayList<Zhadan>();
	public static ArrayList<Zhadan> zhadanToReuse = new ArrayList<Zhadan>();
	/**
	 * Every animal on the board. useMove finds an animal by scanning this list for a matching
	 * column and row, clearAnimal moves cleared animals to animalToReuse, and buildSpecialBoom
	 * moves an animal back when its clear produces a special instead.
	 */
	public static ArrayList<Animal> useAnimal = new ArrayList<Animal>();	//显示的小动物
	public static ArrayList<Animal> animalToReuse = new ArrayList<Animal>();
	public static ArrayList<SpecialBoom> useSpecialBoom = new ArrayList<SpecialBoom>();
	public static ArrayList<SpecialBoom> specialBoomToReuse = new ArrayList<SpecialBoom>();
	public static ArrayList<VhBoomLight> useVh = new ArrayList<VhBoomLight>();
	public static ArrayList<VhBoomLight> VhToReuse = new ArrayList<VhBoomLight>();
	public static ArrayList<Tips> useTips = new ArrayList<Tips>();
	public static ArrayList<Tips> tipsReuse = new ArrayList<Tips>();

	/**
	 * SDK singleton set up in initPay; tipsJY uses it to place an order once the player confirms
	 * the purchase dialog.
	 */
	private SMSPurchase SMSpurchase;
	private IAPListener mListener;
	private IAPHandler iapHandler;
	private Dialog mProgressDialog;

	private Scene mScene;	// 场景对象
	private Camera camera;
	private EngineOptions engineOptions;
	private ClickDetector clickD;

	private BitmapTextureAtlas gameMainAtlas1;	//游戏资源

	private BitmapTextureAtlas mbgAtlas;
	private TextureRegion bg1Tr;
	private TextureRegion bg4Tr;

	private BitmapTextureAtlas treeTextureAtlas;	//背景树
	private TextureRegion treeT;	//树木

	private TiledTextureRegion gameMenubirdTr;
	private TextureRegion gameMenuCaoTr;
	private TextureRegion gameMenuFcTr;
	private TextureRegion gameMenuFzTr;
	private TextureRegion gameMenuNameTr;
	private TextureRegion gameMenuStartTr;	//开始游戏
	private TextureRegion gameMenuTreeTr;
	private TextureRegion gameMenuCloudTr;

	private Sprite tree;
	private Sprite cao;

	private AnimatedSprite gameMore;

	private TiledSprite gameMenuSet;

	private TiledTextureRegion gameMenuSetButtonTr;	//设置菜单中的声音开关按钮

	/**
	 * One listener serves several menu buttons: each button starts a short two-frame animation
	 * with it, and the callbacks tell the buttons apart by identity.
	 */
	private AnimatedSprite.IAnimationListener menuButtonListener;
	private AnimatedSprite.IAnimationListener pauseListener;
	private AnimatedSprite.IAnimationListener succListener;

	private BitmapTextureAtlas buttonTextureAtlas;	//按钮

	private BitmapTextureAtlas mLogoTextureAtlas;
	private BitmapTextureAtlas mMenuButtonAtlas1;	//菜单资源
	private TextureRegion mLogo3Tr;
	private TextureRegion menuBackTr;

	private Sprite logo3;

	private Sprite gameStart;

	private BitmapTextureAtlas mMenuButtonAtlas2;	//菜单资源

	/**
	 * Work for the background loader asy: workToDo fills the preferences, sounds and textures, and
	 * onComplete only raises allLoad, leaving scene building to the loading spinner.
	 */
	private IAsyncCallback callBack;

	private AsyncTaskLoader asy;

	/**
	 * Polled by loading at the end of every spin of the loading icon; true means loadScene may
	 * build the game.
	 */
	private boolean allLoad;

	private TextureRegion goTr;	//go

	private Sprite go;

	/**
	 * Three map strips; show stamps them repeatedly into bkbatch to build the tall scrolling level
	 * map.
	 */
	private ITextureRegion[] bgT;
	private Sprite[] bg;

	private Music bgMusic1;	//背景音乐
	private Music bgMusic2;

	/**
	 * Static because showNumber is static and draws digits straight into these batches.
	 */
	private static SpriteBatch gameLevelBatch;
	private static SpriteBatch gameTimeBatch;
	private static SpriteBatch gameStepBatch;
	private static SpriteBatch gameScoreBatch;
	private static SpriteBatch gameThisScoreBatch;
	private static SpriteBatch gameHighScoreBatch;

	private BitmapTextureAtlas mLevelAtlas;	//关卡资源

	private TextureRegion levelBackTr;
	private static Sprite gameScoreBack;
	private static Sprite gameLevelBack;
	private static TiledSprite timeAndStepBack;
	private TextureRegion scoreBackTr;

	private TiledTextureRegion levelFruitTr;	//关卡
	private AnimatedSprite levelFruit;

	/**
	 * One digit sprite with ten tiles for 0 to 9; showNumber moves and re-tiles it once per digit
	 * and stamps it into a batch, so it never shows by itself.
	 */
	public static AnimatedSprite number;

	private TiledTextureRegion timeAndStepTr;
	private TextureRegion starTr;	//星星

	private TiledTextureRegion numberTr;

	private TiledTextureRegion propsTr;
	private TiledTextureRegion propsChildTr;

	/**
	 * Indexed [column][row], both 0..7: useProps3 pairs x with setmCol and y with setmRow. A value of 0 or more is an animal type. -1 is an emptied
	 * cell waiting for a fill, -2 is skipped over by falling animals, -3 makes the fill pull
	 * diagonally, -4 marks a cell that could not be filled, and -5 halts the upward scan.
	 */
	private int[][] Jewels;

	//游戏资源图片
	private TiledTextureRegion allAnimalTr;	//背景中的动物

	private TiledTextureRegion baozhaTr;

	private static Sound mStarSound;	//星星声音
	private static Sound mDown;
	private static Sound mRemoveAnimal;
	private static Sound mChangeMove;
	private static Sound mboomSound;
	private static Sound mvhboomSound;

	private static Sound mTouchAnimal;

	private TiledTextureRegion animalBackTr;	//动物背景
	private AnimalBack animalBack;

	//是否响应触摸
	public boolean TouchOpen = false;	// ***触摸控制//

	private static Sound mButtonSound;	//按钮点击声音

	private TextureRegion redTr;

	/**
	 * Raised when a prop's child animation starts while its stored count is above zero; the next
	 * board tap consumes it. While any of the three is raised, props one to three ignore taps and
	 * the plain swap branch of onSceneTouchEvent is skipped.
	 */
	private boolean openProps1 = false;
	private boolean openProps2 = false;
	private boolean openProps3 = false;

	//帮助背景
	private TextureRegion helpInfoTr;	//帮助信息

	/**
	 * Number of animal types in the current level, taken from the level file's name attribute;
	 * fill2 draws new types from 0 to animalNum - 1.
	 */
	private int animalNum;
	/**
	 * Set by checklastSP once no steps are left to convert; reset to false by goAnimated at the
	 * start of each level.
	 */
	private boolean stepWin = false;

	/**
	 * false means the flying star is idle and the next 0.1 second tick of useFlyStar's timer may
	 * launch it; it stays true for the whole flight.
	 */
	private boolean flyStarOpen = true;

	private Rectangle checkRec;

	/**
	 * Cycles 0, 1, 2 and picks one of three flight paths and durations for the star.
	 */
	private int flyStarLine = 0;
	private float flyStarTime = 0;

	//游戏得分
	private int gameScore;	// *******************游戏得分//
	private HUD hud;	// 界面中上层放宝石按钮的透明图层
	private boolean gameMenuSetOpen = false;
	private boolean gameMenuSetReady = false;

	private TiledTextureRegion boomTr;	//爆炸
	private TiledTextureRegion specialBoomTr;	//特殊炸弹

	/**
	 * Board check after animals fall. Its callback unregisters its own handler before doing
	 * anything, so each registration performs exactly one check.
	 */
	public static TimerHandler _CheckCell;

	/**
	 * One-second countdown for time levels, registered by initOpenPassConditions and on resume,
	 * and unregistered on pause, on time-out and by initClosePassConditions.
	 */
	public TimerHandler gameCheckTime;
	/**
	 * Half-second idle timer, registered once in initGame and left running; all of its work is
	 * gated on STATE 3.
	 */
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
	private boolean animalOpen;	// *******************消除//

	private SpriteBatch levelBatch;
	private SpriteBatch glassBatch;
	private SpriteBatch bkbatch;	/****************************************************/
	private SpriteBatch gameglodBatch;
	private SpriteBatch gamethisglodBatch;
	private TiledTextureRegion number1Tr;

	private static SpriteBatch gameGlassBatch;

	/**
	 * Map position, rotation and open flag for each level, indexed by level number minus one,
	 * filled from LevelXY.lvl by loadLevelInfo.
	 */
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

	private int targetGlass;	//目标冰块
	//目标分数
	// *****************（获取）关卡目标//
	private int targetScore;	// 以下为过关条件
	private int targetTime;	//目标时间
	//目标步数
	private int targetStep;	// ******************（获取）关卡步数//
	private int targetAnimalType0;
	private int targetAnimalType1;
	private int targetAnimalType2;
	private int targetAnimal0;
	private int targetAnimal1;	//目标动物值
	private int targetAnimal2;	//目标动物值
	/**
	 * Ice layer indexed [column][row]: values above 0 draw a glass tile and count toward
	 * targetGlass until cleared. On animal levels the cells (0,0), (1,1) and (2,2) may hold
	 * negative numbers that are the counts to collect for types 0, 1 and 2.
	 */
	private int glasses[][];
	private Sprite targetBack;

	private TextureRegion vhBoomLightTr;

	private TextureRegion caoTr;	//草皮
	private TextureRegion buyTr;
	private TextureRegion storebackroundTr;	//商店背景
	private TiledTextureRegion storebgTr;
	private BitmapTextureAtlas storeAtlas;	//商店资源

	private Sprite[] buy;

	private boolean timeOpen;
	private boolean stepOpen;	// *****************步数//

	//背景
	/************************  图片纹理集定义部分  ************************/
	private BitmapTextureAtlas bgTextureAtlas;	//背景纹理1集

	private TextureRegion openStoreTr;

	private TiledTextureRegion gameButtonTr;	//菜单中的按钮(更多，帮助，关于)

	private TiledTextureRegion gameSetTr;	//设置按钮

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

	//关于背景
	private TextureRegion aboutInfoTr;	//关于信息

	private Sprite openStoreButton;

	private AnimatedSprite openStoreButtonbg;

	private Sprite storebackround;

	private boolean SuccessOpen = false;	// *****成功计分页面//

	private Sprite succBackround;

	private TextureRegion succbackroundTr;

	private AnimatedSprite succ_restart;

	private AnimatedSprite succ_backlevel;

	private AnimatedSprite succ_nextPoint;

	private BitmapTextureAtlas succAtlas;	//成功资源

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

	private Star succesStar;	// ****************成功计分页面星星显示//

	/**
	 * State to restore when the purchase dialog closes, saved by tipsGQ.
	 */
	private int STATETIPS = -10;
	/**
	 * Which message and which order the dialog is showing, 1 to 6; tipsJY maps it to a pay code.
	 */
	private int TIPSNUM = -10;

	/**
	 * Counts half-second ticks since the last tap or refill; when it reaches 10, five seconds of
	 * idling, gameCheckTips marks a possible move.
	 */
	private int tipsTimeNum = 0;

	/**
	 * Counts half-second ticks; every fifth one, 2.5 seconds, a random plain animal plays its idle
	 * animation.
	 */
	private int randomAnimal = 0;

	private Rectangle fSline;

	/**
	 * Column of the first selected cell; negative values mean nothing is selected, and the touch
	 * code tests lastCol >= 0.
	 */
	private int lastCol = -10;

	//交换数据
	private int lastRow = -10;	//上一个点击点的坐标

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
	private int nowRow = -10;	//当前点的坐标
	public ArrayList<Animal> exchangeAnimal = new ArrayList<Animal>();

	/**
	 * Set semantics keep an animal that is in a run and also hit by an effect from being cleared
	 * twice. clearAnimal empties it after starting the explosions.
	 */
	private Set<Animal> allClear = new HashSet<Animal>();	// **************连接在一起的同属性动物//
	private Rectangle _Rect;
	/**
	 * 1-based number of the level being played; it indexes the per-level preference strings and
	 * names the level files.
	 */
	private int levelNum = 0;	// ********************（获取）关卡难度//
	private int[][] JewelsCopy;

	//3消时临时数据
	//消除的数组
	private ArrayList<Animal> lrBoom = new ArrayList<Animal>();	// ********左右爆弹//
	private ArrayList<Animal> udBoom = new ArrayList<Animal>();	// ********上下爆弹//
	private ArrayList<Animal> allBoom = new ArrayList<Animal>();	// ******全方向爆炸//
	private ArrayList<Animal> jewelsBoom = new ArrayList<Animal>();	// ****宝石炸弹//

	/**
	 * Animals turned into specials by a special swap.
	 * Specials made by one batch wait in nowspecial and move here when that batch's last explosion
	 * ends, so a special can only fire in a later clear.
	 */
	//消特效时
	private ArrayList<Animal> lastspecial = new ArrayList<Animal>();	// ***转换成的特殊动物//
	private ArrayList<Animal> nowspecial = new ArrayList<Animal>();
	/**
	 * Snapshot of useAnimal used by checkFillOver.
	 */
	private ArrayList<Animal> tempCheckDown = new ArrayList<Animal>();

	/**
	 * Scratch boards for checkAllDead: each receives a copy of Jewels with one trial swap, down,
	 * up, left or right, and checkTips scans the matching one.
	 */
	private int[][] JewelsD;

	private int[][] JewelsU;

	private int[][] JewelsL;

	private int[][] JewelsR;
	/**
	 * 可消除的宝石集合列表 *
	 */
	private List<Set<Points>> deadList = new ArrayList<Set<Points>>();

	private BackGround background;

	private boolean checkNow = true;

	private Sprite flyStar;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The camera and options are built here, before any resources exist; initPay also runs at
		// this point, and the loader task is created now but only started in onCreateScene.
		camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR,
				new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		initPay();
		asy = new AsyncTaskLoader();
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		// Only the loading icon is loaded on this thread; everything else is loaded by buildBitmap
		// and buildAudio on the background task, so the spinner can appear at once.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		mLogoTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 512,
				512, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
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

		// A 1 second spin from 1 to 360 degrees. When it ends the listener either hides the icon
		// and builds the game, or registers another spin, so loadScene runs at the first spin end
		// after allLoad turns true, at most about a second after loading completes.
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

		mScene = new Scene();
		// The HUD is drawn relative to the camera, so panels attached to it, such as the store,
		// pause and result screens, stay in place while the map scrolls.
		hud = new HUD();
		camera.setHUD(hud);
		mScene.setBackground(new Background(1, 1, 1));

		logo3 = new Sprite(0, 0, mLogo3Tr, this.getVertexBufferObjectManager());
		logo3.setPosition((CAMERA_WIDTH - mLogo3Tr.getWidth()) / 2,
				(CAMERA_HEIGHT - mLogo3Tr.getHeight()) / 2);
		mScene.attachChild(logo3);
		logo3.setVisible(false);
		// The first spin starts at 0 degrees; its end hands over to loading, which repeats spins
		// until the resources are ready.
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

		// workToDo runs off the update thread; initUseInfo comes first so the preference keys
		// exist before anything reads them.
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
		// Starts the background load; allLoad turns true on completion and the spinner picks that
		// up.
		asy.execute(callBack);
		this.camera.setCenter(400f, 240f);

		sur = new SurfaceScrollDetector(this);

		// Both detectors are fed from onSceneTouchEvent: scroll events move the level map and
		// clicks choose a level.
		clickD = new ClickDetector(this);
		mScene.setOnAreaTouchTraversalFrontToBack();
		// With binding enabled, the later move and up events of a touch that went down on the
		// scene keep going to this listener even after the finger leaves the starting point.
		mScene.setOnSceneTouchListenerBindingOnActionDownEnabled(true);

		mScene.setOnSceneTouchListener(this);

		return mScene;
	}

	/**
	 * Runs on the loader's background thread. Each atlas receives its regions at fixed pixel
	 * offsets and is then loaded; a region has to fit inside its atlas at its offset, so changing
	 * an image size means checking the offsets and the atlas size together.
	 */
	private void buildBitmap() {
		// 生成菜单资源
		mMenuButtonAtlas1 = new BitmapTextureAtlas(getManager(), 1024, 1024,
				TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		helpInfoTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mMenuButtonAtlas1, getcontext(), "Menu/helpInfo.png", 0, 0);
		menuBackTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mMenuButtonAtlas1, getcontext(), "Menu/menuBack.png", 0, 480);
		mMenuButtonAtlas1.load();

		mMenuButtonAtlas2 = new BitmapTextureAtlas(getManager(), 1024, 512,
				TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		aboutInfoTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mMenuButtonAtlas2, getcontext(), "Menu/aboutInfo.png", 0, 0);
		gameMenuCloudTr = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuButtonAtlas2, getcontext(),
						"Menu/gameMenuCloud.png", 800, 0);
		gameMenuNameTr = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuButtonAtlas2, getcontext(),
						"Menu/gameMenuName.png", 800, 75);

		mMenuButtonAtlas2.load();

		// 生成游戏资源
		gameMainAtlas1 = new BitmapTextureAtlas(getTextureManager(), 1024,1024,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		// The animal sheet is split into 4 columns by 5 rows, 20 tiles; buildAnimal gives each
		// animal a deep copy so each can show its own tile.
		allAnimalTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameMainAtlas1, getcontext(),"game/allicon.png", 0, 0, 4, 5);
		animalBackTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameMainAtlas1, getcontext(),"game/AnimalBack.png", 0, 500, 3, 4);

		boomTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameMainAtlas1, getcontext(), "game/boom.png",400, 0, 2, 3);

		chooseTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameMainAtlas1, getcontext(), "game/choose.png", 400, 375);
		tipsTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameMainAtlas1, getcontext(), "game/tips.png", 451, 375);
		scoreBackTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameMainAtlas1, getcontext(), "game/gameScore.png", 649, 0);
		glassTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameMainAtlas1, getcontext(), "game/glass.png",780, 0);
		levelBackTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameMainAtlas1, getcontext(), "game/level.png",851, 0);
		specialBoomTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameMainAtlas1, getcontext(), "game/specialBoom.png",400, 500, 4, 4);
		targetTypeBackTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameMainAtlas1, getcontext(), "game/targetTypeBack.png", 850, 150, 1, 5);
		vhBoomLightTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameMainAtlas1, getcontext(), "game/vhBoomLight.png", 650, 85);
		starTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameMainAtlas1, getcontext(), "Ui/star.png", 840, 500);
		gameMainAtlas1.load();

//		 生成商店资源
		storeAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 512,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		storebackroundTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(storeAtlas, getcontext(), "Store/storeback.png", 0, 0);
		storebgTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(storeAtlas, getcontext(), "Store/storebg.png", 720, 0, 2, 2);
		openStoreTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(storeAtlas, getcontext(), "Store/store.png",840, 0);
		closeStoreTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(storeAtlas, getcontext(), "Store/close.png", 890, 0);
		buyTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(storeAtlas, getcontext(), "Store/buy.png", 720, 120);
		numberTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(storeAtlas, getcontext(), "Store/number.png",820, 130, 10, 1);
		goTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(storeAtlas, getcontext(), "game/go.png", 720, 205);
		targetBackTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(storeAtlas, getcontext(), "game/targetBack.png", 720, 260);
		timeAndStepTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(storeAtlas, getcontext(), "game/timeAndStep.png",850, 260, 1, 2);
		storeAtlas.load();
		// 生成成功资源
		succAtlas = new BitmapTextureAtlas(getTextureManager(), 512, 512,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		succbackroundTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(succAtlas, getcontext(), "Ui/succeed.png", 0, 0);
		succAtlas.load();

		// 生成关卡资源
		mLevelAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 512,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		levelFruitTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mLevelAtlas, getcontext(), "level/fruit.png", 0,0, 4, 1);
		propsTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mLevelAtlas, getcontext(), "UseBox/props.png", 600, 0, 5, 1);
		number1Tr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mLevelAtlas, getcontext(), "Store/number1.png",0, 250, 10, 1);
		mLevelAtlas.load();

		// 生成背景资源
		mbgAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		bg1Tr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbgAtlas,getcontext(), "moveb/bg1.png", 0, 0);
		bg4Tr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbgAtlas,getcontext(), "moveb/bg4.png", 0, 480);
		mbgAtlas.load();
		
		// Three strips stacked in one tall atlas at y 0, 413 and 827, so each strip must fit in
		// the space before the next offset.
		bgT = new ITextureRegion[3];
		bgTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 2048,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		bgT[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTextureAtlas, getcontext(), "level/backround_01.png", 0, 0);
		bgT[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTextureAtlas, getcontext(), "level/backround_02.png", 0, 413);
		bgT[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTextureAtlas, getcontext(), "level/backround_03.png", 0, 827);
		gameMenuCaoTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTextureAtlas, getcontext(), "Menu/gameMenuCao.png", 0,1241);
		gameMenuFcTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTextureAtlas, getcontext(), "Menu/gameMenufc.png", 0, 1454);
		gameMenuFzTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTextureAtlas, getcontext(), "Menu/gameMenufz.png", 349,1455);
		gameMenuTreeTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTextureAtlas, getcontext(), "Menu/gameMenuTree.png", 802,0);
		gameMenubirdTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTextureAtlas, getcontext(), "Menu/gameMenubird.png", 803, 288, 1, 2);
		
		bgTextureAtlas.load();
		
		//户外风景资源
		this.treeTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024,1024,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		treeT = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.treeTextureAtlas, getcontext(), "level/tree.png", 0, 0);
		caoTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.treeTextureAtlas, getcontext(), "level/cao.png", 0, 741);
		redTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.treeTextureAtlas, getcontext(), "game/red.png",361, 0);
		treeTextureAtlas.load();

		// 按钮游戏
		buttonTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024,1024, TextureOptions.DEFAULT);
		gameMenuStartTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonTextureAtlas, getcontext(), "Ui/gameStart.png", 0, 0);
		gameMenuSetButtonTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonTextureAtlas, getcontext(), "Ui/gameButtonSet.png", 300, 0, 2, 5);
        gameButtonTr  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonTextureAtlas, getcontext(), "Ui/gameButton.png", 500, 0, 2, 7);
		gameSetTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonTextureAtlas, getcontext(), "Ui/gameSet.png", 0, 300, 1, 2);
		gameWinLightTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonTextureAtlas, getcontext(), "Ui/winlight.png", 0, 500);
		baozhaTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonTextureAtlas, getcontext(), "game/baozha.png",250, 500, 4, 2);
		propsChildTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonTextureAtlas, getcontext(), "UseBox/propschild.png", 0, 750, 2, 1);
		buttonTextureAtlas.load();

		tipsTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(),
				1024, 512, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		tipsbgTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tipsTextureAtlas,
				getcontext(), "Store/tipsbg.png", 0, 0);
		tipsbtTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				this.tipsTextureAtlas,getcontext(), "Store/tipsbt.png", 301, 0, 1, 2);
		tipszTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.tipsTextureAtlas,
				getcontext(), "Store/tipsz.png", 501, 0,2, 3);

		tipsTextureAtlas.load();
	}

	/**
	 * Both try blocks log and carry on; one IOException ends its block, so the assets after the
	 * failing file in that block stay unassigned.
	 */
	private void buildAudio() {      //声音方面
        //游戏音效
		SoundFactory.setAssetBasePath("mfx/");
		try {
			mButtonSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), getcontext(), "click_button.ogg");
			mChangeMove = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),getcontext(), "changeMove.ogg");
			mDown = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getcontext(), "down.mp3");
			mRemoveAnimal = SoundFactory.createSoundFromAsset(
                    mEngine.getSoundManager(), getcontext(), "removeAnimal.ogg");
			mTouchAnimal = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getcontext(), "touchAnimal.mp3");  //点击音效
			mStarSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getcontext(), "star.ogg");
			mvhboomSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getcontext(), "vhboom.ogg");
			mboomSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getcontext(), "boom.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}
//		背景音乐
		MusicFactory.setAssetBasePath("mfx/");		
		try {
			bgMusic1 =MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(),getcontext(),"bg2.ogg");
			// Both tracks loop; playMusic pauses one and plays the other, so each track keeps its
			// place between switches.
			bgMusic1.setLooping(true);
			bgMusic2 =MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(),getcontext(),"bg1.ogg");
			bgMusic2.setLooping(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public synchronized void onPauseGame() {
		super.onPauseGame();
		if(this.musicPlay){
			playMusic(false, musicNum);
		}
		mEngine.stop();
	}

	@Override
	public synchronized void onResumeGame() {
		super.onResumeGame();
		// The engine restarts first, then musicNum selects which of the two tracks to resume.
		mEngine.start();
		if(this.musicPlay){
			playMusic(musicPlay, musicNum);
		}
	}
	
	/**
	 * Order matters here: buildBack creates background and flyStar used by openMenu, buildStore
	 * creates storebackround and the digit sprite before buildUseBox attaches a batch to the store
	 * panel, and buildCheckMeney attaches the dim dialog cover last so it is drawn above the other
	 * HUD children.
	 */
	private void loadScene() {   //加载场景
		buildBack();
		buildMenu();
		buildLevel();
		initGame();
		buildStore();
		buildPause();
		buildUseBox();
		buildSuccess();
		background.setBack(0);
		openMenu();
		playMusic(musicPlay, musicNum);
		buildCheckMeney();
	}

	private void initGame() {
		// 初始化
		Jewels = new int[CELL_COL][CELL_ROW];
		JewelsU = new int[CELL_COL][CELL_ROW];
		JewelsD = new int[CELL_COL][CELL_ROW];
		JewelsL = new int[CELL_COL][CELL_ROW];
		JewelsR = new int[CELL_COL][CELL_ROW];
		JewelsCopy = new int[CELL_COL][CELL_ROW];
		glasses = new int[CELL_COL][CELL_ROW];

		// One AnimalBack sprite is stamped into animalBackBatch once per cell by initAnimalBack
		// rather than creating a sprite per cell; glass works the same way.
		animalBack = new AnimalBack(0, 0, CELL_WIDTH, CELL_HEIGHT, animalBackTr,
				getVertexBufferObjectManager());
		animalBackBatch = new SpriteBatch(gameMainAtlas1, 65,
				getVertexBufferObjectManager());
		animalBackBatch.setVisible(false);
		mScene.attachChild(animalBackBatch);

		glass = new Sprite(0, 0, CELL_WIDTH, CELL_HEIGHT, glassTr,
				getVertexBufferObjectManager());
		glassBatch = new SpriteBatch(gameMainAtlas1, 65,
				getVertexBufferObjectManager());
		glassBatch.setVisible(false);
		mScene.attachChild(glassBatch);

		// 缓存boom内存
		for (int i = 0; i < 10; i++) {
			Boom tempB = new Boom(0, 0, CELL_WIDTH, CELL_HEIGHT, boomTr.deepCopy(),
					getVertexBufferObjectManager(), mScene);
			boomToReuse.add(tempB);
		}

		// 动物检测: 消除后掉落的检查, 运行一次后自行注销
		_CheckCell = new TimerHandler(0.15f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mScene.unregisterUpdateHandler(pTimerHandler);
				if (checkAllAttrbi4()) {
					Set<Animal> t = new HashSet<Animal>();
					// Copying into t first lets allClear be emptied without losing the new runs;
					// checkSp1 then works on allClear itself.
					t.addAll(checkFillOver());
					allClear.clear();
					allClear.addAll(t);

					if (t.size() > 0) {
						System.out.println("这里掉落下后消除的" + t.size());
						checkSp1(allClear);
					} else {
						TouchOpen = true;
						if (checkAllAttrbi() && checkUseAnimal()) {
							checkWL();
						}
					}
				} else {
					fill4();
				}
			}
		});

		// 限时器
		gameCheckTime = new TimerHandler(1.0f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Counts in STATE 5 as well, so time keeps running while leftover specials
				// resolve.
				if (STATE == 3 || STATE == 5) {
					if (timeOpen) {
						// The value stops at zero: a remaining 1 becomes 0 on the next tick and no
						// further decrements happen.
						if (targetTime > 0) {
							targetTime--;
							if (targetTime >= 0) {
								showNumber(number, "targetTime", targetTime);
							}
						}

						// Time-out is only acted on while touch is open, so a running chain
						// finishes first; until then this handler keeps firing each second and
						// tries again.
						if (targetTime <= 0) {
							if (TouchOpen) {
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

		// Four jobs per tick in STATE 3: an idle animation every fifth tick, a hint at the tenth
		// tick since the last reset, a check for a board with no moves, and the low-time or
		// low-steps warning.
		gameCheckTips = new TimerHandler(0.5f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (STATE == 3) {
					randomAnimal++;
					if (randomAnimal == 5) {
						randomAnimal = 0;
						if (!useAnimal.isEmpty()) {
							Animal tempA = null;
							// Keeps drawing random animals until it finds a plain one, type below
							// 6 and no special (second attribute negative); jewel specials have
							// type 6.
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
					// Fires only when the count equals 10, so one hint per idle period: the first
					// possible move in deadList is marked by placing a Tips sprite on each of its
					// cells.
					if (tipsTimeNum == 10) {
						deadList.clear();
						if (checkDead()) {
							Set<Points> deadSet = deadList.get(0);
							for (Iterator<Points> it = deadSet.iterator(); it
									.hasNext();) {
								Points p = it.next();
								useTip(p.getCol(), p.getRow());
							}
						}

					}
					deadList.clear();
					// Runs every tick: when no swap makes a run, a random animal becomes a row or
					// column special and is fired at once through checkSp1, which clears its line
					// and refills the board.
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

					// Step and animal levels warn when 1 to 4 steps remain; time levels warn when
					// 1 to 4 seconds remain; otherwise the red overlay is turned off.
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
		// Selection frame shown over the first tapped cell until a second tap swaps or moves it.
		choose = new Sprite(0, 0, CELL_WIDTH, CELL_HEIGHT, chooseTr,
				getVertexBufferObjectManager());
		mScene.attachChild(choose);
		choose.setVisible(false);
	}

	/**
	 * Fills the left-hand header for the level being started. It must run after loadGlassMap has
	 * set the mode flags and targets, which goAnimated ensures by calling it at the end of the go
	 * animation; on time levels it also starts the countdown handler.
	 */
	private void initOpenPassConditions() {
		// The result buttons stop receiving HUD touches for the new level.
		hud.unregisterTouchArea(succ_nextPoint);
		hud.unregisterTouchArea(succ_restart);
		hud.unregisterTouchArea(succ_backlevel);

		showNumber(number, "gameLevel", levelNum);
		gameLevelBack.setVisible(true);
		gameLevelBatch.setVisible(true);
		targetBack.setVisible(true);
		// Animal levels show steps and up to three target rows, using tiles 2, 3 and 4 of the
		// target icons; a target of 0 or below, including the -10 set by initClosePassConditions,
		// keeps its row hidden.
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

		// Time levels show the score target and the clock; tile 0 of timeAndStepBack is the clock
		// frame and tile 1 the steps frame.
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
			timeAndStepBack.setCurrentTileIndex(1);// 步骤
			showNumber(number, "targetStep", targetStep);
			showNumber(number, "targetGlass", targetGlass);
		}
		timeAndStepBack.setVisible(true);

	}

	/**
	 * Resets every target and mode flag and hides the header. The -10 values mark unused animal
	 * targets; playClear only counts down targets above 0, so those slots are ignored.
	 */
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
		targetAnimal0 = -10;
		targetAnimalType1 = -10;
		targetAnimal1 = -10;
		targetAnimalType2 = -10;
		targetAnimal2 = -10;
		gameLevelBack.setVisible(false);
		gameLevelBatch.setVisible(false);
	}

	/**
	 * Stamps the single AnimalBack sprite once per cell with the tile from checkAnimalBack, then
	 * submits, so the batch shows one background per cell.
	 */
	private void initAnimalBack() {
		for (int i = 0; i < CELL_COL; i++) {
			for (int j = 0; j < CELL_ROW; j++) {
				animalBack.setAnimalBackAttrbi(i, j, checkAnimalBack(i, j));
				animalBackBatch.draw(animalBack);
			}
		}
		animalBackBatch.submit();
		animalBackBatch.setVisible(true);
	}

	/**
	 * Returns tile 0 for a cell that holds an animal type and tile 11 for any negative cell:
	 * Jewels 3 gives 0, Jewels -2 gives 11.
	 */
	private int checkAnimalBack(int x, int y) {
		int num = 11;
		int jewels = Jewels[x][y];
		if (jewels >= 0) {
			num = 0;
		} else if (jewels < 0) {
			num = 11;
		}
		return num;
	}

	/**
	 * Builds an animal for every cell with a type of 0 or more; negative cells stay empty.
	 */
	private void initAnimals() {
		for (int i = 0; i < CELL_COL; i++) {
			for (int j = 0; j < CELL_ROW; j++) {
				int jewels = Jewels[i][j];
				if (jewels >= 0) {
					buildAnimal(i, j, jewels);
				}
			}

		}

	}

	/**
	 * Stamps the level map into bkbatch: strips 2, 1 and 0 at y 67, -345 and -757, then seven more
	 * copies of strip 0 stacked upward, each placed its height minus one pixel above the previous
	 * so neighbours overlap by a pixel. Six trees follow at x 220, each 737 pixels above the last
	 * starting at y -261, and the grass strip goes on top.
	 */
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
			bg[0].setPosition(0, -757 - bg[0].getHeight() * i + i * 1);
			bkbatch.draw(bg[0]);
		}

		bkbatch.submit();

		for (int i = 0; i < 6; i++) {
			tree.setPosition(220, -i * 741 + i * 4 - 261);
			treeBatch.draw(tree);
		}
		treeBatch.draw(cao);
		treeBatch.submit();

	}

	/**
	 * Redraws every cell whose glasses value is above 0 and submits; submit makes the batch show
	 * only what was drawn since the previous submit, so a broken glass disappears on the next
	 * call.
	 */
	private void initGlass() {
		for (int i = 0; i < CELL_COL; i++) {
			for (int j = 0; j < CELL_ROW; j++) {
				int gs = glasses[i][j];
				if (gs > 0) {
					glass.setPosition(i * CELL_WIDTH + STARTX, j * CELL_HEIGHT + STARTY);
					glassBatch.draw(glass);
				}
			}
		}
		glassBatch.submit();
		glassBatch.setVisible(true);
	}

	/**
	 * A cleared cell with glass loses it (set to -1) and the layer is redrawn. On step levels
	 * targetGlass also drops by one, but never below 0.
	 */
	private void changeGlass(Animal a) {
		if (glasses[a.getmCol()][a.getmRow()] > 0) {
			glasses[a.getmCol()][a.getmRow()] = -1;
			initGlass();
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
			a = new Animal(x, y, CELL_WIDTH, CELL_HEIGHT, allAnimalTr.deepCopy(),
					getVertexBufferObjectManager(), mA, -1, mScene);
			useAnimal.add(a);
		} else {
			a = Animal.reuse(x, y, mA, -1);
		}
		if (!a.isVisible()) {
			a.setVisible(true);

		}

		a.setmCol(x);
		a.setmRow(y);
		a.setmFristAttrbi(mA);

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
						if (!flyStarOpen && STATE == 1) {
							// Raising the flag first means later ticks skip until the flight's
							// finish listener lowers it.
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

	/**
	 * Builds a new hint marker or takes one from the pool; the board cell is passed as x and y.
	 */
	private Tips useTip(int x, int y) {
		Tips t;
		if (tipsReuse.isEmpty()) {
			t = new Tips(x, y, CELL_WIDTH, CELL_HEIGHT, tipsTr.deepCopy(),
					getVertexBufferObjectManager(), mScene);
		} else {
			t = Tips.reuse(x, y);
		}
		return t;
	}

	/**
	 * Turns shaking off for every active hint; the outer loop keeps repeating the pass while
	 * useTips is non-empty.
	 */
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
			tempB = new Boom(x, y, CELL_WIDTH, CELL_HEIGHT, boomTr.deepCopy(),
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
			tempZ = new Zhadan(x, y, CELL_WIDTH, CELL_HEIGHT, baozhaTr.deepCopy(),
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
		s.setAttrbi(mAttrbi, true);
		return s;
	}

	// ---------------vhBoomLight------------------------
	public VhBoomLight useVh(int x, int y, int attrbi) {
		VhBoomLight vh = null;
		if (VhToReuse.isEmpty()) {
			vh = new VhBoomLight(x * CELL_WIDTH + STARTX + 30, y * CELL_HEIGHT + STARTY + 30,
					vhBoomLightTr.deepCopy(), getVertexBufferObjectManager(),
					mScene, attrbi);

		} else {
			vh = VhBoomLight.reuse(x * CELL_WIDTH + STARTX + 30, y * CELL_HEIGHT + STARTY + 30, attrbi);
		}
		return vh;

	}
	
	private void goAnimated(){
	// Runs in sequence: a 1 second grow from 0 to full size, then a 0.85 second spin of 720
	// degrees. Loading the maps at the start guarantees Jewels and the targets are set before the
	// finish listener draws the board.
	go.registerEntityModifier(new SequenceEntityModifier(
			new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					pItem.setVisible(true);
					loadMap(levelNum);
					loadGlassMap(levelNum);
					go.setRotation(0.0f);
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					// STATE 3 opens board input and starts the idle timer's work; the four
					// special-maker lists and both special queues are emptied so nothing carries
					// over from the previous level.
					STATE = 3;
					gameScore = 0;
					tipsTimeNum = 0;
					stepWin = false;
					TouchOpen = true;
					lrBoom.clear();
					udBoom.clear();
					allBoom.clear();
					jewelsBoom.clear();
					nowspecial.clear();
					lastspecial.clear();
					allClear.clear();
					// -100 is below zero, so the touch code treats it as no selection.
					lastCol = -100;
					lastRow = -100;
					nowCol = -100;
					nowRow = -100;
					openUseBox();
					pItem.setVisible(false);
					initAnimalBack();
					initGlass();
					initAnimals();	
					pModifier.isFinished();
					pModifier.isAutoUnregisterWhenFinished();
					initOpenPassConditions();
					// Set last so checkPass can open the result panel exactly once for this level.
					SuccessOpen=true;
				}
	},
	new ScaleModifier(1,0,1),
	new RotationModifier(0.85f, 0, 720)));			
	}
	
	/**
	 * Empties the board between levels: every cell of Jewels and glasses becomes -1, hints, props,
	 * header, selection and warning are hidden, and every active animal goes to the pool hidden,
	 * with type -1 and its special overlays removed.
	 */
	private void falseJewels(){
		for(int i=0;i<CELL_COL;i++){
			for(int j=0;j<CELL_ROW;j++){		
				while(Jewels[i][j] != -1){
					Jewels[i][j] = -1;
				}
			}
		}
				for(int i=0;i<CELL_COL;i++){
					for(int j=0;j<CELL_ROW;j++){
						while(glasses[i][j] != -1){
							glasses[i][j] = -1;
						}
					}
				}
		
			reuseTips();
			closeUseBox();
			initGlass();
			initClosePassConditions();
			choose.setVisible(false);
			playRed(red, false);
			// Removing from useAnimal inside the indexed loop shifts the next animal into the
			// current index, so that one is skipped; the outer while loop repeats the pass until
			// the list is empty.
			while(!useAnimal.isEmpty()){
				for(int i=0;i<useAnimal.size();i++){
					Animal animal = useAnimal.get(i);
						animalToReuse.add(animal);
						useAnimal.remove(animal);				
						animal.setAnimalAnimated(animal.getmFristAttrbi(), false);
						animal.setVisible(false);							
						animal.setmFristAttrbi(-1);
						// Deletes overlays while the second attribute stays positive.
						while(animal.getmSecondAttrbi() > 0){
							animal.deleteSpecialB(animal.getChildS());
						}		
				}			
			}
				animalBackBatch.setVisible(false);
	}
	
	/**
	 * BackGround draws the menu and in-level backdrops and is switched with setBack: 0 for the
	 * menu, -1 for help and about, -2 for the map, 1 or 4 in play.
	 */
	private void buildBack(){
		background = new BackGround(menuBackTr, bg1Tr, bg4Tr, mScene, mEngine, gameMenuNameTr, allAnimalTr,
				gameMenuCaoTr, gameMenuFcTr, gameMenuFzTr, gameMenuTreeTr, gameMenuCloudTr, gameMenubirdTr);
		
		bkbatch = new SpriteBatch(bgTextureAtlas, 1000, getVertexBufferObjectManager());
		bg = new Sprite[3];
		bg[0] = new Sprite(0, 0, bgT[0], getVertexBufferObjectManager());
		bg[1] = new Sprite(0, 0, bgT[1], getVertexBufferObjectManager());
		bg[2] = new Sprite(0, 0, bgT[2], getVertexBufferObjectManager());
		mScene.attachChild(bkbatch);
		bkbatch.setVisible(false);
			
		//星星
		flyStar = new Sprite(-100, 0, starTr, getVertexBufferObjectManager());
		mScene.attachChild(flyStar);
		flyStar.setVisible(false);
		// A faint rotated trail attached to the star so it moves with it; its x offset is half the
		// star's width times the 0.2 scale the star flies at.
		fSline = new Rectangle (starTr.getWidth() / 2 * 0.2f, -100, 800, 6, getVertexBufferObjectManager());
		fSline.setAlpha(0.2f);
		fSline.setRotation(-35);
		flyStar.attachChild(fSline);
		
		treeBatch = new SpriteBatch(treeTextureAtlas, 1000, getVertexBufferObjectManager());
		mScene.attachChild(treeBatch);
		tree = new Sprite(0, 0, treeT, getVertexBufferObjectManager());
		treeBatch.setVisible(false);
		//草皮
		cao = new Sprite(0, CAMERA_HEIGHT - caoTr.getHeight(), caoTr,getVertexBufferObjectManager());
		show();
	}
	
	/**************************  菜单  **************************/
	public static void playSound(int chose){
		if(soundPlay){
			switch(chose){
			case 1:
				mButtonSound.play();
				break;
			case 2:
				mChangeMove.play();
				break;
			case 3:
				mDown.play();
				mDown.setVolume(0.5f);
				break;
			case 4:
				mRemoveAnimal.play();
				mRemoveAnimal.setVolume(1.5f);
				break;
			case 5:
				mTouchAnimal.play();
				break;
			case 6:
				mStarSound.play();
				break;
			case 7:
				mvhboomSound.play();
				break;
			case 8:
				mboomSound.play();
				break;
			}
			
		}
	}
	
	private void buildMenu(){
		go = new Sprite((CAMERA_WIDTH - goTr.getWidth()) / 2, (CAMERA_HEIGHT - goTr.getHeight()) / 2, goTr,getVertexBufferObjectManager());
		mScene.attachChild(go);
		go.setVisible(false);
		// Start button: a release in STATE 0 runs a 0.2 second press scale; STATE becomes 1 as it
		// starts, so further taps fail the STATE 0 test. When it ends the map opens, the menu
		// hides and an open settings panel slides away.
		gameStart = new Sprite((CAMERA_WIDTH - gameMenuStartTr.getWidth()) / 2, CAMERA_HEIGHT - gameMenuStartTr.getHeight(), gameMenuStartTr, getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY){
				if(STATE == 0 && pSceneTouchEvent.isActionUp()){
					this.registerEntityModifier(new ScaleModifier(0.2f, 0.8f, 0.78f, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							playSound(1);
							STATE = 1;
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							openLevel();
							closeMenu();
							if(gameMenuSetOpen){
								gameMenuSetReady = true;				
								gameMenuSetOpen = false;
								closeMenuSet();					
							}
							pItem.setScale(0.8f);
						}
					}));
				}
				return true;
			}
			
		};
		gameStart.setVisible(false);
		gameStart.setScale(0.8f);
		mScene.attachChild(gameStart);
		
		// The settings-panel buttons are built at the same positions openMenuSet resets them to,
		// and slide up by CAMERA_HEIGHT when the panel opens.
		gameMore = new AnimatedSprite(50 + (CAMERA_WIDTH - gameSetTr.getWidth()), 220 + (960 - gameMenuSetButtonTr.getHeight() * 5), gameButtonTr.deepCopy(), getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY){
				if(STATE == 0 && pSceneTouchEvent.isActionUp()){
					// Plays frames 4 and 5 once; menuButtonListener does nothing for this button.
					this.animate(new long[]{200,200}, 4, 5, false, menuButtonListener);
				}
				return true;
			}
		};
		gameMore.setVisible(false);
		gameMore.setScale(0.7f);
		gameMore.setCurrentTileIndex(4);
		mScene.attachChild(gameMore);
		
		gameHelp = new AnimatedSprite(50 + (CAMERA_WIDTH - gameSetTr.getWidth()), 125 + (960 - gameMenuSetButtonTr.getHeight() * 3), gameButtonTr.deepCopy(), getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY){
				if(STATE == 0 && pSceneTouchEvent.isActionUp()){
					this.animate(new long[]{200,200}, 2, 3, false, menuButtonListener);
				}
				return true;
			}
		};
		gameHelp.setVisible(false);
		gameHelp.setScale(0.7f);
		gameHelp.setCurrentTileIndex(2);
		mScene.attachChild(gameHelp);
		
		gameAbout = new AnimatedSprite(50 + (CAMERA_WIDTH - gameSetTr.getWidth()), 70 + (960 - gameMenuSetButtonTr.getHeight() * 2), gameButtonTr.deepCopy(), getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY){
				if(STATE == 0 && pSceneTouchEvent.isActionUp()){
					this.animate(new long[]{200,200}, 0, 1, false, menuButtonListener);
				}
				return true;
			}
		};
		gameAbout.setVisible(false);
		gameAbout.setScale(0.7f);
		gameAbout.setCurrentTileIndex(0);
		mScene.attachChild(gameAbout);
		
		// Exit button: its animation's end kills the process.
		gameExit = new AnimatedSprite(-10, 10 + (CAMERA_HEIGHT - gameMenuSetButtonTr.getHeight()), gameMenuSetButtonTr.deepCopy(), getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY){
				if(STATE == 0 && pSceneTouchEvent.isActionUp()){
					this.animate(new long[]{200,200}, 4, 5, false, menuButtonListener);
				}
				return true;
			}
		};
		gameExit.setVisible(false);
		gameExit.setCurrentTileIndex(4);
		mScene.attachChild(gameExit);
		// Sound toggle: tile 6 is on and 7 off. It is attached to the HUD and openPause moves it
		// next to the pause buttons, which is why it also responds in STATE 4.
		gameSoundButton = new TiledSprite(65 + (CAMERA_WIDTH - gameSetTr.getWidth()), 150 + (960 - gameMenuSetButtonTr.getHeight() * 4), gameMenuSetButtonTr.deepCopy(), getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY){
				if((STATE == 0 || STATE == 4) && pSceneTouchEvent.isActionUp()){
					this.registerEntityModifier(new ScaleModifier(0.2f, 0.6f, 0.55f, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							// The toggle happens when the 0.2 second press animation ends, while
							// the click sound at touch time still follows the old setting.
							changeVoicesconfig(gameSoundButton, "1");
							pModifier.isAutoUnregisterWhenFinished();
							pItem.setScale(0.6f);
						}
					}));
					playSound(1);
				}

				return true;
			}
		};
		gameSoundButton.setVisible(false);
		gameSoundButton.setScale(0.6f);
		gameSoundButton.setCurrentTileIndex(6);
		hud.attachChild(gameSoundButton);
		
		gameMusicButton = new TiledSprite(120 + (CAMERA_WIDTH - gameSetTr.getWidth()), 150 + (960 - gameMenuSetButtonTr.getHeight() * 4), gameMenuSetButtonTr.deepCopy(), getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY){
				if((STATE == 0 || STATE == 4) && pSceneTouchEvent.isActionUp()){
					this.registerEntityModifier(new ScaleModifier(0.2f, 0.6f, 0.55f, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							changeVoicesconfig(gameMusicButton, "2");
							pModifier.isAutoUnregisterWhenFinished();
							pItem.setScale(0.6f);
						}
					}));
					playSound(1);
				}

				return true;
			}
		};
		gameMusicButton.setVisible(false);
		gameMusicButton.setScale(0.6f);
		gameMusicButton.setCurrentTileIndex(8);
		hud.attachChild(gameMusicButton);
				
		// Back button shared by the help and about pages, STATE -1 and -2; the back key runs the
		// same animation.
		gameBackMenu = new AnimatedSprite(CAMERA_WIDTH - gameMenuSetButtonTr.getWidth(), 0, gameMenuSetButtonTr, getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY){
				if((STATE == -1 || STATE == -2) && pSceneTouchEvent.isActionUp()){
					this.animate(new long[]{200,200}, 2, 3, false, menuButtonListener);
				}
				return true;
			}
		};
		gameBackMenu.setVisible(false);
		gameBackMenu.setCurrentTileIndex(2);
		mScene.attachChild(gameBackMenu);
		
		gameHelpInfo = new Sprite(0, 0, helpInfoTr,getVertexBufferObjectManager());
		gameHelpInfo.setVisible(false);
		mScene.attachChild(gameHelpInfo);
		
		gameAboutInfo = new Sprite(0, 0, aboutInfoTr,getVertexBufferObjectManager());
		gameAboutInfo.setVisible(false);
		mScene.attachChild(gameAboutInfo);
		
		// Settings button: tile 1 shows the open panel and tile 0 the closed one, set by the slide
		// modifiers when they finish.
		gameMenuSet = new TiledSprite(35 + (CAMERA_WIDTH - gameSetTr.getWidth()), 15 + (CAMERA_HEIGHT - gameSetTr.getHeight()), gameSetTr,getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY){
				// gameMenuSetReady is cleared when a toggle starts, which blocks further
				// toggles until it is set true again. gameStart does that when it closes an open
				// settings panel.
				if(STATE == 0 && gameMenuSetReady && pSceneTouchEvent.isActionUp()){
						this.registerEntityModifier(new ScaleModifier(0.1f, 0.85f, 0.8f, new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								gameMenuSetReady = false;
								playSound(1);
								if(!gameMenuSetOpen){
									gameMenuSetOpen = true;
									openMenuSet();
								}else{
									gameMenuSetOpen = false;
									closeMenuSet();
								}							
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								pModifier.isAutoUnregisterWhenFinished();
								pItem.setScale(0.85f);
							}
						}));
						
				}

				return true;
			}
		};
		gameMenuSet.setVisible(false);
		gameMenuSet.setScale(0.85f);
		mScene.attachChild(gameMenuSet);
	
		// onAnimationStarted changes STATE at once, so a second tap during the 0.4 second
		// animation fails its state check; onAnimationFinished then swaps the pages.
		menuButtonListener = new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				if(pAnimatedSprite.equals(gameHelp)){
					playSound(1);
					STATE = -1;
					mScene.registerTouchArea(gameBackMenu);
				}
				if(pAnimatedSprite.equals(gameAbout)){
					playSound(1);
					STATE = -2;
					mScene.registerTouchArea(gameBackMenu);
				}
				if(pAnimatedSprite.equals(gameBackMenu)){
					playSound(1);
					STATE = 0;
					mScene.unregisterTouchArea(gameBackMenu);
				}
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,int pInitialLoopCount) {					
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,int pNewFrameIndex) {
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				// Help and about share the same steps: hide the menu and panel, switch the
				// backdrop and show the page with the back button.
				if(pAnimatedSprite.equals(gameHelp)){
					gameHelp.setCurrentTileIndex(2);
					background.setBack(-1);
					gameHelpInfo.setVisible(true);
					gameBackMenu.setVisible(true);
					gameMenuSetOpen = false;
					closeMenuSet();
					closeMenu();
				}else if(pAnimatedSprite.equals(gameAbout)){
					gameAbout.setCurrentTileIndex(0);
					background.setBack(-1);
					gameAboutInfo.setVisible(true);
					gameBackMenu.setVisible(true);
					gameMenuSetOpen = false;
					closeMenuSet();
					closeMenu();
				}else if(pAnimatedSprite.equals(gameMore)){
					// 更多按钮动画结束后不做处理
				}else if(pAnimatedSprite.equals(gameBackMenu)){
					gameBackMenu.setCurrentTileIndex(2);
					gameBackMenu.setVisible(false);
					gameHelpInfo.setVisible(false);
					gameAboutInfo.setVisible(false);
					openMenu();
				}else if(pAnimatedSprite.equals(gameStart)){
					openLevel();
					closeMenu();
					if(gameMenuSetOpen){
						gameMenuSetOpen = false;				
						closeMenuSet();					
					}
				}else if(pAnimatedSprite.equals(gameExit)){
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		};
	}

	/**
	 * Hides every menu button and removes each from scene touches.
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
		mScene.unregisterTouchArea(gameSoundButton);
		gameMusicButton.setVisible(false);
		mScene.unregisterTouchArea(gameMusicButton);
		gameMenuSet.setVisible(false);
		mScene.unregisterTouchArea(gameMenuSet);

	}

	/**
	 * Returns to the main menu: STATE 0, menu music, camera at the menu position, and the sound
	 * and music flags reloaded from preferences. Only start, exit and settings are registered
	 * here; panel buttons register when they finish sliding in.
	 */
	private void openMenu() {

		STATE = 0;

		musicNum = 1;
		flyStar.setVisible(false);
		gameMenuSetReady = true;
		camera.setCenter(400.0f, 240.0f);

		if (!checkNow) {
			checkNow = true;
		}

		// getValue returns 1 for on and 0 for off; the toggle tiles are 6 and 7 for sound, 8 and 9
		// for music.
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
	 * Resets the five buttons to their closed positions and slides each up after a 0.3 second
	 * delay; each registers for touches only when its slide ends.
	 */
	private void openMenuSet() {
		gameMore.setPosition(CAMERA_WIDTH - gameSetTr.getWidth() + 50, 960.0f
				- gameMenuSetButtonTr.getHeight() * 5 + 220);
		gameHelp.setPosition(CAMERA_WIDTH - gameSetTr.getWidth() + 50, 960.0f
				- gameMenuSetButtonTr.getHeight() * 3 + 125);
		gameAbout.setPosition(CAMERA_WIDTH - gameSetTr.getWidth() + 50, 960.0f
				- gameMenuSetButtonTr.getHeight() * 2 + 70);
		gameSoundButton.setPosition(CAMERA_WIDTH
				- gameSetTr.getWidth() + 65, 960.0f
				- gameMenuSetButtonTr.getHeight() * 4 + 150);
		gameMusicButton.setPosition(CAMERA_WIDTH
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

	/**
	 * Slides the five panel buttons back down; each is unregistered before it moves.
	 */
	private void closeMenuSet() {
		closeMenuSetModifier(gameMore, 0.3f);
		closeMenuSetModifier(gameHelp, 0.3f);
		closeMenuSetModifier(gameAbout, 0.3f);
		closeMenuSetModifier(gameSoundButton, 0.3f);
		closeMenuSetModifier(gameMusicButton, 0.3f);

	}

	/**
	 * levelFruit is both the stamp drawn into levelBatch for every level and the enlarged fruit
	 * shown for the chosen one.
	 */
	private void buildLevel() {
		levelFruit = new AnimatedSprite(200, (CAMERA_HEIGHT - levelFruitTr.getHeight()) / 2,
				levelFruitTr.deepCopy(), getVertexBufferObjectManager()) {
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
		// Level-number digits drawn at 21 by 21 pixels.
		number1.setSize(21, 21);
		levelBatch = new SpriteBatch(mLevelAtlas, 2000,
				getVertexBufferObjectManager());
		levelBatch.setPosition(0, 0);
		mScene.attachChild(levelBatch);
		levelBatch.setVisible(false);
	}

	/**
	 * Parses level/LevelXY.lvl on every map opening. The level tag's width sizes the arrays, one
	 * slot per level; each entity's type is the level index whose x, y and rotation are stored,
	 * and that slot is marked open.
	 */
	private void loadLevelInfo() {

		final LevelLoader levelLoader = new LevelLoader();

		levelLoader.setAssetBasePath("level/");

		levelLoader.registerEntityLoader("level", new IEntityLoader() {

			@Override
			public IEntity onLoadEntity(String pEntityName,
					Attributes pAttributes) {
				final int width = SAXUtils.getIntAttributeOrThrow(pAttributes,
						"width");
				// height and name are read only so a missing attribute throws; their values are
				// not used.
				SAXUtils.getIntAttributeOrThrow(pAttributes, "height");
				SAXUtils.getIntAttributeOrThrow(pAttributes, "name");
				levelpoints = new Points[width];
				fruitRotation = new float[width];
				for (int i = 0; i < levelpoints.length; i++) {
					levelpoints[i] = new Points();
				}
				// Returning mScene from the level tag and null from entities means nothing is
				// attached to the scene.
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

	/**
	 * Opens the level map: points reloaded, map layers shown, STATE 1 so clicks and scrolls are
	 * handled, map music, the last saved camera centre restored, fruits drawn and the star
	 * started.
	 */
	private void openLevel() {
		loadLevelInfo();
		bkbatch.setVisible(true);
		treeBatch.setVisible(true);
		STATE = 1;
		musicNum = 1;
		playMusic(musicPlay, musicNum);
		camera.setCenter(getValue("cameraCX", 1), getValue("cameraCY", 1));
		background.setBack(-2);
		levelFruit.setVisible(true);
		drawLevel();
		useFlyStar();
	}

	/**
	 * For each open level, the fruit is drawn with the tile for the saved star count, 0 to 3, and
	 * the 1-based level number is drawn over it digit by digit.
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
				// String.split("") may yield a leading empty piece depending on the runtime; empty
				// pieces are skipped, and digit k lands k * 2/3 of a digit width right of the
				// fruit's x + 15.
				String[] show = String.valueOf(levelpoints[i].getAttrbi() + 1).split("");
				for (int k = 0; k < show.length; k++) {
					if (show[k].equals("")) {
					} else {
						number1.setScale(1.1f);
						number1.setCurrentTileIndex(Integer.parseInt(show[k]));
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

	/**
	 * Saves the camera centre as whole numbers so openLevel can return to the same spot, then
	 * resets the camera for the next screen.
	 */
	private void closeLevel() {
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
	 * Hit test for a click on the map. The radius is the distance from a fruit's corner to the
	 * point a third of its width and height in, and the hit circle is centred at that point: a 90
	 * by 90 fruit gives a radius of about 42.4 around (x + 30, y + 30).
	 */
	private void checklevel(float x, float y) {
		float r = (float) Math.sqrt(levelFruit.getWidth() / 3
				* (levelFruit.getWidth() / 3) + levelFruit.getHeight() / 3
				* (levelFruit.getHeight() / 3));
		for (int i = 0; i < levelpoints.length; i++) {
			// Only unlocked levels count; the "level" entry is 1 for unlocked.
			if (getValue("level", i + 1) == 1) {
				if (levelpoints[i].getOpen()) {
					if (getDisTance(x, y, levelpoints[i].getX()
							+ levelFruit.getWidth() / 3, levelpoints[i].getY()
							+ levelFruit.getHeight() / 3) <= r) {
						levelNum = i + 1;
						// Levels 1 to 3 are always playable; from level 4 checkGame must be true,
						// otherwise the purchase dialog opens with message 1 and the scan carries
						// on.
						if (levelNum < 4 || checkGame()) {
						} else {
							tipsGQ(1, 1);
							continue;
						}
						// Redraws the batch without this fruit so the live fruit can be animated
						// in its place.
						levelpoints[i].setOpen(false);
						drawLevel();
						levelpoints[i].setOpen(true);
						levelFruit.setVisible(true);
						mScene.registerTouchArea(levelFruit);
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
												// No handler tests for this value, so all input
												// waits while the fruit scales up.
												STATE = 10000;
											}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												// STATE 2 keeps board input off until the go
												// animation sets 3. Levels up to 25 use backdrop 1
												// and later levels backdrop 4.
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

	/**
	 * Euclidean distance between the two points.
	 */
	private float getDisTance(float x, float y, float x1, float y1) {
		return (float) Math.sqrt((x - x1) * (x - x1) + (y - y1) * (y - y1));
	}

	/**
	 * Builds the store panel on the HUD: five buy buttons at x 577.5 and y 70, 139, 208, 277 and
	 * 346, plus a close button. The open-store button sits on the scene over its animated frame.
	 */
	private void buildStore() {
		storebackround = new Sprite((CAMERA_WIDTH - storebackroundTr
				.getWidth()) / 2, (CAMERA_HEIGHT - storebackroundTr
				.getHeight()) / 2, storebackroundTr,
				this.getVertexBufferObjectManager());
		storebackround.setVisible(false);
		hud.attachChild(storebackround);

		number = new AnimatedSprite(0, 0, numberTr,
				getVertexBufferObjectManager());
		number.setSize(16, 16);

		openStoreButton = new Sprite(15, CAMERA_HEIGHT
				- openStoreTr.getHeight() - 9, openStoreTr,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					// Opens only from STATE 3 or 7.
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
			buy[i] = new Sprite(577.5f, i * 69 + 70,
					buyTr.deepCopy(), getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						// Buy buttons only react in STATE 6, when the store is open; the purchase
						// dialog opens after a 0.3 second press animation.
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

		openStoreButtonbg = new AnimatedSprite(15, CAMERA_HEIGHT
				- openStoreTr.getHeight() - 10, storebgTr,
				getVertexBufferObjectManager());
		openStoreButtonbg.setSize(openStoreTr.getWidth() * 1.2f,
				openStoreTr.getHeight() * 1.2f);
		openStoreButtonbg.setVisible(false);
		openStoreButtonbg.animate(new long[] { 200, 200, 200, 200 }, true);
		mScene.attachChild(openStoreButtonbg);

	}

	/**
	 * STATE 6 stops board taps, which all need STATE 3, and freezes the countdown, which only
	 * counts in 3 and 5.
	 */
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

	/**
	 * Returns to play: STATE 3 and touch reopened, any half-made selection cancelled, and the prop
	 * counts redrawn so purchases show.
	 */
	private void closeStore() {
		STATE = 3;
		TouchOpen = true;
		if (lastCol > 0) {
			Animal lastAnimal = useMove(lastCol, lastRow);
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

		showNumber(number, "props1", getValue("props1", 1));
		showNumber(number, "props2", getValue("props2", 1));
		showNumber(number, "props3", getValue("props3", 1));
		showNumber(number, "props4", getValue("props4", 1));
		showNumber(number, "props5", getValue("props5", 1));
	}

	/**
	 * Maps buy buttons 0 to 4 to dialog messages 2 to 6, returning to STATE 6 when the dialog
	 * closes.
	 */
	private void storeBuy(IEntity pItem) {

		if (pItem.equals(buy[0])) {
			tipsGQ(6, 2);

		} else if (pItem.equals(buy[1])) {
			tipsGQ(6, 3);

		} else if (pItem.equals(buy[2])) {
			tipsGQ(6, 4);

		} else if (pItem.equals(buy[3])) {
			tipsGQ(6, 5);

		} else if (pItem.equals(buy[4])) {
			tipsGQ(6, 6);

		}

	}

	/**
	 * Captures y when called, waits t seconds, then slides the entity up by CAMERA_HEIGHT in 0.3
	 * seconds; it is only registered for touches once in place, and the settings button then shows
	 * the open tile.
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
						gameMenuSetReady = true;
					}

				}, new DelayModifier(t), new MoveYModifier(0.3f, y, y - CAMERA_HEIGHT)));
	}

	/**
	 * Unregisters first so the button cannot be tapped while sliding, then slides down by
	 * CAMERA_HEIGHT after t seconds and hides it.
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
						gameMenuSetReady = true;
					}
				}, new DelayModifier(t), new MoveYModifier(0.3f, y, y + CAMERA_HEIGHT)));
	}
			
	/**
	 * Draws _number into the batch named by value, using the shared digit sprite for each
	 * character. For "props1" and 12, digits 1 and 2 go at x 754 + i * 2/3 of a digit width and y
	 * 60. Each submit makes the batch show only the digits drawn since its previous submit, so a
	 * new number replaces the old one; an unknown name draws nothing.
	 */
	public static void showNumber(AnimatedSprite shownumber, String value, int _number){
		//把数字逐位渲染到 value 对应的批次上
		//value 显示在哪个位置  _number 当前显示的数据
		if (value.equals("props1")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(754+i*2*shownumber.getWidth()/3, 60);
					props1Batch.draw(shownumber);
				}
			}
			props1Batch.submit();
			props1Batch.setVisible(true);
		}else if (value.equals("props2")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(754+i*2*shownumber.getWidth()/3, 160);
					props2Batch.draw(shownumber);
				}
			}
			props2Batch.submit();
			props2Batch.setVisible(true);
		}else if (value.equals("props3")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(754+i*2*shownumber.getWidth()/3, 260);
					props3Batch.draw(shownumber);
				}
			}
			props3Batch.submit();
			props3Batch.setVisible(true);
		}else if (value.equals("props4")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(754+i*2*shownumber.getWidth()/3, 355);
					props4Batch.draw(shownumber);
				}
			}
			props4Batch.submit();
			props4Batch.setVisible(true);
		}else if (value.equals("props5")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(754+i*2*shownumber.getWidth()/3, 452);
					props5Batch.draw(shownumber);
				}
			}
			props5Batch.submit();
			props5Batch.setVisible(true);
		}else if (value.equals("gameLevel")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(0.9f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(gameLevelBack.getX()+gameLevelBack.getWidth()/3+1.5f*i*shownumber.getWidth()/3, 27);
					gameLevelBatch.draw(shownumber);
				}
			}
			gameLevelBatch.submit();
			gameLevelBatch.setVisible(true);
		}else if (value.equals("gameScore")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(1.2f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(gameScoreBack.getX()+10+i*2*shownumber.getWidth()/3, gameScoreBack.getY()+gameScoreBack.getHeight()/2-4);
					gameScoreBatch.draw(shownumber);
				}
			}
			gameScoreBatch.submit();
			gameScoreBatch.setVisible(true);
		}else if (value.equals("targetGlass")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(i*2*shownumber.getWidth()/3+60, targetGlassP.getY()+7);
					gameGlassBatch.draw(shownumber);
				}
			}
			gameGlassBatch.submit();
			gameGlassBatch.setVisible(true);
		}else if (value.equals("targetStep")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(1.7f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(timeAndStepBack.getX()+timeAndStepBack.getWidth()/3-15+i*4*shownumber.getWidth()/3, timeAndStepBack.getY()+timeAndStepBack.getHeight()/2-3);
					gameStepBatch.draw(shownumber);
				}
			}
			gameStepBatch.submit();
			gameStepBatch.setVisible(true);
		}else if (value.equals("targetTime")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(1.7f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(timeAndStepBack.getX()+timeAndStepBack.getWidth()/3-15+i*4*shownumber.getWidth()/3, timeAndStepBack.getY()+timeAndStepBack.getHeight()/2-3);
					gameTimeBatch.draw(shownumber);
				}
			}
			gameTimeBatch.submit();
			gameTimeBatch.setVisible(true);
		}else if (value.equals("targetScore")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(50+i*2*shownumber.getWidth()/3, targetTimeScoreP.getY()+7);
					targetTimeScoreBatch.draw(shownumber);
				}
			}
			targetTimeScoreBatch.submit();
			targetTimeScoreBatch.setVisible(true);
		}else if (value.equals("targetAnimal0")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(i*2*shownumber.getWidth()/3+60, targetAnimal0P.getY()+5);
					targetAnimal0Batch.draw(shownumber);
				}
			}
			targetAnimal0Batch.submit();
			targetAnimal0Batch.setVisible(true);
		}else if (value.equals("targetAnimal1")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(i*2*shownumber.getWidth()/3+60, targetAnimal1P.getY()+5);
					targetAnimal1Batch.draw(shownumber);
				}
			}
			targetAnimal1Batch.submit();
			targetAnimal1Batch.setVisible(true);
		}else if (value.equals("targetAnimal2")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(i*2*shownumber.getWidth()/3+60, targetAnimal2P.getY()+5);
					targetAnimal2Batch.draw(shownumber);
				}
			}
			targetAnimal2Batch.submit();
			targetAnimal2Batch.setVisible(true);
		}else if (value.equals("gameThisScoreBatch")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(2);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(210+i*4*shownumber.getWidth()/3, 78);
					gameThisScoreBatch.draw(shownumber);
				}
			}
			gameThisScoreBatch.submit();
			gameThisScoreBatch.setVisible(true);
		}else if (value.equals("gameHighScoreBatch")) {
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(2);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(210+i*4*shownumber.getWidth()/3, 145);
					gameHighScoreBatch.draw(shownumber);
				}
			}
			gameHighScoreBatch.submit();
			gameHighScoreBatch.setVisible(true);
		}
	}
	/**
	 * Builds the result panel on the HUD: a rotating light, this-score and best-score batches,
	 * stars, and three buttons at x 5, 145 and 285 for restart, next and back to map.
	 */
	private void buildSuccess(){
		_Rect = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, getVertexBufferObjectManager());
		_Rect.setVisible(false);
		_Rect.setColor(0, 0, 0);
		_Rect.setAlpha(0);
		hud.attachChild(_Rect);
		succBackround=new Sprite((CAMERA_WIDTH-succbackroundTr.getWidth())/2, (CAMERA_HEIGHT-succbackroundTr.getHeight())/2+30, succbackroundTr, getVertexBufferObjectManager());
		succBackround.setVisible(false);
		hud.attachChild(succBackround);
		winLight = new Sprite((succBackround.getWidth() - gameWinLightTr.getWidth())/2, -gameWinLightTr.getHeight()/3+30, gameWinLightTr, getVertexBufferObjectManager());
		winLight.setScale(2);
		succBackround.attachChild(winLight);
		winLight.setVisible(false);

		gameThisScoreBatch=new SpriteBatch(storeAtlas, 10, getVertexBufferObjectManager());
		gameThisScoreBatch.setVisible(false);
		succBackround.attachChild(gameThisScoreBatch);

		gamethisglodBatch=new SpriteBatch(storeAtlas, 10, getVertexBufferObjectManager());
		gamethisglodBatch.setVisible(false);
		succBackround.attachChild(gamethisglodBatch);	
		
		gameHighScoreBatch=new SpriteBatch(storeAtlas, 10, getVertexBufferObjectManager());
		gameHighScoreBatch.setVisible(false);
		succBackround.attachChild(gameHighScoreBatch);

		succesStar=new Star(succBackround, starTr, mEngine);

		succ_nextPoint=new AnimatedSprite(145, 205, gameButtonTr.deepCopy() , getVertexBufferObjectManager()){   
			@Override  
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,   
					float pTouchAreaLocalX, float pTouchAreaLocalY) {   
				// Accepted only in STATE 5, which openSuccessModifier sets when the panel starts
				// moving in.
				if(STATE==5 && pSceneTouchEvent.isActionUp()){

					_Rect.setVisible(false);
					this.animate(new long[]{200, 200},12, 13, false,succListener);
				}
				return true;
			}}; 
			succ_nextPoint.setVisible(false);
			succ_nextPoint.setCurrentTileIndex(12);
			succ_nextPoint.setScale(0.6f);
			succBackround.attachChild(succ_nextPoint);


			succ_restart=new AnimatedSprite(5, 205, gameButtonTr.deepCopy() , getVertexBufferObjectManager()){   
				@Override  
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,   
						float pTouchAreaLocalX, float pTouchAreaLocalY) {   
					if(STATE==5 && pSceneTouchEvent.isActionUp()){
						_Rect.setVisible(false);
						this.animate(new long[]{200, 200},8, 9, false,succListener);
					}
					return true;
				}};
			succ_restart.setVisible(false);
			succ_restart.setCurrentTileIndex(8);
			succ_restart.setScale(0.6f);
			succBackround.attachChild(succ_restart);

			succ_backlevel=new AnimatedSprite(285, 205, gameButtonTr.deepCopy() , getVertexBufferObjectManager()){   
				@Override  
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,   
						float pTouchAreaLocalX, float pTouchAreaLocalY) {   
					if(STATE==5 && pSceneTouchEvent.isActionUp()){
						_Rect.setVisible(false);
						this.animate(new long[]{200, 200},6,7, false,succListener);
					}
					return true;
				}};   
				succ_backlevel.setVisible(false);
				succ_backlevel.setCurrentTileIndex(6);
				succ_backlevel.setScale(0.6f);
				succBackround.attachChild(succ_backlevel);

				succListener=new AnimatedSprite.IAnimationListener() {
					
					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
						
					}
					
					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
						
					}
					
					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
						
					}
					
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						if(pAnimatedSprite.equals(succ_nextPoint)){
							levelNum++;
							//--------判断游戏是不是最后一关----------------------
							if (levelNum >= 4 && !checkGame()) {
								levelNum--;

								tipsGQ(5,1);
							}
							else {
								succ_nextPoint.setCurrentTileIndex(12);
								playSound(1);
								falseJewels();
								closeSuccess(succ_nextPoint);
							}
						}
						else if(pAnimatedSprite.equals(succ_restart)){					
							succ_restart.setCurrentTileIndex(8);
							playSound(1);
							falseJewels();
							closeSuccess(succ_restart);
						}else if(pAnimatedSprite.equals(succ_backlevel)){				
							succ_backlevel.setCurrentTileIndex(6);
							playSound(1);
							falseJewels();
							closeSuccess(succ_backlevel);
						}
					}
				};
	}

	/**
	 * A pass shows all three buttons and the rotating light; a fail shows restart and back only.
	 */
	private void openSuccess(boolean pass){
		if(pass){
			openSuccessModifier(succBackround);
			succ_restart.setVisible(true);
			succ_nextPoint.setVisible(true);
			succ_backlevel.setVisible(true);
			winLight.setVisible(true);
			winLight.registerEntityModifier( new LoopEntityModifier(new RotationModifier(3, 0, 360)));  
			hud.registerTouchArea(succ_restart);
			hud.registerTouchArea(succ_nextPoint);
			hud.registerTouchArea(succ_backlevel);

		} else {

			openSuccessModifier(succBackround);
			succ_restart.setVisible(true);
			succ_backlevel.setVisible(true);
			hud.registerTouchArea(succ_restart);
			hud.registerTouchArea(succ_backlevel);
		}
	}


	/**
	 * Places the panel CAMERA_HEIGHT above its resting place and drops it to y in 0.6 seconds with
	 * a back-out ease; STATE 5 is set as the motion starts so the buttons answer.
	 */
	private void openSuccessModifier(final IEntity iEntity){
		final float  x=iEntity.getX();
		final float y=iEntity.getY();
		iEntity.setPosition(x,(CAMERA_HEIGHT-succbackroundTr.getHeight())/2+-CAMERA_HEIGHT);
		iEntity.setVisible(true);
		iEntity.registerEntityModifier(new MoveYModifier(.6f,-CAMERA_HEIGHT+y,y,new IEntityModifier.IEntityModifierListener(){

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				STATE=5;
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				pModifier.isAutoUnregisterWhenFinished();
			}

		}, EaseBackOut.getInstance()));
	}

	private void closeSuccess(final Sprite s){

		closeSuccessModifier(succBackround,s);		
		hud.unregisterTouchArea(succ_nextPoint);
		hud.unregisterTouchArea(succ_restart);
		hud.unregisterTouchArea(succ_backlevel);
	}
	/**
	 * Slides the panel up by CAMERA_HEIGHT from the centred y, then hides it, puts it back at (x,
	 * centred y) and starts what the pressed button asked for.
	 */
	private void closeSuccessModifier(final IEntity iEntity, final Sprite s){
		final float  x=iEntity.getX();
		final float y=(CAMERA_HEIGHT-succbackroundTr.getHeight())/2;
		mScene.unregisterTouchArea((ITouchArea) iEntity);

		iEntity.registerEntityModifier(new MoveYModifier(.6f,y,-CAMERA_HEIGHT+y,new IEntityModifier.IEntityModifierListener(){

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				pItem.setVisible(false);
				pItem.setPosition(x, y);
				winLight.setVisible(false);
				winLight.clearEntityModifiers();
				
				succ_nextPoint.setVisible(false);
				succ_restart.setVisible(false);
				succ_backlevel.setVisible(false);
				pModifier.isAutoUnregisterWhenFinished();
				
				// Back to map opens the map; restart and next both replay goAnimated, with
				// levelNum already raised for next.
				if(s.equals(succ_backlevel)){
					openLevel();
					closeUseBox();

				}else if(s.equals(succ_restart)){
					closeUseBox();
					goAnimated();

				}else if(s.equals(succ_nextPoint)){
					closeUseBox();
					goAnimated();
				}
				
			}

		}, EaseBackIn.getInstance()));


	}

	/**
	 * Builds the in-play header on the left, stacked from y 20: level, target box and target rows,
	 * then the time or step frame, then the score. The right column holds five props at x 718 and
	 * y 20, 115, 212, 308 and 404, 60 by 60 each, with digit batches drawn at y 60, 160, 260, 355
	 * and 452.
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

		props1 = new TiledSprite(718, 20, 60, 60, propsTr.deepCopy(),
				getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Prop one: turn a tapped animal into a line special. The count is taken at
				// animation start; with none left the flag stays false and only the sound and
				// animation play.
				if (STATE == 3 && pSceneTouchEvent.isActionUp() && !openProps1
						&& !openProps2 && !openProps3 && TouchOpen) {
					propsChild1.animate(new long[] { 200, 200 }, 0, 1, 1,
							new AnimatedSprite.IAnimationListener() {
								@Override
								public void onAnimationStarted(
										final AnimatedSprite pAnimatedSprite,
										final int pInitialLoopCount) {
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

									// Resets the child's tile after its two-frame animation.
									pAnimatedSprite.setCurrentTileIndex(0);
								}
							});
				}
				return true;
			}
		};
		props1.setVisible(false);
		props1.setCurrentTileIndex(0);
		mScene.attachChild(props1);
		propsChild1 = new AnimatedSprite(-30, -32, propsChildTr.deepCopy(),
				getVertexBufferObjectManager());
		props1.attachChild(propsChild1);

		props2 = new TiledSprite(718, 115, 60, 60, propsTr.deepCopy(),
				getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Prop two: clear one tapped animal and fire its special if it has one.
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
				// Prop three: swap any two adjacent animals even when no run forms.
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

				// Only on time levels, and it applies immediately, with no board tap.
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
				// Only on step or animal levels; applies immediately.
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

		// Full-screen red overlay toggled by playRed as a warning.
		red = new Sprite(0, 0, redTr, getVertexBufferObjectManager());
		red.setSize(CAMERA_WIDTH, CAMERA_HEIGHT);
		mScene.attachChild(red);
		red.setVisible(false);

	}

	/**
	 * Starts or stops a looping alpha pulse from 0.5 to 0.8 over 0.8 seconds. The visibility
	 * checks make repeat calls harmless, which matters because gameCheckTips calls it every half
	 * second.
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
	 * Shows and registers the store button and the five props, then draws each prop's stored
	 * count.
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

	/**
	 * Hides and unregisters the store button and props and hides their counts.
	 */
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
		// Queued in lastspecial so it fires in a later clear that includes it; nothing is cleared
		// now.
		lastspecial.add(a);
	}

	/**
	 * Replaces the pending set with this one animal. checkSp1 fires it first if it is a queued
	 * special; either way it is cleared and the board refills.
	 */
	private void useProps2(Animal a) {
		allClear.clear();
		allClear.add(a);
		checkSp1(allClear);
	}

	/**
	 * Swaps the two animals in place and in Jewels, whether or not a run forms, and does not use a
	 * step. Runs are added only when one side reaches three.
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

		// Without a run allClear stays empty, the second slide's checkSp1 explodes nothing and no
		// refill starts, which is why touch is reopened below.
		if (t1Set.size() > 2 || t2Set.size() > 2) {
			allClear.addAll(t2Set);
			allClear.addAll(t1Set);
		}

		removeSprite(t1, true, 1);
		removeSprite(t2, true, 2);

		TouchOpen = true;
		choose.setVisible(false);
		openProps3 = false;
	}
	
	//修改配置信息
	private void changeVoicesconfig(TiledSprite sp, String select) {
		if(sp.equals(gameSoundButton)){
			if(soundPlay){
				sp.setCurrentTileIndex(sp.getCurrentTileIndex()+1);
				soundPlay=false;
				updateValue("voices", 1, "0");
			}else{
				sp.setCurrentTileIndex(sp.getCurrentTileIndex()-1);
				soundPlay=true;
				updateValue("voices", 1, "1");
			}
		}else if(sp.equals(gameMusicButton)){
			if(musicPlay){
				sp.setCurrentTileIndex(sp.getCurrentTileIndex()+1);
				musicPlay=false;
				playMusic(musicPlay, musicNum);
				updateValue("music", 1, "0");
			}else{
				sp.setCurrentTileIndex(sp.getCurrentTileIndex()-1);
				musicPlay=true;
				playMusic(musicPlay, musicNum);
				updateValue("music", 1, "1");
			}
		}
	}
	//播放背景音乐
	private void playMusic(boolean play,int num) {
		if(play){
			switch (num) {
			case 1:
				if(bgMusic2.isPlaying())
					bgMusic2.pause();
				bgMusic1.play();
				break;
			case 2:
				if(bgMusic1.isPlaying())
					bgMusic1.pause();
				bgMusic2.play();
				break;
			}
		}else{
			if(bgMusic1.isPlaying())
				bgMusic1.pause();
			if(bgMusic2.isPlaying())
				bgMusic2.pause();
		}
	}
	/**
	 * Pause menu: resume, restart and back-to-map buttons on the HUD at x 327 and y 89, 183 and
	 * 282, each running a two-frame animation whose end is handled by pauseListener.
	 */
	private void buildPause(){
		gameResume=new AnimatedSprite(327,89, gameButtonTr.deepCopy(), this.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(STATE==4){
					if(pSceneTouchEvent.isActionUp()){
						animate(new long[]{200,200},10,11,false,pauseListener);
						
					}
				}
				return true;
			}
		};
		gameResume.setVisible(false);
		hud.attachChild(gameResume);
		gameResume.setScale(0.90f);
		gameResume.setCurrentTileIndex(10);
		
		gameReStart=new AnimatedSprite(327,183, gameButtonTr.deepCopy(), this.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(STATE==4){
					if(pSceneTouchEvent.isActionUp()){
						animate(new long[]{200,200},8,9,false,pauseListener);
					}
				}
				return true;
			}
		};
		gameReStart.setVisible(false);
		hud.attachChild(gameReStart);
		gameReStart.setScale(0.90f);
		gameReStart.setCurrentTileIndex(8);
		
		gameBackLevel=new AnimatedSprite(327,282, gameButtonTr.deepCopy(), this.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(STATE==4){
					if(pSceneTouchEvent.isActionUp()){
						animate(new long[]{200,200},6,7,false,pauseListener);
					}
				}
				return true;
			}
		};
		gameBackLevel.setVisible(false);
		hud.attachChild(gameBackLevel);
		gameBackLevel.setScale(0.90f);
		gameBackLevel.setCurrentTileIndex(6);
		
		pauseListener=new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
				
			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				// Back to map clears the board and hides props; restart sets STATE 2 so input
				// stays off until the go animation ends; resume returns to STATE 3 and restarts
				// the countdown on time levels. The pause menu closes in all three cases.
				if(pAnimatedSprite.equals(gameBackLevel)){
					gameBackLevel.setCurrentTileIndex(6);
					playSound(1);
					openLevel();
					falseJewels();
					closeUseBox();
				}else if(pAnimatedSprite.equals(gameReStart)){
					gameReStart.setCurrentTileIndex(8);
					playSound(1);
					STATE=2;
					falseJewels();
					goAnimated();
				}else if(pAnimatedSprite.equals(gameResume)){
					gameResume.setCurrentTileIndex(10);
					playSound(1);
					STATE=3;
					if(timeOpen){
						mScene.registerUpdateHandler(gameCheckTime);
					}
				}
				closePause();
			}
		};
	}
	
	
	/**
	 * STATE 4 stops board input and the countdown; the sound and music toggles are moved beside
	 * the resume button, 100 to its left and 200 to its right.
	 */
	private void openPause(){
		STATE=4;
		if(timeOpen){
			mScene.unregisterUpdateHandler(gameCheckTime);
		}
		gameSoundButton.setPosition(gameResume.getX()-100, gameResume.getY());
		gameSoundButton.setVisible(true);
		gameMusicButton.setPosition(gameResume.getX()+200, gameResume.getY());
		gameMusicButton.setVisible(true);
		gameResume.setVisible(true);
		gameReStart.setVisible(true);
		gameBackLevel.setVisible(true);
		hud.registerTouchArea(gameSoundButton);
		hud.registerTouchArea(gameMusicButton);
		hud.registerTouchArea(gameResume);
		hud.registerTouchArea(gameReStart);
		hud.registerTouchArea(gameBackLevel);
	}
	
	private void closePause(){
		gameResume.setVisible(false);
		gameReStart.setVisible(false);
		gameBackLevel.setVisible(false);
		gameSoundButton.setVisible(false);
		gameMusicButton.setVisible(false);
		hud.unregisterTouchArea(gameSoundButton);
		hud.unregisterTouchArea(gameMusicButton);
		hud.unregisterTouchArea(gameResume);
		hud.unregisterTouchArea(gameReStart);
		hud.unregisterTouchArea(gameBackLevel);
	}

	/**
	 * Clicks choose a level only while the map is showing.
	 */
	@Override
	public void onClick(ClickDetector pClickDetector, int pPointerID,
			float pSceneX, float pSceneY) {
		if(STATE==1){
			checklevel(pSceneX,pSceneY); //选取关
		}
	}

	
	@Override
	public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
		
		
	}

	/**
	 * Scrolls the map vertically at half the finger's distance, keeping the centre between -3398
	 * and 240. A drag that pushes the centre from 230 to 250 is put back to 240.
	 */
	@Override
	public void onScroll(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
		if(STATE==1){
			if (camera.getCenterY() <=240f&&camera.getCenterY() >=-3398f) {
				camera.offsetCenter(0, -pDistanceY/2);
			}
			if(camera.getCenterY() >240f){
				camera.setCenter(400f, 240f);
			}else if(camera.getCenterY() <-3398f){
				camera.setCenter(400f, -3398f);
			}
		}
	}

	@Override
	public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Both detectors see every event before the board branches, so scrolling and level clicks
		// work on the same touches.
		sur.onTouchEvent(pSceneTouchEvent);
		clickD.onTouchEvent(pSceneTouchEvent);
		// 道具一
		if (STATE == 3 && pSceneTouchEvent.isActionUp()&& openProps1&&TouchOpen && pSceneTouchEvent.getX() >= 160f
				&& pSceneTouchEvent.getX() < 640f
				&& pSceneTouchEvent.getY() >= 0f
				&& pSceneTouchEvent.getY() < 480f) {
			// Pixel to cell by truncating division: a tap 2.5 cell widths right of STARTX is
			// column 2.
			touchCol = (int) ((pSceneTouchEvent.getX() - STARTX) / CELL_WIDTH);
			touchRow = (int) ((pSceneTouchEvent.getY() - STARTY) / CELL_HEIGHT);
			int attrbi=Jewels[touchCol][touchRow];
			tipsTimeNum = 0;
			reuseTips();
			if(attrbi>=0){
				Animal a=useMove(touchCol, touchRow);
				// Prop one only applies to animals whose second attribute is below 3: plain
				// animals or line specials.
				if(a.getmSecondAttrbi()<3){
					useProps1(a);
				}
				choose.setVisible(false);
				openProps1=false;
			}
		}
		// 道具二
		else if (STATE == 3 && pSceneTouchEvent.isActionUp()&& openProps2&&TouchOpen && pSceneTouchEvent.getX() >= 160f
				&& pSceneTouchEvent.getX() < 640f
				&& pSceneTouchEvent.getY() >= 0f
				&& pSceneTouchEvent.getY() < 480f) {
			touchCol = (int) ((pSceneTouchEvent.getX() - STARTX) / CELL_WIDTH);
			touchRow = (int) ((pSceneTouchEvent.getY() - STARTY) / CELL_HEIGHT);
			int attrbi=Jewels[touchCol][touchRow];
			tipsTimeNum = 0;
			reuseTips();
			if(attrbi>=0){
				// Touch stays closed until the refill's final check reopens it.
				TouchOpen=false;
				choose.setVisible(false);
				Animal a=useMove(touchCol, touchRow);
				useProps2(a);
				openProps2=false;
			}
		}
		// 道具三
		else if (STATE == 3 && pSceneTouchEvent.isActionUp()&& openProps3&&TouchOpen&& pSceneTouchEvent.getX() >= 160f
				&& pSceneTouchEvent.getX() < 640f
				&& pSceneTouchEvent.getY() >= 0f
				&& pSceneTouchEvent.getY() < 480f) {
			touchCol = (int) ((pSceneTouchEvent.getX() - STARTX) / CELL_WIDTH);
			touchRow = (int) ((pSceneTouchEvent.getY() - STARTY) / CELL_HEIGHT);
			int attrbi=Jewels[touchCol][touchRow];
			tipsTimeNum = 0;
			reuseTips();
			if(attrbi>=0){
				playSound(5);
				if(lastCol>=0){
					// 点中同一格时不处理
					if (lastCol == touchCol && lastRow == touchRow){
						
					}else if((touchRow == lastRow && Math.abs(touchCol - lastCol)==1) || (touchCol == lastCol&& Math.abs(touchRow - lastRow)==1)){
						TouchOpen = false;
						nowCol = touchCol;
						nowRow = touchRow;
						Animal a=useMove(lastCol, lastRow);
						if(a.getmFristAttrbi()<6)
							a.setAnimalAnimated(a.getmFristAttrbi(), false);
						Animal a1=useMove(nowCol, nowRow);
						if(a1.getmFristAttrbi()<6)
							a1.setAnimalAnimated(a1.getmFristAttrbi(), false);
						
						// The prop swap happens even when no run forms.
						useProps3(lastCol,lastRow,nowCol,nowRow);
						choose.setVisible(false);
						openProps3=false;
						lastCol = -100;
						lastRow = -100;
						nowCol = -100;
						nowRow = -100;
					}else{
						Animal a=useMove(lastCol, lastRow);
						if(a.getmFristAttrbi()<6)
							a.setAnimalAnimated(a.getmFristAttrbi(), false);
						lastCol = touchCol;
						lastRow = touchRow;
						Animal b=useMove(lastCol, lastRow);
						if(b.getmFristAttrbi()<6)
							b.setAnimalAnimated(b.getmFristAttrbi(), true);

						choose.setPosition(lastCol * CELL_WIDTH + STARTX, lastRow * CELL_HEIGHT + STARTY);
						choose.setVisible(true);
					}
				}else{
					lrBoom.clear();
					udBoom.clear();
					allBoom.clear();
					jewelsBoom.clear();
					allClear.clear();
					lastCol = touchCol;
					lastRow = touchRow;
					Animal a=useMove(lastCol, lastRow);
					if(a.getmFristAttrbi()<6)
						a.setAnimalAnimated(a.getmFristAttrbi(), true);
					choose.setPosition(lastCol * CELL_WIDTH + STARTX, lastRow * CELL_HEIGHT + STARTY);
					choose.setVisible(true);
				}
			}
		}
		
		
		// 游戏中
		else if (STATE == 3 && pSceneTouchEvent.isActionUp()&& TouchOpen&& !openProps1&& !openProps2&& !openProps3 && pSceneTouchEvent.getX() >= 160f
				&& pSceneTouchEvent.getX() < 640f
				&& pSceneTouchEvent.getY() >= 0f
				&& pSceneTouchEvent.getY() < 480f) {

			touchCol = (int) ((pSceneTouchEvent.getX() - STARTX) / CELL_WIDTH);
			touchRow = (int) ((pSceneTouchEvent.getY() - STARTY) / CELL_HEIGHT);
			int attrbi=Jewels[touchCol][touchRow];
			tipsTimeNum = 0;
			reuseTips();
			if(attrbi>=0){
				playSound(5);
				// A second tap on a neighbour swaps, a tap elsewhere moves the selection, and a
				// first tap also empties the per-move lists.
				if (lastCol >= 0) {
					// 点中同一格时不处理
					if (lastCol == touchCol && lastRow == touchRow){
						
					}else if((touchRow == lastRow && Math.abs(touchCol - lastCol)==1) || (touchCol == lastCol&& Math.abs(touchRow - lastRow)==1)){
						nowCol = touchCol;
						nowRow = touchRow;
						Animal a=useMove(lastCol, lastRow);
						if(a.getmFristAttrbi()<6)
							a.setAnimalAnimated(a.getmFristAttrbi(), false);
						choose.setVisible(false);
						TouchOpen = false;
						// exchangeAnimal either applies a special combination or a plain swap; a
						// working swap ends in checkSp1, a failed one in a bounce that reopens
						// touch.
						exchangeAnimal(lastCol, lastRow, nowCol, nowRow);
						lastCol = -100;
						lastRow = -100;
						nowCol = -100;
						nowRow = -100;
					}
					else{
						Animal a=useMove(lastCol, lastRow);
						if(a.getmFristAttrbi()<6)
							a.setAnimalAnimated(a.getmFristAttrbi(), false);
						lastCol = touchCol;
						lastRow = touchRow;
						Animal b=useMove(lastCol, lastRow);
						if(b.getmFristAttrbi()<6)
							b.setAnimalAnimated(b.getmFristAttrbi(), true);

						choose.setPosition(lastCol * CELL_WIDTH + STARTX, lastRow * CELL_HEIGHT + STARTY);
						choose.setVisible(true);
					}
				}else{
					lrBoom.clear();
					udBoom.clear();
					allBoom.clear();
					jewelsBoom.clear();
					allClear.clear();
					lastCol = touchCol;
					lastRow = touchRow;
					Animal a=useMove(lastCol, lastRow);
					if(a.getmFristAttrbi()<6)
						a.setAnimalAnimated(a.getmFristAttrbi(), true);
					choose.setPosition(lastCol * CELL_WIDTH + STARTX, lastRow * CELL_HEIGHT + STARTY);
					choose.setVisible(true);
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 激活水晶
	 */
	private Set<Animal> jewelB(Animal a) {
		Set<Animal> temp=new HashSet<Animal>();
		lastspecial.remove(a);
		if(a.getmCol()-1>=0&&Jewels[a.getmCol()-1][a.getmRow()]>0){
				Animal t=useMove(a.getmCol()-1, a.getmRow());
				for(int i=0;i<useAnimal.size();i++){
					Animal an=useAnimal.get(i);
					if(an.Mark&&an.getmFristAttrbi()==t.getmFristAttrbi()){
						an.Mark=false;
						temp.add(an);
						temp.add(a);
					}
				}
		}else if(a.getmCol()+1<CELL_COL&&Jewels[a.getmCol()+1][a.getmRow()]>0){
			Animal t=useMove(a.getmCol()+1, a.getmRow());
			for(int i=0;i<useAnimal.size();i++){
				Animal an=useAnimal.get(i);
				if(an.Mark&&an.getmFristAttrbi()==t.getmFristAttrbi()){
					an.Mark=false;
					temp.add(an);
					temp.add(a);
				}
			}
		}else if(a.getmRow()-1>=0&&Jewels[a.getmCol()][a.getmRow()-1]>0){
			Animal t=useMove(a.getmCol(), a.getmRow()-1);
			for(int i=0;i<useAnimal.size();i++){
				Animal an=useAnimal.get(i);
				if(an.Mark&&an.getmFristAttrbi()==t.getmFristAttrbi()){
					an.Mark=false;
					temp.add(an);
					temp.add(a);
				}
			}
		}else if(a.getmRow()+1<CELL_ROW&&Jewels[a.getmCol()][a.getmRow()+1]>0){
			Animal t=useMove(a.getmCol(), a.getmRow()+1);
			for(int i=0;i<useAnimal.size();i++){
				Animal an=useAnimal.get(i);
				if(an.Mark&&an.getmFristAttrbi()==t.getmFristAttrbi()){
					an.Mark=false;
					temp.add(an);
					temp.add(a);
				}
			}
		}
		return temp;
	}
	
	/**
	 * 清除修正特效
	 */
	private void clearlastSpecial(){
		tipsTimeNum=0;
		STATE=5;
		if(!lastspecial.isEmpty()){
			Set<Animal> temp=new HashSet<Animal>();
			temp.addAll(lastspecial);
			checkSp1(temp);
		}
	}
	
	/**
	 * 转化剩余步数
	 */
	private void changeStep() {
		if(targetStep>0){
			tipsTimeNum = 0;
			STATE=5;
			for(int i=targetStep;i>0;i--){
				targetStep--;
				int temp=(int)(Math.random()*useAnimal.size());
				Animal a=useAnimal.get(temp);
				int tempT=(int)(Math.random()*2);
				a.setmSecondAttrbi(tempT+1);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
				lastspecial.add(a);
				if(targetStep>=0){
					showNumber(number, "targetStep", targetStep);
				}
			}
		}
		
	}

	/**
	 * 判断游戏输赢
	 */
	private void checkWL(){
		
		//时间
		if(timeOpen){
			if(targetTime<=0){
				checklastSP();
			}
		}
		//步数
		else if(stepOpen){
			if(targetStep>=0&&targetGlass<=0){
				TouchOpen=false;
				checklastSP();
			}
			if(targetStep<=0&&targetGlass>0){
				checkPass(false);
			}
		}else if(animalOpen){
			if(targetStep>=0&&targetAnimal0<=0&&targetAnimal1<=0&&targetAnimal2<=0){
				TouchOpen=false;
				checklastSP();
			}
			if(targetStep<=0&&(targetAnimal0>0||targetAnimal1>0||targetAnimal2>0)){
				checkPass(false);
			}
		}
	}

	/**
	 * 判断所有特效都修正完毕
	 */
	private void checklastSP() {
		
		playRed(red, false);
		if(!lastspecial.isEmpty()){
			clearlastSpecial();
		}else{
			if(targetStep>0){
				changeStep();
				clearlastSpecial();
			}else{
				stepWin=true;
			}
			if(stepWin){
				if(timeOpen){
					if(gameScore>=targetScore){
						checkPass(true);
					}else{
						checkPass(false);
					}
				}else{
					checkPass(true);
				}
			}
		}
	}

	/**
	 * SuccessOpen makes this run once per level. Stars: at least target and below 1.5 times gives
	 * 1, below 2 times gives 2, 2 times or more gives 3; with a target of 1000, a score of 1600
	 * earns 2. The stored best score and star count only ever go up.
	 */
	private void checkPass(boolean pass) {
		if (SuccessOpen) {
			SuccessOpen = false;
			if (pass) {
				showNumber(number, "gameThisScoreBatch", gameScore);
				int gameHighScore = getValue("score", levelNum);
				if (gameScore > gameHighScore) {
					updateValue("score", levelNum, String.valueOf(gameScore));
					showNumber(number, "gameHighScoreBatch", gameScore);
				} else {
					showNumber(number, "gameHighScoreBatch", gameHighScore);
				}
				succesStar.undisplay();
				int newStar;
				int gameHighStar = getValue("star", levelNum);
				if ((gameScore >= targetScore)
						&& (gameScore < targetScore * 1.5)) {
					newStar = 1;
					succesStar.display(newStar);
					if ((newStar > gameHighStar)) {
						updateValue("star", levelNum, "1");
					}
				}
				if ((gameScore >= targetScore * 1.5)
						&& (gameScore < targetScore * 2)) {
					newStar = 2;
					succesStar.display(newStar);
					if ((newStar > gameHighStar)) {
						updateValue("star", levelNum, "2");
					}
				}
				if ((gameScore >= targetScore * 2)) {
					newStar = 3;
					succesStar.display(newStar);
					if ((newStar > gameHighStar)) {
						updateValue("star", levelNum, "3");
					}
				}
				passResult(true);
			} else {
				succesStar.undisplay();
				showNumber(number, "gameThisScoreBatch", gameScore);
				int gameHighScore = getValue("score", levelNum);
				if (gameScore > gameHighScore) {
					updateValue("score", levelNum, String.valueOf(gameScore));
					showNumber(number, "gameHighScoreBatch", gameScore);
				} else {
					showNumber(number, "gameHighScoreBatch", gameHighScore);
				}
				passResult(false);
			}
		}
	}

	/**
	 * A pass unlocks the next level's entry, levelNum + 1.
	 */
	private void passResult(boolean result) {
		STATE = 5;
		if (result) {
			updateValue("level", levelNum + 1, "1");
			openSuccess(true);
		} else {
			openSuccess(false);
		}
	}

	/**
	 * Returns the first animal in useAnimal at column x and row y, or null when none is there.
	 */
	private Animal useMove(int x, int y) {
		Animal a = null;
		for (int i = 0; i < useAnimal.size(); i++) {
			Animal mA = useAnimal.get(i);
			if ((mA.getmCol() == x) && (mA.getmRow() == y)) {
				a = mA;
				break;
			}
		}
		return a;
	}

	/**
	 * Special combinations: a jewel (4) with a plain animal or any special, a bomb (3) with any
	 * special, or a row special (1) with a column special (2). Everything else, including two
	 * specials of the same line kind, is a plain swap.
	 */
	private void exchangeAnimal(int x1, int y1, int x2, int y2) {
		Animal t1 = useMove(x1, y1);
		Animal t2 = useMove(x2, y2);
		if ((t1.getmSecondAttrbi() == 4) && (t2.getmSecondAttrbi() < 0)) {
			exchangeSpecialAnimal(t1, t2);
		} else if ((t1.getmSecondAttrbi() < 0) && (t2.getmSecondAttrbi() == 4)) {
			exchangeSpecialAnimal(t1, t2);
		} else if ((t1.getmSecondAttrbi() == 4) && (t2.getmSecondAttrbi() > 0)) {
			exchangeSpecialAnimal(t1, t2);
		} else if ((t1.getmSecondAttrbi() > 0) && (t2.getmSecondAttrbi() == 4)) {
			exchangeSpecialAnimal(t1, t2);
		} else if ((t1.getmSecondAttrbi() == 3) && (t2.getmSecondAttrbi() > 0)) {
			exchangeSpecialAnimal(t1, t2);
		} else if ((t1.getmSecondAttrbi() > 0) && (t2.getmSecondAttrbi() == 3)) {
			exchangeSpecialAnimal(t1, t2);
		} else if ((t1.getmSecondAttrbi() == 1) && (t2.getmSecondAttrbi() == 2)) {
			exchangeSpecialAnimal(t1, t2);
		} else if ((t1.getmSecondAttrbi() == 2) && (t2.getmSecondAttrbi() == 1)) {
			exchangeSpecialAnimal(t1, t2);
		} else {
			exchangeGeneralAnimal(x1, y1, x2, y2);
		}
	}

	/**
	 * Every combination costs a step on step and animal levels. Mark true means an animal has not
	 * yet been taken by this move; each branch lowers it as it collects so no animal is added
	 * twice.
	 */
	private void exchangeSpecialAnimal(Animal a1, Animal a2) {
		if (stepOpen) {
			targetStep--;
			showNumber(number, "targetStep", targetStep);
		} else if (animalOpen) {
			targetStep--;
			showNumber(number, "targetStep", targetStep);
		}
		Set<Animal> ss = new HashSet<Animal>();
		int i;
		if ((a1.getmSecondAttrbi() == 4) && (a2.getmSecondAttrbi() == -1)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (an.getmFristAttrbi() == a2.getmFristAttrbi())) {
					an.Mark = false;
					ss.add(an);
					ss.add(a1);
					a1.jewelsUse = true;
				}
			}
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == -1) && (a2.getmSecondAttrbi() == 4)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (an.getmFristAttrbi() == a1.getmFristAttrbi())) {
					an.Mark = false;
					ss.add(an);
					ss.add(a2);
					a2.jewelsUse = true;
				}
			}
			allClear.addAll(ss);
		}
		// Row and column specials together clear a cross: the row of a1 and the column of a2,
		// taken at their positions before the swap.
		if ((a1.getmSecondAttrbi() == 1) && (a2.getmSecondAttrbi() == 2)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark)
						&& ((an.getmRow() == a1.getmRow()) || (an.getmCol() == a2
								.getmCol()))) {
					an.Mark = false;
					ss.add(an);
				}
			}
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 2) && (a2.getmSecondAttrbi() == 1)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark)
						&& ((an.getmRow() == a2.getmRow()) || (an.getmCol() == a1
								.getmCol()))) {
					an.Mark = false;
					ss.add(an);
				}
			}
			allClear.addAll(ss);
		}
		// A row special with a bomb turns the animals directly above and below the row special
		// into row specials, queued to fire.
		if ((a1.getmSecondAttrbi() == 1) && (a2.getmSecondAttrbi() == 3)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark)
						&& ((an.getmCol() == a1.getmCol()) && ((an.getmRow() == (a1
								.getmRow() - 1)) || (an.getmRow() == (a1
								.getmRow() + 1))))) {
					an.Mark = false;
					an.setmSecondAttrbi(1);
					an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					ss.add(an);
					ss.add(a1);
					lastspecial.add(an);
				}
			}
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 3) && (a2.getmSecondAttrbi() == 1)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark)
						&& ((an.getmCol() == a2.getmCol()) && ((an.getmRow() == (a2
								.getmRow() - 1)) || (an.getmRow() == (a2
								.getmRow() + 1))))) {
					an.Mark = false;
					an.setmSecondAttrbi(1);
					an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					ss.add(an);
					ss.add(a2);
					lastspecial.add(an);
				}
			}
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 2) && (a2.getmSecondAttrbi() == 3)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark)
						&& ((an.getmRow() == a1.getmRow()) && ((an.getmCol() == (a1
								.getmCol() - 1)) || (an.getmCol() == (a1
								.getmCol() + 1))))) {
					an.Mark = false;
					an.setmSecondAttrbi(2);
					an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					ss.add(an);
					ss.add(a1);
					lastspecial.add(an);
				}
			}
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 3) && (a2.getmSecondAttrbi() == 2)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark)
						&& ((an.getmRow() == a2.getmRow()) && ((an.getmCol() == (a2
								.getmCol() - 1)) || (an.getmCol() == (a2
								.getmCol() + 1))))) {
					an.Mark = false;
					an.setmSecondAttrbi(2);
					an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					ss.add(an);
					ss.add(a2);
					lastspecial.add(an);
				}
			}
			allClear.addAll(ss);
		}
		// Two bombs clear the three columns around a2 and the three rows around a1.
		if ((a1.getmSecondAttrbi() == 3) && (a2.getmSecondAttrbi() == 3)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (((an.getmCol() <= (a2.getmCol() + 1))
						&& (an.getmCol() >= (a2.getmCol() - 1)))
						|| ((an.getmRow() <= (a1.getmRow() + 1)) && (an
								.getmRow() >= (a1.getmRow() - 1))))) {
					an.Mark = false;
					ss.add(an);
				}
			}
			allClear.addAll(ss);
		}
		// A line special with a jewel converts every marked plain animal of the line's type into a
		// random line special and queues each of them.
		if ((a1.getmSecondAttrbi() == 1) && (a2.getmSecondAttrbi() == 4)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (a1.getmFristAttrbi() == an.getmFristAttrbi())) {
					an.Mark = false;
					if (an.getmSecondAttrbi() < 0) {
						int tempA = (int) (Math.random() * 2);
						an.setmSecondAttrbi(tempA + 1);
						an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					}
					ss.add(an);
					lastspecial.add(an);
				}
			}
			ss.add(a2);
			a2.jewelsUse = true;
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 4) && (a2.getmSecondAttrbi() == 1)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (a2.getmFristAttrbi() == an.getmFristAttrbi())) {
					an.Mark = false;
					if (an.getmSecondAttrbi() < 0) {
						int tempA = (int) (Math.random() * 2);
						an.setmSecondAttrbi(tempA + 1);
						an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					}
					ss.add(an);
					lastspecial.add(an);
				}
			}
			ss.add(a1);
			a1.jewelsUse = true;
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 2) && (a2.getmSecondAttrbi() == 4)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (a1.getmFristAttrbi() == an.getmFristAttrbi())) {
					an.Mark = false;
					if (an.getmSecondAttrbi() < 0) {
						int tempA = (int) (Math.random() * 2);
						an.setmSecondAttrbi(tempA + 1);
						an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					}
					ss.add(an);
					lastspecial.add(an);
				}
			}
			ss.add(a2);
			a2.jewelsUse = true;
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 4) && (a2.getmSecondAttrbi() == 2)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (a2.getmFristAttrbi() == an.getmFristAttrbi())) {
					an.Mark = false;
					if (an.getmSecondAttrbi() < 0) {
						int tempA = (int) (Math.random() * 2);
						an.setmSecondAttrbi(tempA + 1);
						an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					}
					ss.add(an);
					lastspecial.add(an);
				}
			}
			ss.add(a1);
			a1.jewelsUse = true;
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 3) && (a2.getmSecondAttrbi() == 4)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (a1.getmFristAttrbi() == an.getmFristAttrbi())) {
					an.Mark = false;
					if (an.getmSecondAttrbi() < 0) {
						an.setmSecondAttrbi(3);
						an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					}
					ss.add(an);
					lastspecial.add(an);
				}
			}
			ss.add(a2);
			a2.jewelsUse = true;
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 4) && (a2.getmSecondAttrbi() == 3)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (a2.getmFristAttrbi() == an.getmFristAttrbi())) {
					an.Mark = false;
					if (an.getmSecondAttrbi() < 0) {
						an.setmSecondAttrbi(3);
						an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					}
					ss.add(an);
					ss.add(a2);
					ss.add(a1);
					a1.jewelsUse = true;
					lastspecial.add(an);
				}
			}
			ss.add(a1);
			a1.jewelsUse = true;
			allClear.addAll(ss);
		}
		// Two jewels clear the whole board; the queue is emptied so nothing chains.
		if ((a1.getmSecondAttrbi() == 4) && (a2.getmSecondAttrbi() == 4)) {
			a1.jewelsUse = true;
			a2.jewelsUse = true;
			ss.addAll(useAnimal);
			lastspecial.clear();
			allClear.addAll(ss);
		}
		// Positions swap after the effects, since the branches above use the old positions; Jewels
		// is left unchanged here.
		int x1 = a1.getmCol();
		int y1 = a1.getmRow();
		int x2 = a2.getmCol();
		int y2 = a2.getmRow();
		a1.setmCol(x2);
		a1.setmRow(y2);
		a2.setmCol(x1);
		a2.setmRow(y1);
		removeSprite(a1, true, 1);
		removeSprite(a2, true, 2);
	}

	/**
	 * @description: 交换普通宝石
	 */
	private void exchangeGeneralAnimal(int x1, int y1, int x2, int y2) {
		Animal t1 = useMove(x1, y1);
		Animal t2 = useMove(x2, y2);
		t1.setmCol(x2);
		t1.setmRow(y2);
		t2.setmCol(x1);
		t2.setmRow(y1);
		int tempJewels = Jewels[x1][y1];
		Jewels[x1][y1] = Jewels[x2][y2];
		Jewels[x2][y2] = tempJewels;
		Set<Animal> t1Set = checkClear(t1);
		Set<Animal> t2Set = checkClear(t2);
		if ((t1Set.size() < 3) && (t2Set.size() < 3)) {
			// 交换位置不能消除
			tempJewels = Jewels[x1][y1];
			Jewels[x1][y1] = Jewels[x2][y2];
			Jewels[x2][y2] = tempJewels;
			// The bounce paths are built from the swapped cells, so the cells are restored only
			// afterwards.
			removeSprite(t1, false, 1);
			removeSprite(t2, false, 1);
			// 位置改回来
			t1.setmCol(x1);
			t1.setmRow(y1);
			t2.setmCol(x2);
			t2.setmRow(y2);
		} else {
			// 步数
			if (stepOpen && (targetStep > 0)) {
				targetStep--;
				showNumber(number, "targetStep", targetStep);
			} else if (animalOpen && (targetStep > 0)) {
				targetStep--;
				showNumber(number, "targetStep", targetStep);
			}
			allClear.addAll(t2Set);
			allClear.addAll(t1Set);
			removeSprite(t1, true, 1);
			removeSprite(t2, true, 2);
		}
	}

	/**
	 * ok slides the animal to its cell in 0.2 seconds; otherwise it moves to the cell and back in
	 * 0.4 seconds. num 2 marks the second animal of a pair, whose finish fires checkSp1; each
	 * bounce finish reopens touch.
	 */
	private void removeSprite(final Animal bs, final boolean ok, final int num) {
		PathModifier p;
		float mtime;
		PathModifier.Path path;
		if (ok) {
			mtime = 0.2f;
			path = new PathModifier.Path(2)
					.to(bs.getX(), bs.getY())
					.to(bs.getmCol() * CELL_WIDTH + STARTX,
							bs.getmRow() * CELL_HEIGHT + STARTY);
		} else {
			float x = bs.getX();
			float y = bs.getY();
			mtime = 0.4f;
			path = new PathModifier.Path(3)
					.to(x, y)
					.to(bs.getmCol() * CELL_WIDTH + STARTX,
							bs.getmRow() * CELL_HEIGHT + STARTY).to(x, y);
		}
		p = new PathModifier(mtime, path, new PathModifier.IPathModifierListener() {
					@Override
					public void onPathStarted(PathModifier pPathModifier,
							IEntity pEntity) {
					}

					@Override
					public void onPathWaypointStarted(
							PathModifier pPathModifier, IEntity pEntity,
							int pWaypointIndex) {
					}

					@Override
					public void onPathWaypointFinished(
							PathModifier pPathModifier, IEntity pEntity,
							int pWaypointIndex) {
					}

					@Override
					public void onPathFinished(PathModifier pPathModifier,
							IEntity pEntity) {
						pPathModifier.isAutoUnregisterWhenFinished();
						if (ok) {
							// Only the second slide's end starts the clear, after both animals
							// have been sent to their new cells.
							if (num == 2) {
								checkSp1(allClear);
							}
						} else {
							TouchOpen = true;
						}
					}
				});
		bs.registerEntityModifier(p);
	}

	/**
	 * Flood-fills a's type along its column and along its row separately. a is included in a set
	 * when it has a neighbour there: with a at row 4 and matches at 3 and 5, the column set holds
	 * all three. Sets of three or more are returned, and the shape may record a as a special
	 * maker.
	 */
	private Set<Animal> checkClear(Animal a) {
		Set<Animal> setClear = new HashSet<Animal>(); // 连接在一起的动物Set集合
		int i;
		// 同属性动物集合
		List<Animal> allAttrbi = new ArrayList<Animal>();
		for (i = 0; i < useAnimal.size(); i++) {
			Animal temp = useAnimal.get(i);
			if (temp.mFristAttrbi == a.mFristAttrbi) {
				allAttrbi.add(temp);
			}
		}
		// 列向量连接的动物集合
		Stack<Animal> stackCol = new Stack<Animal>();
		stackCol.push(a);
		Set<Animal> setTempCol = new HashSet<Animal>();
		while (!stackCol.empty()) {
			Animal tempStack1 = stackCol.pop();
			for (i = 0; i < allAttrbi.size(); i++) {
				Animal tempAnimal1 = allAttrbi.get(i);
				if (setTempCol.contains(tempAnimal1))
					continue;
				if ((tempStack1.mCol == tempAnimal1.mCol)
						&& ((((tempStack1.mRow - 1) == tempAnimal1.mRow) || ((tempStack1.mRow + 1) == tempAnimal1.mRow)))) {
					stackCol.push(tempAnimal1);
					setTempCol.add(tempAnimal1);
				}
			}
		}
		// 行向量连接的动物集合
		Stack<Animal> stackRow = new Stack<Animal>();
		stackRow.push(a);
		Set<Animal> setTempRow = new HashSet<Animal>();
		while (!stackRow.empty()) {
			Animal tempStack2 = stackRow.pop();
			for (i = 0; i < allAttrbi.size(); i++) {
				Animal tempAnimal2 = allAttrbi.get(i);
				if (setTempRow.contains(tempAnimal2)) {
					continue;
				}
				if ((tempStack2.mRow == tempAnimal2.mRow)
						&& ((tempStack2.mCol - 1 == tempAnimal2.mCol) || (tempStack2.mCol + 1 == tempAnimal2.mCol))) {
					stackRow.push(tempAnimal2);
					setTempRow.add(tempAnimal2);
				}
			}
		}
		if (setTempRow.size() >= 3) {
			setClear.addAll(setTempRow);
		}
		if (setTempCol.size() >= 3) {
			setClear.addAll(setTempCol);
		}
		// Only a still-marked animal records a special, and markAnimal then lowers the whole run,
		// so one run records one special. A row of 4 makes a column clearer (udBoom), a column of
		// 4 a row clearer (lrBoom), a row and column together a bomb, and a line of 5 a jewel.
		if (!setClear.isEmpty()) { // 判断set是否为空
			if ((setTempRow.size() >= 3)          // 放入特殊标记的动物
					&& (setTempCol.size() >= 3) && a.Mark) {
				allBoom.add(a);
				markAnimal(setClear);
			} else if ((setTempRow.size() == 4) && a.Mark) {
				udBoom.add(a);
				markAnimal(setClear);
			} else if ((setTempCol.size() == 4) && a.Mark) {
				lrBoom.add(a);
				markAnimal(setClear);
			} else if ((((setTempRow.size() == 5))
					|| (setTempCol.size() == 5)) && a.Mark) {
				jewelsBoom.add(a);
				markAnimal(setClear);
			}
		}
		return setClear;
	}

	/**
	 * Called when a's explosion starts. If a was recorded as a special maker, it is put back on
	 * the board instead of removed: back in useAnimal and Jewels, visible, with any old overlay
	 * replaced by the new one, and queued in nowspecial. Returns true in that case.
	 */
	private boolean buildSpecialBoom(final Animal a) {

		boolean haveSpecial = false;

		if (!lrBoom.isEmpty() && lrBoom.contains(a)) {

			lrBoom.remove(a);
			useAnimal.add(a);
			animalToReuse.remove(a);

			Jewels[a.getmCol()][a.getmRow()] = a.getmFristAttrbi();
			a.setVisible(true);
			haveSpecial = true;

			nowspecial.add(a);
			a.Mark = true;
			
			if(a.getmSecondAttrbi() > 0) {
				a.getChildS().setAttrbi(a.getmSecondAttrbi(), false);
				a.deleteSpecialB(a.getChildS());
				a.setmSecondAttrbi(1);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			} else {
				a.setmSecondAttrbi(1);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			}
		}

		if (!udBoom.isEmpty() && udBoom.contains(a)) {

			udBoom.remove(a);
			useAnimal.add(a);
			animalToReuse.remove(a);

			Jewels[a.getmCol()][a.getmRow()] = a.getmFristAttrbi();
			a.setVisible(true);
			haveSpecial = true;

			nowspecial.add(a);
			a.Mark = true;
			
			if(a.getmSecondAttrbi() > 0) {
				a.getChildS().setAttrbi(a.getmSecondAttrbi(), false);
				a.deleteSpecialB(a.getChildS());
				a.setmSecondAttrbi(2);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			} else {
				a.setmSecondAttrbi(2);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			}
		}

		if (!allBoom.isEmpty() && allBoom.contains(a)) {

			allBoom.remove(a);
			useAnimal.add(a);
			animalToReuse.remove(a);

			Jewels[a.getmCol()][a.getmRow()] = a.getmFristAttrbi();
			a.setVisible(true);
			haveSpecial = true;

			nowspecial.add(a);
			a.Mark = true;
			
			if(a.getmSecondAttrbi() > 0) {
				a.getChildS().setAttrbi(a.getmSecondAttrbi(), false);
				a.deleteSpecialB(a.getChildS());
				a.setmSecondAttrbi(3);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			} else {
				a.setmSecondAttrbi(3);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			}
		}

		if (!jewelsBoom.isEmpty() && jewelsBoom.contains(a)) {

			jewelsBoom.remove(a);
			useAnimal.add(a);
			animalToReuse.remove(a);
			// A jewel gets type 6 and jewelsUse false, so specialNum lets it fire once.
			a.setmFristAttrbi(6);
			Jewels[a.getmCol()][a.getmRow()] = a.getmFristAttrbi();
			a.setAnimalAnimated(a.getmFristAttrbi(), true);
			a.setVisible(true);
			haveSpecial = true;
			a.jewelsUse = false;
			nowspecial.add(a);
			a.Mark = true;
			
			if(a.getmSecondAttrbi() > 0) {
				a.getChildS().setAttrbi(a.getmSecondAttrbi(), false);
				a.deleteSpecialB(a.getChildS());
				a.setmSecondAttrbi(4);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			} else {
				a.setmSecondAttrbi(4);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			}
		}

		return haveSpecial;
	}

	/**
	 * For every animal in the set that is a queued special, removes it from lastspecial and
	 * collects what its effect hits; the while loop handles an animal queued more than once.
	 */
	private Set<Animal> clearSpecial(final Set<Animal> temp) {

		Set<Animal> tempSp = new HashSet<Animal>();

		ArrayList<Animal> A = new ArrayList<Animal>();
		A.addAll(temp);
		for (int i = 0; i < A.size(); i++) {
			Animal a = A.get(i);
			while (lastspecial.contains(a)) {
				lastspecial.remove(a);
				tempSp.addAll(specialNum(a));
			}
		}

		return tempSp;
	}

	// checkSp1 and checkSp2 call each other until no further specials are triggered
	private void checkSp1(final Set<Animal> s) {

		// Each round fires only the specials hit in the previous round, so a chain where A hits B
		// and B hits C takes three rounds; rounds stop when nothing new fires, and the whole of
		// allClear is then exploded.
		Set<Animal> ok = new HashSet<Animal>();
		ok.addAll(clearSpecial(s));
		if (ok.size() > 0) {
			allClear.addAll(ok);
			checkSp2(ok);
		} else {
			clearAnimal(allClear);
		}
	}

	private void checkSp2(final Set<Animal> s) {

		Set<Animal> ok = new HashSet<Animal>();
		ok.addAll(clearSpecial(s));
		if (ok.size() > 0) {
			allClear.addAll(ok);
			checkSp1(ok);
		} else {
			clearAnimal(allClear);
		}
	}

	/**
	 * Returns the still-marked animals a special hits: 1 its row, 2 its column, 3 the 3 by 3 block
	 * around it, 4 the jewel effect, only once per jewel. A bomb at (4,4) covers columns and rows
	 * 3 to 5, up to nine animals.
	 */
	private Set<Animal> specialNum(final Animal tempA) {

		Set<Animal> tempSp = new HashSet<Animal>();

		switch (tempA.getmSecondAttrbi()) {
		case 1:
			for (int i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if (an.Mark && an.getmRow() == tempA.getmRow()) {
					an.Mark = false;
					tempSp.add(an);
				}
			}
			break;

		case 2:
			for (int i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if (an.Mark && an.getmCol() == tempA.getmCol()) {
					an.Mark = false;
					tempSp.add(an);
				}
			}
			break;

		case 3:
			for (int i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if (an.Mark
						&& an.getmCol() <= tempA.getmCol() + 1
						&& an.getmCol() >= tempA.getmCol() - 1
						&& an.getmRow() <= tempA.getmRow() + 1
						&& an.getmRow() >= tempA.getmRow() - 1) {
					an.Mark = false;
					tempSp.add(an);
				}
			}
			break;

		case 4:
			if (!tempA.jewelsUse) {
				tempSp.addAll(jewelB(tempA));
				tempA.jewelsUse = true;
			}
			break;
		}

		return tempSp;
	}

	/**
	 * Lowers Mark on every animal of the run so checkClear on another member cannot record a
	 * second special.
	 */
	private void markAnimal(final Set<Animal> s) {

		Iterator<Animal> is = s.iterator();
		while (is.hasNext()) {
			Animal ss = is.next();
			if (ss.Mark) {
				ss.Mark = false;
			}
		}
	}

	/**
	 * Takes each animal off the board at once, its cell set to -1, and starts its explosion
	 * numbered 1 to setSize, so the explosion numbered last starts the refill. With three animals,
	 * explosion 3 calls fill1 when it finishes.
	 */
	private void clearAnimal(final Set<Animal> c) {

		int setSize = c.size();
		Iterator<Animal> it = c.iterator();
		int boomNum = 0;
		while (it.hasNext()) {
			boomNum++;
			Animal ps = it.next();
			animalToReuse.add(ps);
			useAnimal.remove(ps);
			Jewels[ps.getmCol()][ps.getmRow()] = -1;

			playClear(ps, useBoom(ps.getmCol(), ps.getmRow()), boomNum, setSize);
		}

		allClear.clear();
	}

	/**
	 * Scores a cleared animal: 25 for a plain one, 2500 for a line special, 5000 for a bomb or
	 * jewel; a run of three plain animals adds 75. Then it counts animal targets and glass and
	 * plays a six-frame, 30 ms per frame explosion.
	 */
	private void playClear(final Animal a, final AnimatedSprite as,
			final int startNum, final int overNum) {

		if (a.getmSecondAttrbi() > 0) {
			if (a.getmSecondAttrbi() == 1 || a.getmSecondAttrbi() == 2) {

				if (a.getmSecondAttrbi() == 1) {
					VhBoomLight vh = useVh(a.getmCol(), a.getmRow(), 1);
					vh.playScale(1);

				} else if (a.getmSecondAttrbi() == 2) {
					VhBoomLight vh = useVh(a.getmCol(), a.getmRow(), 2);
					vh.playScale(2);
				}
				gameScore = gameScore + 2500;
			} else if (a.getmSecondAttrbi() == 3 || a.getmSecondAttrbi() == 4) {

				playSound(8);

				if (a.getmSecondAttrbi() == 3) {
					Zhadan zd = usezhadan(a.getmCol(), a.getmRow());
					zd.playZhadan();
				}
				gameScore = gameScore + 5000;
			}
		}

		else if (a.getmSecondAttrbi() < 0) {
			gameScore = gameScore + 25;
		}

		showNumber(number, "gameScore", gameScore);

		if (animalOpen) {
			if (a.getmFristAttrbi() == targetAnimalType0 && targetAnimal0 > 0) {
				targetAnimal0--;
				showNumber(number, "targetAnimal0", targetAnimal0);
			}
			if (a.getmFristAttrbi() == targetAnimalType1 && targetAnimal1 > 0) {
				targetAnimal1--;
				showNumber(number, "targetAnimal1", targetAnimal1);
			}
			if (a.getmFristAttrbi() == targetAnimalType2 && targetAnimal2 > 0) {
				targetAnimal2--;
				showNumber(number, "targetAnimal2", targetAnimal2);
			}
		}

		changeGlass(a);
		as.animate(new long[] { 30, 30, 30, 30, 30, 30 }, false,
				new AnimatedSprite.IAnimationListener() {

					@Override
					public void onAnimationStarted(
							final AnimatedSprite pAnimatedSprite,
							final int pInitialLoopCount) {

						// At explosion start a special maker stays on the board; any other animal
						// is hidden, given type -1 and stripped of overlays.
						if (!buildSpecialBoom(a)) {
							a.setVisible(false);
							a.setmFristAttrbi(-1);
							while (a.getmSecondAttrbi() > 0) {
								a.deleteSpecialB(a.getChildS());
							}
						}

					}

					@Override
					public void onAnimationFrameChanged(
							final AnimatedSprite pAnimatedSprite,
							final int pOldFrameIndex, final int pNewFrameIndex) {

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

						// Every explosion returns itself to the pool and hides, whatever its
						// number.
						boomToReuse.add((Boom) pAnimatedSprite);
						useBoom.remove(pAnimatedSprite);
						pAnimatedSprite.setVisible(false);

						// the last explosion of the batch starts the refill
						if (startNum == overNum) {
							lastspecial.addAll(nowspecial);
							nowspecial.clear();
							fill1();
						}
					}
				});
	}
	
	// Drops animals into emptied cells (-1), skipping over -2 cells and
	// pulling diagonally past -3 cells.
	private void fill1() {

		// Scans rows top to bottom. From each -1 cell it walks upward, pulling the nearest animal
		// down and moving on to the cell it left: with animals at rows 0 and 1 above an empty row
		// 2, row 1 moves to 2, then row 0 to 1, leaving row 0 for fill2. The walk stops at the
		// top, at a -1 or at a -5.
		for (int i = 0; i < CELL_ROW; i++) {
			for (int j = 0; j < CELL_COL; j++) {
				if (Jewels[j][i] == -1) {
					int a = j;
					int b = i;
					while (b - 1 >= 0 && Jewels[a][b - 1] != -1
							&& Jewels[a][b - 1] != -5) {
						if (Jewels[a][b - 1] >= 0) {
							Animal tempMP = useMove(a, b - 1);
							tempMP.setmCol(a);
							tempMP.setmRow(b);
							Points point = new Points();
							point.setX(a * CELL_WIDTH + STARTX);
							point.setY(b * CELL_HEIGHT + STARTY);
							// Only a target point is queued; fill3 starts the movement.
							tempMP.addPoint(point);
							Jewels[a][b] = tempMP.getmFristAttrbi();
							Jewels[a][b - 1] = -1;
							b--;
						} else if (Jewels[a][b - 1] == -2) {
							int spaceNum = 0;
							for (int v = b - 1; v >= 0
									&& Jewels[a][v] == -2; v--) {
								spaceNum++;
							}
							if (b - spaceNum - 1 >= 0
									&& Jewels[a][b - spaceNum - 1] >= 0) {
								Animal tempMP = useMove(a, b - spaceNum - 1);
								tempMP.setmCol(a);
								tempMP.setmRow(b);
								Points point = new Points();
								point.setX(a * CELL_WIDTH + STARTX);
								point.setY(b * CELL_HEIGHT + STARTY);
								tempMP.addPoint(point);
								Jewels[a][b] = tempMP.getmFristAttrbi();
								Jewels[a][b - spaceNum - 1] = -1;
								b = b - spaceNum - 1;
								continue;
							}
							break;
						} else if (Jewels[a][b - 1] == -3) {
							if (a - 1 >= 0 && Jewels[a - 1][b - 1] >= 0) {
								Animal tempMP = useMove(a - 1, b - 1);
								tempMP.setmCol(a);
								tempMP.setmRow(b);
								Points point = new Points();
								point.setX(a * CELL_WIDTH + STARTX);
								point.setY(b * CELL_HEIGHT + STARTY);
								tempMP.addPoint(point);
								Jewels[a][b] = tempMP.getmFristAttrbi();
								Jewels[a - 1][b - 1] = -1;
								a--;
								b--;
								continue;
							} else if (a + 1 < CELL_COL && Jewels[a + 1][b - 1] >= 0) {
								Animal tempMP = useMove(a + 1, b - 1);
								tempMP.setmCol(a);
								tempMP.setmRow(b);
								Points point = new Points();
								point.setX(a * CELL_WIDTH + STARTX);
								point.setY(b * CELL_HEIGHT + STARTY);
								tempMP.addPoint(point);
								Jewels[a][b] = tempMP.getmFristAttrbi();
								Jewels[a + 1][b - 1] = -1;
								a++;
								b--;
								continue;
							} else {
								Jewels[a][b] = -4;
								break;
							}
						} else if (Jewels[a][b - 1] == -4) {
							Jewels[a][b] = -4;
							break;
						}
					}
				}
			}
		}
		fill2();
	}

	// Spawns new random animals above the board for every cell still empty.
	private void fill2() {

		for (int i = 0; i < CELL_COL; i++) {
			int v = 0;
			for (int j = 7; j >= 0; j--) {
				if (Jewels[i][j] == -1) {
					v++;
					int jewels = (int) (Math.random() * (animalNum));
					Jewels[i][j] = jewels;

					if (Jewels[i][j] >= 0) {
						Animal a = buildAnimal(i, -v, jewels);
						a.setmRow(j);
						a.setmCol(i);
						Points point = new Points();
						point.setX(i * CELL_WIDTH + STARTX);
						point.setY(j * CELL_HEIGHT + STARTY);
						a.addPoint(point);
					}
				}
			}
		}

		if (checkAllAttrbi()) {
			fill3();
		}

	}

	/**
	 * Empties the special-maker lists and allClear, then starts movement for every animal not at
	 * its cell's pixel position and not already flagged; checkPosition is set so a later fill3
	 * skips it and checkUseAnimal reports the board as moving.
	 */
	private void fill3() {

		lrBoom.clear();
		udBoom.clear();
		allBoom.clear();
		jewelsBoom.clear();
		allClear.clear();

		for (int i = 0; i < useAnimal.size(); i++) {
			final Animal temp = useAnimal.get(i);
			if ((temp.getY() != temp.getmRow() * CELL_HEIGHT + STARTY || temp.getX() != temp.getmCol() * CELL_WIDTH + STARTX)
					&& !temp.checkPosition) {
				temp.getPoint();
				tipsTimeNum = 0;
				temp.checkPosition = true;
			}
		}

	}

	/**
	 * Same walk as fill1 but starting from -4 cells, those that could not be filled, followed by
	 * fill2 for the cells it leaves empty.
	 */
	private void fill4() {

		for (int i = 0; i < CELL_ROW; i++) {
			for (int j = 0; j < CELL_COL; j++) {
				if (Jewels[j][i] == -4) {
					int a = j;
					int b = i;
					while (b - 1 >= 0 && Jewels[a][b - 1] != -1
							&& Jewels[a][b - 1] != -5) {
						if (Jewels[a][b - 1] >= 0) {

							Animal tempMP = useMove(a, b - 1);
							tempMP.setmCol(a);
							tempMP.setmRow(b);
							Points point = new Points();
							point.setX(a * CELL_WIDTH + STARTX);
							point.setY(b * CELL_HEIGHT + STARTY);
							tempMP.addPoint(point);
							Jewels[a][b] = tempMP.getmFristAttrbi();

							Jewels[a][b - 1] = -1;
							b--;

						} else if (Jewels[a][b - 1] == -2) {

							int spaceNum = 0;
							for (int v = b - 1; v >= 0
									&& Jewels[a][v] == -2; v--) {
								spaceNum++;
							}

							if (b - spaceNum - 1 >= 0
									&& Jewels[a][b - spaceNum - 1] >= 0) {

								Animal tempMP = useMove(a, b - spaceNum - 1);
								tempMP.setmCol(a);
								tempMP.setmRow(b);
								Points point = new Points();
								point.setX(a * CELL_WIDTH + STARTX);
								point.setY(b * CELL_HEIGHT + STARTY);
								tempMP.addPoint(point);
								Jewels[a][b] = tempMP.getmFristAttrbi();

								Jewels[a][b - spaceNum - 1] = -1;
								b = b - spaceNum - 1;
								continue;
							}
							break;

						} else if (Jewels[a][b - 1] == -3) {

							if (a - 1 >= 0 && Jewels[a - 1][b - 1] >= 0) {
								Animal tempMP = useMove(a - 1, b - 1);
								tempMP.setmCol(a);
								tempMP.setmRow(b);
								Points point = new Points();
								point.setX(a * CELL_WIDTH + STARTX);
								point.setY(b * CELL_HEIGHT + STARTY);
								tempMP.addPoint(point);
								Jewels[a][b] = tempMP.getmFristAttrbi();

								Jewels[a - 1][b - 1] = -1;
								a--;
								b--;
								continue;
							} else if (a + 1 < CELL_COL && Jewels[a + 1][b - 1] >= 0) {
								Animal tempMP = useMove(a + 1, b - 1);
								tempMP.setmCol(a);
								tempMP.setmRow(b);
								Points point = new Points();
								point.setX(a * CELL_WIDTH + STARTX);
								point.setY(b * CELL_HEIGHT + STARTY);
								tempMP.addPoint(point);
								Jewels[a][b] = tempMP.getmFristAttrbi();

								Jewels[a + 1][b - 1] = -1;
								a++;
								b--;
								continue;
							} else {
								Jewels[a][b] = -4;
								break;
							}
						} else if (Jewels[a][b - 1] == -4) {
							Jewels[a][b] = -4;
							break;
						}
					}
				}
			}
		}
		fill2();
	}

	/**
	 * true when no cell is -4.
	 */
	private boolean checkAllAttrbi4() {
		boolean ok = true;
		for (int i = 0; i < CELL_COL; i++) {
			for (int j = 0; j < CELL_ROW; j++) {
				if (Jewels[i][j] == -4) {
					ok = false;
				}
			}
		}
		return ok;
	}

	/**
	 * true when no cell is -1, that is, every open cell has an animal.
	 */
	private boolean checkAllAttrbi() {
		boolean ok = true;
		for (int i = 0; i < CELL_COL; i++) {
			for (int j = 0; j < CELL_ROW; j++) {
				if (Jewels[i][j] == -1) {
					ok = false;
				}
			}
		}
		return ok;
	}

	/**
	 * Runs checkClear on a snapshot of every animal and returns the union of all runs; it can also
	 * record new special makers for animals that are still marked.
	 */
	private Set<Animal> checkFillOver() {
		
		Set<Animal> downAnimal = new HashSet<Animal>();
		tempCheckDown.clear();
		tempCheckDown.addAll(useAnimal);
		if (!tempCheckDown.isEmpty()) {
			
			for (int i = 0; i < tempCheckDown.size(); i++) {
				final Animal a = tempCheckDown.get(i);
				downAnimal.addAll(checkClear(a));
			}
			return downAnimal;
		} else {
			return downAnimal;
		}
		
	}
	
	/**
	 * false while any animal is flagged as moving; static like useAnimal.
	 */
	public static boolean checkUseAnimal() {
		
		boolean ok = true;
		for(int i = 0; i < useAnimal.size(); i++) {
			Animal a = useAnimal.get(i);
			if(a.checkPosition) {
				ok = false;
			}
		}
		return ok;
	}

	private void copyArray(final int[][] newA, final int[][] oldA) {
		for (int i = 0; i < CELL_COL; i++) {
			for (int j = 0; j < CELL_ROW; j++) {
				newA[i][j] = oldA[i][j];
			}
		}
	}

	/**
	 * Tries every swap of every animal with each neighbour that holds an animal; returns true when
	 * at least one makes a run, and deadList then holds one set per such swap in scan order.
	 */
	private boolean checkDead() {

		copyArray(JewelsCopy, Jewels);

		boolean dead = false;

		for (int i = 0; i < CELL_COL; i++) {
			for (int j = 0; j < CELL_ROW; j++) {
				if (Jewels[i][j] >= 0) {
					Points p = new Points(i, j, Jewels[i][j]);
					checkAllDead(p);
				}
			}
		}

		if (deadList.size() > 0) {
			dead = true;
		}

		return dead;
	}

	// Tries swapping the animal with each neighbour on a copy of the board.
	private void checkAllDead(final Points ps) {

		int attrbi = 0;

		// Only neighbours holding an animal are tried; num 1 to 4 tells checkTips which trial
		// board to scan. Moving type 1 from (2,3) up gives a board with type 1 at (2,2).
		if (ps.getRow() - 1 >= 0
				&& Jewels[ps.getCol()][ps.getRow() - 1] >= 0) {

			copyArray(JewelsU, Jewels);

			attrbi = JewelsU[ps.col][ps.getRow()];
			JewelsU[ps.getCol()][ps.getRow()] = JewelsU[ps.getCol()][ps
					.getRow() - 1];
			JewelsU[ps.getCol()][ps.getRow() - 1] = attrbi;
			checkTips(new Points(ps.getCol(), ps.getRow() - 1, ps.Attrbi), 1,
					ps);
		}

		if (ps.getRow() + 1 < CELL_ROW
				&& Jewels[ps.getCol()][ps.getRow() + 1] >= 0) {

			copyArray(JewelsD, Jewels);

			attrbi = JewelsD[ps.getCol()][ps.getRow()];
			JewelsD[ps.getCol()][ps.getRow()] = JewelsD[ps.getCol()][ps
					.getRow() + 1];
			JewelsD[ps.getCol()][ps.getRow() + 1] = attrbi;
			checkTips(new Points(ps.getCol(), ps.getRow() + 1, ps.Attrbi), 2,
					ps);
		}

		if (ps.getCol() - 1 >= 0
				&& Jewels[ps.getCol() - 1][ps.getRow()] >= 0) {

			copyArray(JewelsL, Jewels);

			attrbi = JewelsL[ps.getCol()][ps.getRow()];
			JewelsL[ps.getCol()][ps.getRow()] = JewelsL[ps.getCol() - 1][ps
					.getRow()];
			JewelsL[ps.getCol() - 1][ps.getRow()] = attrbi;
			checkTips(new Points(ps.getCol() - 1, ps.getRow(), ps.Attrbi), 3,
					ps);
		}

		if (ps.getCol() + 1 < CELL_COL
				&& Jewels[ps.getCol() + 1][ps.getRow()] >= 0) {

			copyArray(JewelsR, Jewels);

			attrbi = JewelsR[ps.getCol()][ps.getRow()];
			JewelsR[ps.getCol()][ps.getRow()] = JewelsR[ps.getCol() + 1][ps
					.getRow()];
			JewelsR[ps.getCol() + 1][ps.getRow()] = attrbi;
			checkTips(new Points(ps.getCol() + 1, ps.getRow(), ps.Attrbi), 4,
					ps);
		}
	}
	/** 检测消除的方法 */
	private void checkTips(Points ps, int num, Points ps1) {
		Set<Points> setClear = new HashSet<Points>();// 消除宝石集合

		/** 获取该方向 所有本属性宝石 **/
		List<Points> allP = new ArrayList<Points>();
		int i;
		for (i = 0; i < CELL_COL; i++) {
			for (int j = 0; j < CELL_ROW; j++) {
				if (num == 1 && JewelsU[i][j] == ps.Attrbi) {
					allP.add(new Points(i, j, ps.Attrbi));
				}
				if (num == 2 && JewelsD[i][j] == ps.Attrbi) {
					allP.add(new Points(i, j, ps.Attrbi));
				}
				if (num == 3 && JewelsL[i][j] == ps.Attrbi) {
					allP.add(new Points(i, j, ps.Attrbi));
				}
				if (num == 4 && JewelsR[i][j] == ps.Attrbi) {
					allP.add(new Points(i, j, ps.Attrbi));
				}
			}
		}

		for (i = 0; i < allP.size(); i++) {
			Points point = allP.get(i);
			if (point.getCol() == ps.getCol() && point.getRow() == ps.getRow()) {
				allP.remove(point);
			}
		}

		/** 1--3 同一列 **/
		/** 该点加入栈 **/
		Stack<Points> stackCol = new Stack<Points>();
		stackCol.push(ps);
		/** 该点的同一列同属性值的加入集合中 **/
		Set<Points> setTempCol = new HashSet<Points>();
		while (!stackCol.isEmpty()) {
			Points tempStack = stackCol.pop();
			for (i = 0; i < allP.size(); i++) {
				Points tempAllP = allP.get(i);
				if (setTempCol.contains(tempAllP))
					continue;

				// 同一列 相邻两个宝石
				if (tempStack.getCol() == tempAllP.getCol()) {
					if (tempStack.getRow() - 1 == tempAllP.getRow()
							|| tempStack.getRow() + 1 == tempAllP.getRow()) {
						stackCol.push(tempAllP);
						setTempCol.add(tempAllP);
					}
				}
			}
		}
		/** 2-4 同一行 **/
		/** 该点加入栈 **/
		Stack<Points> stackRow = new Stack<Points>();
		stackRow.push(ps);
		/** 该点的同一行同属性值的加入集合中 **/
		Set<Points> setTempRow = new HashSet<Points>();
		while (!stackRow.isEmpty()) {
			Points tempStack = stackRow.pop();
			for (i = 0; i < allP.size(); i++) {
				Points tempAllP = allP.get(i);
				if (setTempRow.contains(tempAllP))
					continue;

				// 同一行 相邻两个宝石
				if (tempStack.getRow() == tempAllP.getRow()) {
					if (tempStack.getCol() - 1 == tempAllP.getCol()
							|| tempStack.getCol() + 1 == tempAllP.getCol()) {
						stackRow.push(tempAllP);
						setTempRow.add(tempAllP);
					}
				}
			}
		}
		/** 判断该set中连续个数不少于3的时候才加入到消除中,重复的效果按set特性解决 **/
		setTempCol.add(ps1);
		if (setTempCol.size() >= 3) {
			setClear.addAll(setTempCol);
		}

		/** 判断该set中连续个数不少于3的时候才加入到消除中 ,重复的效果按set特性解决**/
		setTempRow.add(ps1);
		if (setTempRow.size() >= 3) {
			setClear.addAll(setTempRow);
		}
		/** 有可消除的宝石时才加入deadList **/
		if (!setClear.isEmpty()) {
			deadList.add(setClear);
		}

	}

	/**
	 * Back on the map returns to the menu, in play opens the pause menu, and on help or about runs
	 * the back button's animation. The back key is reported as handled in every state.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (STATE == 1) {
				playSound(1);
				closeLevel();
				background.setBack(0);
				openMenu();
			} else if (STATE == 3) {
				openPause();
				playSound(1);
			} else if (STATE == -1 || STATE == -2) {
				gameBackMenu.animate(new long[]{200,200}, 2, 3, false, menuButtonListener);// 每张持续时间均毫秒
				playSound(1);
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads level/<n>.lvl: the level tag's width becomes targetScore and name becomes animalNum;
	 * each entity writes its type into Jewels[x][y]. Cells the file does not list keep what Jewels
	 * held before.
	 */
	private void loadMap(int level){
		final LevelLoader levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("level/");
		levelLoader.registerEntityLoader("level",new IEntityLoader() {
			public IEntity onLoadEntity(String pEntityName,Attributes pAttributes) {
				//目标分数
				final int width = SAXUtils.getIntAttributeOrThrow(pAttributes,"width");
				SAXUtils.getIntAttributeOrThrow(pAttributes,"height");
				//动物数
				final int name = SAXUtils.getIntAttributeOrThrow(pAttributes,"name");
				
				targetScore = width;
				animalNum = name;
				return mScene;
			}
		});
		levelLoader.registerEntityLoader("entity",new IEntityLoader() {
			public IEntity onLoadEntity(String pEntityName,Attributes pAttributes) {
				//坐标
				final int x = SAXUtils.getIntAttributeOrThrow(pAttributes,
						"x");
				final int y = SAXUtils.getIntAttributeOrThrow(pAttributes,
						"y");

				//瓦片类型
				final String type =	SAXUtils.getAttributeOrThrow(pAttributes,"type");
				// Types are parsed as ints, so negative entries set the blocked and special cell
				// kinds listed on the Jewels field.
				Jewels[x][y] = Integer.parseInt(type);
				return null;
			}
		});
		try {
			levelLoader.loadLevelFromAsset(this.getAssets(), level+".lvl");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	/**
	 * Reads glevel/g<n>.lvl and picks the mode from the level tag: width above 0 is a time level
	 * of that many seconds; else height above 0 a step level with |name| glass to break; else name
	 * above 0 an animal level with |height| steps. For example height -20 and name 1 give an
	 * animal level with 20 steps.
	 */
	private void loadGlassMap(int level){
		final LevelLoader levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("glevel/");
		levelLoader.registerEntityLoader("level",new IEntityLoader() {
			public IEntity onLoadEntity(String pEntityName,Attributes pAttributes) {
				//过关条件：时间、步数
				final int width = SAXUtils.getIntAttributeOrThrow(pAttributes,"width");
				final int height = SAXUtils.getIntAttributeOrThrow(pAttributes,"height");
				//过关条件：玻璃、动物
				final int name = SAXUtils.getIntAttributeOrThrow(pAttributes,"name");

				if(width>0){
					timeOpen = true;
					targetTime = width;
				}else if(height>0){
					stepOpen = true;
					targetStep = height;
					targetGlass = Math.abs(name);
				}else if(name>0){
					animalOpen = true;
					targetStep = Math.abs(height);
				}				
				return mScene;
			}
		});
		levelLoader.registerEntityLoader("entity",new IEntityLoader() {
			public IEntity onLoadEntity(String pEntityName,Attributes pAttributes) {
				//坐标
				final int x = SAXUtils.getIntAttributeOrThrow(pAttributes,"x");
				final int y = SAXUtils.getIntAttributeOrThrow(pAttributes,"y");
				//瓦片类型
				final String type =	SAXUtils.getAttributeOrThrow(pAttributes,"type");				
				// Animal targets are read only after animalOpen is set, which needs the level tag
				// before the entities. A value of -8 at (1,1) means 8 animals of type 1; negative
				// cells draw no glass.
				glasses[x][y] = Integer.parseInt(type);
				
				if(animalOpen){
					if(x==0&&y==0){
						if(glasses[0][0]<0){
							targetAnimalType0 = 0;
							targetAnimal0 = Math.abs(glasses[0][0]);
						}
					}
					if(x==1&&y==1){
						if(glasses[1][1]<0){
							targetAnimalType1 = 1;
							targetAnimal1 = Math.abs(glasses[1][1]);
						}
					}
					if(x==2&&y==2){
						if(glasses[2][2]<0){
							targetAnimalType2 = 2;
							targetAnimal2 = Math.abs(glasses[2][2]);
						}
					}
				}
				return null;
			}
		});		
			
		try {
			levelLoader.loadLevelFromAsset(this.getAssets(), "g"+level+".lvl");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	/**
	 * Creates each missing key with a default and never overwrites existing ones. Per-level
	 * strings hold 80 entries, each after a "_", so splitting on "_" leaves an empty piece at
	 * index 0 and level n at index n; level 1 starts unlocked.
	 */
	public void initUseInfo() {
		SharedPreferences mySharePre = getSharedPreferences("user_info",
				MODE_PRIVATE);
		// 过关信息
		if (!mySharePre.contains("level")) {
			String level = "";
			for (int i = 0; i < 80; i++) {
				if (i == 0) {
					level = "_1";
				} else {
					level = level + "_0";
				}
			}
			mySharePre.edit().putString("level", level).commit();
		}
		// 每一关历史最高得分信息
		if (!mySharePre.contains("score")) {
			String score = "";
			for (int i = 0; i < 80; i++) {
				score = score + "_00000000";
			}
			mySharePre.edit().putString("score", score).commit();
		}
		// 每一关得星信息
		if (!mySharePre.contains("star")) {
			String star = "";
			for (int i = 0; i < 80; i++) {
				star = star + "_0";
			}
			mySharePre.edit().putString("star", star).commit();
		}
		// 每一关的过关类型信息
		if (!mySharePre.contains("passtype")) {
			String passtype = "";
			for (int i = 0; i < 80; i++) {
				passtype = passtype + "_0";
			}
			mySharePre.edit().putString("passtype", passtype).commit();
		}
		// 用户所拥有的金币信息
		if (!mySharePre.contains("gold")) {
			String gold = "0";
			mySharePre.edit().putString("gold", gold).commit();
		}
		// 用户拥有的道具数量信息
		if (!mySharePre.contains("props1")) {
			String props1 = "0";
			mySharePre.edit().putString("props1", props1).commit();
		}
		if (!mySharePre.contains("props2")) {
			String props2 = "0";
			mySharePre.edit().putString("props2", props2).commit();
		}
		if (!mySharePre.contains("props3")) {
			String props3 = "0";
			mySharePre.edit().putString("props3", props3).commit();
		}
		if (!mySharePre.contains("props4")) {
			String props4 = "0";
			mySharePre.edit().putString("props4", props4).commit();
		}
		if (!mySharePre.contains("props5")) {
			String props4 = "0";
			mySharePre.edit().putString("props5", props4).commit();
		}
		// 声音开关信息
		if (!mySharePre.contains("voices")) {
			String vioces = "1";
			mySharePre.edit().putString("voices", vioces).commit();
		}
		// 音乐开关信息
		if (!mySharePre.contains("music")) {
			String music = "1";
			mySharePre.edit().putString("music", music).commit();
		}
		// 是否为屏蔽计费信息
		if (!mySharePre.contains("payinfo")) {
			String payinfo = "0";
			mySharePre.edit().putString("payinfo", payinfo).commit();
		}

		// 摄影机位置X
		if (!mySharePre.contains("cameraCX")) {
			String cx = String.valueOf(400);
			mySharePre.edit().putString("cameraCX", cx).commit();
		}
		// 摄影机位置Y
		if (!mySharePre.contains("cameraCY")) {
			String cy = String.valueOf(240);
			mySharePre.edit().putString("cameraCY", cy).commit();
		}

	}

	/***
	 * 获取游戏中用到的值的接口
	 * 
	 * @param paramString
	 *            字段名 "level" 小关等级 (从 1 开始 如 1,2,3...) "score" 小关得分 (从 1 开始 如
	 *            1,2,3...) "gold" 金币数(不用index) "props1" 道具1 (不用index)
	 *            "props2" 道具2 (不用index) "props3" 道具3 (不用index) "props4" 道具4
	 *            (不用index) "voices" 音效 (不用index) "music" 音乐(不用index) "payinfo"
	 *            收费版详情(不用index)
	 * @param index
	 *            小关值索引(从 1 开始 如 1,2,3...) 不用输入索引的就随便输个值
	 * @return 字段值，字段不存在时为 -1
	 */
	public int getValue(String paramString, int index) {
		// initUseInfo runs first so a missing key is recreated before reading; per-level keys
		// accept indexes 1 to 80, and anything else prints a message and returns -1.
		int re = -1;
		initUseInfo();
		SharedPreferences mySharePre = getSharedPreferences("user_info",
				MODE_PRIVATE);
		if (mySharePre.contains(paramString)) {
			// 过关信息
			if (paramString.equals("level")) {
				if (index >= 1 && index < 81) {
					re = checkValue(mySharePre.getString("level", ""), index);
				} else {
					System.out.println("小关字段不存在,请检查");
				}
			}
			// 最高得分信息
			else if (paramString.equals("score")) {
				if (index >= 1 && index < 81) {
					re = checkValue(mySharePre.getString("score", ""), index);
				} else {
					System.out.println("最高得分字段不存在,请检查");
				}
			}
			// 得星信息
			else if (paramString.equals("star")) {
				if (index >= 1 && index < 81) {
					re = checkValue(mySharePre.getString("star", ""), index);
				} else {
					System.out.println("star字段不存在,请检查");
				}
			}
			// 金币信息
			else if (paramString.equals("gold")) {
				re = Integer.parseInt(mySharePre.getString("gold", ""));
			}
			// 道具1数量
			else if (paramString.equals("props1")) {
				re = Integer.parseInt(mySharePre.getString("props1", ""));
			}
			// 道具2数量
			else if (paramString.equals("props2")) {
				re = Integer.parseInt(mySharePre.getString("props2", ""));
			}
			// 道具3数量
			else if (paramString.equals("props3")) {
				re = Integer.parseInt(mySharePre.getString("props3", ""));
			}
			// 道具4数量
			else if (paramString.equals("props4")) {
				re = Integer.parseInt(mySharePre.getString("props4", ""));
			}
			// 道具5数量
			else if (paramString.equals("props5")) {
				re = Integer.parseInt(mySharePre.getString("props5", ""));
			}
			// 音效信息
			else if (paramString.equals("voices")) {
				re = Integer.parseInt(mySharePre.getString("voices", ""));
			}
			// 音乐信息
			else if (paramString.equals("music")) {
				re = Integer.parseInt(mySharePre.getString("music", ""));
			}
			// 收费版支付信息
			else if (paramString.equals("payinfo")) {
				re = Integer.parseInt(mySharePre.getString("payinfo", ""));
			}
			// 摄影机 X
			else if (paramString.equals("cameraCX")) {
				re = Integer.parseInt(mySharePre.getString("cameraCX", ""));
			}
			// 摄影机 Y
			else if (paramString.equals("cameraCY")) {
				re = Integer.parseInt(mySharePre.getString("cameraCY", ""));
			} else {
				System.out.println("字段不存在,请检查");
			}
		} else {
			System.out.println("字段不存在,请检查");
		}
		return re;
	}

	/**
	 * Splits on "_" and parses the piece at index: "_1_0_0" gives ["", "1", "0", "0"], so index 1
	 * yields 1.
	 */
	public int checkValue(String value, int index) {
		String[] value1 = value.split("_");
		int re = Integer.parseInt(value1[index]);
		return re;
	}

	/***
	 * 更新保存信息的接口
	 * 
	 * @param paramString
	 *            字段名 "level" 小关等级 (从 1 开始 如 1,2,3...) "score" 小关得分 (从 1 开始 如
	 *            1,2,3...) "gold" 金币数(不用index) "props1" 道具1 (不用index)
	 *            "props2" 道具2 (不用index) "props3" 道具3 (不用index) "props4" 道具4
	 *            (不用index) "voices" 音效 (不用index) "music" 音乐(不用index) "payinfo"
	 *            收费版详情(不用index)
	 * @param paramInt
	 *            小关值索引(从 1 开始 如 1,2,3...) 不用输入索引的就随便输个值
	 * @param value
	 *            要更新的值
	 */
	public void updateValue(String paramString, int paramInt, String value) {
		// Per-level keys accept indexes 0 to 80; other keys ignore paramInt and store value as it
		// is. A missing key only prints a message.
		SharedPreferences mySharePre = getSharedPreferences("user_info",
				MODE_PRIVATE);
		if (mySharePre.contains(paramString)) {
			// 过关信息
			if (paramString.equals("level")) {
				if (paramInt >= 0 && paramInt < 81) {
					mySharePre
							.edit()
							.putString(
									"level",
									doUpdate(
											mySharePre.getString("level", ""),
											paramInt, value)).commit();
				} else {
					System.out.println("小关卡值越界了---检查");
				}
			}
			// 最高得分信息
			else if (paramString.equals("score")) {
				if (paramInt >= 0 && paramInt < 81) {
					mySharePre
							.edit()
							.putString(
									"score",
									doUpdate(
											mySharePre.getString("score", ""),
											paramInt, value)).commit();
				} else {
					System.out.println("最高得分值越界了---检查");
				}
			}
			// 得星信息
			else if (paramString.equals("star")) {
				if (paramInt >= 0 && paramInt < 81) {
					mySharePre
							.edit()
							.putString(
									"star",
									doUpdate(
											mySharePre.getString("star", ""),
											paramInt, value)).commit();
				} else {
					System.out.println("得星值越界了---检查");
				}
			}
			// 金币信息
			else if (paramString.equals("gold")) {
				mySharePre.edit().putString("gold", value).commit();
			}
			// 道具1数量
			else if (paramString.equals("props1")) {
				mySharePre.edit().putString("props1", value).commit();
			}
			// 道具2数量
			else if (paramString.equals("props2")) {
				mySharePre.edit().putString("props2", value).commit();
			}
			// 道具3数量
			else if (paramString.equals("props3")) {
				mySharePre.edit().putString("props3", value).commit();
			}
			// 道具4数量
			else if (paramString.equals("props4")) {
				mySharePre.edit().putString("props4", value).commit();
			}
			// 道具5数量
			else if (paramString.equals("props5")) {
				mySharePre.edit().putString("props5", value).commit();
			}
			// 音效信息
			else if (paramString.equals("voices")) {
				mySharePre.edit().putString("voices", value).commit();
			}
			// 音乐信息
			else if (paramString.equals("music")) {
				mySharePre.edit().putString("music", value).commit();
			}
			// 收费版支付信息
			else if (paramString.equals("payinfo")) {
				mySharePre.edit().putString("payinfo", value).commit();
			}
			// 摄影机 X
			else if (paramString.equals("cameraCX")) {
				mySharePre.edit().putString("cameraCX", value).commit();
			}
			// 摄影机 Y
			else if (paramString.equals("cameraCY")) {
				mySharePre.edit().putString("cameraCY", value).commit();
			} else {
				System.out.println("字段不存在,请检查");
			}
		} else {
			System.out.println("字段不存在,请检查--update");
		}
	}

	/**
	 * Replaces one piece and rebuilds the string with a "_" before each piece after the first:
	 * "_1_0_0" with loac 2 and "1" becomes "_1_1_0".
	 */
	public String doUpdate(String value, int loac, String value2) {
		String[] value1 = value.split("_");
		value1[loac] = value2;

		// 第0项为开头"_"之前的空串，不参与拼接
		String re = "";
		for (int i = 0; i < value1.length; i++) {
			if (i >= 1) {
				re = re + "_" + value1[i];
			}
		}
		return re;
	}

	/**
	 * Creates the purchase listener and handler, registers the app with the SMS purchase SDK and
	 * starts it; failures are printed and the game goes on.
	 */
	private void initPay() {
		this.iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);
		SMSpurchase = SMSPurchase.getInstance();
		SMSpurchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY",
				2); // 设置计费点信息
		try {
			SMSpurchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			SMSpurchase.smsInit(this, mListener); // 初始化计费
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the purchase dialog: a half-transparent black cover on the HUD holding the
	 * background, OK and close buttons and the message sprite. Both buttons hide it and restore
	 * the saved state; OK also places the order.
	 */
	private void buildCheckMeney() {
		checkRec = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this
				.getVertexBufferObjectManager());
		checkRec.setColor(new Color(0, 0, 0));
		checkRec.setAlpha(0.5f);
		hud.attachChild(checkRec);
		checkRec.setVisible(false);
		tipsBg = new Sprite((CAMERA_WIDTH - tipsbgTr.getWidth()) / 2f,
				(CAMERA_HEIGHT - tipsbgTr.getHeight()) / 2f, tipsbgTr, this
						.getVertexBufferObjectManager());
		checkRec.attachChild(tipsBg);
		tipsBtOk = new AnimatedSprite(40, 180, tipsbtTr.deepCopy(), this
				.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				hud.unregisterTouchArea(tipsBtOk);
				hud.unregisterTouchArea(tipsBtClose);
				checkRec.setVisible(false);
				STATE = STATETIPS;
				tipsJY();
				return true;
			};
		};
		tipsBtOk.setCurrentTileIndex(0);
		tipsBg.attachChild(tipsBtOk);
		tipsBtClose = new AnimatedSprite(180, 180, tipsbtTr.deepCopy(), this
				.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				hud.unregisterTouchArea(tipsBtOk);
				hud.unregisterTouchArea(tipsBtClose);
				checkRec.setVisible(false);
				STATE = STATETIPS;
				return true;
			};
		};
		tipsBtClose.setCurrentTileIndex(1);
		tipsBg.attachChild(tipsBtClose);
		tipsz = new AnimatedSprite(65, 60, tipszTr, this
				.getVertexBufferObjectManager());
		tipsBg.attachChild(tipsz);
	}

	/**
	 * STATE 8 matches no other handler, so nothing else reacts while the dialog is up. NUM picks
	 * the message tile: 1 to 5, 2 to 0, 3 to 2, 4 to 1, 5 to 3, 6 to 4.
	 */
	private void tipsGQ(int OLDSTATE, int NUM) {
		STATE = 8;
		STATETIPS = OLDSTATE;
		TIPSNUM = NUM;
		if (NUM == 1) {
			tipsz.setCurrentTileIndex(5);
		} else if (NUM == 2) {
			tipsz.setCurrentTileIndex(0);
		} else if (NUM == 3) {
			tipsz.setCurrentTileIndex(2);
		} else if (NUM == 4) {
			tipsz.setCurrentTileIndex(1);
		} else if (NUM == 5) {
			tipsz.setCurrentTileIndex(3);
		} else if (NUM == 6) {
			tipsz.setCurrentTileIndex(4);
		}
		checkRec.setVisible(true);
		hud.registerTouchArea(tipsBtOk);
		hud.registerTouchArea(tipsBtClose);
	}

	/**
	 * Places the order that matches TIPSNUM, with results going to mListener.
	 */
	private void tipsJY() {
		if (TIPSNUM == 1) {
			SMSpurchase.smsOrder(this, "YOUR_PAYCODE_01", mListener);
		} else if (TIPSNUM == 2) {
			SMSpurchase.smsOrder(this, "YOUR_PAYCODE_02", mListener);
		} else if (TIPSNUM == 3) {
			SMSpurchase.smsOrder(this, "YOUR_PAYCODE_03", mListener);
		} else if (TIPSNUM == 4) {
			SMSpurchase.smsOrder(this, "YOUR_PAYCODE_04", mListener);
		} else if (TIPSNUM == 5) {
			SMSpurchase.smsOrder(this, "YOUR_PAYCODE_05", mListener);
		} else if (TIPSNUM == 6) {
			SMSpurchase.smsOrder(this, "YOUR_PAYCODE_06", mListener);
		}
	}

	/**
	 * Dismisses only when a dialog exists and is showing.
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**** 处理收费逻辑 ****/
	public boolean checkGame() {
		boolean check = false;
		// 判断是否为收费版
		if (getValue("payinfo", 1) != 1) {
			check = false;
		} else if (getValue("payinfo", 1) == 1) { // 屏蔽计费的版本
			check = true;
		}
		return check;
	}
}
