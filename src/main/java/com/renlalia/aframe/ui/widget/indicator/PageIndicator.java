/*
 * Contract for a tab indicator that is itself a ViewPager.OnPageChangeListener, so it can follow
 * page changes, and that is bound to a pager with or without a starting tab.
 */
package com.renlalia.aframe.ui.widget.indicator;

import android.support.v4.view.ViewPager;

/**
 * An indicator bound to a ViewPager: it follows the pager's pages and moves the pager when a tab is
 * chosen.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	void setViewPagerAndTab(ViewPager view, int initialPosition);

	void setCurrentTab(int item);

	/**
	 * Builds the tabs again from the pager's adapter.
	 */
	void buildTabs();

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
