/*
 * Click listener that ignores which view was clicked and passes every click to the held
 * XListView's handleClick method.
 */
package com.renlalia.aframe.ui.widget.xlistview;

import android.view.View;

/**
 * 类说明：点击后交给XListView处理
 **/
class XListViewClickListener implements View.OnClickListener {
	final XListView listView;

	XListViewClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.handleClick();
	}
}
