/*
 * Animated button that turns 60% grey when Col.press finds the scene's touch over it, which also
 * records it as the scene's lastbt. checkRelease restores white and reports whether the release
 * landed on that same button.
 */
package isy.ae.parts;

import isy.minoriko.saien.mld.KeyListenScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * ボタン用AnimatedSprite。押すと暗くなる
 */
public class BTanisp extends AnimatedSprite {
	protected KeyListenScene sc;

	public BTanisp(float x, float y, TiledTextureRegion ttr, KeyListenScene psc) {
		super(x, y, ttr, psc.ma.getVertexBufferObjectManager());
		sc = psc;
	}
	public boolean checkTouch() {
		if (Col.press(sc, this, null)) {
			setColor(0.6f, 0.6f, 0.6f);
			return true;
		}
		return false;
	}
	public boolean checkRelease() {
		setColor(1, 1, 1);
		return Col.release(sc, this, null);
	}
}
