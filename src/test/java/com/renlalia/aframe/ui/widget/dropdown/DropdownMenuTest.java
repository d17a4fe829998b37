/*
 * Checks DropdownMenu. setItems turns each label into a ToggleButton child paired with a content
 * view. Clicking a button shows its view and reports the button's position to the listener, and
 * hide closes whatever is open. The test treats a content view being attached to the window as the
 * sign that it is shown. The main looper is idled after each action so that posted work has run
 * before the checks.
 */
package com.renlalia.aframe.ui.widget.dropdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DropdownMenuTest {

	@Test
	public void buttonsOpenTheirContentAndTheListenerGetsTheItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		DropdownMenu menu = new DropdownMenu(activity);
		root.addView(menu);
		activity.setContentView(root);

		TextView cities = new TextView(activity);
		TextView types = new TextView(activity);
		// Labels and content views pair by index: the first label's button opens the first view,
		// and the second label's button opens the second view.
		menu.setItems(new ArrayList<String>(Arrays.asList("城市", "类型")), new ArrayList<View>(Arrays.<View>asList(cities, types)));
		final List<Integer> clicked = new ArrayList<Integer>();
		menu.setOnItemClickListener(new DropdownMenu.ItemClickListener() {
			@Override
			public void onClick(int position) {
				clicked.add(position);
			}
		});
		ToggleButton first = (ToggleButton) menu.getChildAt(0);
		ToggleButton second = (ToggleButton) menu.getChildAt(1);
		assertEquals("类型", second.getText().toString());

		first.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cities.isAttachedToWindow());

		// Another button swaps the popup's content.
		second.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Opening the second button unchecks the first, so only one button stays checked at a
		// time.
		assertFalse(first.isChecked());
		assertFalse(cities.isAttachedToWindow());
		assertTrue(types.isAttachedToWindow());
		// The listener got one call per click, with positions 0 and then 1.
		assertEquals("[0, 1]", clicked.toString());
		// Checked or not, the buttons keep their items' labels.
		assertEquals("城市", first.getText().toString());
		assertEquals("类型", second.getText().toString());

		// hide returns true when it closed an open popup. The second call at the end returns false
		// because nothing is open any more, and it also leaves the button unchecked.
		assertTrue(menu.hide());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(types.isAttachedToWindow());
		assertFalse(second.isChecked());
		assertFalse(menu.hide());
	}
}
