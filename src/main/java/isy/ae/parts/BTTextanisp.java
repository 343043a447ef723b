/*
 * Animated button with a Text child made by BTTextSprite.newText at the default capacity. Pattern
 * 0 places the text at x = offset; any other pattern places its left edge at the button's
 * horizontal midpoint. The text sits at y 0.
 */
package isy.ae.parts;

import isy.minoriko.saien.mld.KeyListenScene;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 文字付きのAnimatedSpriteボタン
 * pattern 0:左寄せ(offsetだけ空ける) 1:中央
 */
public class BTTextanisp extends BTanisp {
	private Text text;

	public BTTextanisp(float x, float y, TiledTextureRegion ttr, KeyListenScene psc, int ppattern, Font font, int poffset) {
		super(x, y, ttr, psc);
		text = BTTextSprite.newText(psc, ppattern, font, BTTextSprite.TEXT_LENGTH);
		text.setPosition(ppattern == 0 ? poffset : getWidth() / 2, 0);
		attachChild(text);
	}
}
