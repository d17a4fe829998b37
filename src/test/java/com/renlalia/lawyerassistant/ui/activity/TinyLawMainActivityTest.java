/*
 * Checks the main screen built from a saved session: which service rows its list shows for the
 * tokens the account holds, and the two-press back exit. The stub server is started before each
 * test because the screen sends requests when it starts. rowNames reads each row's name by having
 * the adapter build a fresh view for every position.
 */
package com.renlalia.lawyerassistant.ui.activity;

import static com.renlalia.lawyerassistant.ui.activity.StartScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TinyLawMainActivityTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@Test
	public void listShowsTheServicesTheAccountsSwitchOn() throws Exception {
		// findlaw and lawonline tokens, no marketing token, a bound lawtime account
		StartScreens.saveUser("lifang", "lf2014", "fl-1002", "ls-1002", null, "lt-2004");
		TinyLawMainActivity main = Robolectric.buildActivity(TinyLawMainActivity.class).setup().get();
		idle();
		assertEquals(Arrays.asList("找法网", "法律快车", "好律师在线", "服务号"), rowNames(main));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		StartScreens.saveUser("zhangming", "zm2014", "fl-1001", null, null, null);
		TinyLawMainActivity main = Robolectric.buildActivity(TinyLawMainActivity.class).setup().get();
		// The first back press only shows the toast and keeps the screen open. The second press
		// comes without any idle, so it falls well inside the two-second window and finishes the
		// screen.
		main.onBackPressed();
		assertEquals("再按一次退出系统", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	private static List<String> rowNames(TinyLawMainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.lv_service_type);
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// getView with a null convertView inflates a new row each time, so the names can be
			// read without the list having been laid out.
			names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}
}
