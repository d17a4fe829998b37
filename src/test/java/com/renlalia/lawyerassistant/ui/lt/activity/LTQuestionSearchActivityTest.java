/*
 * Tests the search filter screen, which uses older two-level pickers and keeps a history of past
 * searches. pick drives one picker: it opens the first level, taps a row, opens the second level
 * from the intent the first one started, taps again and returns that level's result. The test
 * feeds picks back through onActivityResult with the request codes the search screen asked for and
 * then searches. It reopens the screen twice to check that the stored history can be reused and
 * then deleted.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static com.renlalia.lawyerassistant.ui.lt.LtTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.lt.LtTesting;
import com.renlalia.lawyerassistant.database.LTSearchCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

/** 筛选条件 with the older pickers (province → city, group → skill) and the search history. */
@RunWith(RobolectricTestRunner.class)
public class LTQuestionSearchActivityTest {

	/** Picks row `first` of a two-level picker, then row `second` of the level it opens; returns the pick. */
	static Intent pick(Class<? extends Activity> cls, Intent picker, int rowsFirst, int first, int rowsSecond, int second)
			throws Exception {
		Activity level1 = LtTesting.open(cls, picker);
		ListView list = (ListView) level1.findViewById(R.id.xlistview);
		waitRows(list, rowsFirst);
		tapRow(list, first);
		// The second level is the same activity class, started with the intent the first level
		// sent.
		Activity level2 = LtTesting.open(level1.getClass(), nextStarted());
		ListView list2 = (ListView) level2.findViewById(R.id.xlistview);
		waitRows(list2, rowsSecond);
		tapRow(list2, second);
		assertTrue(level2.isFinishing());
		// The finishing second level's result intent is what the search screen would receive.
		return shadowOf(level2).getResultIntent();
	}

	static LTQuestionSearchActivity open() {
		LTQuestionSearchActivity a = LtTesting.open(LTQuestionSearchActivity.class, new Intent());
		// Advances the main looper by 600 ms so that delayed start-up work, such as showing the
		// history, gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return a;
	}

	@Test
	public void searchesByPickedCityAndSkillAndKeepsTheHistory() throws Exception {
		signedIn();
		LTQuestionSearchActivity a = open();
		// the nested pickers reuse the pickers' intents, so results go back by the request codes asked
		a.selectCity(null);
		IntentForResult cityPicker = shadowOf(a).getNextStartedActivityForResult();
		// The city picker is given 8 provinces, picks row 4, then 3 cities and picks row 0; the
		// label joins both names with a dash.
		a.onActivityResult(cityPicker.requestCode, Activity.RESULT_OK, pick(LTGetCityActivity.class, cityPicker.intent, 8, 4, 3, 0));
		assertEquals("广东-广州", ((TextView) a.findViewById(R.id.city_tv)).getText().toString());
		a.selectType(null);
		IntentForResult skillPicker = shadowOf(a).getNextStartedActivityForResult();
		a.onActivityResult(skillPicker.requestCode, Activity.RESULT_OK, pick(LTGetSkillActivity.class, skillPicker.intent, 4, 0, 3, 0));
		assertEquals("婚姻家庭-离婚", ((TextView) a.findViewById(R.id.type_tv)).getText().toString());
		a.search(null);
		// The search result carries the ids of the picked city and skill, not their labels.
		assertEquals("140100", shadowOf(a).getResultIntent().getStringExtra("city"));
		assertEquals("101", shadowOf(a).getResultIntent().getStringExtra("skill"));

		LTQuestionSearchActivity again = open();
		ListView history = (ListView) again.findViewById(R.id.history_listview);
		// A single search leaves exactly one history entry.
		assertEquals(1, rows(history).getCount());
		history.performItemClick(rows(history).getView(0, null, history), 0, 0);
		// The history pick takes effect through a delayed post, so the looper is advanced before
		// checking.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(again.isFinishing());
		assertEquals("140100", shadowOf(again).getResultIntent().getStringExtra("city"));
		assertEquals("101", shadowOf(again).getResultIntent().getStringExtra("skill"));

		LTQuestionSearchActivity third = open();
		ListView list = (ListView) third.findViewById(R.id.history_listview);
		// A history row joins the city label and the skill label with a plus.
		assertEquals("广东-广州+婚姻家庭-离婚", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.filter_tv)).getText().toString());
		rows(list).getView(0, null, list).findViewById(R.id.delete_tv).performClick();
		assertTrue(waitFor(() -> rows(list).getCount() == 0));
		// After the last entry is deleted, the cache returns null rather than an empty list.
		assertNull(LTSearchCache.create().getSearchList());
	}
}
