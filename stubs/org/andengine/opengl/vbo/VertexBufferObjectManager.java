// Stand-in for AndEngine: handed to every shape; there are no GPU buffers here.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
