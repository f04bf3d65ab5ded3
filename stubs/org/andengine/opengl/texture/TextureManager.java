// Stand-in for AndEngine: owns the texture atlases; there is no GPU here.
package org.andengine.opengl.texture;

public class TextureManager {
}
