/*
 * Robolectric test of ImageLoader's display path, using native graphics so bitmaps hold real
 * pixels. One test runs four displays in order, and each relies on the state the earlier ones
 * left: a file read in the background, a memory-cache hit, a sized disk-cache hit, and a rounded
 * version of that entry.
 */
package com.renlalia.aframe.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

	@Test
	public void loadsLocalFileAndCachedImageThroughMemoryAndDiskCaches() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The loader comes from getInstance, and the test relies on all four displays sharing its
		// caches.
		ImageLoader loader = ImageLoader.getInstance(app);

		// A local file (a path without "sdcard") is read in the background and shown.
		Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		File file = new File(app.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG ignores the quality value and is lossless, so the pixels are stored exactly as
		// drawn.
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ImageView first = new ImageView(app);
		loader.display(first, file.getAbsolutePath(), null);
		Bitmap shown = waitForBitmap(first);
		assertEquals(40, shown.getWidth());
		// Pixel (20, 15) is the center of the 40x30 image.
		assertEquals(Color.RED, shown.getPixel(20, 15));

		// The second view gets the same bitmap at once, from the memory cache.
		ImageView second = new ImageView(app);
		loader.display(second, file.getAbsolutePath(), null);
		// There is no wait here: this only passes if display set the drawable at once, with the
		// very same Bitmap.
		assertSame(shown, ((BitmapDrawable) second.getDrawable()).getBitmap());

		// An image in the disk cache is shown without any download (nothing listens on port 1),
		// sized keys being url + width + height.
		String url = "http://127.0.0.1:1/head.png";
		Bitmap blue = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		// For this url at 20x20, the key is the url followed by 2020.
		new DiskCache().put(blue, url + 20 + "" + 20);
		ImageView third = new ImageView(app);
		loader.display(third, url, null, false, 0, 20, 20);
		Bitmap fromDisk = waitForBitmap(third);
		assertEquals(Color.BLUE, fromDisk.getPixel(10, 10));

		// ...and, rounded, comes back from memory with transparent corners.
		ImageView fourth = new ImageView(app);
		loader.display(fourth, url, null, true, 8, 20, 20);
		Bitmap rounded = ((BitmapDrawable) fourth.getDrawable()).getBitmap();
		assertEquals(Color.BLUE, rounded.getPixel(10, 10));
		// The corner pixel must be fully transparent, while the center stays blue.
		assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
	}

	/**
	 * Polls up to 100 times, 50 ms apart (about 5 s), draining the main looper each time so posted
	 * results reach the view. It returns the first non-null bitmap shown.
	 */
	private static Bitmap waitForBitmap(ImageView view) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Drawable d = view.getDrawable();
			if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null)
				return ((BitmapDrawable) d).getBitmap();
			Thread.sleep(50);
		}
		// Fails the test; the return after it is never reached.
		assertTrue("no image shown", false);
		return null;
	}
}
