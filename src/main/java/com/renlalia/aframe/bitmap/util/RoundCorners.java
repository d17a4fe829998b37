/*
 * Builds a rounded-corner copy of a bitmap by masking. A rounded rectangle is drawn on a
 * transparent ARGB_8888 canvas of the same size, then the bitmap is drawn with SRC_IN so that only
 * pixels inside the shape remain. toRoundCorner is an alias for round.
 */
package com.renlalia.aframe.bitmap.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 圆角图片
 */
public final class RoundCorners {

	/**
	 * 返回切成圆角（半径 radius 像素）的新图片；bitmap 为 null 时返回 null，radius 不大于 0 时返回原图
	 */
	public static Bitmap round(Bitmap bitmap, int radius) {
		if (bitmap == null)
			return null;
		if (radius <= 0)
			return bitmap;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
		return round(bitmap, radius);
	}
}
