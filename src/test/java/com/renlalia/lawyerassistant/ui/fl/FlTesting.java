/*
 * Shared steps for the FL screen tests. signedIn starts a stub server and keeps it in the static
 * server field that the other helpers read. It also clears ReadCache's singleton and signs a
 * lawyer in. open and settle drive a screen until the server has gone quiet, while rows, row,
 * tapRow and tapLoadMore read and tap list items with header rows counted. texts and dialog
 * flatten what is visible into one string, and tap finds a label and clicks whatever listens for
 * it. count and calls lock and read server, so signedIn must run first.
 */
package com.renlalia.lawyerassistant.ui.fl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.AccountTesting;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.database.ReadCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared steps of the FL tests: a signed-in lawyer, screens, list rows, pulls and shown texts. */
public class FlTesting {

	/** The stand-in of the running test. */
	public static StubServer server;

	/** Starts the stand-in and signs a seeded lawyer in (zhangming: findlaw token fl-1001, uid 1001). */
	public static StubServer signedIn(String userid, String password) throws Exception {
		// The field is static, so this replaces the previous test's server before any helper uses
		// it.
		server = StubServer.start();
		// ReadCache keeps the database it opened first; each test has a database of its own.
		Field instance = ReadCache.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AccountTesting.signIn(server, userid, password);
		// the main screen has read the session before any FL screen opens
		UserSession.getUser(RuntimeEnvironment.getApplication());
		return server;
	}

	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		return AccountTesting.waitFor(done);
	}

	/** Opens a screen and waits until the stand-in has had no request for a moment. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Runs the main looper until the requests started so far have been answered and handled. */
	public static void settle() throws InterruptedException {
		// seen starts at -1 so the first count can never look unchanged.
		int seen = -1;
		int still = 0;
		// Ends once the request count has stayed the same for two rounds in a row, or after 150
		// rounds (at least 6 s of sleep). For example, counts 2, 3, 3, 3 give still values 0, 0,
		// 1, 2, and the loop stops.
		for (int i = 0; i < 150 && still < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(40);
			// Idling both before and after the sleep runs the work posted earlier as well as
			// replies posted during the sleep.
			shadowOf(Looper.getMainLooper()).idle();
			int now = count();
			still = now == seen ? still + 1 : 0;
			seen = now;
		}
	}

	private static int count() {
		// Requests are recorded from other threads, so the list is read under the server's lock.
		synchronized (server) {
			return server.requests.size();
		}
	}

	/** How many requests of a method the stand-in has had. */
	public static int calls(String method) {
		int n = 0;
		synchronized (server) {
			for (Map<String, String> r : server.requests) {
				// Each recorded request carries its method name under "_call".
				if (method.equals(r.get("_call"))) {
					n++;
				}
			}
		}
		return n;
	}

	/** The visible texts of a view tree, joined by " | ". */
	public static String texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return String.join(" | ", out);
	}

	private static void collect(View view, List<String> out) {
		// A view that is not VISIBLE is skipped together with all its children, so only texts on
		// screen are collected.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		// ListView children are not walked; rows() reads lists through their adapter instead.
		if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
	}

	/** The rows a list shows (header and footer left out), each as its visible texts. */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A list with header or footer views wraps its adapter; unwrapping leaves only the data
		// rows.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// A list without an adapter gives an empty result.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/** The row view of item i, as the list would bind it. */
	public static View row(ListView list, int i) {
		// Item i sits at adapter position i plus the header count; with one header, item 0 is at
		// position 1.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** A tap on item i of a list with header rows. */
	public static void tapRow(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		// The id is read at the shifted position as well, so the listener gets the same position
		// and id a real tap would give.
		list.performItemClick(row(list, i), position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger pulling the list down from its top and letting go. */
	public static void pullDown(ListView list) {
		// All events share one timestamp; only the y position changes.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// After the down at y 10, the finger moves in steps of 50 from 60 to 610, 600 pixels in
		// all, and lifts there.
		for (int y = 60; y <= 610; y += 50) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 610, 0));
	}

	/** A tap on the list's load-more bar (its footer). */
	public static void tapLoadMore(ListView list) {
		// The footer is taken as the adapter's last position; a fresh view is built for it and
		// clicked.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** The texts of the dialog shown last, or "". */
	public static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Reads every visible text of the dialog's whole window.
		return d == null ? "" : texts(d.getWindow().getDecorView());
	}

	/** A tap on the view showing a label. */
	public static void tap(View root, String label) {
		View v = AccountTesting.find(root, label);
		if (v == null) {
			throw new AssertionError("no \"" + label + "\" in " + texts(root));
		}
		// a label inside a clickable row or tab: the click goes to the view listening for it
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity started, or null. */
	public static Intent nextStarted() {
		return AccountTesting.nextStarted();
	}
}
