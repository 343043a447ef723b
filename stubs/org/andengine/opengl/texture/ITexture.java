/* Stand-in for the AndEngine texture interface. */
package org.andengine.opengl.texture;

public interface ITexture {
	void load();

	void unload();
}
