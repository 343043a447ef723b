/* Stand-in for the AndEngine animated sprite: shows one tile of its tiled region; animate steps it. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {
	private final TiledTextureRegion mTiledTextureRegion;
	private int mCurrentTileIndex;
	private long mFrameDurationMilliseconds;
	private float mFrameSecondsElapsed;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion.getTextureRegion(0), pVertexBufferObjectManager);
		mTiledTextureRegion = pTiledTextureRegion;
	}

	public TiledTextureRegion getTiledTextureRegion() {
		return mTiledTextureRegion;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pCurrentTileIndex) {
		setTextureRegion(mTiledTextureRegion.getTextureRegion(pCurrentTileIndex));
		mCurrentTileIndex = pCurrentTileIndex;
	}

	/** Steps through every tile, one each given milliseconds, over and over. */
	public void animate(long pFrameDurationMilliseconds) {
		// Only another call with zero or fewer milliseconds stops the animation here, whereas
		// AndEngine's sprite also has stopAnimation.
		mFrameDurationMilliseconds = pFrameDurationMilliseconds;
		mFrameSecondsElapsed = 0;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mFrameDurationMilliseconds <= 0) return;
		mFrameSecondsElapsed += pSecondsElapsed;
		float frameSeconds = mFrameDurationMilliseconds / 1000f;
		while (mFrameSecondsElapsed >= frameSeconds) {
			mFrameSecondsElapsed -= frameSeconds;
			setCurrentTileIndex((mCurrentTileIndex + 1) % mTiledTextureRegion.getTileCount());
		}
	}
}
