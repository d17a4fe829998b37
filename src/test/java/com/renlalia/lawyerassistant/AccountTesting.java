/*
 * Static helpers shared by the app's Robolectric tests. Requests run on real threads, so waitFor
 * alternates idling the main looper with short sleeps until a condition holds, and waitStarted
 * builds on it to catch the next started activity. signIn puts a session in place from the
 * StubServer's login handler. find, dialogText and nextStarted read back what screens showed or
 * started, and bindableVersionService lets VersionService bind.
 */
package com.renlalia.lawyerassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.service.VersionService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared steps of the account tests (and the others): waiting for requests, a signed-in session, a shown
 * text, the shown dialog, the next screen. */
public class AccountTesting {

	/** Runs the main looper until the condition holds (requests run on real threads), at most 10 s. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		// 200 rounds with a 50 ms sleep give the 10 s limit. The condition is tested right after
		// each idle, so callbacks posted by a finished request have run first. A timeout returns
		// false instead of throwing, so callers assert on the result.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** Whether a head view shows a loaded photo rather than its layout's placeholder. */
	public static boolean photoShown(ImageView head) {
		// Any drawable not created from default_picture counts as shown, including one with no
		// resource id at all, such as a drawable made from a downloaded bitmap.
		return head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.default_picture;
	}

	/** Signs a user in as the login screen leaves it: the server's login data and the typed credentials. */
	public static JSONObject signIn(StubServer server, String userid, String password) throws Exception {
		// Calls the handler registered for weilv.app.cloud.login directly, with username and
		// password keys, so sign-in needs no request from a screen.
		Map<String, String> p = new HashMap<String, String>();
		p.put("username", userid);
		p.put("password", password);
		JSONObject data = (JSONObject) server.apiMethods.get("weilv.app.cloud.login").call(p);
		Context ctx = RuntimeEnvironment.getApplication();
		// Any saved user is cleared first, so only the new login data and credentials are left
		// afterward.
		UserSession.clearUser(ctx);
		UserSession.saveUser(ctx, data);
		UserSession.saveLoginInfo(ctx, userid, password);
		return data;
	}

	/** The view showing exactly this text within a view tree, or null. */
	public static View find(View view, String label) {
		// Searches depth-first, with children in index order, and returns the first view whose
		// text matches exactly, with no trimming or partial match.
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The message of the last dialog shown (a request's loading dialog too), or null. */
	public static String dialogText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a null message into the text "null", so a dialog without a message
		// still gives a non-null string.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** The next activity started, or null. */
	public static Intent nextStarted() {
		// getNextStartedActivity removes the intent from Robolectric's queue, so each call returns
		// a later start, and null once the queue is empty.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for an activity to be started and returns it. */
	public static Intent waitStarted() throws InterruptedException {
		// peek leaves the intent queued for nextStarted to take. If nothing starts within 10 s,
		// the result is null.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return nextStarted();
	}

	/** Lets bindService(VersionService) connect as the system would. */
	public static void bindableVersionService() {
		// setupService creates the service. The binder its onBind(null) returns is registered for
		// this component, so a later bindService call connects to that instance.
		VersionService service = Robolectric.setupService(VersionService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), VersionService.class), service.onBind(null));
	}
}
