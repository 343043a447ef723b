/* Stand-in for the AndEngine render options: keeps the dithering flag. */
package org.andengine.engine.options;

public class RenderOptions {
	private boolean mDithering;

	public void setDithering(boolean pDithering) {
		mDithering = pDithering;
	}
}
