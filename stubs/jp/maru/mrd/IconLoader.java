/* Stand-in for the icon-ad loader SDK (no ad service here): keeps its cells, refresh interval and loading state. */
package jp.maru.mrd;

import android.content.Context;

import java.util.ArrayList;

public class IconLoader<T> {
	private final String mMediaCode;
	private final ArrayList<IconCell> mCells = new ArrayList<IconCell>();
	private int mRefreshInterval;
	private boolean mLoading;

	public IconLoader(String pMediaCode, Context pContext) {
		mMediaCode = pMediaCode;
	}

	void add(IconCell pCell) {
		mCells.add(pCell);
	}

	public void setRefreshInterval(int pSeconds) {
		mRefreshInterval = pSeconds;
	}

	public void startLoading() {
		mLoading = true;
	}

	public void stopLoading() {
		mLoading = false;
	}
}
