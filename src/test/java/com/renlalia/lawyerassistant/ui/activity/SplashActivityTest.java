/*
 * Drives SplashActivity under Robolectric and checks where it leads. On a first run it opens the
 * guide after its delay and sets the "demoshowed" preference. A tap after the guide goes straight
 * to login, or to the main screen when a session is saved. Back, a tap, or the "other" extra leave
 * the delayed jump with nothing more to start. Tests that depend on the delay sleep in real time
 * and then idle the main looper, because the posted start runs only after both.
 */
package com.renlalia.lawyerassistant.ui.activity;

import static com.renlalia.lawyerassistant.ui.activity.StartScreens.app;
import static com.renlalia.lawyerassistant.ui.activity.StartScreens.idle;
import static com.renlalia.lawyerassistant.ui.activity.StartScreens.nextStarted;
import static com.renlalia.lawyerassistant.ui.activity.StartScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renlalia.aframe.prefs.PreferenceUtil;
import com.renlalia.lawyerassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void firstRunOpensGuideAfterThreeSeconds() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle();
		// Right after setup the delay has not run out, so nothing has started yet; a non-null
		// value here means the splash jumped early.
		assertNull(nextStarted());
		// 3300 ms passes a three-second delay with some margin, and the idle that follows runs the
		// callback that is now due.
		Thread.sleep(3300);
		idle();
		assertEquals(GuidActivity.class.getName(), target(nextStarted()));
		// The guide is shown only once: the first run stores "true" under "demoshowed", which the
		// later tests preset to skip it.
		assertEquals("true", PreferenceUtil.getString(app(), "demoshowed"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tapAfterGuideOpensLoginAndTheTimerThenDoesNothing() throws Exception {
		PreferenceUtil.putString(app(), "demoshowed", "true");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With the flag preset this is not a first run, so the tap leads to LoginActivity at once.
		splash.findViewById(R.id.image_view_homepage_splash).performClick();
		assertEquals(LoginActivity.class.getName(), target(nextStarted()));
		// nextStarted has already taken the login intent, so any activity found after the delay
		// would be a second start from the timer.
		Thread.sleep(3300);
		idle();
		assertNull(nextStarted());
	}

	@Test
	public void backDuringTheDelayOpensNothingLater() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// Back is pressed and the activity is torn down before the delay ends, so nothing may open
		// later.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		Thread.sleep(3300);
		idle();
		assertNull(nextStarted());
	}

	@Test
	public void savedCloudUserGoesToMainScreen() throws Exception {
		PreferenceUtil.putString(app(), "demoshowed", "true");
		// A saved user with only a findlaw token; the tap then opens the main screen instead of
		// login and finishes the splash.
		StartScreens.saveUser("zhangming", "zm2014", "fl-1001", null, null, null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.image_view_homepage_splash).performClick();
		assertEquals(TinyLawMainActivity.class.getName(), target(nextStarted()));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void openedFromAboutUsItOnlyShows() throws Exception {
		// With the "other" extra, neither the tap nor the delay starts anything, and the splash
		// stays open.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(app(), SplashActivity.class).putExtra("other", true)).setup().get();
		splash.findViewById(R.id.image_view_homepage_splash).performClick();
		Thread.sleep(3300);
		idle();
		assertNull(nextStarted());
		assertFalse(splash.isFinishing());
	}
}
