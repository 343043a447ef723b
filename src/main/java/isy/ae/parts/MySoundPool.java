/*
 * SoundPool for sound effects, played on the music stream with at most maxStreams sounds at once.
 */
package isy.ae.parts;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 効果音用のSoundPool。KeyListenScene.stopMusicでrelease()される
 */
public class MySoundPool extends SoundPool {
	public MySoundPool(int maxStreams) {
		super(maxStreams, AudioManager.STREAM_MUSIC, 0);
	}
}
