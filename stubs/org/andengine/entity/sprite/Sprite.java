/* Stand-in for the AndEngine sprite: takes its size from its texture region. */
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape {
	private TextureRegion mTextureRegion;
	private boolean mFlippedHorizontal;

	/**
	 * The buffer manager is ignored here, whereas AndEngine's sprite builds its vertex buffer from
	 * it.
	 */
	public Sprite(float pX, float pY, TextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
		mTextureRegion = pTextureRegion;
	}

	public TextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	protected void setTextureRegion(TextureRegion pTextureRegion) {
		mTextureRegion = pTextureRegion;
	}

	public void setFlippedHorizontal(boolean pFlippedHorizontal) {
		mFlippedHorizontal = pFlippedHorizontal;
	}

	@Override
	public String describe() {
		return "Sprite " + mTextureRegion + (mFlippedHorizontal ? " flipped" : "");
	}
}
