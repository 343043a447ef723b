/*
 * Button sprite that keeps a base colour set through setBindColor, dims it to 60% while pressed
 * and restores it on release. Press and release go through Col, which records the pressed button
 * on the scene, so a release only counts on that button. The parent variants add a parent's
 * position to the hit test. checkOneTouch skips the press/release pairing.
 */
package isy.ae.parts;

import isy.minoriko.saien.mld.KeyListenScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * ボタン用Sprite。押すと暗くなり、離すと設定色(bindColor)に戻る
 */
public class BTsprite extends Sprite {
	protected KeyListenScene sc;
	private float br, bg, bb;

	public BTsprite(float x, float y, TextureRegion tr, KeyListenScene psc) {
		super(x, y, tr, psc.ma.getVertexBufferObjectManager());
		sc = psc;
		setBindColor(1, 1, 1);
	}
	/**
	 * 押していない時の色
	 */
	public void setBindColor(float r, float g, float b) {
		br = r;
		bg = g;
		bb = b;
		setColor(r, g, b);
	}
	public boolean checkTouch() {
		return checkTouch(null);
	}
	public boolean checkTouch(Sprite parent) {
		if (Col.press(sc, this, parent)) {
			// Example: bind colour (1, 0.5, 0) dims to (0.6, 0.3, 0).
			setColor(br * 0.6f, bg * 0.6f, bb * 0.6f);
			return true;
		}
		return false;
	}
	public boolean checkRelease() {
		return checkRelease(null);
	}
	public boolean checkRelease(Sprite parent) {
		setColor(br, bg, bb);
		return Col.release(sc, this, parent);
	}
	/**
	 * 見えているボタンが押されたらすぐ反応する
	 */
	public boolean checkOneTouch() {
		return isVisible() && Col.hitcheck(sc, this);
	}
}
