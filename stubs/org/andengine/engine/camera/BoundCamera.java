/*
 * Stand-in for the AndEngine bound camera: while its bounds are enabled it keeps the view inside
 * them, centred on them along a side where they are shorter than the view.
 */
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	private float mBoundsXMin, mBoundsYMin, mBoundsXMax, mBoundsYMax;
	private boolean mBoundsEnabled;

	public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBounds(float pXMin, float pYMin, float pXMax, float pYMax) {
		mBoundsXMin = pXMin;
		mBoundsYMin = pYMin;
		mBoundsXMax = pXMax;
		mBoundsYMax = pYMax;
		if (mBoundsEnabled) ensureInBounds();
	}

	public void setBoundsEnabled(boolean pBoundsEnabled) {
		mBoundsEnabled = pBoundsEnabled;
		if (mBoundsEnabled) ensureInBounds();
	}

	private void ensureInBounds() {
		setCenter(bounded(getXMin() + getWidth() / 2, mBoundsXMin, mBoundsXMax, getWidth()),
				bounded(getYMin() + getHeight() / 2, mBoundsYMin, mBoundsYMax, getHeight()));
	}

	private static float bounded(float pCenter, float pMin, float pMax, float pSize) {
		if (pMax - pMin < pSize) return (pMin + pMax) / 2;
		return Math.max(pMin + pSize / 2, Math.min(pMax - pSize / 2, pCenter));
	}
}
