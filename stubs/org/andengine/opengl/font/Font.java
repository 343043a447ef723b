/* Stand-in for the AndEngine font: keeps its size; it renders no glyphs. */
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public class Font {
	private final ITexture mTexture;
	private final float mSize;

	Font(ITexture pTexture, float pSize) {
		mTexture = pTexture;
		mSize = pSize;
	}

	public float getSize() {
		return mSize;
	}

	public float getLineHeight() {
		return mSize * 1.25f;
	}

	public void load() {
		mTexture.load();
	}

	public void prepareLetters(char... pCharacters) {
	}
}
