/*
 * ListView that handles horizontal swipes on its rows itself. onInterceptTouchEvent records the
 * down point and the row under it, and closes an open row when another is touched; onTouchEvent
 * decides when a drag is horizontal, scrolls that row's content left by up to slideWidth, and on
 * release snaps it open or shut. openView is the one row left open, so at most one row is open at
 * a time.
 */
package com.renlalia.aframe.ui.widget.delistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 侧滑删除列表：a row swiped to the left slides open by the width of its last child (the delete
 * control the adapter puts at its right end), if the listener allows it for that position. A touch
 * on another row, or a swipe back, closes it again.
 */
public class DelSlideListView extends ListView {

	private SlideListener slideListener;
	private int touchSlop;
	private float downX;
	private float downY;
	/**
	 * Adapter position under the last ACTION_DOWN, header rows included; canDelete receives it
	 * with the headers subtracted.
	 */
	private int downPosition = INVALID_POSITION;
	private View slideView;
	/**
	 * The row view now scrolled fully open, or null; it is compared by reference with slideView.
	 */
	private View openView;
	private boolean sliding;

	public DelSlideListView(Context context) {
		super(context);
		init(context);
	}

	public DelSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DelSlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSlideListener(SlideListener listener) {
		this.slideListener = listener;
	}

	/**
	 * Width a row slides by: its last child's width, or a quarter of the row.
	 */
	private int slideWidth(View row) {
		// At least two children are needed so the last one is a separate control; a control not
		// yet laid out (width 0) falls back to the quarter. E.g. a 400 px row with a 120 px button
		// slides 120 px, and without one it slides 100 px.
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
			ViewGroup group = (ViewGroup) row;
			int w = group.getChildAt(group.getChildCount() - 1).getWidth();
			if (w > 0) {
				return w;
			}
		}
		return row.getWidth() / 4;
	}

	private void close() {
		if (openView != null) {
			openView.scrollTo(0, 0);
			openView = null;
			if (slideListener != null) {
				slideListener.onSlideClosed();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			sliding = false;
			downPosition = pointToPosition((int) downX, (int) downY);
			// getChildAt takes an index among the rows on screen, so the first visible position is
			// subtracted.
			slideView = downPosition == INVALID_POSITION ? null
					: getChildAt(downPosition - getFirstVisiblePosition());
			// A touch on any other row shuts the open one and is used up by that.
			if (openView != null && openView != slideView) {
				close();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			float dx = downX - ev.getX();
			float dy = Math.abs(ev.getY() - downY);
			// Sliding starts only once horizontal travel passes the touch slop and is larger than
			// vertical travel, so ordinary vertical scrolls still reach the list.
			if (!sliding && slideView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > dy
					&& slideListener != null && slideListener.canDelete(downPosition - getHeaderViewsCount())) {
				sliding = true;
			}
			if (sliding) {
				int max = slideWidth(slideView);
				// dx is positive when the finger moves left. An open row starts from its open
				// offset, so dragging right closes it: max 120, open row, finger 50 px to the
				// right gives dx -50 and x 70.
				int base = slideView == openView ? max : 0;
				int x = (int) Math.max(0, Math.min(max, base + dx));
				slideView.scrollTo(x, 0);
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (sliding) {
				sliding = false;
				int max = slideWidth(slideView);
				// Past half the width the row snaps open, otherwise shut: with max 120, scrollX 61
				// opens and 60 shuts.
				if (slideView.getScrollX() > max / 2) {
					slideView.scrollTo(max, 0);
					openView = slideView;
				} else {
					slideView.scrollTo(0, 0);
					if (openView == slideView) {
						openView = null;
						if (slideListener != null) {
							slideListener.onSlideClosed();
						}
					}
				}
				// The list gets a CANCEL in place of the UP, so it neither clicks the row nor
				// keeps it pressed.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
