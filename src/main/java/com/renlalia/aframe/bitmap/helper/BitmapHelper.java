/*
 * Shows local images through ImageLoader and compresses image files into JPEG byte arrays that fit
 * a size limit.
 */
package com.renlalia.aframe.bitmap.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.renlalia.aframe.bitmap.ImageLoader;

import java.io.ByteArrayOutputStream;

/**
 * 本地图片的显示与压缩
 */
public final class BitmapHelper {

	/**
	 * 把本地图片缩放到 width x height（可切圆角）后显示在 view 上（经 ImageLoader，在后台读取）。须在主线程调用
	 */
	public static void display(String path, ImageView view, int width, int height, boolean rounded, float radius) {
		if (view == null)
			return;
		// The radius is truncated to an int, so 4.7 becomes 4; the third display argument is
		// always null here.
		ImageLoader.getInstance(view.getContext()).display(view, path, null, rounded, (int) radius, width, height);
	}

	/**
	 * 把图片压缩成不超过 maxBytes 字节的 JPEG（先降质量，再缩小尺寸）；读不出图片时返回 null
	 */
	public static byte[] compressToBytes(String path, long maxBytes) {
		if (path == null)
			return null;
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
			return null;
		// 先按 1/4 字节每像素估计，缩小到大致合适的尺寸再解码
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		// inSampleSize doubles, up to 64, while the estimate of a quarter byte per pixel still
		// exceeds maxBytes. For a 4000x3000 file and a 200000-byte limit, a size of 1 gives
		// 3000000 and 2 gives 750000, so 4 (187500) is used.
		while (maxBytes > 0 && (long) (bounds.outWidth / opts.inSampleSize) * (bounds.outHeight / opts.inSampleSize) / 4 > maxBytes
				&& opts.inSampleSize < 64) {
			opts.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null)
			return null;
		byte[] bytes = null;
		while (true) {
			// Qualities 90, 75, 60, 45 and 30 are tried in turn; a maxBytes of zero or less
			// accepts the first result.
			for (int quality = 90; quality >= 30; quality -= 15) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
				bytes = out.toByteArray();
				if (maxBytes <= 0 || bytes.length <= maxBytes)
					return bytes;
			}
			// Once either side is under 32 pixels, the quality-30 output is returned even if it
			// still exceeds maxBytes; otherwise both sides are halved and the quality steps
			// repeat.
			if (bitmap.getWidth() < 32 || bitmap.getHeight() < 32)
				return bytes;
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
		}
	}
}
