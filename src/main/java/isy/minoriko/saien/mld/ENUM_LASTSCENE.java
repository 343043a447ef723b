/*
 * Records which scene the player was last in, with NONE for no scene.
 */
package isy.minoriko.saien.mld;

/***
 * 一番最後にいたシーンを表す
 */
public enum ENUM_LASTSCENE {
	NONE,
	MAIN,
	HOME,
	TALK
}
