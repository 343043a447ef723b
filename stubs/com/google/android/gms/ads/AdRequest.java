/* Stand-in for the ad request of the Google Mobile Ads SDK: carries nothing, asks no server. */
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
