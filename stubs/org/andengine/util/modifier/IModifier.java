// Stand-in for AndEngine: a change over time applied to an item.
package org.andengine.util.modifier;

public interface IModifier<T> {
	boolean isFinished();
	boolean isAutoUnregisterWhenFinished();
	void reset();
	/** Advances the modifier and returns the seconds it used of the given ones. */
	float onUpdate(float pSecondsElapsed, T pItem);

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);
		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
