/* Stand-in for the AndEngine music manager: releases every music made through it. */
package org.andengine.audio.music;

import java.util.ArrayList;

public class MusicManager {
	private final ArrayList<Music> mMusics = new ArrayList<Music>();

	void add(Music pMusic) {
		mMusics.add(pMusic);
	}

	public void releaseAll() {
		for (Music music : mMusics) music.release();
		mMusics.clear();
	}
}
