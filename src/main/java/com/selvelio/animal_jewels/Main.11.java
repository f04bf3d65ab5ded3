package com.selvelio.animal_jewels;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import mm.sms.purchasesdk.SMSPurchase;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.SAXUtils;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.level.IEntityLoader;
import org.andengine.util.level.LevelLoader;
import org.xml.sax.Attributes;

public class Main extends SimpleBaseGameActivity implements Constants,
		ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener, ClickDetector.IClickDetectorListener {
	/**
	 * Static, so the value is shared across instances. Values used here are -10 at start, 1, 3,
	 * -1, -2, and 8 while the tips dialog is up.
	 */
	public static int STATE = -10;
	private Scene mScene;// 场景对象
	private HUD hud;// 界面中上层放宝石按钮的透明图层

	private int[][] glasses;
	private int[][] Jewels;
	private int[][] JewelsU;
	private int[][] JewelsD;
	private int[][] JewelsL;
	private int[][] JewelsR;
	private boolean timeOpen;
	private boolean stepOpen;
	private boolean animalOpen;
	private int targetTime;
	private int targetStep;
	// 以下为过关条件
	private int targetScore;
	private int targetGlass;
	private int animalNum;
	private int targetAnimalType0;
	private int targetAnimalType1;
	private int targetAnimalType2;
	private int targetAnimal0;
	private int targetAnimal1;
	private int targetAnimal2;

	private IAPHandler iapHandler;
	private IAPListener mListener;
	private SMSPurchase SMSpurchase;
	private Dialog mProgressDialog;

	private BackGround background;
	private AnimatedSprite gameBackMenu;
	private AnimatedSprite.IAnimationListener menuButtonListener;
	private Rectangle checkRec;
	private Sprite tipsBg;
	private TextureRegion tipsbgTr;
	private AnimatedSprite tipsBtOk;
	private AnimatedSprite tipsBtClose;
	private TiledTextureRegion tipsbtTr;
	private AnimatedSprite tipsz;
	private TiledTextureRegion tipszTr;
	private int STATETIPS;
	private int TIPSNUM;
	private TiledSprite props1;
	private TiledSprite props2;
	private TiledSprite props3;
	private TiledSprite props4;

	/** 可消除的宝石集合列表 **/
	private List<Set<Points>> deadList;
	/** 检测消除的方法 */
	private void checkTips(Points ps, int num, Points ps1) {
		Set<Points> setClear = new HashSet<Points>();// 消除宝石集合

		/** 获取该方向 所有本属性宝石 **/
		List<Points> allP = new ArrayList<Points>();
		int i;
		for (i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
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

		// Dropping ps's own cell stops its neighbours from finding it again during the walk, which
		// would add it and inflate the run length.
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
			// At most one set is added per call.
			deadList.add(setClear);
		}

	}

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
				// Plays frames 2 to 3 once, 200 ms each; the listener runs when the animation
				// ends.
				gameBackMenu.animate(new long[]{200,200}, 2, 3, false, menuButtonListener);// 每张持续时间均毫秒
				playSound(1);
			}
		}
		return true;
	}

	private void loadMap(int level){
		final LevelLoader levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("level/");
		levelLoader.registerEntityLoader("level",new IEntityLoader() {
			public IEntity onLoadEntity(String pEntityName,Attributes pAttributes) {
				//目标分数
				final int width = SAXUtils.getIntAttributeOrThrow(pAttributes,"width");
				// height is read only so that a missing attribute still throws; its value is
				// unused.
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
				// Jewels is indexed [x][y]. A type that is not an integer makes parseInt throw. An
				// IOException on the asset is only logged, which leaves the board as it was.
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

				// The first positive attribute picks a single mode: width for time, else height
				// for steps plus a glass count from name, else name for animals. This method only
				// ever sets the flags to true.
				if(width>0){
					timeOpen = true;
					targetTime = width;
				}else if(height>0){
					stepOpen = true;
					targetStep = height;
					targetGlass = Math.abs(name);
				}else if(name>0){
					animalOpen = true;
					// Reached only when width and height are both at most 0, so a negative height
					// carries the step limit; a height of -25 gives 25.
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
				glasses[x][y] = Integer.parseInt(type);
				
				// Relies on the "level" element being read before the entities, so animalOpen is
				// already set. Only the diagonal cells (0,0), (1,1) and (2,2) carry animal
				// targets, as negative types whose magnitude is the count; the negative value
				// still stays in glasses.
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
	 * Only missing keys are written, so existing progress is never overwritten. Every per-level
	 * string prefixes each entry with "_", and getValue and doUpdate depend on that leading
	 * separator.
	 */
	public void initUseInfo() {
		SharedPreferences mySharePre = getSharedPreferences("user_info",
				MODE_PRIVATE);
		// 过关信息
		if (!mySharePre.contains("level")) {
			String level = "";
			for (int i = 0; i < 80; i++) {
				if (i == 1) {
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
				// Eight zero digits per entry; parseInt reads them as 0.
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
	 *            字段名 "level" 小关等级 (从 0 开始 如 0,1,2...) "score" 小关得分 (从 0 开始 如
	 *            0,1,2...) "gold" 金币数(不用index) "props1" 道具1 (不用index)
	 *            "props2" 道具2 (不用index) "props3" 道具3 (不用index) "props4" 道具4
	 *            (不用index) "voices" 音效 (不用index) "music" 音乐(不用index) "payinfo"
	 *            收费版详情(不用index)
	 * @param index
	 *            小关值索引(从 0 开始 如 0,1,2...) 不用输入索引的就随便输个值
	 * @return 字段值，字段不存在时为 -1
	 */
	public int getValue(String paramString, int index) {
		int re = -1;
		initUseInfo();
		SharedPreferences mySharePre = getSharedPreferences("user_info",
				MODE_PRIVATE);
		if (mySharePre.contains(paramString)) {
			// 过关信息
			if (paramString.equals("level")) {
				if (index >= 0 && index < 80) {
					re = checkValue(mySharePre.getString("level", ""), index);
				} else {
					System.out.println("小关字段不存在,请检查");
				}
			}
			// 最高得分信息
			else if (paramString.equals("score")) {
				if (index >= 0 && index < 80) {
					re = checkValue(mySharePre.getString("score", ""), index);
				} else {
					System.out.println("最高得分字段不存在,请检查");
				}
			}
			// 得星信息
			else if (paramString.equals("star")) {
				if (index >= 0 && index < 80) {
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
	 * Same layout as doUpdate: "_5_7" splits to "", "5", "7", so index 1 yields 5. Entries must be
	 * decimal integers or parseInt throws.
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
	 *            字段名 "level" 小关等级 (从 0 开始 如 0,1,2...) "score" 小关得分 (从 0 开始 如
	 *            0,1,2...) "gold" 金币数(不用index) "props1" 道具1 (不用index)
	 *            "props2" 道具2 (不用index) "props3" 道具3 (不用index) "props4" 道具4
	 *            (不用index) "voices" 音效 (不用index) "music" 音乐(不用index) "payinfo"
	 *            收费版详情(不用index)
	 * @param paramInt
	 *            小关值索引(从 0 开始 如 0,1,2...) 不用输入索引的就随便输个值
	 * @param value
	 *            要更新的值
	 */
	public void updateValue(String paramString, int paramInt, String value) {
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
	 * value starts with "_", so split gives an empty element 0 and stored entries sit at 1 and up.
	 * Example: "_1_0_0" with loac 2 and "1" gives "_1_1_0". Writing loac 0 changes nothing, since
	 * element 0 is dropped on rebuild.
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
	 * Builds a hidden 800x480 dim layer on the HUD that holds the tips dialog. Children are
	 * positioned relative to their parent, so the buttons sit inside tipsBg.
	 */
	private void buildCheckMeney() {
		checkRec = new Rectangle(0, 0, 800, 480, this
				.getVertexBufferObjectManager());
		checkRec.setColor(new Color(0, 0, 0));
		checkRec.setAlpha(0.5f);
		hud.attachChild(checkRec);
		checkRec.setVisible(false);
		// Centres the box; a 400-wide region gets x = (800 - 400) / 2 = 200.
		tipsBg = new Sprite((800.0f - tipsbgTr.getWidth()) / 2f,
				(480.0f - tipsbgTr.getHeight()) / 2f, tipsbgTr, this
						.getVertexBufferObjectManager());
		checkRec.attachChild(tipsBg);
		// Each button gets its own copy of the region so the two can show different tiles.
		tipsBtOk = new AnimatedSprite(40, 180, tipsbtTr.deepCopy(), this
				.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Both touch areas are removed so the buttons respond only while the dialog is
				// open.
				hud.unregisterTouchArea(tipsBtOk);
				hud.unregisterTouchArea(tipsBtClose);
				checkRec.setVisible(false);
				// STATE is restored from the saved value before the order is placed.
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
	 * Saves the current STATE and switches to 8 until a button restores it. NUM 1 to 6 choose the
	 * tile; any other NUM leaves the previous tile showing, and tipsJY then orders nothing.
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
		// Registered only while the dialog is visible; each button removes both areas again.
		hud.registerTouchArea(tipsBtOk);
		hud.registerTouchArea(tipsBtClose);
	}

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
