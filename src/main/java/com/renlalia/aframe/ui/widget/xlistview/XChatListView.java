/*
 * ListView that acts only on ACTION_DOWN and ACTION_UP: on release it compares the vertical travel
 * with the touch slop and, if the list is at its top or bottom edge, calls the listener. loading
 * blocks further requests until finishLoad or stopRefresh; loadingMore and page record what the
 * last request was. Every event still goes on to ListView, so normal scrolling is unchanged.
 */
package com.renlalia.aframe.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 聊天列表. Rows are the messages alone (no extra header or footer rows, so a position is a message
 * index). Pulled down while at the top, it asks the listener to refresh (older messages); pushed
 * up while at the bottom, it asks for more. One request at a time, until finishLoad or stopRefresh.
 */
public class XChatListView extends ListView {

	private XListViewListener listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean loading = false;
	private boolean loadingMore = false;
	/**
	 * Last page loaded; a refresh sets it back to 1 and a load-more asks for page + 1.
	 */
	private int page = 1;
	/**
	 * -1 means no ACTION_DOWN was seen for this gesture, so an UP on its own triggers nothing.
	 */
	private float downY = -1;
	private int touchSlop;

	public XChatListView(Context context) {
		super(context);
		init(context);
	}

	public XChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XChatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * This and setPullRefreshEnabled set the same flag; likewise the three load setters below all
	 * set pullLoadEnabled.
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setPushLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	/**
	 * Ends a load; ok after a load-more makes its page the current one.
	 */
	public void finishLoad(boolean ok) {
		// Requiring loading ignores a late or repeated call; a failed load-more leaves page as it
		// was, so the same page is asked for again.
		if (loading && loadingMore && ok) {
			page++;
		}
		loading = false;
	}

	public void stopRefresh() {
		loading = false;
	}

	private boolean atTop() {
		// At top means the first row is on screen and its top is not above the padding; an empty
		// list counts as both at top and at bottom.
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom() {
		int count = getChildCount();
		return count == 0 || (getLastVisiblePosition() == getCount() - 1
				&& getChildAt(count - 1).getBottom() <= getHeight() - getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && !loading && listener != null) {
				float dy = ev.getY() - downY;
				// A downward drag is checked first. With a slop of 8 px, releasing 20 px below the
				// down point at the top refreshes, and 20 px above it at the bottom loads page +
				// 1.
				if (pullRefreshEnabled && dy > touchSlop && atTop()) {
					loading = true;
					loadingMore = false;
					page = 1;
					listener.onRefresh(1, 1);
				} else if (pullLoadEnabled && -dy > touchSlop && atBottom()) {
					loading = true;
					loadingMore = true;
					listener.onLoadMore(page + 1, page + 1);
				}
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
