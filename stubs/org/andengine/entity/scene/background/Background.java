// Stand-in for AndEngine: a scene's background colour (nothing is drawn).
package org.andengine.entity.scene.background;

public class Background {

	/**
	 * Colour ignored here; AndEngine keeps and draws it.
	 */
	public Background(final float pRed, final float pGreen, final float pBlue) {
	}
}
