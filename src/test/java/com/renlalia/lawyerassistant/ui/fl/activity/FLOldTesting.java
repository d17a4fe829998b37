/*
 * Helpers for tests of the older FL screens, which pass data only through Intents and activity
 * results. open builds whatever activity a started Intent names and takes it through its full
 * lifecycle. type fills an EditText, and toast reads the latest toast. result and resultOf carry a
 * finished screen's result Intent back to the screen that started it. cameraPhoto writes the JPEG
 * file that the head-photo flow reads after the camera step.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Shared steps of the older FL screens' tests. */
class FLOldTesting {

	/** Starts the screen an Intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		// The class comes from the Intent's component, so the Intent must name its activity
		// explicitly.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Hands a screen the result of the screen it started with this Intent. */
	static void result(Activity activity, Intent started, Intent data) {
		// The result is always RESULT_OK, and started must be the Intent this activity started so
		// that Robolectric can match its request code.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
	}

	static Intent resultOf(Activity activity) {
		return shadowOf(activity).getResultIntent();
	}

	/** The photo the camera leaves in external storage (camera.jpg). */
	static void cameraPhoto() throws Exception {
		// The storage state is set to mounted first, so code checking external storage finds it
		// available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Environment.getExternalStorageDirectory(), "camera.jpg");
		// An 80x80 bitmap filled with one colour and compressed to JPEG at quality 90 gives a
		// real, decodable image file.
		Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366AA);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}
}
