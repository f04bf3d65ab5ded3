// Stand-in for AndEngine: a music track. play, pause, isPlaying and setLooping keep their state;
// nothing is heard.
package org.andengine.audio.music;

public class Music {
	private boolean mPlaying;
	private boolean mLooping;

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}
}
