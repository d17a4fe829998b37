/*
 * LinearLayout fixed to horizontal and built with no attributes, so its look comes only from the
 * defStyle passed in.
 */
package com.renlalia.aframe.ui.widget.indicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Horizontal row holding the tab views, styled by the theme's tab style.
 */
class TabStrip extends LinearLayout {

	TabStrip(Context context, int defStyle) {
		super(context, null, defStyle);
		setOrientation(HORIZONTAL);
	}
}
