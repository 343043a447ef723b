/*
 * Builds a button sprite carrying one Text child, left-aligned at offset when pattern is 0 and
 * centred for any other pattern. The constructor attaches an empty Text made by newText, which
 * BTTextanisp also uses. Each setText call then fills the Text and places it. With scaling on,
 * text wider than the button minus offset on both sides is shrunk to fit.
 */
package isy.ae.parts;

import isy.minoriko.saien.mld.KeyListenScene;

import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.HorizontalAlign;

/**
 * 文字付きボタン
 * pattern 0:左寄せ(offsetだけ空ける) 1:中央
 * scaling trueならボタンに収まらない文字を縮める
 */
public class BTTextSprite extends BTsprite {
	/** 文字数の指定がない時の最大文字数 */
	public static final int TEXT_LENGTH = 32;

	private Text text;
	private int pattern;
	private int offset;
	private boolean scaling;

	public BTTextSprite(float x, float y, TextureRegion tr, KeyListenScene psc, int ppattern, Font font, int poffset, boolean pscaling) {
		this(x, y, tr, psc, ppattern, font, poffset, pscaling, TEXT_LENGTH);
	}
	public BTTextSprite(float x, float y, TextureRegion tr, KeyListenScene psc, int ppattern, Font font, int poffset, boolean pscaling, int textLength) {
		super(x, y, tr, psc);
		pattern = ppattern;
		offset = poffset;
		scaling = pscaling;
		text = newText(psc, pattern, font, textLength);
		attachChild(text);
	}
	/**
	 * ボタンに載せる空のText(patternで寄せ方を決める)
	 */
	static Text newText(KeyListenScene psc, int pattern, Font font, int textLength) {
		// AutoWrap.NONE keeps the text on one line, so only scaling can make long text fit.
		// textLength is the character capacity given to the Text.
		return new Text(0, 0, font, "", textLength, new TextOptions(AutoWrap.NONE, 0,
				pattern == 0 ? HorizontalAlign.LEFT : HorizontalAlign.CENTER), psc.ma.getVertexBufferObjectManager());
	}
	public void setText(String s) {
		text.setText(s);
		float room = getWidth() - offset * 2;
		// Example: button width 200 and offset 10 give room 180. Text 240 wide gets scale 0.75,
		// and text 150 wide keeps scale 1.
		text.setScale(scaling && text.getWidth() > room ? room / text.getWidth() : 1);
		// Centres the text vertically: half the button height minus half the text height.
		float ty = getHeight() / 2 - text.getHeight() / 2;
		if (pattern == 0) text.setPosition(offset, ty);
		else text.setPosition(getWidth() / 2 - text.getWidth() / 2, ty);
	}
}
