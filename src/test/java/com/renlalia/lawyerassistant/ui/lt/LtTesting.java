/*
 * Static helpers shared by the lawtime screen tests. They restart the server and sign a lawyer in,
 * launch activities through Robolectric, poll the server's record of calls, and read or tap rows
 * of list views. A test calls signedIn or signedInUnderAudit first, because the other helpers rely
 * on the server already serving that account. It then opens an activity and uses waitRows or
 * waitCall to let asynchronous loading finish. Row helpers unwrap HeaderViewListAdapter so that
 * indexes count only data rows, while tapRow adds the header count back, because item click
 * positions include headers.
 */
package com.renlalia.lawyerassistant.ui.lt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.AccountTesting;
import com.renlalia.lawyerassistant.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

/** Shared steps of the lawtime tests: a lawyer with a bound lawtime account, lists, rows, requests. */
public class LtTesting {

	/** Starts the stand-in afresh and signs in 张明 (cloud zhangming, bound lawtime kc_zhang, uid 2001). */
	public static StubServer signedIn() throws Exception {
		StubServer server = StubServer.start();
		AccountTesting.signIn(server, "zhangming", "zm2014");
		return server;
	}

	/** Signs in 李芳, whose cloud account is under lawtime audit, bound to the lawtime account kc_sun. */
	public static StubServer signedInUnderAudit() throws Exception {
		StubServer server = StubServer.start();
		// The lawtime binding is written into the cloud account record before signIn runs, so the
		// sign-in already sees this account as bound.
		for (JSONObject cloud : server.accounts.clouds) {
			if ("lifang".equals(cloud.getString("userid"))) {
				cloud.put("lawtime", "kc_sun");
			}
		}
		AccountTesting.signIn(server, "lifang", "lf2014");
		return server;
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() drives the activity through create, start and resume, so its views exist and its
		// start-up loading has begun when this returns.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits until the server has received a request of the method, and returns its parameters. */
	public static Map<String, String> waitCall(StubServer server, String method) throws InterruptedException {
		// server.last stays null until a call of that method is recorded, so the helper polls for
		// it; on timeout the assertion message names the missing method.
		assertTrue("no " + method, AccountTesting.waitFor(() -> server.last(method) != null));
		return server.last(method);
	}

	/** The list of a list fragment. */
	public static ListView list(Fragment fragment) {
		return (ListView) fragment.getView().findViewById(R.id.xlistview);
	}

	/** The rows of a list, without the list's header and footer. */
	public static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		// A list with a pull header or a load-more footer hands out a HeaderViewListAdapter;
		// unwrapping it makes index 0 the first data row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The text of a view in row i of the list. */
	public static String rowText(ListView list, int i, int id) {
		// A null convertView makes the adapter build a fresh row, so the text reflects the
		// adapter's data at call time, not a recycled view.
		View row = rows(list).getView(i, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Waits until the list holds n rows, letting the app's clock run along (delayed posts). */
	public static void waitRows(ListView list, int n) throws InterruptedException {
		// Polls up to 200 rounds of 50 ms, about ten seconds. Each round advances the paused main
		// looper so delayed posts run, then sleeps so background threads can deliver.
		for (int i = 0; i < 200 && (list.getAdapter() == null || rows(list).getCount() != n); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		// -1 marks "no adapter yet", so a failure message tells that case apart from an empty
		// list.
		assertEquals("rows", n, list.getAdapter() == null ? -1 : rows(list).getCount());
	}

	/** Taps row i of a list as the user does: the list's position counts its pull header. */
	public static void tapRow(ListView list, int i) {
		int headers = list.getHeaderViewsCount();
		// With one pull header, data row 2 is clicked at position 3 with id 2, matching what a
		// real tap reports.
		list.performItemClick(rows(list).getView(i, null, list), i + headers, i);
	}

	/** The tip of the load state view inside a view. */
	public static String loadTip(View root) {
		return ((TextView) root.findViewById(R.id.load_tip_tv)).getText().toString();
	}

	/** The load-more bar at the end of a list. */
	public static View loadMoreBar(ListView list) {
		// The wrapped adapter is used here, so its last position is the footer, the load-more bar,
		// not a data row.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, (ViewGroup) list);
	}
}
