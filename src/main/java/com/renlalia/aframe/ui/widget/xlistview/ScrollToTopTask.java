/*
 * Runnable that, when run, scrolls the held XScrollView all the way to its top by calling
 * fullScroll with FOCUS_UP.
 */
package com.renlalia.aframe.ui.widget.xlistview;

import android.view.View;

//辅助类：让滚动视图回到顶部
class ScrollToTopTask implements Runnable {

	final XScrollView scrollView;

	ScrollToTopTask(XScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		scrollView.fullScroll(View.FOCUS_UP);
	}
}
