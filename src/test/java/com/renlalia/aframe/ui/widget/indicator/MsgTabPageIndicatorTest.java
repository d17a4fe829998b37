/*
 * Checks MsgTabPageIndicator. Bound to a ViewPager, it builds one TabView per page, each holding a
 * title taken from getPageTitle and a badge view. Clicking a tab moves the pager to that page,
 * marks the tab selected and notifies the tab listener. setTabBadge shows a count, and a count of
 * zero hides the badge. The adapter is set on the pager before setViewPager, and the listener is
 * registered before the click it must record.
 */
package com.renlalia.aframe.ui.widget.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgTabPageIndicatorTest {

	/**
	 * Three titled pages, each a TextView. The page is added to the container when created and
	 * removed when destroyed. isViewFromObject works because each page view is also the key object
	 * returned for it.
	 */
	static class TitlePagerAdapter extends PagerAdapter {
		final String[] titles = { "公共咨询", "一对一", "已回复" };

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(container.getContext());
			page.setText(titles[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Test
	public void tabsFollowTheAdapterSelectPagesAndShowBadges() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		MsgTabPageIndicator indicator = new MsgTabPageIndicator(activity);
		ViewPager pager = new ViewPager(activity);
		pager.setId(1);
		root.addView(indicator);
		root.addView(pager);
		activity.setContentView(root);
		// The adapter is in place before setViewPager below, so the indicator can find three pages
		// when it builds its tabs.
		pager.setAdapter(new TitlePagerAdapter());

		final List<Integer> selected = new ArrayList<Integer>();
		indicator.setOnTabSelectedListener(new MsgTabPageIndicator.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int position) {
				selected.add(position);
			}
		});
		indicator.setViewPager(pager);

		// The indicator's first child is the strip holding the tabs. Within a tab, child 0 is the
		// title and child 1 is the badge.
		ViewGroup strip = (ViewGroup) indicator.getChildAt(0);
		assertEquals(3, strip.getChildCount());
		MsgTabPageIndicator.TabView tab = (MsgTabPageIndicator.TabView) strip.getChildAt(2);
		TextView title = (TextView) tab.getChildAt(0);
		TextView badge = (TextView) tab.getChildAt(1);
		assertEquals("已回复", title.getText().toString());
		// The theme's badge style reaches the badge.
		assertNotNull(badge.getBackground());

		// One click must move the pager to page 2, mark that tab selected and call the listener
		// once, with 2.
		tab.performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tab.isSelected());
		assertEquals("[2]", selected.toString());

		// A count of 5 shows the text 5. A count of 0 sets the badge to GONE, so it takes no room
		// at all rather than showing an empty bubble.
		indicator.setTabBadge(2, 5);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("5", badge.getText().toString());
		indicator.setTabBadge(2, 0);
		assertEquals(View.GONE, badge.getVisibility());
	}
}
