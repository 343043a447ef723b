/*
 * Mutable pair of a string and an int, which starts as an empty string and zero.
 */
package isy.ae.parts;

/**
 * 名前と数をひとつずつ保持するクラス
 */
public class StringInt {
	public String s;
	public int num;
	public StringInt() {
		s = "";
		num = 0;
	}
}
