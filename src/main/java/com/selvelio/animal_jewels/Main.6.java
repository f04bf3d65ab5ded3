package com.selvelio.animal_jewels;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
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
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;

public class Main extends SimpleBaseGameActivity  implements Constants,ScrollDetector.IScrollDetectorListener,
IOnSceneTouchListener, ClickDetector.IClickDetectorListener{
	
	public static int STATE = -10;//游戏状态


 
	private Scene mScene;
	private HUD hud;
	private Star succesStar;
	private Rectangle _Rect;
	private AnimatedSprite succ_nextPoint,succ_restart,succ_backlevel;
	private AnimatedSprite.IAnimationListener succListener;
	private Sprite succBackround;

	private TextureRegion succbackroundTr;
	private TextureRegion gameWinLightTr;
	private TiledTextureRegion gameButtonTr;
	private TextureRegion starTr;
	private BitmapTextureAtlas storeAtlas;
	private Sprite winLight;
	private int levelNum;

	private static SpriteBatch gameThisScoreBatch,gameHighScoreBatch;
	private SpriteBatch gamethisglodBatch;
	
	private static SpriteBatch props1Batch,props2Batch,props3Batch,props4Batch,props5Batch;
	private static SpriteBatch gameGlassBatch,gameLevelBatch,gameScoreBatch,gameStepBatch,gameTimeBatch;
	private static SpriteBatch targetAnimal0Batch,targetAnimal1Batch,targetAnimal2Batch,targetTimeScoreBatch;
	private static Sprite gameLevelBack,gameScoreBack;
	private static TiledSprite targetAnimal0P,targetAnimal1P,targetAnimal2P,targetGlassP,targetTimeScoreP,timeAndStepBack;
			
	/**
	 * Draws _number digit by digit into the static batch named by value, using shownumber's tiles
	 * 0 to 9 as the digits. Each branch has its own scale, origin and spacing. An unknown value
	 * draws nothing. The batch for value must already exist, since it is used here without a null
	 * check.
	 */
	public static void showNumber(AnimatedSprite shownumber, String value, int _number){
		//把数字逐位渲染到 value 对应的批次上
		//value 显示在哪个位置  _number 当前显示的数据
		if (value.equals("props1")) {
			// Splits the number into one-character digit strings, e.g. 305 gives "3","0","5". Some
			// Java runtimes put an empty string first; the check below skips it, but i still
			// counts it, which moves every digit one step right. _number must not be negative,
			// because parseInt would throw on the "-".
			String show[]=String.valueOf(_number).split("");
			for(int i=0;i<show.length;i++){
				if(!show[i].equals("")){
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					// Digits are two thirds of the sprite width apart, starting at x 754. With a
					// width of 30 they land at 754, 774 and 794.
					shownumber.setPosition(754+i*2*shownumber.getWidth()/3, 60);
					// One digit sprite is reused for every digit, so its tile, scale and position
					// must be set before each draw. Nothing reaches the screen until submit runs
					// after the loop.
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
					// Step and time numbers use the same spot on timeAndStepBack, so the two
					// batches overlap if both are visible. Spacing here is four thirds of the
					// width, together with the larger 1.7 scale.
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
	private void buildSuccess(){
		// Full-screen black rectangle with alpha 0, hidden at first. Each button hides it again
		// when pressed.
		_Rect = new Rectangle(0, 0, 800, 480, getVertexBufferObjectManager());
		_Rect.setVisible(false);
		_Rect.setColor(0, 0, 0);
		_Rect.setAlpha(0);
		hud.attachChild(_Rect);
		// Centers the panel on the 800x480 screen and lowers it by 30. For example, a 400x300
		// region sits at (200, 120).
		succBackround=new Sprite((800-succbackroundTr.getWidth())/2, (480-succbackroundTr.getHeight())/2+30, succbackroundTr, getVertexBufferObjectManager());
		succBackround.setVisible(false);
		hud.attachChild(succBackround);
		// Centered across the panel and raised by a third of its own height minus 30, then drawn
		// at twice its size.
		winLight = new Sprite((succBackround.getWidth() - gameWinLightTr.getWidth())/2, -gameWinLightTr.getHeight()/3+30, gameWinLightTr, getVertexBufferObjectManager());
		winLight.setScale(2);
		succBackround.attachChild(winLight);
		winLight.setVisible(false);

		// A capacity of 10 fits any non-negative int, whose largest value, 2147483647, has ten
		// digits.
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
				// Reacts only on touch-up and only while STATE is 5, which is set when the panel
				// starts sliding in. It returns true, so the touch is consumed either way.
				if(STATE==5 && pSceneTouchEvent.isActionUp()){

					_Rect.setVisible(false);
					// Plays pressed frames 12 and 13 once. The button's action runs in
					// succListener when this animation finishes.
					this.animate(new long[]{200, 200},12, 13, false,succListener);
				}
				return true;
			}}; 
			succ_nextPoint.setVisible(false);
			// Frame 12 is the idle look, and the listener sets it back after each press.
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

				// Assigned after the buttons are built. They read the field when touched, and
				// their touch areas are registered only in openSuccess, so it is set before any
				// press.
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
	 * With pass, all three buttons and the spinning light are shown. Otherwise only restart and
	 * back-to-level are shown and touchable.
	 */
	private void openSuccess(boolean pass){
		if(pass){
			openSuccessModifier(succBackround);
			succ_restart.setVisible(true);
			succ_nextPoint.setVisible(true);
			succ_backlevel.setVisible(true);
			winLight.setVisible(true);
			// Turns once every 3 seconds without end. closeSuccessModifier clears it, or each
			// opening would add another loop.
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


	private void openSuccessModifier(final IEntity iEntity){
		final float  x=iEntity.getX();
		final float y=iEntity.getY();
		// Moves the panel 480 above its resting height before showing it, so it slides down into
		// place over 0.6 s with an overshoot.
		iEntity.setPosition(x,(480-succbackroundTr.getHeight())/2+-480);
		iEntity.setVisible(true);
		iEntity.registerEntityModifier(new MoveYModifier(.6f,-480+y,y,new IEntityModifier.IEntityModifierListener(){

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Buttons accept presses from the moment the slide starts, not when it ends.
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
		// Touch areas are removed at once, so no second press can start while the panel slides
		// out.
		hud.unregisterTouchArea(succ_nextPoint);
		hud.unregisterTouchArea(succ_restart);
		hud.unregisterTouchArea(succ_backlevel);
	}
	private void closeSuccessModifier(final IEntity iEntity, final Sprite s){
		final float  x=iEntity.getX();
		final float y=(480-succbackroundTr.getHeight())/2;
		mScene.unregisterTouchArea((ITouchArea) iEntity);

		iEntity.registerEntityModifier(new MoveYModifier(.6f,y,-480+y,new IEntityModifier.IEntityModifierListener(){

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Once the panel is off screen it is hidden and put back at its centered height.
				// The pressed button then decides what runs next.
				pItem.setVisible(false);
				pItem.setPosition(x, y);
				winLight.setVisible(false);
				winLight.clearEntityModifiers();
				
				succ_nextPoint.setVisible(false);
				succ_restart.setVisible(false);
				succ_backlevel.setVisible(false);
				pModifier.isAutoUnregisterWhenFinished();
				
				// Back-to-level calls openLevel before closeUseBox. Restart and next both call
				// closeUseBox and then goAnimated; for next, levelNum was already raised in
				// succListener.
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
	
}
