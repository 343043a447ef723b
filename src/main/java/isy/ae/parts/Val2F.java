/*
 * Holds two public floats, both zero unless given.
 */
package isy.ae.parts;

public class Val2F {
	public float a;
	public float b;
	
	public Val2F() {
		a = 0f;
		b = 0f;
	}
	
	public Val2F(float pa,float pb) {
		a = pa;
		b = pb;			
	}
}
