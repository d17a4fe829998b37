/*
 * Checks SlideLayout's toggleLeft. The first call opens the left view by scrolling the front view
 * by the left view's width, and a second call scrolls it back to zero. The views are measured and
 * laid out by hand at 480x800 before toggling. settle advances the clock while drawing, so the
 * slide finishes before each check.
 */
package com.renlalia.aframe.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideLayoutTest {

	@Test
	public void slideLayoutOpensAndClosesItsLeftSide() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		SlideLayout slide = new SlideLayout(activity);
		TextView left = new TextView(activity);
		left.setText("侧栏菜单");
		View front = new View(activity);
		slide.setViews(left, front, new View(activity));
		root.addView(slide);
		activity.setContentView(root);
		// An explicit measure and layout gives the left view a real width. Without it the width
		// would be 0, the expected scroll would be 0 too, and the open check would prove nothing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);

		slide.toggleLeft();
		settle(root);
		assertTrue(left.getWidth() > 0);
		// An open left side shows as a negative scrollX on the front view. For example, a left
		// view 200 px wide gives -200.
		assertEquals(-left.getWidth(), front.getScrollX());
		assertTrue(slide.isLeftOpen());

		slide.toggleLeft();
		settle(root);
		assertEquals(0, front.getScrollX());
		assertFalse(slide.isLeftOpen());
	}

	/** Lets the slide animation run to its end, drawing frames as the screen would. */
	private static void settle(View root) {
		// Twenty steps of 50 ms cover one second of clock time. Drawing after each step lets any
		// motion that advances during drawing keep going until it ends.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			root.draw(canvas);
		}
	}
}
