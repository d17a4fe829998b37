/*
 * Checks what the manifest's Application does in onCreate under Robolectric. It registers itself
 * as SysApplication's instance, installs CrashHandler as the default uncaught exception handler
 * and fills both emoji maps.
 */
package com.renlalia.lawyerassistant.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.renlalia.aframe.ui.widget.emoji.EmojiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SysApplicationTest {

	@Test
	public void onCreateInstallsCrashHandlerAndLoadsEmojiMaps() {
		// Robolectric creates the manifest's Application and calls its onCreate.
		Object app = RuntimeEnvironment.getApplication();
		// assertSame checks identity, so an instance kept from an earlier test's Application would
		// fail here.
		assertSame(app, SysApplication.getInstance());
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertFalse(EmojiManager.emojiIdMap.isEmpty());
		assertFalse(EmojiManager.faceIdMap.isEmpty());
		// every code names a drawable that exists
		for (int id : EmojiManager.faceIdMap.values()) {
			assertTrue(id != 0);
		}
	}
}
