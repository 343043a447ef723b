/*
 * Stand-in for the interstitial ad of the Google Mobile Ads SDK (no ad service here): loaded once
 * it was given a request; show() shows nothing but records and logs that it was shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String mAdUnitId;
	private boolean mLoaded;
	private int mShownCount;

	public InterstitialAd(Context pContext) {
	}

	public void setAdUnitId(String pAdUnitId) {
		mAdUnitId = pAdUnitId;
	}

	public void loadAd(AdRequest pAdRequest) {
		mLoaded = true;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		mShownCount++;
		Log.d("InterstitialAd", "shown " + mShownCount);
	}
}
