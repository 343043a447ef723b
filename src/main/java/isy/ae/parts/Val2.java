/*
 * Holds two public ints, both -1 unless given.
 */
package isy.ae.parts;

/**
 * 普通の変数を二つ保持するクラス。自由自在に使い分け可能。
 */
public class Val2 {
	public int a;
	public int b;
	public Val2() {
		a = -1;
		b = -1;
	}
	public Val2(int pa ,int pb) {
		a = pa;
		b = pb;			
	}
}
