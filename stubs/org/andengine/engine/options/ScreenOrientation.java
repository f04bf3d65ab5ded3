// Stand-in for AndEngine: the screen orientations the engine may ask for.
package org.andengine.engine.options;

public enum ScreenOrientation {
	/**
	 * AndEngine also has LANDSCAPE_FIXED, PORTRAIT_FIXED and PORTRAIT_SENSOR.
	 */
	LANDSCAPE_SENSOR
}
