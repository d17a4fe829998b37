/*
 * Tests the appeal form for one booking: picking a reason from a list of four, the required
 * description, and the result the form returns after the server stores the appeal. A second appeal
 * on a booking that already has one is refused, and the form stays open with its submit button
 * usable.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import static com.renlalia.lawyerassistant.ui.ls.LsScreens.app;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.lawyer;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.latestMessage;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.ls.LsScreens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LSBookAppealActivityTest {

	@Before
	public void setUp() throws Exception {
		LsScreens.start();
	}

	@Test
	public void ticksAReason_needsADescription_andReturnsTheSubmittedAppeal() throws Exception {
		// Booking 5002 is index 1 of the fixture's bookings, which is where the test later reads
		// the stored appeal.
		Intent intent = new Intent(app(), LSBookAppealActivity.class).putExtra("sid", "5002");
		LSBookAppealActivity appeal = Robolectric.buildActivity(LSBookAppealActivity.class, intent).setup().get();
		ListView list = (ListView) appeal.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter().getCount() == 4);

		LsScreens.clickRow(list, 1);
		// getView with no view to reuse builds a fresh row from adapter state, so the tick checked
		// here is the selection the adapter holds.
		ImageView tick = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.select_img);
		assertEquals(R.drawable.rb_btn_bg_click, shadowOf(tick.getDrawable()).getCreatedFromResId());

		// Submitting without a description only shows the message; the button must stay enabled
		// and nothing finishes.
		appeal.findViewById(R.id.submit_btn).performClick();
		assertEquals("请填写申诉的简要描述！", latestMessage());
		assertTrue(appeal.findViewById(R.id.submit_btn).isEnabled());

		((EditText) appeal.findViewById(R.id.other_reason_input)).setText("号码是空号");
		// With a description the submit goes to the server and the form finishes on success.
		appeal.findViewById(R.id.submit_btn).performClick();
		waitUntil(appeal::isFinishing);
		JSONObject sent = lawyer().getJSONArray("bookings").getJSONObject(1).getJSONObject("appeal");
		// The stored reasons are the ticked reason texts, each followed by a comma, so one tick
		// gives 客户信息虚假,.
		assertEquals("客户信息虚假,", sent.getString("reasons"));
		Intent result = shadowOf(appeal).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(appeal).getResultCode());
		assertEquals("5002", result.getStringExtra("sid"));
		// appealid and appealtime in the result must equal the id and inputTime the server stored
		// for the appeal.
		assertEquals(sent.getString("id"), result.getStringExtra("appealid"));
		assertEquals(sent.getString("inputTime"), result.getStringExtra("appealtime"));
	}

	@Test
	public void aSecondAppealIsRefusedAndTheButtonComesBack() throws Exception {
		Intent intent = new Intent(app(), LSBookAppealActivity.class).putExtra("sid", "5003");
		// Booking 5003 already carries an appeal in the fixture, so the server turns this submit
		// down.
		LSBookAppealActivity appeal = Robolectric.buildActivity(LSBookAppealActivity.class, intent).setup().get();
		((EditText) appeal.findViewById(R.id.other_reason_input)).setText("再次申诉");
		appeal.findViewById(R.id.submit_btn).performClick();
		waitUntil(() -> "该预约已经申诉过了".equals(latestMessage()));
		// After the refusal the button is enabled again and the form stays open.
		assertTrue(appeal.findViewById(R.id.submit_btn).isEnabled());
		assertFalse(appeal.isFinishing());
	}
}
