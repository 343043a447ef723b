/* Stand-in for the AndEngine move-by modifier: moves the entity by the given distance. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveByModifier extends EntityModifier {
	private final float mX, mY;
	private float mDone;

	public MoveByModifier(float pDuration, float pX, float pY, IEntityModifierListener pListener) {
		super(pDuration, pListener);
		mX = pX;
		mY = pY;
	}

	@Override
	protected void onSetValues(IEntity pItem, float pPercentageDone) {
		float step = pPercentageDone - mDone;
		mDone = pPercentageDone;
		pItem.setPosition(pItem.getX() + mX * step, pItem.getY() + mY * step);
	}

	@Override
	public void reset() {
		super.reset();
		mDone = 0;
	}
}
