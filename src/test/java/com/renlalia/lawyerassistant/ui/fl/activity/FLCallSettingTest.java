/*
 * Checks the FL call-settings and new-message-settings screens against the stub server's record
 * for the seeded findlaw token. Each toggle or saved time must appear in that record once its
 * request has completed. The time screen is opened from the intent the call screen started, and
 * its result is passed back so the new time shows. open, result, resultOf and toast come from
 * FLOldTesting and AccountTesting.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static com.renlalia.lawyerassistant.ui.fl.activity.FLOldTesting.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.renlalia.lawyerassistant.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Call settings (weekend switch, quiet hours) and new-message settings load and save. */
@RunWith(RobolectricTestRunner.class)
public class FLCallSettingTest {
	private JSONObject account;

	@Before
	public void setUp() throws Exception {
		StubServer server = StubServer.start();
		signIn(server, "zhangming", "zm2014");
		// The server's own record for this account: the screens load from it, and the saves are
		// checked against it.
		account = server.accounts.byToken("fl-1001");
	}

	@Test
	public void weekendSwitchAndQuietHoursLoadAndSave() throws Exception {
		FLCallSettingActivity call = Robolectric.buildActivity(FLCallSettingActivity.class).setup().get();
		TextView start = (TextView) call.findViewById(R.id.callsetting_satrttime_tv);
		// The start time is loaded from the server, so the test waits for it before acting.
		assertTrue(waitFor(() -> "22:00".equals(start.getText().toString())));
		ToggleButton week = (ToggleButton) call.findViewById(R.id.callsetting_week_open_btn);
		assertFalse(week.isChecked());
		week.performClick();
		// Turning the weekend switch on saves "1" in the account record.
		assertTrue(waitFor(() -> "1".equals(account.optString("weekend"))));

		call.doSetTime(null);
		Intent timeStep = nextStarted();
		// The time screen is opened from the intent the call screen started, so it keeps that
		// intent's extras.
		FLCallSettingTimeActivity time = open(timeStep);
		TimePicker picker = (TimePicker) time.findViewById(R.id.callsettingtime_timepicker);
		// startTime and endTime choose which end the picker edits, and the matching label follows
		// the picker.
		time.startTime(null);
		picker.setHour(23);
		picker.setMinute(30);
		assertEquals("从  23:30", ((TextView) time.findViewById(R.id.callsettingtime_starttime_tv)).getText().toString());
		time.endTime(null);
		picker.setHour(7);
		picker.setMinute(5);
		// Saving sends both times with hours and minutes zero-padded, so 7 and 5 become "07:05".
		time.doAction(null);
		assertTrue(waitFor(() -> "保存成功".equals(toast())));
		assertEquals("23:30", account.getString("startTime"));
		assertEquals("07:05", account.getString("endTime"));
		time.goBack(null);
		// Passes the time screen's result back to the call screen, which then shows the new start
		// time.
		result(call, timeStep, resultOf(time));
		assertEquals("23:30", start.getText().toString());
	}

	@Test
	public void pushAndHideContentSwitchesLoadAndSave() throws Exception {
		// With hide at "1" the content switch loads unchecked, while push loads checked.
		account.put("hide", "1");
		FLNewMsgSettingActivity msg = Robolectric.buildActivity(FLNewMsgSettingActivity.class).setup().get();
		ToggleButton push = (ToggleButton) msg.findViewById(R.id.newmsgsetting_open_btn);
		ToggleButton content = (ToggleButton) msg.findViewById(R.id.newmsgsetting_content_open_btn);
		assertTrue(waitFor(push::isChecked));
		assertFalse(content.isChecked());
		push.performClick();
		// Turning each switch off saves "0" in its own field.
		assertTrue(waitFor(() -> "0".equals(account.optString("push"))));
		content.performClick();
		assertTrue(waitFor(() -> "0".equals(account.optString("hide"))));
	}
}
