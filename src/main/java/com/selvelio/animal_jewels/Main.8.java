package com.selvelio.animal_jewels;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Activity that is its own scroll, click and scene-touch listener. STATE decides which input is
 * handled: 1 routes clicks to checklevel and scrolls to the camera, 3 accepts board touches, 4
 * shows the pause menu, 5 is set while leftover specials and steps are resolved.
 */
public class Main extends SimpleBaseGameActivity implements Constants,ScrollDetector.IScrollDetectorListener , IOnSceneTouchListener,ClickDetector.IClickDetectorListener{

	public static int STATE=-10;
	public static ArrayList<Animal> useAnimal=new ArrayList<Animal>();
	public static AnimatedSprite number;
	public TimerHandler gameCheckTime;

	private int[][] Jewels;
	
	private int targetStep;//目标步数
	private int targetTime;//目标时间
	private int targetGlass;//目标冰块
	private int targetAnimal0;
	private int targetAnimal1;//目标动物值
	private int targetAnimal2;//目标动物值
	private int targetScore;//目标分数
	private int gameScore;//游戏得分
	private boolean stepOpen,stepWin;
	private boolean timeOpen;
	private boolean animalOpen;
	
	public int musicNum=0;
	private static boolean soundPlay;
	private boolean musicPlay;
	
	
	private HUD hud;
	private Camera camera;
	private Scene mScene;
	private ClickDetector clickD;
	private SurfaceScrollDetector sur;
	
	private TiledTextureRegion gameButtonTr;
	private TiledSprite gameSoundButton;
	private TiledSprite gameMusicButton;
	private AnimatedSprite gameResume;
	private AnimatedSprite gameReStart;
	private AnimatedSprite gameBackLevel;
	
	private Sprite choose;
	private Sprite red;
	
	private boolean openProps1;
	private boolean openProps2;
	private boolean openProps3;
	private Music bgMusic1;
	private Music bgMusic2;

	private int touchCol;
	private int touchRow;
	private int lastCol;
	private int lastRow;
	private int nowCol;
	private int nowRow;
	
	public ArrayList<Animal> exchangeAnimal;
	private Set<Animal> allClear;
	
	private int tipsTimeNum;
	
	private ArrayList<Animal> lrBoom;
	private ArrayList<Animal> udBoom;
	private ArrayList<Animal> allBoom;
	private ArrayList<Animal> jewelsBoom;
	
	private ArrayList<Animal> lastspecial;
	
	public boolean TouchOpen;
	
	//修改配置信息
	private void changeVoicesconfig(TiledSprite sp, String select) {
		if(sp.equals(gameSoundButton)){
			if(soundPlay){
				// Tile +1 shows the off state and -1 the on state. The choice is saved through
				// updateValue as "0" or "1".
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
				// Music is started or paused right away, so the toggle takes effect without
				// waiting for a restart.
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
			// Only tracks 1 and 2 are known. The other track is paused before one starts, so they
			// never overlap. Any other number plays nothing.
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

	private AnimatedSprite.IAnimationListener pauseListener;
	private void buildPause(){
		gameResume=new AnimatedSprite(327,89, gameButtonTr.deepCopy(), this.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Pause buttons react only while paused. The action runs when the press animation
				// ends, in pauseListener.
				if(STATE==4){
					if(pSceneTouchEvent.isActionUp()){
						// pauseListener is read at touch time, not when the sprite is built, so
						// assigning it at the end of buildPause works.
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
				if(pAnimatedSprite.equals(gameBackLevel)){
					// Each button is reset to its idle frame so it looks unpressed the next time
					// the menu opens.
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
					// This re-registers the timer that openPause removed, so the countdown resumes
					// only after Resume.
					if(timeOpen){
						mScene.registerUpdateHandler(gameCheckTime);
					}
				}
				closePause();
			}
		};
	}
	
	
	private void openPause(){
		STATE=4;
		if(timeOpen){
			// The timer is stopped so time does not run while paused.
			mScene.unregisterUpdateHandler(gameCheckTime);
		}
		// The sound button sits 100px left of Resume and the music button 200px right, on the same
		// row.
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
		// Hidden buttons are unregistered so they cannot take touches outside the pause menu.
		hud.unregisterTouchArea(gameSoundButton);
		hud.unregisterTouchArea(gameMusicButton);
		hud.unregisterTouchArea(gameResume);
		hud.unregisterTouchArea(gameReStart);
		hud.unregisterTouchArea(gameBackLevel);
	}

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

	@Override
	public void onScroll(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
		if(STATE==1){
			// The drag moves the camera at half speed and is applied before clamping. An overshoot
			// is then snapped back, so the center Y stays in [-3398, 240] with X fixed at 400.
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
		sur.onTouchEvent(pSceneTouchEvent);
		clickD.onTouchEvent(pSceneTouchEvent);
		// 道具一
		if (STATE == 3 && pSceneTouchEvent.isActionUp()&& openProps1&&TouchOpen && pSceneTouchEvent.getX() >= 160f
				&& pSceneTouchEvent.getX() <= 640f
				&& pSceneTouchEvent.getY() >= 0f
				&& pSceneTouchEvent.getY() <= 480f) {
			// Maps a touch to a grid cell: the board starts at x=160 with 60px cells. For example
			// x=400, y=130 gives column 4, row 2.
			touchCol = (int) ((pSceneTouchEvent.getX() - 160f) / 60f);
			touchRow = (int) ((pSceneTouchEvent.getY() - 0f) / 60f);
			int attrbi=Jewels[touchCol][touchRow];
			tipsTimeNum = 0;
			reuseTips();
			// Only cells with a non-negative Jewels value are acted on.
			if(attrbi>=0){
				Animal a=useMove(touchCol, touchRow);
				// Prop one is applied only when the second attribute is below 3, but it is
				// disarmed either way.
				if(a.getmSecondAttrbi()<3){
					useProps1(a);
				}
				choose.setVisible(false);
				openProps1=false;
			}
		}
		// 道具二
		if (STATE == 3 && pSceneTouchEvent.isActionUp()&& openProps2&&TouchOpen && pSceneTouchEvent.getX() >= 160f
				&& pSceneTouchEvent.getX() <= 640f
				&& pSceneTouchEvent.getY() >= 0f
				&& pSceneTouchEvent.getY() <= 480f) {
			touchCol = (int) ((pSceneTouchEvent.getX() - 160f) / 60f);
			touchRow = (int) ((pSceneTouchEvent.getY() - 0f) / 60f);
			int attrbi=Jewels[touchCol][touchRow];
			tipsTimeNum = 0;
			reuseTips();
			if(attrbi>=0){
				// Further board touches are ignored until TouchOpen is set true again.
				TouchOpen=false;
				choose.setVisible(false);
				Animal a=useMove(touchCol, touchRow);
				useProps2(a);
				openProps2=false;
			}
		}
		// 道具三
		if (STATE == 3 && pSceneTouchEvent.isActionUp()&& openProps3&&TouchOpen&& pSceneTouchEvent.getX() >= 160f
				&& pSceneTouchEvent.getX() <= 640f
				&& pSceneTouchEvent.getY() >= 0f
				&& pSceneTouchEvent.getY() <= 480f) {
			touchCol = (int) ((pSceneTouchEvent.getX() - 160f) / 60f);
			touchRow = (int) ((pSceneTouchEvent.getY() - 0f) / 60f);
			int attrbi=Jewels[touchCol][touchRow];
			tipsTimeNum = 0;
			reuseTips();
			if(attrbi>=0){
				playSound(5);
				// lastCol >= 0 means a cell is already selected. -100 marks no selection.
				if(lastCol>=0){
					// 点中同一格时不处理
					if (lastCol == touchCol && lastRow == touchRow){
						
					}else if((touchRow == lastRow && Math.abs(touchCol - lastCol)==1) || (touchCol == lastCol&& Math.abs(touchRow - lastRow)==1)){
						TouchOpen = false;
						nowCol = touchCol;
						nowRow = touchRow;
						Animal a=useMove(lastCol, lastRow);
						// Only animals with a first attribute below 6 get the selected animation
						// toggled.
						if(a.getmFristAttrbi()<6)
							a.setAnimalAnimated(a.getmFristAttrbi(), false);
						Animal a1=useMove(nowCol, nowRow);
						if(a1.getmFristAttrbi()<6)
							a1.setAnimalAnimated(a1.getmFristAttrbi(), false);
						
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

						choose.setPosition(lastCol * 60
								+ 160, lastRow * 60
								+ 0);
						choose.setVisible(true);
					}
				}else{
					// Starting a new selection discards the effect lists left from the previous
					// move.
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
					choose.setPosition(lastCol * 60
							+ 160, lastRow * 60
							+ 0);
					choose.setVisible(true);
				}
			}
		}
		
		
		// 游戏中
		if (STATE == 3 && pSceneTouchEvent.isActionUp()&& TouchOpen&& !openProps1&& !openProps2&& !openProps3 && pSceneTouchEvent.getX() >= 160f
				&& pSceneTouchEvent.getX() <= 640f
				&& pSceneTouchEvent.getY() >= 0f
				&& pSceneTouchEvent.getY() <= 480f) {

			touchCol = (int) ((pSceneTouchEvent.getX() - 160f) / 60f);
			touchRow = (int) ((pSceneTouchEvent.getY() - 0f) / 60f);
			int attrbi=Jewels[touchCol][touchRow];
			tipsTimeNum = 0;
			reuseTips();
			if(attrbi>=0){
				playSound(5);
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

						choose.setPosition(lastCol * 60
								+ 160, lastRow * 60
								+ 0);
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
					choose.setPosition(lastCol * 60
							+ 160, lastRow * 60
							+ 0);
					choose.setVisible(true);
				}
			}
		}
		
		// Always returns false, even after handling a board touch.
		return false;
	}
	
	/**
	 * 激活水晶
	 */
	private Set<Animal> jewelB(Animal a) {
		Set<Animal> temp=new HashSet<Animal>();
		lastspecial.remove(a);
		// Checks neighbours in the order left, right, up, down. Only the first one with a positive
		// Jewels value is used.
		if(a.getmCol()-1>0&&Jewels[a.getmCol()-1][a.getmRow()]>0){
				Animal t=useMove(a.getmCol()-1, a.getmRow());
				for(int i=0;i<useAnimal.size();i++){
					Animal an=useAnimal.get(i);
					if(an.Mark&&an.getmFristAttrbi()==t.getmFristAttrbi()){
						// Unmarking each collected animal keeps a later call from collecting it
						// again. a is added only if at least one match exists. With no qualifying
						// neighbour the set is empty.
						an.Mark=false;
						temp.add(an);
						temp.add(a);
					}
				}
		}else if(a.getmCol()+1<8&&Jewels[a.getmCol()+1][a.getmRow()]>0){
			Animal t=useMove(a.getmCol()+1, a.getmRow());
			for(int i=0;i<useAnimal.size();i++){
				Animal an=useAnimal.get(i);
				if(an.Mark&&an.getmFristAttrbi()==t.getmFristAttrbi()){
					an.Mark=false;
					temp.add(an);
					temp.add(a);
				}
			}
		}else if(a.getmRow()-1>0&&Jewels[a.getmCol()][a.getmRow()-1]>0){
			Animal t=useMove(a.getmCol(), a.getmRow()-1);
			for(int i=0;i<useAnimal.size();i++){
				Animal an=useAnimal.get(i);
				if(an.Mark&&an.getmFristAttrbi()==t.getmFristAttrbi()){
					an.Mark=false;
					temp.add(an);
					temp.add(a);
				}
			}
		}else if(a.getmRow()+1<8&&Jewels[a.getmCol()][a.getmRow()+1]>0){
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
			// A copy is passed, so removals from lastspecial while it is processed, such as in
			// jewelB, don't alter the set handed over.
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
			int ttt=targetStep;
			// Each remaining step turns a random animal into a special with second attribute 1 or
			// 2. The same animal can be picked twice. For example, 3 steps left gives 3 picks,
			// shows 2, 1, 0, and leaves targetStep at 0.
			for(int i=ttt;i>0;i--){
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
			// In time mode the outcome is decided only when time runs out, by score in
			// checklastSP.
			if(targetTime<=0){
				checklastSP();
			}
		}
		//步数
		else if(stepOpen){
			// The win test runs before the loss test. With steps at 0 and the goal met, the level
			// goes to the win path.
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
		// Pending specials are triggered first. The result is decided on a later call, once none
		// remain.
		if(!lastspecial.isEmpty()){
			clearlastSpecial();
		}else{
			// Leftover steps are converted into specials. stepWin is not set here, so this call
			// reports no result.
			if(targetStep>0){
				changeStep();
				clearlastSpecial();
			}else{
				stepWin=true;
			}
			if(stepWin){
				if(timeOpen){
					// Only time mode also requires the target score. The other modes pass once
					// their goal is met.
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

}
