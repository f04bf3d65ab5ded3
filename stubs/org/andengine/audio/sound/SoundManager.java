// Stand-in for AndEngine: owns the sounds; there is no output device here.
package org.andengine.audio.sound;

/**
 * Holds nothing, unlike AndEngine's, which keeps its sounds.
 */
public class SoundManager {
}
