/*
 * Loads asset images into AndEngine texture regions and wraps them in plain, animated or button
 * sprites placed at 0,0. Each file gets its own atlas, sized to powers of two from the image's
 * bounds and loaded once. The region is cached by file name, so repeated requests share it.
 * resetAllTexture unloads every atlas and empties the caches. resetAllTexturePause only empties
 * the caches, so later requests build fresh atlases while the old ones stay in atlases.
 */
package isy.minoriko.saien.mld;

import android.graphics.BitmapFactory;
import android.util.Log;

import isy.ae.parts.BTTextSprite;
import isy.ae.parts.BTTextanisp;
import isy.ae.parts.BTanisp;
import isy.ae.parts.BTsprite;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * assetsの画像からSpriteやボタンを作る。
 * 画像は一度だけ読み込んで領域を使い回し、resetAllTextureで読み込んだもの全部を破棄する
 */
public class ResourceUtil {
	private static ResourceUtil self;
	private MultiSceneActivity ma;
	/**
	 * Plain and tiled regions are cached in separate maps, so one file requested both ways gets
	 * two atlases.
	 */
	private HashMap<String, TextureRegion> trPool = new HashMap<String, TextureRegion>();
	private HashMap<String, TiledTextureRegion> ttrPool = new HashMap<String, TiledTextureRegion>();
	/**
	 * Every atlas ever created, kept so that resetAllTexture can unload it.
	 */
	private ArrayList<BitmapTextureAtlas> atlases = new ArrayList<BitmapTextureAtlas>();

	private ResourceUtil(MultiSceneActivity pma) {
		ma = pma;
	}

	/**
	 * Returns the kept instance only while the same activity asks. A different activity replaces
	 * it with an empty instance, so regions are never shared across activities.
	 */
	public static ResourceUtil getInstance(MultiSceneActivity pma) {
		if (self == null || self.ma != pma) self = new ResourceUtil(pma);
		return self;
	}

	public Sprite getSprite(String fileName) {
		return new Sprite(0, 0, getTR(fileName), ma.getVertexBufferObjectManager());
	}
	public AnimatedSprite getAnimatedSprite(String fileName, int column, int row) {
		return new AnimatedSprite(0, 0, getTTR(fileName, column, row), ma.getVertexBufferObjectManager());
	}
	public BTsprite getBTsp(String fileName, KeyListenScene sc) {
		return new BTsprite(0, 0, getTR(fileName), sc);
	}
	public BTanisp getBTanisp(String fileName, int column, int row, KeyListenScene sc) {
		return new BTanisp(0, 0, getTTR(fileName, column, row), sc);
	}
	public BTTextSprite getBTTextsp(String fileName, KeyListenScene sc, int pattern, Font font, int offset, boolean scaling) {
		return new BTTextSprite(0, 0, getTR(fileName), sc, pattern, font, offset, scaling);
	}
	public BTTextSprite getBTTextsp(String fileName, KeyListenScene sc, int pattern, Font font, int offset, boolean scaling, int textLength) {
		return new BTTextSprite(0, 0, getTR(fileName), sc, pattern, font, offset, scaling, textLength);
	}
	public BTTextanisp getBTtextanisp(String fileName, int column, int row, KeyListenScene sc, int pattern, Font font, int offset) {
		return new BTTextanisp(0, 0, getTTR(fileName, column, row), sc, pattern, font, offset);
	}

	/**
	 * シーンを切り替える前に呼ぶ。読み込んだテクスチャを全部破棄する
	 */
	public void resetAllTexture() {
		for (BitmapTextureAtlas bta : atlases) {
			// unload frees the texture from the texture manager; clearTextureAtlasSources drops
			// the sources that would rebuild it.
			bta.unload();
			bta.clearTextureAtlasSources();
		}
		atlases.clear();
		trPool.clear();
		ttrPool.clear();
	}
	/**
	 * 中断時：表示中のテクスチャは残し(エンジンが復帰時に読み直す)、次からは読み込み直させる
	 */
	public void resetAllTexturePause() {
		// The atlases list is left untouched, so a later resetAllTexture still unloads them.
		trPool.clear();
		ttrPool.clear();
	}

	private TextureRegion getTR(String fileName) {
		TextureRegion tr = trPool.get(fileName);
		if (tr == null) {
			BitmapTextureAtlas bta = newAtlas(fileName);
			// The region sits at the atlas origin, so the atlas only needs to be at least the
			// image's size.
			tr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bta, ma, fileName, 0, 0);
			bta.load();
			trPool.put(fileName, tr);
		}
		return tr;
	}
	private TiledTextureRegion getTTR(String fileName, int column, int row) {
		// The key is the file name alone: a later request with another column and row gets the
		// region split the first way.
		TiledTextureRegion ttr = ttrPool.get(fileName);
		if (ttr == null) {
			BitmapTextureAtlas bta = newAtlas(fileName);
			ttr = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bta, ma, fileName, 0, 0, column, row);
			bta.load();
			ttrPool.put(fileName, ttr);
		}
		return ttr;
	}
	/**
	 * 画像が入る大きさ(2のべき乗)のアトラスを作る
	 */
	private BitmapTextureAtlas newAtlas(String fileName) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		// Decodes bounds only, setting outWidth and outHeight without loading any pixels.
		op.inJustDecodeBounds = true;
		try {
			InputStream in = ma.getAssets().open(fileName);
			BitmapFactory.decodeStream(in, null, op);
			in.close();
		} catch (IOException e) {
			Log.e("ResourceUtil", "no asset " + fileName);
		}
		// Example: a 300×200 image gets a 512×256 atlas.
		BitmapTextureAtlas bta = new BitmapTextureAtlas(ma.getTextureManager(), pow2(op.outWidth), pow2(op.outHeight), TextureOptions.BILINEAR);
		atlases.add(bta);
		return bta;
	}
	/**
	 * Returns the smallest power of two not below n: 64 stays 64, 65 gives 128, and 0 or less
	 * gives 1.
	 */
	private static int pow2(int n) {
		int p = 1;
		while (p < n) p *= 2;
		return p;
	}
}
