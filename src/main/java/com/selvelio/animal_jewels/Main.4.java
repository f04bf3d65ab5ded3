package com.selvelio.animal_jewels;

import java.util.ArrayList;
import java.util.Set;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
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
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

public class Main extends SimpleBaseGameActivity implements Constants,ScrollDetector.IScrollDetectorListener,IOnSceneTouchListener,ClickDetector.IClickDetectorListener{	
	
	/************************  图片纹理集定义部分  ************************/
	private BitmapTextureAtlas bgTextureAtlas;//背景纹理1集
	private ITextureRegion[] bgT;
	private TextureRegion menuBackTr;
	private TiledTextureRegion allAnimalTr;//背景中的动物
	private TextureRegion bg1Tr;
	private TextureRegion bg4Tr;
	private TextureRegion gameMenuNameTr;
	private TextureRegion gameMenuCaoTr;
	private TextureRegion gameMenuFcTr;
	private TextureRegion gameMenuFzTr;
	private BitmapTextureAtlas treeTextureAtlas;//背景树
	private TextureRegion treeT;
	private TextureRegion gameMenuTreeTr;
	private TextureRegion gameMenuCloudTr;
	private TiledTextureRegion gameMenubirdTr;
	private TextureRegion caoTr;//草皮
	private TextureRegion starTr;//星星
	private TiledTextureRegion gameButtonTr;//菜单中的按钮(更多，帮助，关于)
	private TiledTextureRegion gameMenuSetButtonTr;//设置菜单中的声音开关按钮
	private TiledTextureRegion gameSetTr;//设置按钮
	private TextureRegion gameMenuStartTr;//开始游戏
	private TextureRegion goTr;//go
	private TextureRegion helpInfoTr;//帮助信息
	private TextureRegion aboutInfoTr;//关于信息
	
	/****************************************************/
	private SpriteBatch bkbatch;
	private Sprite[] bg;
	private HUD hud;
	private Scene mScene;
	private Sprite go;
	private BackGround background;
	
	private SpriteBatch treeBatch;
	private Sprite tree;
	private Sprite cao;
	private Sprite choose;
	private Sprite red;
	private Sprite flyStar;
	private Rectangle fSline;
	
    private Sprite gameStart;
	private AnimatedSprite gameAbout;
	private Sprite gameAboutInfo;
	private AnimatedSprite gameMore;
	private AnimatedSprite gameHelp;
	private Sprite gameHelpInfo;
	private AnimatedSprite gameBackMenu;
	private AnimatedSprite gameExit;
	private TiledSprite gameMenuSet;
	private TiledSprite gameSoundButton;
	private TiledSprite gameMusicButton;
	private AnimatedSprite.IAnimationListener menuButtonListener;
	
	/**
	 * STATE values set here: -10 before the menu, 0 main menu, 1 start tapped, 3 in play after the
	 * go animation, -1 help page, -2 about page. The sound and music buttons also respond in 4.
	 */
	public static int STATE = -10;//状态机
	private boolean stepWin;
    
    private boolean gameMenuSetOpen;
    private boolean gameMenuSetOpenShit;
    //交换数据
    private int lastRow;//上一个点击点的坐标
    private int lastCol;
    private int nowRow;//当前点的坐标
    private int nowCol;
    private int levelNum;
    
    
    private Set<Animal> allClear;
    private int tipsTimeNum;
    private int gameScore;
    
    //3消时临时数据
	private ArrayList<Animal> lrBoom;//消除的数组
	private ArrayList<Animal> udBoom;
	private ArrayList<Animal> allBoom;
	private ArrayList<Animal> jewelsBoom;
	//消特效时
	private ArrayList<Animal> lastspecial;
	private ArrayList<Animal> nowspecial;
	
	public boolean TouchOpen;//是否响应触摸
    private boolean SuccessOpen;
    
    private static boolean soundPlay;
    private static Sound mTouchAnimal;
    private static Sound mRemoveAnimal;
    private static Sound mDown;
    private static Sound mChangeMove;
    private static Sound mButtonSound;
    private static Sound mStarSound;
    private static Sound mvhboomSound;
    private static Sound mboomSound;
    
    
	public static ArrayList<Animal> useAnimal = new ArrayList<Animal>();//显示的小动物
	private SpriteBatch animalBackBatch;
	public static ArrayList<Animal> animalToReuse = new ArrayList<Animal>();
	private int[][] Jewels;
	private int[][] glasses;
	
	/**
	 * The go sprite scales from 0 to 1 over 1 s, then makes two full turns (0 to 720 degrees) in
	 * 0.85 s. The level maps load when this starts, but the board is built only when it finishes,
	 * 1.85 s later.
	 */
	private void goAnimated(){
	go.registerEntityModifier(new SequenceEntityModifier(
			new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					pItem.setVisible(true);
					loadMap(levelNum);
					loadGlassMap(levelNum);
					// A previous run ends at 720 degrees, so each run starts again from 0.
					go.setRotation(0.0f);
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					// All per-level counters and temporary lists are reset before the board is
					// built, so nothing carries over from the last level.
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
					// -100 lies outside the 8x8 board and marks that no cell has been picked yet.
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
					SuccessOpen=true;
				}
	},
	new ScaleModifier(1,0,1),
	new RotationModifier(0.85f, 0, 720)));			
	}
	
	/**
	 * Sets every cell of both 8x8 maps to -1 and moves every shown animal into animalToReuse.
	 */
	private void falseJewels(){
		for(int i=0;i<8;i++){
			for(int j=0;j<8;j++){		
				while(Jewels[i][j] != -1){
					Jewels[i][j] = -1;
				}
			}
		}
				for(int i=0;i<8;i++){
					for(int j=0;j<8;j++){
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
			// Removing by index inside the for loop skips the element that slides into the freed
			// slot. The outer while repeats the pass until useAnimal is empty.
			while(!useAnimal.isEmpty()){
				for(int i=0;i<useAnimal.size();i++){
					Animal animal = useAnimal.get(i);
						animalToReuse.add(animal);
						useAnimal.remove(animal);				
						// This call uses the old first attribute, so it must run before that
						// attribute is reset to -1.
						animal.setAnimalAnimated(animal.getmFristAttrbi(), false);
						animal.setVisible(false);							
						animal.setmFristAttrbi(-1);
						// This loop ends only once deleteSpecialB brings getmSecondAttrbi down to
						// 0 or below.
						while(animal.getmSecondAttrbi() > 0){
							animal.deleteSpecialB(animal.getChildS());
						}		
				}			
			}
				animalBackBatch.setVisible(false);
	}
	
	private void buildBack(){
		background = new BackGround(menuBackTr, bg1Tr, bg4Tr, mScene, mEngine, gameMenuNameTr, allAnimalTr,
				gameMenuCaoTr, gameMenuFcTr, gameMenuFzTr, gameMenuTreeTr, gameMenuCloudTr, gameMenubirdTr);
		
		// The batch holds up to 1000 sprites and starts hidden.
		bkbatch = new SpriteBatch(bgTextureAtlas, 1000, getVertexBufferObjectManager());
		bg = new Sprite[3];
		bg[0] = new Sprite(0, 0, bgT[0], getVertexBufferObjectManager());
		bg[1] = new Sprite(0, 0, bgT[1], getVertexBufferObjectManager());
		bg[2] = new Sprite(0, 0, bgT[2], getVertexBufferObjectManager());
		mScene.attachChild(bkbatch);
		bkbatch.setVisible(false);
			
		//星星
		flyStar = new Sprite(-100, 0, starTr, getVertexBufferObjectManager());
		// The star starts at x -100, left of the 800 px screen, and hidden.
		mScene.attachChild(flyStar);
		flyStar.setVisible(false);
		// The trail line's x is a tenth of the star width, e.g. a 60 px star gives 6. As a child
		// of flyStar it moves and hides with the star.
		fSline = new Rectangle (starTr.getWidth() / 2 * 0.2f, -100, 800, 6, getVertexBufferObjectManager());
		fSline.setAlpha(0.2f);
		fSline.setRotation(-35);
		flyStar.attachChild(fSline);
		
		treeBatch = new SpriteBatch(treeTextureAtlas, 1000, getVertexBufferObjectManager());
		mScene.attachChild(treeBatch);
		tree = new Sprite(0, 0, treeT, getVertexBufferObjectManager());
		treeBatch.setVisible(false);
		//草皮
		cao = new Sprite(0, 480 - caoTr.getHeight(), caoTr,getVertexBufferObjectManager());
		show();
	}
	
	/**************************  菜单  **************************/
	public static void playSound(int chose){
		// Codes 1 to 8 each pick one sound. Any other code, or soundPlay being false, plays
		// nothing. For 3 and 4 the volume is set after play starts.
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
		// Centred on the 800x480 screen, e.g. a 200 px wide image sits at x 300.
		go = new Sprite((800 - goTr.getWidth()) / 2, (480 - goTr.getHeight()) / 2, goTr,getVertexBufferObjectManager());
		mScene.attachChild(go);
		go.setVisible(false);
		gameStart = new Sprite((800 - gameMenuStartTr.getWidth()) / 2, 480 - gameMenuStartTr.getHeight(), gameMenuStartTr, getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY){
				// Reacts only on the main menu (STATE 0) and only when the finger lifts.
				if(STATE == 0 && pSceneTouchEvent.isActionUp()){
					this.registerEntityModifier(new ScaleModifier(0.2f, 0.8f, 0.78f, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							playSound(1);
							// STATE changes as soon as the shrink starts, so taps on menu buttons
							// are ignored during the 0.2 s animation.
							STATE = 1;
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							openLevel();
							closeMenu();
							if(gameMenuSetOpen){
								// Setting this lets the settings button toggle again once STATE is
								// back to 0.
								gameMenuSetOpenShit = true;				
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
		
		gameMore = new AnimatedSprite(50 + (800 - gameSetTr.getWidth()), 220 + (960 - gameMenuSetButtonTr.getHeight() * 5), gameButtonTr.deepCopy(), getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY){
				if(STATE == 0 && pSceneTouchEvent.isActionUp()){
					// Shows tiles 4 and 5 for 200 ms each, once. menuButtonListener acts when they
					// finish.
					this.animate(new long[]{200,200}, 4, 5, false, menuButtonListener);
				}
				return true;
			}
		};
		gameMore.setVisible(false);
		gameMore.setScale(0.7f);
		gameMore.setCurrentTileIndex(4);
		mScene.attachChild(gameMore);
		
		gameHelp = new AnimatedSprite(50 + (800 - gameSetTr.getWidth()), 125 + (960 - gameMenuSetButtonTr.getHeight() * 3), gameButtonTr.deepCopy(), getVertexBufferObjectManager()){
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
		
		gameAbout = new AnimatedSprite(50 + (800 - gameSetTr.getWidth()), 70 + (960 - gameMenuSetButtonTr.getHeight() * 2), gameButtonTr.deepCopy(), getVertexBufferObjectManager()){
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
		
		gameExit = new AnimatedSprite(-10, 10 + (480 - gameMenuSetButtonTr.getHeight()), gameMenuSetButtonTr.deepCopy(), getVertexBufferObjectManager()){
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
		gameSoundButton = new TiledSprite(65 + (800 - gameSetTr.getWidth()), 150 + (960 - gameMenuSetButtonTr.getHeight() * 4), gameMenuSetButtonTr.deepCopy(), getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY){
				// Also reacts in STATE 4. This button is attached to the HUD, not the scene.
				if((STATE == 0 || STATE == 4) && pSceneTouchEvent.isActionUp()){
					this.registerEntityModifier(new ScaleModifier(0.2f, 0.6f, 0.55f, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							// The key "1" goes to changeVoicesconfig, while the music button
							// passes "2".
							changeVoicesconfig(gameSoundButton, "1");
							pModifier.isAutoUnregisterWhenFinished();
							pItem.setScale(0.6f);
						}
					}));
					// The click plays on the tap itself, before the 0.2 s shrink ends and
					// changeVoicesconfig runs.
					playSound(1);
				}

				return true;
			}
		};
		gameSoundButton.setVisible(false);
		gameSoundButton.setScale(0.6f);
		gameSoundButton.setCurrentTileIndex(6);
		hud.attachChild(gameSoundButton);
		
		gameMusicButton = new TiledSprite(120 + (800 - gameSetTr.getWidth()), 150 + (960 - gameMenuSetButtonTr.getHeight() * 4), gameMenuSetButtonTr.deepCopy(), getVertexBufferObjectManager()){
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
				
		gameBackMenu = new AnimatedSprite(800 - gameMenuSetButtonTr.getWidth(), 0, gameMenuSetButtonTr, getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY){
				// Reacts only on the help (-1) or about (-2) page. Its touch area is registered
				// only while one of those pages is opened.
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
		
		gameMenuSet = new TiledSprite(35 + (800 - gameSetTr.getWidth()), 15 + (480 - gameSetTr.getHeight()), gameSetTr,getVertexBufferObjectManager()){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY){
				// gameMenuSetOpenShit is cleared when a toggle starts, which blocks further
				// toggles until it is set true again. gameStart does that when it closes an open
				// settings panel.
				if(STATE == 0 && gameMenuSetOpenShit && pSceneTouchEvent.isActionUp()){
						this.registerEntityModifier(new ScaleModifier(0.1f, 0.85f, 0.8f, new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								gameMenuSetOpenShit = false;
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
	
		// This is created after the buttons. They read the field only when tapped, so it must be
		// set before the first menu touch.
		menuButtonListener = new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				// STATE switches when the press animation starts, so the new page's touch rules
				// already apply during the 400 ms animation.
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
				// The animation stops on its second frame, so the resting tile is restored here
				// before the page is shown.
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
					// Ends the whole app process at once, with no further cleanup in this class.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		};
	}
	
}
