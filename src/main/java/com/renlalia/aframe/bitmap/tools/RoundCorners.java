/*
 * Forwards to util.RoundCorners.round, so a null bitmap and a non-positive radius follow its
 * rules.
 */
package com.renlalia.aframe.bitmap.tools;

import android.graphics.Bitmap;

/**
 * 圆角图片，见 bitmap.util.RoundCorners
 */
public final class RoundCorners {

	public static Bitmap apply(Bitmap bitmap, int radius) {
		return com.renlalia.aframe.bitmap.util.RoundCorners.round(bitmap, radius);
	}
}
