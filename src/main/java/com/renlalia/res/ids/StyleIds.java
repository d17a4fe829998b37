/*
 * Holds three theme attribute ids from the res module's R class as public constants.
 */
package com.renlalia.res.ids;

import com.renlalia.res.R;

/**
 * Theme attributes handed to the tab views as defStyleAttr; the app theme sets each one to a style.
 */
public class StyleIds {
	public static final int tabStyle = R.attr.tabStyle;
	public static final int tabTitleStyle = R.attr.tabTitleStyle;
	public static final int tabBadgeStyle = R.attr.tabBadgeStyle;
}
