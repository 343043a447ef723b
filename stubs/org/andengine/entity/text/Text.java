/*
 * Stand-in for the AndEngine text: keeps its text, refuses more characters than its capacity,
 * and measures itself from its font's size (lines times line height, the longest line's width;
 * half-width characters count half).
 */
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {
	private final Font mFont;
	private final int mCharactersMaximum;
	private final TextOptions mTextOptions;
	private CharSequence mText;

	public Text(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum,
			TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		mTextOptions = pTextOptions;
		setText(pText);
	}

	public CharSequence getText() {
		return mText;
	}

	public void setText(CharSequence pText) {
		String text = pText.toString();
		if (text.replace("\n", "").length() > mCharactersMaximum) {
			throw new IllegalStateException("Text of " + mCharactersMaximum + " characters at most: " + text);
		}
		mText = pText;
		String[] lines = text.split("\n", -1);
		float width = 0;
		for (String line : lines) {
			float lineWidth = 0;
			for (char c : line.toCharArray()) {
				boolean half = c < 0x2000 || (c >= 0xFF61 && c <= 0xFF9F);
				lineWidth += half ? mFont.getSize() / 2 : mFont.getSize();
			}
			width = Math.max(width, lineWidth);
		}
		setWidth(width);
		setHeight(lines.length * mFont.getLineHeight());
	}

	@Override
	public String describe() {
		return "Text \"" + mText.toString().replace("\n", "\\n") + "\"";
	}
}
