/*
 * Tests the lawtime home screen. After sign-in it loads the lawyer's lawtime profile from the
 * server and shows the name, firm and bound login. Each of three function tiles starts its own
 * consult activity. nextStarted takes started intents in order, so each click is checked right
 * after it.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.lt.LtTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LTMainActivityTest {

	@Test
	public void showsTheLawtimeProfileAndOpensTheThreeServices() throws Exception {
		StubServer server = LtTesting.signedIn();
		LTMainActivity a = LtTesting.open(LTMainActivity.class, new Intent());
		TextView name = (TextView) a.findViewById(R.id.person_name_tv);
		ImageView head = (ImageView) a.findViewById(R.id.person_head_img);
		// Text and photo load separately; waiting for both keeps the later reads from racing the
		// load.
		assertTrue(waitFor(() -> name.getText().length() > 0 && photoShown(head)));
		// The profile request is authorised with the lawtime token issued at sign-in, not with the
		// cloud token.
		assertEquals("lt-2001", server.last("lawtime.user.userinfo").get("authtoken"));
		assertEquals("张明", name.getText().toString());
		assertEquals("北京明正律师事务所", ((TextView) a.findViewById(R.id.person_room_tv)).getText().toString());
		assertEquals("kc_zhang", ((TextView) a.findViewById(R.id.person_loginuser_tv)).getText().toString());

		a.findViewById(R.id.function_question_lay).performClick();
		assertEquals(LTQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
		a.findViewById(R.id.function_customer_lay).performClick();
		assertEquals(LTUrgenQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
		a.findViewById(R.id.function_p2p_lay).performClick();
		assertEquals(LTP2PQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
