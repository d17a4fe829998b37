package com.renlalia.lawyerassistant.application;

import com.renlalia.aframe.ui.widget.emoji.EmojiManager;
import com.renlalia.lawyerassistant.UserSession;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new Application for every test in one JVM, while the app keeps the first one
 * it saw (SysApplication.getInstance), the user read last (UserSession.currentUser) and the emoji
 * maps (EmojiManager) in statics,
 * as a device process does once. Clearing them before each test's Application is made gives every
 * test the state of a fresh process.
 */
public class FreshAppState implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		try {
			Field instance = SysApplication.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		UserSession.currentUser = null;
		EmojiManager.clear();
	}
}
