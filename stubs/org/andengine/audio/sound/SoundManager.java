/* Stand-in for the AndEngine sound manager: nothing to manage without a sound device. */
package org.andengine.audio.sound;

public class SoundManager {
}
