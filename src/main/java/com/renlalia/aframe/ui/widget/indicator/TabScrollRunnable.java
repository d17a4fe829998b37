/*
 * Runnable meant to be posted, so the tab's position is read when it runs.
 */
package com.renlalia.aframe.ui.widget.indicator;

import android.view.View;

/**
 * Scrolls the indicator so the tab sits in the middle of it. It stays as the indicator's pending
 * scroll, to be posted again on the next attach.
 */
class TabScrollRunnable implements Runnable {
	final MsgTabPageIndicator indicator;
	final View tab;

	TabScrollRunnable(MsgTabPageIndicator indicator, View tab) {
		this.indicator = indicator;
		this.tab = tab;
	}

	@Override
	public void run() {
		// The left edge minus half the leftover width centres the tab: an indicator 400 wide with
		// a tab at left 500 and 100 wide gives 500 - 150 = 350.
		int scrollPos = tab.getLeft() - (indicator.getWidth() - tab.getWidth()) / 2;
		indicator.smoothScrollTo(scrollPos, 0);
	}
}
