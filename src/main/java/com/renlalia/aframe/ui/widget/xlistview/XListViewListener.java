/*
 * Callback pair that a list view uses to ask its owner for the first page of data or for the next
 * one.
 */
package com.renlalia.aframe.ui.widget.xlistview;

/**
 * Told when the user pulls a list down to refresh it or reaches its end to load more.
 */
public interface XListViewListener {

	void onRefresh(int page, int pageSize);

	void onLoadMore(int page, int pageSize);
}
