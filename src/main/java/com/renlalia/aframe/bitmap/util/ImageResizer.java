/*
 * Static pass-through to BitmapHelper: displayImage goes to BitmapHelper.display and
 * compressToBytes to BitmapHelper.compressToBytes, with the same arguments.
 */
package com.renlalia.aframe.bitmap.util;

import android.widget.ImageView;

import com.renlalia.aframe.bitmap.helper.BitmapHelper;

/**
 * 本地图片的显示与压缩，见 BitmapHelper
 */
public final class ImageResizer {

	public static void displayImage(String path, ImageView view, int width, int height, boolean rounded, float radius) {
		BitmapHelper.display(path, view, width, height, rounded, radius);
	}

	public static byte[] compressToBytes(String path, long maxBytes) {
		return BitmapHelper.compressToBytes(path, maxBytes);
	}
}
