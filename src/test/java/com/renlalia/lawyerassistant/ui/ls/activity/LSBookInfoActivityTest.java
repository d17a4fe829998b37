/*
 * Tests the booking detail screen: the fields loaded for a booking, the server marking it read,
 * the appeal action, dialing the client, and, for a booking already appealed, the appeal panel
 * that opens the appeal page in a web view with the session token.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import static com.renlalia.lawyerassistant.ui.ls.LsScreens.app;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.lawyer;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.started;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.text;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.SelectPicPopupWindow;
import com.renlalia.lawyerassistant.ui.activity.LoadWebView;
import com.renlalia.lawyerassistant.ui.ls.LsScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LSBookInfoActivityTest {

	@Before
	public void setUp() throws Exception {
		LsScreens.start();
	}

	/**
	 * All appeal extras are passed every time; hasAppeal alone decides whether the appeal panel
	 * shows or the appeal action is offered.
	 */
	private static LSBookInfoActivity open(String qid, boolean hasAppeal, String appealId) {
		Intent intent = new Intent(app(), LSBookInfoActivity.class).putExtra("qid", qid).putExtra("name", "客户")
				.putExtra("hasAppeal", hasAppeal).putExtra("appealid", appealId).putExtra("appeal", "申诉失败")
				.putExtra("appealtime", "2014-11-27 10:00");
		return Robolectric.buildActivity(LSBookInfoActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheBooking_appealsAndDials() throws Exception {
		LSBookInfoActivity info = open("5001", false, "");
		// The mobile field fills only after the detail loads, so the test waits on it before
		// reading the other fields.
		waitUntil(() -> text(info, R.id.online_order_info_mobile_tv).equals("13600001111"));
		assertEquals("王先生", text(info, R.id.online_order_info_name_tv));
		assertEquals("50万", text(info, R.id.online_order_info_money_tv));
		assertEquals("LS20141201001", text(info, R.id.online_order_info_orderno_tv));
		assertEquals("10金币", text(info, R.id.online_order_info_lostmoney_tv));
		// Opening the detail sets isread to 1 on the server's record for that booking.
		assertEquals("1", lawyer().getJSONArray("bookings").getJSONObject(0).getString("isread"));
		assertEquals(View.GONE, info.findViewById(R.id.appeal_detail_rt).getVisibility());

		// The title bar action opens the appeal form with this booking's qid as sid.
		info.findViewById(R.id.title_bar_action_lt).performClick();
		assertEquals("5001", started(LSBookAppealActivity.class).getStringExtra("sid"));

		info.findViewById(R.id.online_order_info_call_btn).performClick();
		Intent menu = started(SelectPicPopupWindow.class);
		// Menu choice id 0 is the call; the screen must then start ACTION_CALL with a tel: URI for
		// the booking's mobile.
		shadowOf(info).receiveResult(menu, Activity.RESULT_OK, new Intent().putExtra("id", 0));
		Intent call = LsScreens.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13600001111", call.getDataString());
	}

	@Test
	public void anAppealedBookingShowsItsAppealAndOpensItsDetailPage() throws Exception {
		// With hasAppeal true the panel shows the appeal extra as its status and the appeal action
		// is hidden.
		LSBookInfoActivity info = open("5003", true, "7001");
		assertEquals(View.VISIBLE, info.findViewById(R.id.appeal_detail_rt).getVisibility());
		assertEquals("申诉失败", text(info, R.id.appeal_statue_tv));
		assertEquals(View.GONE, info.findViewById(R.id.title_bar_action_lt).getVisibility());

		info.findViewById(R.id.appeal_detail_rt).performClick();
		Intent web = started(LoadWebView.class);
		// The page URL must end with the appealid extra, and the first params map must carry the
		// session token ls-1001.
		assertTrue(web.getStringExtra("url").endsWith("a=AppealDetail&id=7001"));
		@SuppressWarnings("unchecked")
		List<Map<String, String>> params = (List<Map<String, String>>) web.getSerializableExtra("params");
		assertEquals("ls-1001", params.get(0).get("authtoken"));
	}
}
