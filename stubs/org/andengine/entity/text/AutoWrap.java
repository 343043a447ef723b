/* Stand-in for the AndEngine auto-wrap mode. */
package org.andengine.entity.text;

public enum AutoWrap {
	NONE
}
