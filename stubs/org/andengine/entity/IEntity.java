// Stand-in for AndEngine: the entity interface, with the members this project calls.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	float getX();
	float getY();
	void setPosition(float pX, float pY);
	boolean isVisible();
	void setVisible(boolean pVisible);
	void setScale(float pScale);
	void setScale(float pScaleX, float pScaleY);
	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);
	void setRotation(float pRotation);
	void setAlpha(float pAlpha);
	void attachChild(IEntity pEntity);
	void detachChildren();
	IEntity getParent();
	void setParent(IEntity pEntity);
	void registerEntityModifier(IEntityModifier pEntityModifier);
	void clearEntityModifiers();
	void registerUpdateHandler(IUpdateHandler pUpdateHandler);
	void unregisterUpdateHandler(IUpdateHandler pUpdateHandler);
	void onUpdate(float pSecondsElapsed);
	float[] convertLocalToSceneCoordinates(float pX, float pY);
	float[] convertSceneToLocalCoordinates(float pX, float pY);
}
