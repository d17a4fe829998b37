/*
 * Exercises XListView with 40 rows, a listener that logs every onRefresh and onLoadMore call, and
 * loading at the end turned on. Gestures are slow finger drags. After every move the main looper
 * is idled and the whole window is measured again at 480x800, so the list can lay out its header
 * and footer as they change. refreshHint reads the view with id footer_hint_text, and loadMoreHint
 * reads the one with header_hint_text.
 */
package com.renlalia.aframe.ui.widget.xlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renlalia.resources.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

	private Activity activity;
	private XListView list;
	/**
	 * Listener calls in arrival order, logged as refresh page or as more page,pageSize.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 40; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		list.setXListViewListener(new XListViewListener() {
			@Override
			public void onRefresh(int page, int pageSize) {
				calls.add("refresh " + page);
			}

			@Override
			public void onLoadMore(int page, int pageSize) {
				calls.add("more " + page + "," + pageSize);
			}
		});
		list.setPullLoadEnable(true);
		activity.setContentView(list);
		layout();
	}

	/**
	 * Idling runs posted work first. The decor view is then measured and laid out as a 480x800
	 * screen would be, since nothing else drives layout in the test.
	 */
	private void layout() {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/**
	 * Shared by every event of one drag, so the list treats them as a single gesture. It is set
	 * anew at each down.
	 */
	private long downTime;

	private void touch(int action, float y, long at) {
		// x stays at 200 and only y changes. at is the event's offset in ms from the down time.
		MotionEvent ev = MotionEvent.obtain(downTime, downTime + at, action, 200, y, 0);
		list.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** Drags a finger from y0 to y1 in slow steps and lifts it. */
	private void drag(float y0, float y1, Runnable beforeUp) {
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, y0, 0);
		// Twenty moves 50 ms apart. From 100 to 500 each move goes 20 px. The up comes 300 ms
		// after the last move.
		int steps = 20;
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, y0 + (y1 - y0) * i / steps, i * 50);
			layout();
		}
		// beforeUp runs while the finger is still down, so it sees the pulled state rather than
		// the state after release.
		if (beforeUp != null) {
			beforeUp.run();
		}
		touch(MotionEvent.ACTION_UP, y1, steps * 50 + 300);
		layout();
	}

	private String refreshHint() {
		return ((TextView) list.findViewById(R.id.footer_hint_text)).getText().toString();
	}

	private String loadMoreHint() {
		return ((TextView) list.findViewById(R.id.header_hint_text)).getText().toString();
	}

	private void clickBar() {
		// hint text -> bar content -> the load-more bar itself
		((View) list.findViewById(R.id.header_hint_text).getParent().getParent()).performClick();
	}

	@Test
	public void pullDownRefreshesAndHintsFollowTheState() {
		assertEquals("下拉刷新", refreshHint());
		drag(100, 500, new Runnable() {
			@Override
			public void run() {
				assertEquals("松开刷新数据", refreshHint());
			}
		});
		// Releasing past the pull point makes exactly one refresh call, for page 1, and the hint
		// changes to the loading text.
		assertEquals("[refresh 1]", calls.toString());
		assertEquals("正在加载...", refreshHint());

		// stopLoading(true) after a refresh brings back the hint text shown before the pull.
		list.stopLoading(true);
		assertEquals("下拉刷新", refreshHint());
	}

	@Test
	public void reachingTheEndLoadsTheNextPage() {
		// A scroll by hand down to the last row asks for page 2.
		drag(700, 100, null);
		// One drag may not reach the last row, so up to ten more are tried. The loop stops as soon
		// as any call is logged, so a single load request is expected.
		for (int i = 0; i < 10 && calls.isEmpty(); i++) {
			drag(700, 100, null);
		}
		// The first load at the end asks for page 2. In every logged load the second argument
		// equals the page number: 2,2 here and 3,3 later.
		assertEquals("[more 2,2]", calls.toString());
		assertEquals(View.VISIBLE, list.findViewById(R.id.header_progress).getVisibility());

		// A page that came back makes the next one page 3; a failed one asks again for the same.
		list.stopLoading(true);
		assertEquals("查看更多", loadMoreHint());
		clickBar();
		list.stopLoading(false);
		clickBar();
		list.stopLoading(true);
		// After a reset the list starts over at page 1.
		list.reset();
		clickBar();
		// Trace: the first load asks for page 2. Success makes the next page 3, so the click asks
		// for 3. Failure keeps 3, so the next click asks for 3 again. Success and then reset
		// follow, and the click after reset asks for 2, the page after page 1.
		assertEquals("[more 2,2, more 3,3, more 3,3, more 2,2]", calls.toString());
	}
}
