/* Stand-in for the AndEngine modifier interface. */
package org.andengine.util.modifier;

public interface IModifier<T> {
	/** Runs the modifier for up to the given seconds and returns the seconds it used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	void reset();

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
