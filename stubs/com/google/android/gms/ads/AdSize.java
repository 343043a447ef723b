/* Stand-in for the ad size of the Google Mobile Ads SDK. */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
