/*
 * Click handler on the tab views; it reads the index from the clicked TabView and uses the
 * indicator's package-visible fields directly.
 */
package com.renlalia.aframe.ui.widget.indicator;

import android.view.View;

/**
 * A tapped tab selects its page and tells the tab listener.
 */
class TabClickListener implements View.OnClickListener {
	final MsgTabPageIndicator indicator;

	TabClickListener(MsgTabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v) {
		// The cast holds only for MsgTabPageIndicator.TabView; set on any other view, a click
		// throws ClassCastException.
		int index = ((MsgTabPageIndicator.TabView) v).getTabIndex();
		indicator.viewPager.setCurrentItem(index);
		if (indicator.tabSelectedListener != null) {
			indicator.tabSelectedListener.onTabSelected(index);
		}
	}
}
