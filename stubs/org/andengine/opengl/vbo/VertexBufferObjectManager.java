/* Stand-in for the AndEngine vertex buffer manager: nothing to manage without a renderer. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
