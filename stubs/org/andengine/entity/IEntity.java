/* Stand-in for the AndEngine entity interface: the members the game calls through it. */
package org.andengine.entity;

public interface IEntity {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	void setVisible(boolean pVisible);

	void setAlpha(float pAlpha);

	void setScale(float pScaleX, float pScaleY);

	void detachChildren();

	void clearEntityModifiers();
}
