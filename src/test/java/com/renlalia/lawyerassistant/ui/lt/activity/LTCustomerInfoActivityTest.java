/*
 * Checks the asker profile screen: opening it with a uid loads the profile from the server, and
 * the call action goes through a one-item menu activity before dialing. pickCall drives that menu
 * by hand. It calls onCall, checks the started menu intent, and feeds back a result choosing item
 * 0. The activity turns that result into a call intent, or into an error dialog when the phone is
 * unusable.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.SelectPicPopupWindow;
import com.renlalia.lawyerassistant.ui.lt.LtTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 详细信息 of an asker: profile from the server, the call menu. */
@RunWith(RobolectricTestRunner.class)
public class LTCustomerInfoActivityTest {

	static LTCustomerInfoActivity open(String uid) {
		// ispublic false opens the screen for the asker of a one-to-one consult, and the uid
		// selects which profile the server returns.
		return LtTesting.open(LTCustomerInfoActivity.class, new Intent().putExtra("uid", uid).putExtra("ispublic", false));
	}

	static void pickCall(LTCustomerInfoActivity a) {
		a.onCall(null);
		Intent menu = nextStarted();
		assertEquals(SelectPicPopupWindow.class.getName(), menu.getComponent().getClassName());
		assertArrayEquals(new String[] {"拨打电话"}, menu.getStringArrayExtra("menus"));
		// The menu activity does not actually run; receiveResult hands back RESULT_OK with id 0,
		// the index of the only menu entry.
		shadowOf(a).receiveResult(menu, Activity.RESULT_OK, new Intent().putExtra("id", 0));
	}

	@Test
	public void showsTheAskerAndDialsAKnownPhone() throws Exception {
		LtTesting.signedIn();
		LTCustomerInfoActivity a = open("5001");
		TextView name = (TextView) a.findViewById(R.id.customerinfo_name_tv);
		ImageView head = (ImageView) a.findViewById(R.id.customerinfo_head_img);
		// Name and photo arrive separately, so the test waits for both before reading any field.
		assertTrue(waitFor(() -> name.getText().length() > 0 && photoShown(head)));
		assertEquals("王小红", name.getText().toString());
		assertEquals("13600001001", ((TextView) a.findViewById(R.id.customerinfo_phone_tv)).getText().toString());
		assertEquals("广东-广州", ((TextView) a.findViewById(R.id.customerinfo_area_tv)).getText().toString());

		pickCall(a);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13600001001", call.getDataString());

		// Uid 5003's profile has no valid phone, so the same menu pick ends in a dialog instead of
		// a started call.
		LTCustomerInfoActivity noPhone = open("5003");
		TextView name2 = (TextView) noPhone.findViewById(R.id.customerinfo_name_tv);
		assertTrue(waitFor(() -> "周敏".equals(name2.getText().toString())));
		pickCall(noPhone);
		assertEquals("电话号码不正确", dialogText());
	}
}
