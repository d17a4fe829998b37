/*
 * Opens the LS main screen against the shared LS stub. It checks that the profile, the photo and
 * both unread badges fill in, and that each of four tiles starts its own screen. waitUntil guards
 * every value the server supplies, since those show only after its answers are handled.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import static com.renlalia.lawyerassistant.AccountTesting.photoShown;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.started;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.text;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.ls.LsScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LSMainActivityTest {

	@Before
	public void setUp() throws Exception {
		LsScreens.start();
	}

	@Test
	public void showsTheProfileAndTheTilesOpenTheirScreens() throws Exception {
		LSMainActivity main = Robolectric.buildActivity(LSMainActivity.class).setup().get();
		waitUntil(() -> "张明".equals(text(main, R.id.online_person_name_tv)));
		assertEquals("北京明正律师事务所", text(main, R.id.online_person_room_tv));
		assertEquals("zhangming", text(main, R.id.online_person_loginuser_tv));
		// The profile request must carry the session's LS token.
		assertEquals("ls-1001", LsScreens.server.last("lawyerInfo").get("authtoken"));
		waitUntil(() -> photoShown((ImageView) main.findViewById(R.id.online_person_head_img)));
		// one booking not read yet
		waitUntil(() -> "1".equals(text(main, R.id.online_work_customer_badge_tv)));
		// three messages in two asked questions not read yet
		waitUntil(() -> "3".equals(text(main, R.id.online_work_question_badge_tv)));

		// Each tile click must start the screen passed to started, checked right after the click.
		main.findViewById(R.id.online_work_customer_lay).performClick();
		started(LSBookActivity.class);
		main.findViewById(R.id.online_work_question_lay).performClick();
		started(LSAuctionActivity.class);
		main.findViewById(R.id.online_person_coins_lay).performClick();
		started(LSMyCoinsActivity.class);
		main.findViewById(R.id.online_person_services_lay).performClick();
		started(LSServiceSetActivity.class);
	}
}
