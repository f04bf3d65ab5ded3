// Stand-in for AndEngine: a node of the scene graph. No drawing; it keeps place, scale, rotation,
// visibility, children, modifiers and update handlers, and advances them every frame.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

public class Entity implements IEntity {
	protected float mX;
	protected float mY;
	protected float mWidth;
	protected float mHeight;
	private float mRotation;
	private float mScaleX = 1;
	private float mScaleY = 1;
	/* NaN means the centre of the entity. */
	private float mRotationCenterX = Float.NaN;
	private float mRotationCenterY = Float.NaN;
	private float mScaleCenterX = Float.NaN;
	private float mScaleCenterY = Float.NaN;
	private float mAlpha = 1;
	private final float[] mColor = { 1, 1, 1 };
	private boolean mVisible = true;
	private IEntity mParent;
	private final List<IEntity> mChildren = new ArrayList<IEntity>();
	private final List<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public void setScale(final float pScale) {
		setScale(pScale, pScale);
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mColor[0] = pRed;
		mColor[1] = pGreen;
		mColor[2] = pBlue;
	}

	public void setColor(final Color pColor) {
		setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue());
	}

	public IEntity getParent() {
		return mParent;
	}

	public void setParent(final IEntity pEntity) {
		mParent = pEntity;
	}

	/** Attach order is draw order: later children are drawn over earlier ones. */
	public void attachChild(final IEntity pEntity) {
		// A child that already has a parent is silently moved here, unlike AndEngine, whose
		// attachChild throws IllegalStateException until the child is detached first.
		if (pEntity.getParent() instanceof Entity) {
			((Entity) pEntity.getParent()).mChildren.remove(pEntity);
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	public void detachChildren() {
		for (final IEntity child : mChildren) {
			child.setParent(null);
		}
		mChildren.clear();
	}

	public List<IEntity> getChildren() {
		return mChildren;
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	public void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Runs every frame whether the entity is visible or not: modifiers, then update handlers, then
	 * children. Callbacks may register or unregister modifiers and handlers, their own included.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
			if (mEntityModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					mEntityModifiers.remove(modifier);
				}
			}
		}
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			if (mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (final IEntity child : new ArrayList<IEntity>(mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	private float centerX(final float pCenter) {
		return Float.isNaN(pCenter) ? mWidth / 2 : pCenter;
	}

	private float centerY(final float pCenter) {
		return Float.isNaN(pCenter) ? mHeight / 2 : pCenter;
	}

	/** Local to parent: scale about the scale centre, rotate about the rotation centre, then move. */
	private float[] toParent(final float pX, final float pY) {
		final float scx = centerX(mScaleCenterX), scy = centerY(mScaleCenterY);
		float x = scx + (pX - scx) * mScaleX;
		float y = scy + (pY - scy) * mScaleY;
		final float rcx = centerX(mRotationCenterX), rcy = centerY(mRotationCenterY);
		final double r = Math.toRadians(mRotation);
		final float dx = x - rcx, dy = y - rcy;
		x = rcx + (float) (dx * Math.cos(r) - dy * Math.sin(r));
		y = rcy + (float) (dx * Math.sin(r) + dy * Math.cos(r));
		return new float[] { x + mX, y + mY };
	}

	private float[] fromParent(final float pX, final float pY) {
		final float rcx = centerX(mRotationCenterX), rcy = centerY(mRotationCenterY);
		final double r = Math.toRadians(-mRotation);
		final float dx = pX - mX - rcx, dy = pY - mY - rcy;
		final float x = rcx + (float) (dx * Math.cos(r) - dy * Math.sin(r));
		final float y = rcy + (float) (dx * Math.sin(r) + dy * Math.cos(r));
		final float scx = centerX(mScaleCenterX), scy = centerY(mScaleCenterY);
		return new float[] { scx + (x - scx) / mScaleX, scy + (y - scy) / mScaleY };
	}

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float[] parent = toParent(pX, pY);
		return mParent == null ? parent : mParent.convertLocalToSceneCoordinates(parent[0], parent[1]);
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] parent = mParent == null ? new float[] { pX, pY }
				: mParent.convertSceneToLocalCoordinates(pX, pY);
		return fromParent(parent[0], parent[1]);
	}
}
