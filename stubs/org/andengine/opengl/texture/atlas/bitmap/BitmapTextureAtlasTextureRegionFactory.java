/*
 * Stand-in for the AndEngine region factory: reads the image's size from the app's assets; a
 * missing asset, or one that does not fit the atlas, fails as it would on a device.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {
	private BitmapTextureAtlasTextureRegionFactory() {
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath,
			int pTextureX, int pTextureY) {
		return createTiledFromAsset(pAtlas, pContext, pAssetPath, pTextureX, pTextureY, 1, 1).getTextureRegion(0)
				.asWhole();
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext,
			String pAssetPath, int pTextureX, int pTextureY, int pTileColumns, int pTileRows) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new RuntimeException("Failed loading Bitmap. AssetPath: " + pAssetPath, e);
		}
		if (options.outWidth <= 0 || pTextureX + options.outWidth > pAtlas.getWidth()
				|| pTextureY + options.outHeight > pAtlas.getHeight()) {
			throw new IllegalArgumentException("Image does not fit its texture: " + pAssetPath);
		}
		return new TiledTextureRegion(pAtlas, pAssetPath, options.outWidth, options.outHeight,
				pTileColumns, pTileRows);
	}
}
