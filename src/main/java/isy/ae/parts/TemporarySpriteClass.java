/*
 * Wraps the texture atlas, texture region and sprite built from one asset image, and frees them
 * again. setSprite must run first: it builds a square atlas, loads the image into it and creates
 * the public sprite mysp. Either release method then unloads the atlas and drops both references,
 * so isLoaded reports whether a texture is still held.
 */
package isy.ae.parts;

import isy.minoriko.saien.mld.KeyListenScene;
import isy.minoriko.saien.mld.MultiSceneActivity;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Spriteを作るときに必要となってくるもの全部を入れて作ります
 */
public class TemporarySpriteClass {
	private BitmapTextureAtlas textureAtlas;   
	private TextureRegion textureRegion;       
	private MultiSceneActivity activity;
	public Sprite mysp;
	public TemporarySpriteClass(MultiSceneActivity pma) {
		this.activity = pma;
	}
	/**
	 * The atlas is size by size pixels and the image is placed at its top-left corner, so the
	 * asset must fit inside that square.
	 */
	public void setSprite(int size,String assetsname) {
		textureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), size, size, TextureOptions.BILINEAR);
		textureRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, activity, assetsname, 0, 0);
		textureAtlas.load();
		/*Sprite作成*/
		mysp = new Sprite(0f, 0f, textureRegion, activity.getVertexBufferObjectManager());
	}
	//破棄
	public void release(KeyListenScene sc) {
		// Sprite teardown is queued on the engine update thread and runs later, but the atlas
		// below is unloaded right away on the calling thread.
		sc.ma.runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				mysp.clearEntityModifiers();//登録したmodifierを先にクリアする
				mysp.detachChildren();
				mysp.detachSelf();
				mysp.dispose();
				mysp = null;//spriteを破棄する
			}
		});
		//すべて破棄
		textureAtlas.unload();
		textureAtlas.clearTextureAtlasSources();
		textureAtlas = null;
		textureRegion = null;
	}
	/**
	 * Detaches and disposes the sprite passed in rather than mysp, so mysp keeps its reference.
	 */
	public void release(HUD hu,Sprite s) {
		hu.detachChild(s);
		s.dispose();
		//すべて破棄
		textureAtlas.unload();
		textureAtlas.clearTextureAtlasSources();
		textureAtlas = null;
		textureRegion = null;
	}
	/**
	 * False before setSprite and after either release, because both release paths set textureAtlas
	 * to null.
	 */
	public boolean isLoaded() {
		return textureAtlas != null;
	}
}
