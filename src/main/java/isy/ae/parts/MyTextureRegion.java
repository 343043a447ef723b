package isy.ae.parts;

/**
 * KeyListenScene.mtrの型。ゲームはこの配列を使っていない
 */
public class MyTextureRegion {
}
