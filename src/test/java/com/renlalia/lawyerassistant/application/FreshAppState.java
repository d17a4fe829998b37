package com.renlalia.lawyerassistant.application;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.renlalia.aframe.bitmap.ImageLoader;
import com.renlalia.aframe.ui.widget.emoji.EmojiManager;
import com.renlalia.lawyerassistant.UserSession;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Robolectric makes a new Application for every test in one JVM, while the app keeps the first one
 * it saw (SysApplication.getInstance), the user read last (UserSession.currentUser), the image
 * loaders (each waits for its last load's answer, which a former test's main looper may have
 * dropped) and the emoji maps (EmojiManager) in statics, as a device process does once. Clearing
 * them before each test's Application is made gives every test the state of a fresh process. A
 * request a former test left running is let finish first, and its answer handled there, so that it
 * reaches no later test's screens.
 */
public class FreshAppState implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		finishFormerRequests();
		try {
			for (Class<?> single : new Class<?>[] {SysApplication.class, ImageLoader.class, com.renlalia.lawyerassistant.api.ImageLoader.class}) {
				Field instance = single.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		UserSession.currentUser = null;
		EmojiManager.clear();
	}

	private static void finishFormerRequests() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		try {
			for (int i = 0; i < 200 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
				Thread.sleep(50);
			}
			shadowOf(Looper.getMainLooper()).idle();
		} catch (InterruptedException | RuntimeException e) {
			// the former test's screens are gone; what their answers do there no longer matters
		}
	}
}
