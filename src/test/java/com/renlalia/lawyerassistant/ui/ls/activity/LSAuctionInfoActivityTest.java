/*
 * Drives the auction detail screen against the stub server that LsScreens.start prepares, covering
 * the countdown, the bid with and without a pay password, and dialing the client of a won auction.
 * Every test first calls open, which stores the running activity in info. bid, passwordDialog and
 * enter then act on the dialogs in the order the screen raises them. assertWon checks the shared
 * end state: phone shown, toast, win time, the winner stored on the server's auction record, the
 * coin balance and the qid handed back on leaving. The server's lawyer record and auction list are
 * shared state that tests both change and read.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import static com.renlalia.lawyerassistant.ui.ls.LsScreens.app;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.idle;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.latestDialog;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.lawyer;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.started;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.text;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.SelectPicPopupWindow;
import com.renlalia.lawyerassistant.ui.ls.LsScreens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LSAuctionInfoActivityTest {

	/**
	 * Set by open and read by every helper, so open must run before bid, assertWon or any text
	 * lookup.
	 */
	private LSAuctionInfoActivity info;

	/**
	 * Runs before each test so every test works in the environment LsScreens.start sets up.
	 */
	@Before
	public void setUp() throws Exception {
		LsScreens.start();
	}

	/**
	 * finished becomes the isFinish extra; the tests pass true only for 6003, which is expected to
	 * open already won and show the client's phone.
	 */
	private void open(String qid, boolean finished) {
		Intent intent = new Intent(app(), LSAuctionInfoActivity.class).putExtra("qid", qid).putExtra("name", "案源")
				.putExtra("isFinish", finished);
		// setup() takes the activity through create, start and resume, so its views exist when the
		// helpers look them up.
		info = Robolectric.buildActivity(LSAuctionInfoActivity.class, intent).setup().get();
	}

	/**
	 * Reads the auction record the stub server holds for qid; get() throws if no record matches,
	 * so an unknown qid fails the test instead of yielding null.
	 */
	private static JSONObject auction(String qid) {
		return LsScreens.server.lscn.auctions.stream().filter(a -> qid.equals(a.optString("qid"))).findFirst().get();
	}

	/** Taps 竞拍 and confirms. */
	private void bid() throws Exception {
		info.findViewById(R.id.online_auction_info_auc_btn).performClick();
		AlertDialog confirm = latestDialog();
		// The message is checked before confirming, so a change to the confirm wording fails here
		// rather than in a later wait.
		assertEquals("确定竞拍？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the work started by the confirm run before the caller looks for the next dialog or
		// checks the result.
		idle();
	}

	private AlertDialog passwordDialog(String title) throws Exception {
		// Matches on the exact title because the first prompt and the retry after a wrong password
		// are separate dialogs that differ only in title.
		waitUntil(() -> latestDialog() != null && title.equals(String.valueOf(shadowOf(latestDialog()).getTitle())));
		return latestDialog();
	}

	private void enter(AlertDialog dialog, String pass) {
		((EditText) dialog.findViewById(R.id.dialog_edittext)).setText(pass);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * The coin check works out to 200 - 20 = 180: the fixture balance is 200 (shown as 200.00个 on
	 * the coins screen) and this auction costs 20. Hard-coded to 6001, so it fits only tests that
	 * bid on that auction.
	 */
	private void assertWon() throws Exception {
		waitUntil(() -> text(info, R.id.online_auction_info_phone_tv).equals("13511112222"));
		assertEquals("竞拍成功...", ShadowToast.getTextOfLatestToast());
		assertTrue(text(info, R.id.online_auction_info_time_tv).startsWith("成功拍下时间：20"));
		assertEquals("1001", auction("6001").getString("winner"));
		assertEquals(180, lawyer().getInt("coins"));
		// Leaving the screen must hand the qid back in the result intent.
		info.onBackPressed();
		assertEquals("6001", shadowOf(info).getResultIntent().getStringExtra("qid"));
	}

	@Test
	public void showsTheDetailWithATimeCountdown_andWithoutPayPasswordTheBidIsPlaced() throws Exception {
		// Without payPass on the lawyer record no password prompt appears, and the last auctionDo
		// request must carry no pass at all.
		lawyer().remove("payPass");
		open("6001", false);
		waitUntil(() -> text(info, R.id.online_auction_info_name_tv).equals("周先生"));
		assertEquals("竞拍金币:20个", text(info, R.id.online_auction_info_lostmoney_tv));
		String left = text(info, R.id.online_auction_info_time_tv);
		// The pattern accepts 00:59:xx, 00:60:xx or 01:00:00, because the remaining time read
		// right after loading can fall on either side of the full hour.
		assertTrue(left, left.matches("竞拍剩余时间：00:(59|60):\\d\\d|竞拍剩余时间：01:00:00"));
		// Advances the main looper's clock by two seconds so the countdown ticks; the new text
		// must be under an hour and differ from the first reading.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		String ticked = text(info, R.id.online_auction_info_time_tv);
		assertTrue(ticked, ticked.matches("竞拍剩余时间：00:59:\\d\\d") && !ticked.equals(left));

		bid();
		assertWon();
		assertEquals(null, LsScreens.server.last("auctionDo").get("pass"));
	}

	@Test
	public void withAPayPasswordAWrongOneIsAskedForAgain() throws Exception {
		// payPass is left in place here, so confirming the bid leads to the password prompt.
		open("6001", false);
		waitUntil(() -> text(info, R.id.online_auction_info_name_tv).equals("周先生"));
		bid();
		enter(passwordDialog("请输入支付密码"), "111111");
		// The server rejects 111111 and accepts 135790, and the screen asks again under the error
		// title instead of giving up.
		enter(passwordDialog("密码错误，请输入正确的密码"), "135790");
		assertWon();
		assertEquals("135790", LsScreens.server.last("auctionDo").get("pass"));
	}

	@Test
	public void aWonAuctionShowsTheClientAndItsCallMenuDials() throws Exception {
		open("6003", true);
		waitUntil(() -> text(info, R.id.online_auction_info_phone_tv).equals("13511114444"));
		info.findViewById(R.id.online_auction_info_call_btn).performClick();
		Intent menu = started(SelectPicPopupWindow.class);
		// Acts as the call menu returning choice id 0, which the screen must turn into an
		// ACTION_CALL intent to the client's number.
		shadowOf(info).receiveResult(menu, Activity.RESULT_OK, new Intent().putExtra("id", 0));
		Intent call = LsScreens.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13511114444", call.getDataString());
	}
}
