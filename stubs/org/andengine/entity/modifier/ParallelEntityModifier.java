/* Stand-in for the AndEngine parallel modifier: runs its modifiers together. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mModifiers;

	/**
	 * An empty list counts as finished at once here, whereas AndEngine throws
	 * IllegalArgumentException for it.
	 */
	public ParallelEntityModifier(IEntityModifier... pModifiers) {
		mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		float used = 0;
		for (IEntityModifier m : mModifiers) used = Math.max(used, m.onUpdate(pSecondsElapsed, pItem));
		return used;
	}

	@Override
	public boolean isFinished() {
		for (IEntityModifier m : mModifiers) {
			if (!m.isFinished()) return false;
		}
		return true;
	}

	@Override
	public void reset() {
		for (IEntityModifier m : mModifiers) m.reset();
	}
}
