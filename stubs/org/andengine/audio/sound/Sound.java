// Stand-in for AndEngine: a sound effect. play and setVolume keep their state; nothing is heard.
package org.andengine.audio.sound;

public class Sound {
	private int mPlayCount;
	private float mVolume = 1;

	public void play() {
		mPlayCount++;
	}

	public void setVolume(final float pVolume) {
		mVolume = pVolume;
	}
}
