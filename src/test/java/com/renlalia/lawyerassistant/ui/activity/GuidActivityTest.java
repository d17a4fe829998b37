/*
 * Checks under Robolectric that the guide's login button starts LoginActivity and finishes the
 * guide, reading the started intent through StartScreens.
 */
package com.renlalia.lawyerassistant.ui.activity;

import static com.renlalia.lawyerassistant.ui.activity.StartScreens.nextStarted;
import static com.renlalia.lawyerassistant.ui.activity.StartScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renlalia.lawyerassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidActivityTest {

	@Test
	public void loginButtonOpensLogin() {
		GuidActivity guide = Robolectric.buildActivity(GuidActivity.class).setup().get();
		guide.findViewById(R.id.activity_guid_login_btn).performClick();
		assertEquals(LoginActivity.class.getName(), target(nextStarted()));
		// A finishing guide leaves the back stack, so back from the login screen does not return
		// to it.
		assertTrue(guide.isFinishing());
	}
}
