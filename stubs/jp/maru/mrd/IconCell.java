/* Stand-in for a cell of the icon-ad SDK (no ad service here): an empty view inflated from the layout. */
package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IconCell extends View {
	private int mTitleColor;

	public IconCell(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setTitleColor(int pColor) {
		mTitleColor = pColor;
	}

	public void addToIconLoader(IconLoader<?> pIconLoader) {
		pIconLoader.add(this);
	}
}
