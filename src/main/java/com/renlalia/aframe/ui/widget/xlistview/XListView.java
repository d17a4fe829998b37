/*
 * ListView with a pull-down view as its first header and a load-more bar as its last footer.
 * onTouchEvent turns finger travel into the pull view's visible height and the bar's bottom
 * margin, both damped by OFFSET_RADIO, and on release decides whether to start a refresh or a
 * load-more; onScrollStateChanged also starts a load-more when a scroll settles on the last row.
 * refreshing and loadingMore block repeat requests until stopLoading, which also resets both
 * views. The list is its own scroll listener and forwards events to the caller's.
 */
package com.renlalia.aframe.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.renlalia.aframe.util.DensityUtils;

/**
 * 下拉刷新、上拉加载更多的列表.
 * <ul>
 * <li>Its first row is the pull-down view (XListViewFooter): pulled down past its height it turns
 * READY, and released then it turns LOADING and calls onRefresh; the page goes back to 1.</li>
 * <li>Its last row is the load-more bar (XListViewHeader): pulling up past the end, scrolling to
 * the end, or a click on the bar calls onLoadMore with the next page.</li>
 * <li>stopLoading ends both; stopLoading(true) after a load-more makes that page the current one.</li>
 * </ul>
 * Refresh is on and load-more off until the caller says otherwise.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Pull distance is divided by this, so the views move slower than the finger. */
	private static final float OFFSET_RADIO = 1.8f;
	/** Pull-up distance (dp) past which a release loads more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** Height (dp) of the pull-down view's content: pulled further, a release refreshes. */
	private static final int REFRESH_HEIGHT = 60;

	private XListViewListener listener;
	private OnScrollListener scrollListener;

	private XListViewFooter refreshView;
	private XListViewHeader loadMoreView;

	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;

	/** The last page shown; a load-more asks for the one after it. */
	private int page = 1;
	/**
	 * Visible height of the pull-down view in px, never negative; 0 means collapsed.
	 */
	private int pullHeight;
	private int refreshHeight;
	private int loadMoreDelta;
	/**
	 * Raw screen Y of the previous event, or -1 between gestures.
	 */
	private float lastY = -1;
	/**
	 * Set while a scroll is moving, so only the idle state that ends a scroll can load more, not
	 * an idle report on its own.
	 */
	private boolean scrolled;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// super is called because the override below only stores the caller's listener.
		super.setOnScrollListener(this);
		// Thresholds are converted from dp once, at construction.
		refreshHeight = DensityUtils.dip2px(context, REFRESH_HEIGHT);
		loadMoreDelta = DensityUtils.dip2px(context, PULL_LOAD_MORE_DELTA);

		refreshView = new XListViewFooter(context);
		// isSelectable false means the header takes no clicks or selection.
		addHeaderView(refreshView, null, false);

		loadMoreView = new XListViewHeader(context);
		loadMoreView.setOnClickListener(new XListViewClickListener(this));
		addFooterView(loadMoreView, null, false);
		// The bar stays in the list but shows no content until load-more is turned on.
		setLoadMoreShown(false);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The list listens to its own scrolling and passes the events on.
		scrollListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!enable) {
			// Turning refresh off also collapses a pull view left open.
			setPullHeight(0);
		}
	}

	public void setPullRefreshEnabled(boolean enabled) {
		setPullRefreshEnable(enabled);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		setLoadMoreShown(enable);
	}

	public void setPullLoadEnabled(boolean enabled) {
		setPullLoadEnable(enabled);
	}

	private void setLoadMoreShown(boolean shown) {
		if (shown) {
			loadMoreView.showContent();
			loadMoreView.setState(XListViewHeader.STATE_NORMAL);
			loadMoreView.showText();
		} else {
			loadMoreView.hideContent();
		}
	}

	/**
	 * Back to page 1, for a list about to be loaded afresh; a load-more still running no longer
	 * counts.
	 */
	public void reset() {
		page = 1;
		loadingMore = false;
	}

	/**
	 * Ends a refresh or load-more. ok after a load-more makes its page the current one.
	 */
	public void stopLoading(boolean ok) {
		// Each part acts only when its load is running, so a call with nothing running just resets
		// the bar.
		if (refreshing) {
			refreshing = false;
			refreshView.setState(XListViewFooter.STATE_NORMAL);
			setPullHeight(0);
		}
		if (loadingMore) {
			loadingMore = false;
			// With page 2, a successful load of page 3 makes it 3; with ok false it stays 2, and
			// the next load asks for 3 again.
			if (ok) {
				page++;
			}
		}
		if (pullLoadEnabled) {
			loadMoreView.setState(XListViewHeader.STATE_NORMAL);
			loadMoreView.showText();
			loadMoreView.setBottomMargin(0);
		}
	}

	/**
	 * A click on the load-more bar.
	 */
	void handleClick() {
		startLoadMore();
	}

	private void startRefresh() {
		if (refreshing || !pullRefreshEnabled) {
			return;
		}
		refreshing = true;
		// A refresh restarts paging, and a load-more still running no longer counts.
		page = 1;
		loadingMore = false;
		refreshView.setState(XListViewFooter.STATE_LOADING);
		// The pull view is held open at its content height while the refresh runs.
		setPullHeight(refreshHeight);
		if (listener != null) {
			listener.onRefresh(1, 1);
		}
	}

	private void startLoadMore() {
		// A running refresh blocks it; a refresh started later clears loadingMore.
		if (loadingMore || refreshing || !pullLoadEnabled) {
			return;
		}
		loadingMore = true;
		loadMoreView.setState(XListViewHeader.STATE_LOADING);
		loadMoreView.showProgress();
		if (listener != null) {
			// Implementers read the page from the first or from the second argument, so both
			// carry it.
			listener.onLoadMore(page + 1, page + 1);
		}
	}

	private void setPullHeight(int height) {
		pullHeight = Math.max(0, height);
		refreshView.setVisibleHeight(pullHeight);
	}

	private boolean atEnd() {
		// With header and footer rows added, getAdapter covers them too, so the last position is
		// the load-more bar, and atEnd means the bar is on screen.
		return getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A gesture whose DOWN never reached this view still gets a starting point from its first
		// event.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Only at the first row; once the view is pulled open (pullHeight above 0), upward
			// moves shrink it again instead of scrolling the list.
			if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (pullHeight > 0 || deltaY > 0)) {
				// A 90 px finger move adds 50 px; with refreshHeight at 120 px, the view turns
				// READY once its height passes 120.
				setPullHeight(pullHeight + (int) (deltaY / OFFSET_RADIO));
				refreshView.setState(pullHeight > refreshHeight ? XListViewFooter.STATE_READY
						: XListViewFooter.STATE_NORMAL);
				// setSelection(0) keeps the header at the top while its height grows.
				setSelection(0);
			} else if (pullLoadEnabled && !loadingMore && atEnd()
					&& (loadMoreView.getBottomMargin() > 0 || deltaY < 0)) {
				// Upward moves (negative deltaY) grow the margin and downward ones shrink it, at
				// the same damping as the pull view.
				int margin = loadMoreView.getBottomMargin() + (int) (-deltaY / OFFSET_RADIO);
				loadMoreView.setBottomMargin(Math.max(0, margin));
				loadMoreView.setState(margin > loadMoreDelta ? XListViewHeader.STATE_READY
						: XListViewHeader.STATE_NORMAL);
			}
			break;
		default:
			// ACTION_UP or CANCEL
			lastY = -1;
			// Released past the content height, the view refreshes; otherwise it springs shut.
			if (!refreshing && pullHeight > 0) {
				if (pullRefreshEnabled && pullHeight > refreshHeight) {
					startRefresh();
				} else {
					refreshView.setState(XListViewFooter.STATE_NORMAL);
					setPullHeight(0);
				}
			}
			// The margin is cleared before loading, so the bar returns to rest either way.
			if (!loadingMore && loadMoreView.getBottomMargin() > 0) {
				boolean load = loadMoreView.getBottomMargin() > loadMoreDelta;
				loadMoreView.setBottomMargin(0);
				if (load) {
					startLoadMore();
				} else {
					loadMoreView.setState(XListViewHeader.STATE_NORMAL);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state other than idle marks a scroll in progress.
		if (scrollState != SCROLL_STATE_IDLE) {
			scrolled = true;
		} else if (scrolled) {
			// A scroll by the user that came to rest on the last row loads the next page.
			scrolled = false;
			if (atEnd()) {
				startLoadMore();
			}
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
