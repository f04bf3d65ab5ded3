// Stand-in for AndEngine: an RGB colour.
package org.andengine.util.color;

/**
 * Holds no alpha; AndEngine's Color also carries alpha, which its three-argument constructor sets
 * to 1.
 */
public class Color {
	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public Color(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public float getRed() {
		return mRed;
	}

	public float getGreen() {
		return mGreen;
	}

	public float getBlue() {
		return mBlue;
	}
}
