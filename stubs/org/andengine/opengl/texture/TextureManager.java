/* Stand-in for the AndEngine texture manager: nothing to manage without a renderer. */
package org.andengine.opengl.texture;

public class TextureManager {
}
