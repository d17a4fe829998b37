/*
 * ListView that takes over a touch stream when it starts on a row's drag handle.
 * onInterceptTouchEvent picks the row and remembers its position and the down point; onTouchEvent
 * then moves that row view by translation only, leaving the adapter and layout untouched during
 * the drag. On UP, drop chooses between remove and reorder and calls the listener, and endDrag
 * puts the view back. A non-null dragView marks a drag in progress.
 */
package com.renlalia.aframe.ui.widget.draglistview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 拖动排序列表. A row is dragged by its handle, the child view with id "drag_handle" (shown rows
 * only; a row without one is dragged from anywhere). The row follows the finger; on release the
 * drop listener gets the row's position and the position under the finger, and reorders the data
 * itself. A row dragged sideways past half the list width is handed to the remove listener instead.
 * <p>
 * The members keep the short names its callers were written against: {@link h} is the drop
 * listener, {@link m} the remove listener, {@code a(h)} / {@code a(m)} set them and {@code b(boolean)}
 * turns dragging on or off.
 */
public class DragSortListView extends ListView {

	/** Drop listener: a row moved from one position to another. */
	public interface h {
		void a_(int from, int to);
	}

	/** Remove listener: the row at which was dragged off the list. */
	public interface m {
		void a(int which);
	}

	private h dropListener;
	private m removeListener;
	private boolean dragEnabled = true;
	/**
	 * Looked up by name at construction; getIdentifier gives 0 when the app has no such id, and
	 * then every row drags from anywhere.
	 */
	private int handleId;

	private View dragView;
	private int dragFrom = INVALID_POSITION;
	private float downX;
	private float downY;
	private final Rect rect = new Rect();

	public DragSortListView(Context context) {
		super(context);
		init(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		handleId = context.getResources().getIdentifier("drag_handle", "id", context.getPackageName());
	}

	/** Sets the drop listener. */
	public void a(h listener) {
		dropListener = listener;
	}

	/** Sets the remove listener. */
	public void a(m listener) {
		removeListener = listener;
	}

	/** Turns dragging on or off. */
	public void b(boolean enabled) {
		dragEnabled = enabled;
	}

	/**
	 * The row under (x, y) if the touch is on its shown drag handle, else null.
	 */
	private View rowToDrag(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null) {
			return null;
		}
		View handle = handleId != 0 ? row.findViewById(handleId) : null;
		if (handle == null) {
			return row;
		}
		if (!handle.isShown()) {
			return null;
		}
		// The handle's own bounds are moved into list coordinates, the space the touch point is
		// in, through every parent in between.
		rect.set(0, 0, handle.getWidth(), handle.getHeight());
		offsetDescendantRectToMyCoords(handle, rect);
		return rect.contains(x, y) ? row : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Without a drop listener no drag starts, so a remove listener alone never takes effect.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && dragEnabled && dropListener != null) {
			View row = rowToDrag((int) ev.getX(), (int) ev.getY());
			if (row != null) {
				dragView = row;
				dragFrom = getPositionForView(row);
				downX = ev.getX();
				downY = ev.getY();
				// Returning true takes over the stream: the row's children get CANCEL and later
				// events go to onTouchEvent.
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragView.setTranslationX(ev.getX() - downX);
			dragView.setTranslationY(ev.getY() - downY);
			break;
		case MotionEvent.ACTION_UP:
			drop(ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		default:
			break;
		}
		// Every event of a drag is consumed, so the list neither scrolls nor clicks while a row is
		// dragged.
		return true;
	}

	private void drop(float x, float y) {
		int from = dragFrom - getHeaderViewsCount();
		// Only sideways travel counts: in a 600 px wide list a finger moved 320 px either way
		// removes the row, and 300 px does not.
		boolean removed = Math.abs(x - downX) > getWidth() / 2;
		// Computed before endDrag, which clears the dragFrom that targetPosition may return.
		int to = targetPosition((int) y) - getHeaderViewsCount();
		endDrag();
		// A header row, or a lost start position, gives a negative value and ends without any
		// callback.
		if (from < 0) {
			return;
		}
		if (removed) {
			if (removeListener != null) {
				removeListener.a(from);
			}
		} else if (dropListener != null) {
			dropListener.a_(from, to);
		}
	}

	/**
	 * The position of the row at height y; above the first row or below the last one, the first or
	 * last shown row.
	 */
	private int targetPosition(int y) {
		int count = getChildCount();
		if (count == 0) {
			return dragFrom;
		}
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// The dragged row is skipped because its layout bounds still sit at its old slot; only
			// its translation changed.
			if (child != dragView && y >= child.getTop() && y < child.getBottom()) {
				return getFirstVisiblePosition() + i;
			}
		}
		// Beyond either end the nearest row on screen is taken; a y in a gap between rows, such as
		// a divider, keeps the starting row.
		if (y < getChildAt(0).getTop()) {
			return getFirstVisiblePosition();
		}
		if (y >= getChildAt(count - 1).getBottom()) {
			return getFirstVisiblePosition() + count - 1;
		}
		return dragFrom;
	}

	private void endDrag() {
		if (dragView != null) {
			// Translation has to be cleared, or the row view would keep its offset when the list
			// reuses it.
			dragView.setTranslationX(0);
			dragView.setTranslationY(0);
		}
		dragView = null;
		dragFrom = INVALID_POSITION;
	}
}
