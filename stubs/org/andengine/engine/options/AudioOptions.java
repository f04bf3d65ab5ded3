// Stand-in for AndEngine: whether the engine creates its music and sound managers.
package org.andengine.engine.options;

public class AudioOptions {
	private boolean mNeedsMusic;
	private boolean mNeedsSound;

	public boolean needsMusic() {
		return mNeedsMusic;
	}

	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		mNeedsMusic = pNeedsMusic;
		return this;
	}

	public boolean needsSound() {
		return mNeedsSound;
	}

	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		mNeedsSound = pNeedsSound;
		return this;
	}
}
