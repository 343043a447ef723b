/* Stand-in for the AndEngine tiled texture region: one region a tile, in rows of columns. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion {
	private final TextureRegion[] mTiles;

	public TiledTextureRegion(ITexture pTexture, String pAssetPath, int pWidth, int pHeight,
			int pTileColumns, int pTileRows) {
		mTiles = new TextureRegion[pTileColumns * pTileRows];
		for (int i = 0; i < mTiles.length; i++) {
			mTiles[i] = new TextureRegion(pTexture, pAssetPath, i, pWidth / pTileColumns, pHeight / pTileRows);
		}
	}

	public TextureRegion getTextureRegion(int pTileIndex) {
		return mTiles[pTileIndex];
	}

	public int getTileCount() {
		return mTiles.length;
	}
}
