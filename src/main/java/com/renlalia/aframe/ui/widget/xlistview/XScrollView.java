/*
 * Wraps a ScrollView around one vertical column, so that content of any kind gets the same
 * pull-down and load-more bars as the list widget. init builds the column once, and the setters
 * afterwards only swap the content slot's child or show and hide the bars. handleClick and
 * stopLoading bracket one load-more request: handleClick marks the request busy and asks the
 * listener, and the owner calls stopLoading when the data has arrived. page and loadingMore hold
 * all of the paging state.
 */
package com.renlalia.aframe.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 可下拉刷新的滚动视图. Its one child is a vertical column: the pull-down view (XListViewFooter),
 * the content slot and the load-more bar (XListViewHeader). The content setters put a view into
 * the slot; the enable flags show or hide the two bars.
 */
public class XScrollView extends ScrollView {

	private LinearLayout column;
	private LinearLayout contentLayout;
	private XListViewFooter refreshView;
	private XListViewHeader loadMoreView;
	private XListViewListener listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	/**
	 * True from a handled bar click until stopLoading is called, and blocks a second request while
	 * the first is still running.
	 */
	private boolean loadingMore = false;
	/**
	 * Last page known to be loaded; it starts at 1, so the first load-more asks for 2.
	 */
	private int page = 1;

	public XScrollView(Context context) {
		super(context);
		init(context);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);

		// Children are added top to bottom, so this order fixes the layout: pull-down view, then
		// content slot, then load-more bar.
		refreshView = new XListViewFooter(context);
		column.addView(refreshView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		column.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		loadMoreView = new XListViewHeader(context);
		loadMoreView.setOnClickListener(new ScrollViewBottomClickListener(this));
		column.addView(loadMoreView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Hidden at the start to match pullLoadEnabled being false; setPullLoadEnable(true) shows
		// it.
		loadMoreView.hideContent();

		// A ScrollView holds a single child, which is why all three parts live inside column.
		addView(column, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Puts the view into the content slot, in place of any earlier one.
	 */
	public void setView(View content) {
		// Clearing first keeps at most one view in the slot; passing null just leaves it empty.
		contentLayout.removeAllViews();
		if (content != null) {
			contentLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public void setContent(View content) {
		setView(content);
	}

	public void addTopView(View content) {
		setView(content);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		refreshView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshEnabled(boolean enabled) {
		setPullRefreshEnable(enabled);
	}

	public void setPullRefreshEnabled(boolean enabled) {
		setPullRefreshEnable(enabled);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (enable) {
			loadMoreView.showContent();
			// Puts the bar back to its idle look even if it was left showing progress.
			loadMoreView.setState(XListViewHeader.STATE_NORMAL);
			loadMoreView.showText();
		} else {
			loadMoreView.hideContent();
		}
	}

	public void setLoadMoreEnabled(boolean enabled) {
		setPullLoadEnable(enabled);
	}

	public void setPushLoadEnabled(boolean enabled) {
		setPullLoadEnable(enabled);
	}

	/**
	 * Ends a load-more; ok makes its page the current one.
	 */
	public void stopLoading(boolean ok) {
		// Advances only while a load is running, so a stray or repeated call cannot skip a page.
		// Example: page is 1, a click asks for 2, and stopLoading(true) makes page 2;
		// stopLoading(false) keeps page at 1, so the next click asks for 2 again.
		if (loadingMore && ok) {
			page++;
		}
		loadingMore = false;
		if (pullLoadEnabled) {
			loadMoreView.setState(XListViewHeader.STATE_NORMAL);
			loadMoreView.showText();
		}
	}

	/**
	 * A click on the load-more bar.
	 */
	void handleClick() {
		// Clicks are ignored while the bar is disabled or a request is pending, so a double tap
		// sends only one request.
		if (!pullLoadEnabled || loadingMore) {
			return;
		}
		// Set before the listener runs, so a listener that calls stopLoading straight away still
		// sees a load in progress, and page advances.
		loadingMore = true;
		loadMoreView.setState(XListViewHeader.STATE_LOADING);
		loadMoreView.showProgress();
		if (listener != null) {
			listener.onLoadMore(page + 1, page + 1);
		}
	}
}
