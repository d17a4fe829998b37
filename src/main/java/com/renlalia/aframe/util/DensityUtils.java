/*
 * Converts dp to whole pixels using the screen density, rounding halves up: 3 dp at density 1.5
 * gives 4.5 + 0.5, which is cast to 5.
 */
package com.renlalia.aframe.util;

import android.content.Context;

/**
 * dp 与像素换算
 */
public final class DensityUtils {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}
}
