/*
 * Mutable pair of x and y floats that holds one touch position.
 */
package isy.ae.parts;

/**
 * 最後にタッチされた位置
 */
public class POS {
	public float x;
	public float y;
	public POS(float px, float py) {
		x = px;
		y = py;
	}
}
