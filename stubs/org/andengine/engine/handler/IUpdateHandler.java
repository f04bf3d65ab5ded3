// Stand-in for AndEngine: something an entity advances every frame.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	/**
	 * No reset method, which AndEngine's interface also declares.
	 */
	void onUpdate(float pSecondsElapsed);
}
