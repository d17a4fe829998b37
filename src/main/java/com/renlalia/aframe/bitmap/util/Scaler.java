/*
 * Resizes a bitmap to a target box in one of three modes; any mode value other than
 * MODE_CENTER_CROP and MODE_FIT_CENTER stretches the bitmap as MODE_FIT_XY does.
 */
package com.renlalia.aframe.bitmap.util;

import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public final class Scaler {

	/** 拉伸到 width x height */
	public static final int MODE_FIT_XY = 1;
	/** 保持比例放大或缩小到铺满 width x height，超出部分从中间裁掉 */
	public static final int MODE_CENTER_CROP = 2;
	/** 保持比例缩放到能完整放进 width x height */
	public static final int MODE_FIT_CENTER = 3;

	/**
	 * bitmap 为 null 时返回 null；width 或 height 不大于 0 时返回原图
	 */
	public static Bitmap scale(Bitmap bitmap, int width, int height, int mode) {
		if (bitmap == null || width <= 0 || height <= 0)
			return bitmap;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w <= 0 || h <= 0)
			return bitmap;
		switch (mode) {
		case MODE_CENTER_CROP: {
			float s = Math.max(width / (float) w, height / (float) h);
			// 原图中对应目标区域的部分
			int cw = Math.min(w, Math.round(width / s));
			int ch = Math.min(h, Math.round(height / s));
			// For 400x200 into 100x100, s is 0.5 and the crop is 200x200 starting at x 100, which
			// is then scaled to 100x100; Math.max keeps each crop side at least one pixel.
			Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
			return Bitmap.createScaledBitmap(cropped, width, height, true);
		}
		case MODE_FIT_CENTER: {
			float s = Math.min(width / (float) w, height / (float) h);
			// For 400x200 into 100x100, s is 0.25 and the result is 100x50.
			return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * s)), Math.max(1, Math.round(h * s)), true);
		}
		default:
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
	}
}
