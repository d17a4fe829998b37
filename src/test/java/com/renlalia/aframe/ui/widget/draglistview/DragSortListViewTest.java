/*
 * Drives DragSortListView with made-up touch gestures over a five-row adapter. Each row has a view
 * with id drag_handle at its right end. The listener handed to list.a records each call to its a_
 * as a from->to string. Exactly one move is expected: a swipe that starts on a handle is recorded,
 * and a swipe that starts on a row's text is not.
 */
package com.renlalia.aframe.ui.widget.draglistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlalia.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DragSortListViewTest {

	/**
	 * Filled by the listener in the order calls arrive. The assertion compares its toString, so
	 * both the count and the order of calls matter.
	 */
	private final List<String> moves = new ArrayList<String>();

	@Test
	public void aRowDraggedByItsHandleIsDroppedWhereTheFingerLifts() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DragSortListView list = new DragSortListView(activity);
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return 5;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(parent.getContext());
				TextView text = new TextView(parent.getContext());
				text.setText("服务 " + position);
				// With weight 1 the text takes all width the handle leaves. The 80 px handle
				// therefore sits at x 400 to 480 of the 480-wide list, so x 440 lands on a handle
				// and x 100 on text.
				row.addView(text, new LinearLayout.LayoutParams(0, 100, 1));
				View handle = new View(parent.getContext());
				handle.setId(R.id.drag_handle);
				row.addView(handle, new LinearLayout.LayoutParams(80, 100));
				return row;
			}
		});
		list.a(new DragSortListView.h() {
			public void a_(int from, int to) {
				moves.add(from + "->" + to);
			}
		});
		list.b(true);
		activity.setContentView(list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		// Dragged by the handle (right end) from row 1 to row 3.
		swipe(list, 440, 150, 440, 350);
		// Touching the text instead does not drag.
		swipe(list, 100, 50, 100, 450);
		// Rows are 100 px tall. The first swipe runs from y 150 in row 1 to y 350 in row 3, which
		// gives 1->3. The second swipe, on the text from row 0 at y 50 to row 4 at y 450, must add
		// nothing.
		assertEquals("[1->3]", moves.toString());
	}

	/**
	 * Sends one down event, five moves 30 ms apart at evenly spaced points, and an up at 200 ms.
	 * All events share the down time t, so the view sees them as one gesture. For y 150 to 350 the
	 * moves land at 190, 230, 270, 310 and 350.
	 */
	private static void swipe(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
	}
}
