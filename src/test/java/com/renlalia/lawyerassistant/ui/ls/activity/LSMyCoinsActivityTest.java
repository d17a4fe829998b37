/*
 * Checks the LS coins screen and the older statement screen. The balance shows as the stub returns
 * it, and the title-bar action opens the statement web page with the LS token in its params. A
 * stale token in the session is renewed by logging in again with the saved user name and password
 * before the balance is fetched. The older screen forwards to the same web page and finishes.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import static com.renlalia.lawyerassistant.ui.ls.LsScreens.started;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.text;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.ui.activity.LoadWebView;
import com.renlalia.lawyerassistant.ui.ls.LsScreens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LSMyCoinsActivityTest {

	@Before
	public void setUp() throws Exception {
		LsScreens.start();
	}

	@Test
	public void showsTheBalanceAndOpensTheStatementWithTheToken() throws Exception {
		LSMyCoinsActivity coins = Robolectric.buildActivity(LSMyCoinsActivity.class).setup().get();
		// The balance is shown with two decimals and a unit suffix.
		waitUntil(() -> text(coins, R.id.ls_mycoin_lay).equals("200.00个"));

		coins.findViewById(R.id.title_bar_action_lt).performClick();
		Intent web = started(LoadWebView.class);
		assertEquals("收支明细", web.getStringExtra("title"));
		@SuppressWarnings("unchecked")
		List<Map<String, String>> params = (List<Map<String, String>>) web.getSerializableExtra("params");
		assertEquals("ls-1001", params.get(0).get("authtoken"));
	}

	@Test
	public void aStaleTokenIsRenewedByLoggingInAgain() throws Exception {
		// The session holds only a stale LS token plus saved login info, so the screen can show
		// the balance only after renewing the token.
		JSONObject cloud = new JSONObject().put("uid", "1001").put("userid", "zhangming").put("lscn", "ls-stale");
		UserSession.saveUser(LsScreens.app(), new JSONObject().put("state", "01").put("cloudUserInfo", cloud));
		UserSession.saveLoginInfo(LsScreens.app(), "zhangming", "zm2014");
		LSMyCoinsActivity coins = Robolectric.buildActivity(LSMyCoinsActivity.class).setup().get();
		waitUntil(() -> text(coins, R.id.ls_mycoin_lay).equals("200.00个"));
		// The last coin request must carry the renewed token, not ls-stale.
		assertEquals("ls-1001", LsScreens.server.last("getMyCoin").get("authtoken"));
	}

	@Test
	public void theOlderStatementScreenOpensTheStatementPage() {
		TransactionDetailActivity detail = Robolectric.buildActivity(TransactionDetailActivity.class).setup().get();
		assertEquals("收支明细", started(LoadWebView.class).getStringExtra("title"));
		assertTrue(detail.isFinishing());
	}
}
