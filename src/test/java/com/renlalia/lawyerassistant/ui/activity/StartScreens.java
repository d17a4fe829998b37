/*
 * Static helpers for the start-screen tests: the application context, a session saved the way a
 * login reply would save it, the class name of the next started activity, and a main-looper flush.
 */
package com.renlalia.lawyerassistant.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.renlalia.lawyerassistant.UserSession;

import org.json.JSONObject;

/** Helpers shared by the start-screen tests. */
final class StartScreens {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Saves a logged-in user as the login reply does: cloud tokens as given, optional lawtime token. */
	static void saveUser(String name, String pswd, String findlaw, String lscn, String marketing, String lawtime)
			throws Exception {
		// The cloud part always carries uid "1001", and only the non-null tokens are added, so a
		// null argument leaves that service off the account.
		JSONObject cloud = new JSONObject().put("uid", "1001").put("userid", name).put("name", "张明");
		if (findlaw != null) cloud.put("findlaw", findlaw);
		if (lscn != null) cloud.put("lscn", lscn);
		if (marketing != null) cloud.put("lawyermarketing", marketing);
		JSONObject login = new JSONObject().put("state", "01").put("channel", "weilv.cloud").put("cloudUserInfo", cloud);
		// lawtimeInfo is added only when a lawtime token is given, and then always with uid
		// "2001".
		if (lawtime != null) {
			login.put("lawtimeInfo", new JSONObject().put("uid", "2001").put("authtoken", lawtime));
		}
		UserSession.saveUser(app(), login);
		// The user record and the login name and password are stored separately; both are written
		// before any screen is built.
		UserSession.saveLoginInfo(app(), name, pswd);
	}

	/** The next Activity started from the app, or null. */
	static Intent nextStarted() {
		return shadowOf((android.app.Application) app()).getNextStartedActivity();
	}

	static String target(Intent intent) {
		// Null in gives null out, so the result can go straight into assertNull or assertEquals.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static void idle() {
		// Runs the tasks posted to the main looper that are ready to run, such as delayed starts
		// whose time has come.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
