/*
 * Static helpers shared by the screen tests under ls. start creates the stub server and stores a
 * signed-in session for zhangming, and lawyer reads that account's data back from the server. The
 * other helpers turn the main looper, read the started intents and the dialog text, and build and
 * click list rows while skipping header and footer views. Call start before any helper that uses
 * server.
 */
package com.renlalia.lawyerassistant.ui.ls;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.renlalia.lawyerassistant.AccountTesting;
import com.renlalia.lawyerassistant.UserSession;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Helpers shared by the LS screen tests: the stand-in with zhangming (lscn token ls-1001) logged in. */
public final class LsScreens {

	/**
	 * Set only by start and reused by every helper, so it holds the server of the current test.
	 */
	public static StubServer server;

	/**
	 * Saves a cloud user whose findlaw and lscn tokens are fl-1001 and ls-1001, together with the
	 * login name and password, so screens open already signed in.
	 */
	public static StubServer start() throws Exception {
		server = StubServer.start();
		JSONObject cloud = new JSONObject().put("uid", "1001").put("userid", "zhangming").put("name", "张明")
				.put("findlaw", "fl-1001").put("lscn", "ls-1001");
		UserSession.saveUser(app(), new JSONObject().put("state", "01").put("channel", "weilv.cloud").put("cloudUserInfo", cloud));
		UserSession.saveLoginInfo(app(), "zhangming", "zm2014");
		return server;
	}

	/** The caller's LS data on the stand-in. */
	public static JSONObject lawyer() {
		// Keyed by the uid 1001 that start saved for the cloud user.
		return server.lscn.lawyers.get("1001");
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (requests run on real threads). */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Fails the test with a message, rather than hanging, when waitFor gives up.
		assertTrue("timed out waiting", AccountTesting.waitFor(condition));
	}

	/** Lets replies already on their way arrive. */
	public static void settle() throws InterruptedException {
		// Twelve rounds of 25 ms give replies about 300 ms to arrive, with the looper idled after
		// each sleep.
		for (int i = 0; i < 12; i++) {
			Thread.sleep(25);
			idle();
		}
	}

	public static Intent nextStarted() {
		return AccountTesting.nextStarted();
	}

	/** The next started Activity, which must be cls. */
	public static Intent started(Class<?> cls) {
		Intent next = nextStarted();
		assertNotNull("nothing started", next);
		org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The data rows of a list (headers and footers left out), each as a view. */
	public static List<View> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<View> rows = new ArrayList<View>();
		// Example: with 1 header, 1 footer and an adapter count of 5, indices 1 to 3 are taken,
		// giving 3 rows. Each view is freshly built by getView with no view to recycle.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	/** The text of one view in each data row. */
	public static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(list)) {
			texts.add(text(row, id));
		}
		return texts;
	}

	/** Clicks the data row at index (after the headers). */
	public static void clickRow(ListView list, int index) {
		// Converts a data index into an adapter position by adding the header count, then passes
		// the matching view and id as a real tap would.
		int pos = list.getHeaderViewsCount() + index;
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		// Idles so that an activity start or a posted update from the click is visible to the
		// caller.
		idle();
	}

	public static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String latestMessage() {
		return AccountTesting.dialogText();
	}
}
