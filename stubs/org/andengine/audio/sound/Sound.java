/* Stand-in for the AndEngine sound: keeps its volume and plays nothing. */
package org.andengine.audio.sound;

public class Sound {
	private float mVolume = 1;

	public void play() {
	}

	public void setVolume(float pVolume) {
		mVolume = pVolume;
	}
}
