/* Stand-in for the AndEngine horizontal alignment. */
package org.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER
}
