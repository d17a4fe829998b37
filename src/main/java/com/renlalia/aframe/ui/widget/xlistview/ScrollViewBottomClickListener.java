/*
 * Click listener that ignores which view was clicked and passes every click to the held
 * XScrollView's handleClick method.
 */
package com.renlalia.aframe.ui.widget.xlistview;

import android.view.View;

/**
 * 类说明：点击后交给XScrollView处理
 **/
class ScrollViewBottomClickListener implements View.OnClickListener {
	final XScrollView scrollView;

	ScrollViewBottomClickListener(XScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void onClick(View v) {
		scrollView.handleClick();
	}
}
