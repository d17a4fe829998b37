/*
 * Walks the app from launch as a user would and prints each screen's texts and list rows to
 * standard output. It fails with an AssertionError when a screen or a label it needs is missing.
 * Each step waits for the intent the previous screen started, builds that activity with
 * Robolectric and then acts on it by label or view id. The steps must run in this order, because
 * each screen is reached only through the intent the screen before it started.
 */
package com.renlalia.lawyerassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the app as the launcher does, against the server stand-in, and prints what each screen
 * shows: `mvn -o test -Dtest=StartApp`. Splash (3 s) → guide → login with a seeded account → main
 * screen → the findlaw service.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Both servers start before the first screen is built, so any request a screen sends on
		// opening finds them running.
		StubServer.start();
		stubserver.Weixin.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The launcher activity is looked up from the manifest by its MAIN and LAUNCHER filter,
		// and the first match is used.
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(app, launcher.activityInfo.name);
		Activity screen = open(launch);

		// The splash screen starts the next screen on its own. waitStarted gives it up to 10 s.
		Intent next = AccountTesting.waitStarted();
		screen = open(next);
		click(screen, "立即登录");

		screen = open(AccountTesting.waitStarted());
		type(screen, com.renlalia.lawyerassistant.R.id.username_et, "zhangming");
		type(screen, com.renlalia.lawyerassistant.R.id.password_et, "zm2014");
		click(screen, "登录");

		screen = open(AccountTesting.waitStarted());
		tapRow(screen, "找法网");
		open(AccountTesting.waitStarted());
	}

	private static void tapRow(Activity activity, String label) {
		// Rows are built with getView only to read their texts. The first row containing the label
		// is clicked through performItemClick with no view, using i as both position and id.
		android.widget.ListView list = (android.widget.ListView) activity.findViewById(com.renlalia.lawyerassistant.R.id.lv_service_type);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (AccountTesting.find(list.getAdapter().getView(i, null, list), label) != null) {
				System.out.println(">>> tap " + label);
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Reaching here means no row of the adapter shows the label.
		throw new AssertionError("no row " + label);
	}

	private static Activity open(Intent intent) throws Exception {
		// A null intent means the previous step started no screen within the wait.
		if (intent == null) {
			throw new AssertionError("no screen was opened");
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Idling runs any work the screen posted while opening, before its texts are read.
		idle();
		System.out.println("=== " + cls.getSimpleName());
		List<String> lines = new ArrayList<String>();
		describe(activity.getWindow().getDecorView(), "", lines);
		for (String line : lines) {
			System.out.println(line);
		}
		return activity;
	}

	/** Every visible text, and each row of a list, one line each. */
	private static void describe(View view, String indent, List<String> out) {
		// A view that is not visible is skipped together with everything under it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Adapter views are read through their adapter rather than their children, so rows off
		// screen print too. Each row's texts go on one line, joined with " | ".
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				List<String> row = new ArrayList<String>();
				describe(adapter.getView(i, null, (ViewGroup) view), "", row);
				out.add(indent + "- " + String.join(" | ", row));
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), indent, out);
			}
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().toString();
			// An empty EditText prints its hint instead. Every EditText is put in brackets, so
			// fields stand apart from labels: a field hinted Name prints [Name].
			if (view instanceof EditText) {
				shown = "[" + (shown.isEmpty() ? text.getHint() : shown) + "]";
			}
			// Text that is blank after trimming adds no line.
			if (!shown.trim().isEmpty()) {
				out.add(indent + shown.trim());
			}
		}
	}

	private static void click(Activity activity, String label) {
		// Searches the whole window, so the first view in depth-first order with exactly this text
		// is the one clicked.
		View view = AccountTesting.find(activity.getWindow().getDecorView(), label);
		if (view == null) {
			throw new AssertionError("no \"" + label + "\" on " + activity.getClass().getSimpleName());
		}
		System.out.println(">>> tap " + label);
		view.performClick();
		idle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
		System.out.println(">>> type " + text);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
