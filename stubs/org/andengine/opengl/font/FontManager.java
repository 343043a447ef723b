/* Stand-in for the AndEngine font manager: nothing to manage without a renderer. */
package org.andengine.opengl.font;

public class FontManager {
}
