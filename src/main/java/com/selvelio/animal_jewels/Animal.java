/*
 * A board piece that keeps its grid cell, its kind and a second attribute, shows the still tile or
 * looping animation for its kind, and slides itself to its cell during certain game states. Used
 * pieces are recycled through lists in Main: reuse moves one from Main.animalToReuse to
 * Main.useAnimal and resets it. Callers queue waypoints with addPoint, call getPoint and set
 * checkPosition, and onManagedUpdate then steps the sprite each frame. An optional SpecialBoom
 * child rides on the piece until deleteSpecialB returns it to its own pool.
 */
package com.selvelio.animal_jewels;

import java.util.Stack;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Animal extends AnimatedSprite implements Constants {
	//棋子行和列
	public int mRow, mCol;
	//棋子所代表的类别
	public int mFristAttrbi,mSecondAttrbi;
	//场景
	public Scene mScene;
	//判断是否需要移动
	public boolean checkPosition = false;
	public boolean Mark = false;
	public boolean jewelsUse = false;
	
	//动物移动到达的点的集合 一个动物什么时候回移动到某个格子取决于点在不在动物的集合里。
	private Stack<Points> points;
	/**
	 * Waypoint currently being approached in onManagedUpdate; replaced by each pop from usePoints.
	 */
	public Points point;
	public Stack<Points> usePoints;
	/**
	 * pX and pY are a column and a row, not pixels: the super call gets them as they are, but
	 * setPosition below moves the sprite to the cell's pixel spot, e.g. column 2 lands at 2 *
	 * CELL_WIDTH + STARTX. The piece attaches itself to the scene.
	 */
	public Animal(int pX, int pY, float pTileWidth, float pTileHeight,
			TiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,int mFristAttrbi,int mSecondAttrbi,Scene mScene) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion,
				pVertexBufferObjectManager);
		
		this.setmCol(pX);
		this.setmRow(pY);
		this.setmFristAttrbi(mFristAttrbi);
		this.setmSecondAttrbi(mSecondAttrbi);
		
		//未选中时缩小显示，选中后才放大播放动画。
		setScale(0.9f);
		setShowAttrbi(mFristAttrbi);
		setPosition(pX * CELL_WIDTH + STARTX, pY * CELL_HEIGHT + STARTY);
		mScene.attachChild(this);
		jewelsUse = false;
		this.mScene = mScene;
		points = new Stack<Points>();
		point = new Points();
		usePoints = new Stack<Points>();
		Mark = true;
	}
	/**
	 * Takes the first pooled piece and resets its cell, kind, special child and look; the pool
	 * must hold at least one piece. checkPosition, point and usePoints keep their previous values.
	 */
	public static Animal reuse(int x,int y,int attrbi,int mSecondAttrbi){
		
		Animal animal= Main.animalToReuse.get(0);
		Main.useAnimal.add(animal);
		Main.animalToReuse.remove(animal);
		animal.Mark = true;
		// One clear empties the stack, so the loop body runs at most once and old waypoints are
		// dropped.
		while(!animal.getPoints().isEmpty()){
			animal.getPoints().clear();
		}
		animal.setmCol(x);
		animal.setmRow(y);
		animal.jewelsUse =false;
		animal.setmFristAttrbi(attrbi);
		// The old child is released before the new second attribute is stored, because
		// deleteSpecialB only acts while the stored value is above 0.
		if(animal.getChildS()!=null){
			animal.deleteSpecialB(animal.getChildS());
		}
		animal.setmSecondAttrbi(mSecondAttrbi);
		// Stops any running animation and returns to 0.9 before the still tile is set, so a piece
		// recycled while selected does not keep looping.
		animal.setAnimalAnimated(attrbi, false);
		animal.setPosition(x * CELL_WIDTH + STARTX, y * CELL_HEIGHT + STARTY);
		animal.setScale(0.9f);
		animal.setShowAttrbi(attrbi);
		return animal;

	}
	
	public void addPoint(Points p){
		this.points.add(p);
	}
	
	private Stack<Points> getPoints(){
		return this.points;
	}
	private float xx;
	private float yy;
	/**
	 * Moves only while Main.STATE is 3 or 5, checkPosition is set and the piece is in
	 * Main.useAnimal, so pooled pieces stay still. Each frame moves at most SPEED per axis, and
	 * positions use exact float equality, so a target is met only when its distance is a whole
	 * number of SPEED steps.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if ((Main.STATE == 3|| (Main.STATE==5))&&checkPosition&&Main.useAnimal.contains(this)) {
			xx = this.getX();
			yy = this.getY();
			// Reached the cell: movement stops, and if Main.checkUseAnimal() returns true, sound 3
			// plays and Main._CheckCell is registered on the scene.
			if(xx == this.getmCol() * CELL_WIDTH + STARTX && (yy == this.getmRow() * CELL_HEIGHT + STARTY)){
				checkPosition = false;
				if(Main.checkUseAnimal()){
					Main.playSound(3);
					mScene.registerUpdateHandler(Main._CheckCell);}
			}
			else if(xx == point.getX() && yy !=point.getY()){
				if(yy > point.getY()){
					yy -= SPEED;
				}
				else if(yy < point.getY()){
					yy += SPEED;
				}
				
			}
			else if (xx != point.getX() && yy !=point.getY()) {
				if(xx > point.getX()){
					xx -= SPEED;
				}
				else if(xx < point.getX()){
					xx += SPEED;
					
				}
				yy += SPEED;
			}
			else if(xx ==point.getX() && yy==point.getY()){
				if(!usePoints.isEmpty()){
					point = usePoints.pop();
				}
			}
			this.setPosition(xx, yy);
		}

		super.onManagedUpdate(pSecondsElapsed);

	}
	
	/**
	 * Popping points onto usePoints reverses the stack, which keeps insertion order: after
	 * addPoint A, B, C, usePoints holds A on top, point becomes A, then B and C follow. With no
	 * waypoints, point is unchanged.
	 */
	public void getPoint(){
		while (!points.isEmpty()) {
			usePoints.add(points.pop());
		}
		if(!usePoints.isEmpty())
			point = usePoints.pop();
		
	}

	/**
	 * Still tile per kind: 0 to 0, 1 to 2, 2 to 4, 3 to 7, 4 to 12, 5 to 17, each the first frame
	 * of that kind's range in setAnimalAnimated; kind 6 uses 19, just past its 0 to 18 range.
	 * Other values keep the current tile.
	 */
	public void setShowAttrbi(int attrbi){
		switch (attrbi) {
		case 0://蜜蜂
		{
				this.setCurrentTileIndex(0);
		}
		                                                	
			break;
		case 1://猴子
		{
		this.setCurrentTileIndex(2);
		}
			break;
		case 2://兔子
		{
		this.setCurrentTileIndex(4);
		}
			break;
		case 3://猪
		{
		this.setCurrentTileIndex(7);
		}
			break;
		case 4://刺猬
		{
		this.setCurrentTileIndex(12);
		}
			break;
		case 5://孔雀
		{
			this.setCurrentTileIndex(17);
		}
			break;
		case 6://炸弹
		{
			this.setCurrentTileIndex(19);
		}
			break;
		default:break;
		}
		
	}
	
	/**
	 * If open is true, the piece scales to 1.0 and loops its frame range. If false, it goes back
	 * to 0.9 and stops on its still tile, the one setShowAttrbi shows.
	 */
	public void setAnimalAnimated(int mAttrbi,boolean open){
		switch (mAttrbi) {
		case 0://蜜蜂
		{
			if(open){
				setScale(1.0f);
				playAnimated(new long[]{200,200},this,0,1);
			}
			else {
				setScale(0.9f);
				this.stopAnimation(0);
			}
		                                                	
		}                                                	
			break;
		case 1://猴子
		{
			if (open) {
				setScale(1.0f);
				playAnimated(new long[] { 200, 200 },this,2,3);
			}
			else {
				setScale(0.9f);
				this.stopAnimation(2);
			}
		}
			break;
		case 2://兔子
		{
			if (open) {
				setScale(1.0f);
				playAnimated(new long[] { 200, 200,200 },this,4,6);
			}
			else {
				setScale(0.9f);
				this.stopAnimation(4);
			}
		}
			break;
		case 3://猪
		{
			if (open) {
				setScale(1.0f);
				playAnimated(new long[] { 200, 200 ,200, 200, 200 }, this, 7, 11);
			}
			else {
				setScale(0.9f);
				this.stopAnimation(7);
			}
		}
			break;
		case 4://刺猬
		{
			if (open) {
				setScale(1.0f);
				playAnimated(new long[] { 100, 100 ,100, 100, 100 }, this, 12, 16);
			}
			else {
				setScale(0.9f);
				this.stopAnimation(12);
			}
		}
			break;
		case 5://孔雀
		{
			if (open) {
				setScale(1.0f);
				playAnimated(new long[] { 200, 200 }, this, 17, 18);
			}
			else {
				setScale(0.9f);
				this.stopAnimation(17);
			}
		}
			break;
		case 6://炸弹
		{
			if (open) {
				setScale(1.0f);
				// Kind 6 loops frames 0 to 18, nineteen 50 ms durations for nineteen frames, and
				// stops on tile 19 when closed.
				playAnimated(new long[] { 50, 50 ,50, 50, 50,50, 50 ,50, 50, 50,
						50, 50 ,50, 50, 50,50, 50 ,50, 50}, this, 0, 18);
			}
			else {
				setScale(0.9f);
				this.stopAnimation(19);
			}
		}
			break;
		default:break;
		}
		
	}
	
	/**
	 * Loops frames start to end forever, needing one duration per frame; the listener does
	 * nothing.
	 */
	private void playAnimated(long[] pFrameDurations,Animal animal,int start,int end){
		animal.animate(pFrameDurations, start, end,true,new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				
			}
		}
		);
	}

	public int getmCol() {
		return mCol;
	}

	public void setmCol(int mCol) {
		this.mCol = mCol;
	}

	public int getmRow() {
		return mRow;
	}

	public void setmRow(int mRow) {
		this.mRow = mRow;
	}

	public int getmFristAttrbi() {
		return mFristAttrbi;
	}

	public void setmFristAttrbi(int mAttrbi) {
		this.mFristAttrbi = mAttrbi;
	}

	public int getmSecondAttrbi() {
		return mSecondAttrbi;
	}

	public void setmSecondAttrbi(int mSecondAttrbi) {
		this.mSecondAttrbi = mSecondAttrbi;
	}
	public SpecialBoom childS;
	public SpecialBoom getChildS() {
		return childS;
	}
	/**
	 * Attaching the marker as a child makes it move and scale with the piece.
	 */
	public void setChildS(final SpecialBoom childS) {
		childS.setVisible(true);
		this.attachChild(childS);
		this.childS = childS;
	}
	/**
	 * While the second attribute is above 0 it becomes -1, which ends the loop after one pass; the
	 * marker is told -1, every child of this piece is detached, and the passed marker is hidden
	 * and moved from Main.useSpecialBoom to Main.specialBoomToReuse. childS itself is never
	 * cleared.
	 */
	public void deleteSpecialB(SpecialBoom childS){
		while (getmSecondAttrbi()>0) {
			setmSecondAttrbi(-1);
			getChildS().setAttrbi(getmSecondAttrbi(), false);
			this.detachChildren();
			childS.setVisible(false);
			Main.specialBoomToReuse.add(childS);
			Main.useSpecialBoom.remove(childS);
		}
		
	}
	/**
	 * Grows to 1.1 and plays the kind's frame range five times; the listener then stops on the
	 * range's first frame at scale 1.0. Kind 6 only gets the 1.1 scale.
	 */
	public void setRandom(){
		setScale(1.1f);
		switch (getmFristAttrbi()) {
		case 0://蜜蜂
		{
			this.animate(new long[] {200,200}, 0, 1, 5
					,new AnimatedSprite.IAnimationListener() {
						
						@Override
						public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {
							
						}
						
						@Override
						public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount) {
							
						}
						
						@Override
						public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
								int pOldFrameIndex, int pNewFrameIndex) {
							
						}
						
						@Override
						public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
							pAnimatedSprite.stopAnimation(0);
							pAnimatedSprite.setScale(1.0f);
						}
					}
					);
		}                                                	
			break;
		case 1://猴子
		{
		this.animate(new long[] { 200, 200 },2, 3, 5
				,new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				pAnimatedSprite.stopAnimation(2);
				pAnimatedSprite.setScale(1.0f);
			}
		}
		);
		}
			break;
		case 2://兔子
		{
		this.animate(new long[] { 200, 200 ,200 },4, 6, 5
				,new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				pAnimatedSprite.stopAnimation(4);
				pAnimatedSprite.setScale(1.0f);
			}
		}
		);
		}
			break;
		case 3://猪
		{
		this.animate(new long[] { 200, 200 ,200, 200, 200 }, 7, 11, 5
				, new AnimatedSprite.IAnimationListener() {
					
					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
						
					}
					
					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
						
					}
					
					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
						
					}
					
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						pAnimatedSprite.stopAnimation(7);
						pAnimatedSprite.setScale(1.0f);
					}
				}
				);
		}
			break;
		case 4://刺猬
		{
		this.animate(new long[] { 200, 200 ,200, 200, 200 }, 12, 16, 5
				, new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				pAnimatedSprite.stopAnimation(12);
				pAnimatedSprite.setScale(1.0f);
			}
		}
		);
		}
			break;
		case 5://孔雀
		{
		this.animate(new long[] { 200, 200 }, 17, 18, 5
				, new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				pAnimatedSprite.stopAnimation(17);
				pAnimatedSprite.setScale(1.0f);
			}
		}
		);
		}
			break;
		case 6://炸弹
		{
		}
			break;
		default:break;
		}
	}
}
