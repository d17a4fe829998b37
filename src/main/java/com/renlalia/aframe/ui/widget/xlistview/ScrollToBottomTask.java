/*
 * Runnable that, when run, scrolls the held XScrollView all the way to its bottom by calling
 * fullScroll with FOCUS_DOWN.
 */
package com.renlalia.aframe.ui.widget.xlistview;

import android.view.View;

//辅助类：让滚动视图回到底部
class ScrollToBottomTask implements Runnable {

	final XScrollView scrollView;

	ScrollToBottomTask(XScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
