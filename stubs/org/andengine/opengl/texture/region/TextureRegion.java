/* Stand-in for the AndEngine texture region: a size, and the image (and tile) it shows. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion {
	private final ITexture mTexture;
	private final String mAssetPath;
	private final int mTileIndex;
	private final float mWidth, mHeight;

	TextureRegion(ITexture pTexture, String pAssetPath, int pTileIndex, float pWidth, float pHeight) {
		mTexture = pTexture;
		mAssetPath = pAssetPath;
		mTileIndex = pTileIndex;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public ITexture getTexture() {
		return mTexture;
	}

	/** The same image as an untiled region. */
	public TextureRegion asWhole() {
		return new TextureRegion(mTexture, mAssetPath, -1, mWidth, mHeight);
	}

	@Override
	public String toString() {
		return mTileIndex < 0 ? mAssetPath : mAssetPath + "#" + mTileIndex;
	}
}
