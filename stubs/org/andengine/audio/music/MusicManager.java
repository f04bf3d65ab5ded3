// Stand-in for AndEngine: owns the music; there is no output device here.
package org.andengine.audio.music;

/**
 * Holds nothing, unlike AndEngine's, which keeps its music.
 */
public class MusicManager {
}
