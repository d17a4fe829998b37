/*
 * A horizontally scrolling row of tabs bound to a ViewPager. setViewPager registers this view as
 * the pager's page change listener and builds one TabView per adapter page, with a title, an
 * optional icon from a TabIconProvider adapter and a hidden count badge. Page selection goes
 * through setCurrentTab, which moves the pager, marks the matching tab selected and posts a scroll
 * to it; page events are then passed on to the listener given to setOnPageChangeListener. The
 * indicator's measure pass sets tabMaxWidth, which each TabView reads to cap its own width.
 */
package com.renlalia.aframe.ui.widget.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlalia.res.ids.StyleIds;

@SuppressLint("NewApi")
public class MsgTabPageIndicator extends HorizontalScrollView implements PageIndicator {

	public interface OnTabSelectedListener {
		void onTabSelected(int position);
	}

	ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageListener;

	private final TabStrip tabStrip;

	OnTabSelectedListener tabSelectedListener;

	/**
	 * A value of zero or less turns capping off; it is recomputed on every measure of the
	 * indicator, before the tabs are measured.
	 */
	private int tabMaxWidth;
	/**
	 * Kept so that buildTabs and a width change can reapply the selection.
	 */
	private int selectedIndex;

	private static final CharSequence emptyTitle = "";

	class TabView extends LinearLayout {
		private int tabIndex;
		private TextView titleView;
		private TextView badgeView;

		public TabView(Context context) {
			super(context, null, StyleIds.tabStyle);

			titleView = new TextView(context, null, StyleIds.tabTitleStyle);
			badgeView = new TextView(context, null, StyleIds.tabBadgeStyle);

			addView(titleView);
			addView(badgeView);

			badgeView.setVisibility(View.GONE);
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// Measuring again with an EXACTLY spec forces the width to the cap: a tab measured 300
			// wide with a cap of 240 ends up 240.
			if (tabMaxWidth > 0 && getMeasuredWidth() > tabMaxWidth) {
				// We've been measured wider than the max width, redo the measurement

				super.onMeasure(MeasureSpec.makeMeasureSpec(tabMaxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		}

		public int getTabIndex() {
			return tabIndex;
		}

		public void setTitle(String title) {
			titleView.setText(title);
		}

		public void setBadgeCount(int count) {
			// Zero or a negative count hides the badge instead of showing a number.
			if (count > 0) {
				badgeView.setVisibility(View.VISIBLE);
				badgeView.setText(count + "");
			} else {
				badgeView.setVisibility(View.GONE);
			}
		}

	}

	private final View.OnClickListener tabClickListener = new TabClickListener(this);

	public MsgTabPageIndicator(Context context) {
		this(context, null);
	}

	public MsgTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);

		tabStrip = new TabStrip(context, StyleIds.tabStyle);
		addView(tabStrip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		this.tabSelectedListener = listener;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		// With an exact width the strip is stretched to fill the viewport, so the weighted tabs
		// share that width.
		setFillViewport(lockedExpanded);

		final int childCount = tabStrip.getChildCount();
		// Example: with an exact width of 1000, three or more tabs are capped at 400 each and two
		// tabs at 500; a single tab, or an unspecified width, leaves tabs uncapped.
		if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				tabMaxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				tabMaxWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			tabMaxWidth = -1;
		}

		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();

		// Reapplying the selection posts a new scroll to the selected tab.
		if (lockedExpanded && oldWidth != newWidth && viewPager != null) {
			// Recenter the tab display if we're at a new (scrolled) position
			setCurrentTab(selectedIndex);
		}
	}

	Runnable pendingScroll;

	private void scrollToTab(int position) {
		final View tabView = tabStrip.getChildAt(position);
		// Only one scroll is queued at a time; a newer selection cancels one that has not run yet.
		if (pendingScroll != null) {
			removeCallbacks(pendingScroll);
		}

		pendingScroll = new TabScrollRunnable(this, tabView);
		post(pendingScroll);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (pendingScroll != null) {
			// Posts the last requested scroll again, so the selected tab is brought into view
			// after attach.
			post(pendingScroll);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (pendingScroll != null) {
			removeCallbacks(pendingScroll);
		}
	}

	private void addTab(int index, CharSequence text, int iconResId) {
		TabView tabView = new TabView(getContext());
		tabView.tabIndex = index;
		tabView.setFocusable(true);
		tabView.setOnClickListener(tabClickListener);
		tabView.setTitle(text.toString());
		if (iconResId != 0)
			tabView.titleView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);

		// A width of 0 with weight 1 makes the tabs split the strip's width equally.
		tabStrip.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(arg0);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (pageListener != null) {
			pageListener.onPageScrolled(arg0, arg1, arg2);
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		// Syncs the tabs first, then forwards the event; the other two callbacks only forward.
		setCurrentTab(arg0);
		if (pageListener != null) {
			pageListener.onPageSelected(arg0);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing. An earlier pager is unhooked before the new
		// one is checked, so a new pager without an adapter throws after the old one has already
		// lost its listener.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
		PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		viewPager = view;
		// Callers attach their own page listener through this view's setOnPageChangeListener, not
		// through the pager.
		view.setOnPageChangeListener(this);
		buildTabs();
	}

	@Override
	public void buildTabs() {
		tabStrip.removeAllViews();
		final PagerAdapter adapter = viewPager.getAdapter();
		// Icons come only from adapters that implement TabIconProvider; otherwise addTab receives
		// 0, which means no icon.
		final TabIconProvider iconProvider = adapter instanceof TabIconProvider ? (TabIconProvider) adapter : null;

		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			if (title == null) {
				title = emptyTitle;
			}
			addTab(i, title, iconProvider != null ? iconProvider.getIconResId(i) : 0);
		}

		if (selectedIndex > count) {
			selectedIndex = count - 1;
		}
		// Applies the selection to the newly built tabs and to the pager.
		setCurrentTab(selectedIndex);
		requestLayout();
	}

	public void setTabBadge(int index, int count) {
		// An index with no child, or a child that is not a TabView, is ignored without error.
		try {
			TabView tv = (TabView) tabStrip.getChildAt(index);
			tv.setBadgeCount(count);
		} catch (Exception e) {
		}
	}

	@Override
	public void setViewPagerAndTab(ViewPager view, int initialPosition) {
		setViewPager(view);
		// This runs after setViewPager, so initialPosition replaces the selection made by
		// buildTabs.
		setCurrentTab(initialPosition);
	}

	@Override
	public void setCurrentTab(int index) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		selectedIndex = index;
		// When the page changes, the pager calls onPageSelected here, which calls setCurrentTab
		// again with the same index.
		viewPager.setCurrentItem(index);

		final int tabCount = tabStrip.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = tabStrip.getChildAt(i);
			final boolean isSelected = (i == index);
			child.setSelected(isSelected);
			if (isSelected) {
				scrollToTab(index);
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Only one listener is held; setting a new one replaces the previous one.
		pageListener = listener;
	}

}
