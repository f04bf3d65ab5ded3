package com.selvelio.animal_jewels;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;

/**
 * Main activity. It also acts as the scroll, scene-touch and click listener.
 */
public class Main extends SimpleBaseGameActivity implements Constants,
		ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener, ClickDetector.IClickDetectorListener {
	
	private BitmapTextureAtlas mMenuButtonAtlas1;	//菜单资源
	private BitmapTextureAtlas mMenuButtonAtlas2;	//菜单资源
	private TextureRegion helpInfoTr;				//帮助背景
	private TextureRegion aboutInfoTr;			    //关于背景
	private TextureRegion menuBackTr;
	private TextureRegion buyTr;
	private TextureRegion glassTr;
	
	private BitmapTextureAtlas mbgAtlas;
	private TextureRegion bg1Tr;
	private TextureRegion bg4Tr;
	private BitmapTextureAtlas tipsTextureAtlas;
	private TiledTextureRegion tipsbtTr;
	private TiledTextureRegion tipszTr;
	
	private BitmapTextureAtlas mLevelAtlas;			//关卡资源
	private TiledTextureRegion levelFruitTr;		 //关卡
	
	private BitmapTextureAtlas succAtlas;			//成功资源
	private TextureRegion succbackroundTr;
	
	private BitmapTextureAtlas gameMainAtlas1;		//游戏资源
	private TiledTextureRegion allAnimalTr;		    //游戏资源图片
	private TiledTextureRegion animalBackTr;		//动物背景
	private TiledTextureRegion boomTr;			    //爆炸
	private TiledTextureRegion baozhaTr;
	private TextureRegion gameMenuCaoTr;
	private TiledTextureRegion specialBoomTr;	   //特殊炸弹
	private TextureRegion treeT;					//树木
	private BitmapTextureAtlas treeTextureAtlas;
	
	private BitmapTextureAtlas buttonTextureAtlas;	//按钮
	
	private TextureRegion gameWinLightTr;
	private TextureRegion gameMenuStartTr;
	private TiledTextureRegion gameMenubirdTr;
	private TextureRegion caoTr,starTr;
	
	private BitmapTextureAtlas storeAtlas;//商店资源
	private TextureRegion storebackroundTr;  //商店背景
	
	private ITextureRegion[] bgT;
	private BitmapTextureAtlas bgTextureAtlas;//背景
	private BackGround background;
	
	
	/**
	 * The sounds are static, so every instance of this activity shares them. Each buildAudio call
	 * replaces them.
	 */
	private static Sound mButtonSound;   //按钮点击声音
	private static Sound mChangeMove;
	private static Sound mDown;
	private static Sound mRemoveAnimal;
	private static Sound mTouchAnimal;
	private static Sound mStarSound;    //星星声音
	private static Sound mboomSound;
    private static Sound mvhboomSound;
	
		private Music bgMusic1;        //背景音乐
		private Music bgMusic2;
		
		/**
		 * Selects which background track playMusic uses. It starts at 0 and is public so other
		 * code can switch it.
		 */
		public int musicNum=0;
	
	private boolean musicPlay;
	
	private TiledTextureRegion number1Tr;
	private TextureRegion chooseTr;
	private TextureRegion tipsTr;
	private TiledTextureRegion gameSetTr;
	private TextureRegion scoreBackTr;
	private TextureRegion levelBackTr;
	private TextureRegion goTr;
	private TiledTextureRegion numberTr;
	private TextureRegion openStoreTr;
	private TextureRegion closeStoreTr;
	private TextureRegion redTr;
	private TiledTextureRegion timeAndStepTr;
	private TextureRegion targetBackTr;
	private TiledTextureRegion targetTypeBackTr;
	private TextureRegion vhBoomLightTr;
	private TiledTextureRegion gameMenuSetButtonTr;
	private TiledTextureRegion gameButtonTr;
    private TextureRegion gameMenuCloudTr;
	private TextureRegion gameMenuTreeTr;
	private TextureRegion gameMenuNameTr;
	private TextureRegion gameMenuFcTr;
	private TextureRegion gameMenuFzTr;
	private TiledTextureRegion storebgTr;
	private TiledTextureRegion propsTr;
	private TiledTextureRegion propsChildTr;
	
	private TextureRegion tipsbgTr;

	/**
	 * Creates and loads every texture atlas and region. It must run before any scene is built,
	 * because the scenes draw these regions.
	 */
	private void buildBitmap() {
		// 生成菜单资源
		mMenuButtonAtlas1 = new BitmapTextureAtlas(getManager(), 1024, 1024,
				TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		helpInfoTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mMenuButtonAtlas1, getcontext(), "Menu/helpInfo.png", 0, 0);
		// helpInfo.png must be at most 480 px tall, or it overlaps menuBack.png in the shared
		// atlas.
		menuBackTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mMenuButtonAtlas1, getcontext(), "Menu/menuBack.png", 0, 480);
		// Each atlas is loaded only after all of its regions are placed. A region added after
		// load() is not in the uploaded texture until the atlas is reloaded.
		mMenuButtonAtlas1.load();

		mMenuButtonAtlas2 = new BitmapTextureAtlas(getManager(), 1024, 512,
				TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		aboutInfoTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mMenuButtonAtlas2, getcontext(), "Menu/aboutInfo.png", 0, 0);
		// aboutInfo.png must be at most 800 px wide, since the cloud starts at x 800. The cloud
		// may be at most 224 px wide and 75 px tall before gameMenuName at y 75.
		gameMenuCloudTr = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuButtonAtlas2, getcontext(),
						"Menu/gameMenuCloud.png", 800, 0);
		gameMenuNameTr = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuButtonAtlas2, getcontext(),
						"Menu/gameMenuName.png", 800, 75);

		mMenuButtonAtlas2.load();

		// 生成游戏资源
		gameMainAtlas1 = new BitmapTextureAtlas(getTextureManager(), 1024,1024,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		// allicon.png sits at 0,0 with boom.png at x 400 and AnimalBack.png at y 500, so it may be
		// at most 400 by 500 px. Split into 4 columns and 5 rows, that gives tiles of at most 100
		// by 100 px, indexed 0 to 19.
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
		// The 10 columns split number.png into 10 equal tiles, indexed 0 to 9. number1Tr in the
		// level atlas uses the same layout.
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
		// bg1.png ends by y 480. bg4.png has the remaining 544 px of the 1024-px atlas.
		bg4Tr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbgAtlas,getcontext(), "moveb/bg4.png", 0, 480);
		mbgAtlas.load();
		
		// bgT holds exactly three backgrounds, so valid indexes are 0 to 2.
		bgT = new ITextureRegion[3];
		bgTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 2048,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		bgT[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTextureAtlas, getcontext(), "level/backround_01.png", 0, 0);
		// The three level backgrounds are stacked at y 0, 413 and 827, and gameMenuCao starts at
		// 1241, so each one may be at most 413 or 414 px tall. A taller image overlaps the next
		// region in this 1024x2048 atlas.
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
		// tipsbg.png must be at most 301 px wide, since tipsbt.png starts at x 301.
		tipsbgTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tipsTextureAtlas,
				getcontext(), "Store/tipsbg.png", 0, 0);
		tipsbtTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				this.tipsTextureAtlas,getcontext(), "Store/tipsbt.png", 301, 0, 1, 2);
		tipszTr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.tipsTextureAtlas,
				getcontext(), "Store/tipsz.png", 501, 0,2, 3);

		tipsTextureAtlas.load();
	}

	/**
	 * Loads all sound effects and both looping background tracks from "mfx/". Failures are only
	 * logged.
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
			// bgMusic1 reads bg2.ogg and bgMusic2 reads bg1.ogg. musicNum selects by field, not by
			// file name.
			bgMusic1 =MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(),getcontext(),"bg2.ogg");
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
		// Music is stopped through playMusic(false, ...) while musicPlay is left unchanged. That
		// keeps the player's setting for onResumeGame to restore.
		if(this.musicPlay){
			playMusic(false, musicNum);
		}
		// Music is handled before the engine stops. On resume the engine starts first and the
		// music follows.
		mEngine.stop();
	}

	@Override
	public synchronized void onResumeGame() {
		super.onResumeGame();
		mEngine.start();
		if(this.musicPlay){
			// Inside this branch musicPlay is true, so this is the same as passing true.
			playMusic(musicPlay, musicNum);
		}
	}
	
	/**
	 * Every scene is built first. Only then are the first background chosen, the menu opened and
	 * the music started with the saved setting and track.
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
		// Background index 0 is selected once every scene exists.
		background.setBack(0);
		openMenu();
		playMusic(musicPlay, musicNum);
		buildCheckMeney();
	}
}
