/*
 * Tests the lawyer home screen. One test checks that it fills the name, firm and login from the
 * myInfo reply, which is requested with the session's authtoken, and then fetches and shows the
 * head photo. The other checks that each function tile and the title action start their screens.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import static com.renlalia.lawyerassistant.AccountTesting.photoShown;
import static com.renlalia.lawyerassistant.ui.fl.FlTesting.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FLMainActivityTest {

	FLMainActivity main;

	@Before
	public void setUp() throws Exception {
		signedIn("zhangming", "zm2014");
		// The screen is opened fresh for each test, after the sign-in, so its myInfo request
		// carries that account's token.
		main = open(FLMainActivity.class, new Intent());
	}

	@Test
	public void showsTheLawyerFromMyInfo() throws Exception {
		assertEquals("fl-1001", server.last("lawyer.user.account.myInfo").get("authtoken"));
		assertEquals("张明", ((TextView) main.findViewById(R.id.person_name_tv)).getText().toString());
		assertEquals("北京明正律师事务所", ((TextView) main.findViewById(R.id.person_room_tv)).getText().toString());
		assertEquals("zhangming", ((TextView) main.findViewById(R.id.person_loginuser_tv)).getText().toString());
		ImageView head = (ImageView) main.findViewById(R.id.person_head_img);
		// The photo arrives asynchronously: first wait until the server has been asked for the
		// file, then until the image view actually shows it.
		assertTrue("photo fetched", waitFor(() -> server.last("/my/photo/1001.png") != null));
		assertTrue("photo shown", waitFor(() -> photoShown(head)));
	}

	@Test
	public void tilesAndTitleActionOpenTheirScreens() {
		int[] tiles = {R.id.function_question_lay, R.id.function_customer_lay, R.id.function_p2p_lay};
		Class<?>[] screens = {FLQuestionActivity.class, FLUrgenQuestionActivity.class, FLP2pActivity.class};
		// tiles and screens are parallel arrays, so index i pairs a tile with the activity it must
		// start; nextStarted consumes each Intent in turn.
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		main.findViewById(R.id.title_bar_action_lt).performClick();
		assertEquals(FLSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
