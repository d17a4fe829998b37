/*
 * Drives the question screen with a signed-in account and checks which search requests it sends to
 * the stub server and what its lists show. The unanswered tab is checked for paging,
 * pull-to-refresh and a read mark that lasts after the screen is reopened. The other tabs are
 * checked to load only when first selected and to hide the filter controls. The skill and city
 * choices are checked to be sent together on each search and to be kept after reopening. Every
 * test reads the last parameters recorded for a method with server.last and lets replies arrive
 * with settle before it asserts anything.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import static com.renlalia.lawyerassistant.ui.fl.FlTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FLQuestionActivityTest {

	/**
	 * The method name of the unanswered-tab search, which server.last uses to look up the
	 * parameters of the latest such request.
	 */
	static final String SEARCH = "lawyer.user.consult.public.search.list";
	/**
	 * Reassigned when a test reopens the screen, so list and subtitle always read from the newest
	 * instance.
	 */
	FLQuestionActivity screen;

	@Before
	public void setUp() throws Exception {
		signedIn("zhangming", "zm2014");
		screen = open(FLQuestionActivity.class, new Intent());
	}

	/**
	 * Reads the list inside the fragment at index tab: 0 is 未解答, 1 is 我的解答 and 2 is 追问, matching
	 * the tab texts the tests tap.
	 */
	ListView list(int tab) {
		return (ListView) screen.fragments.get(tab).getView().findViewById(R.id.xlistview);
	}

	View subtitle() {
		return screen.findViewById(R.id.title_bar_subtitle_tv);
	}

	@Test
	public void unansweredTabPagesRefreshesAndOpensARow() throws Exception {
		// The search is sent as soon as the screen opens, with the session token and page 1, and
		// the city label defaults to 全国.
		Map<String, String> first = server.last(SEARCH);
		assertEquals("fl-1001", first.get("authtoken"));
		assertEquals("1", first.get("pageNum"));
		assertEquals("全国", ((TextView) subtitle()).getText().toString());
		ListView list = list(0);
		assertEquals(30, rows(list).size());
		// Paging example: page 1 gives 30 rows, load-more asks for page 2 and adds 2 rows to make
		// 32, and pull-down asks for page 1 again and replaces the list, leaving 30.
		tapLoadMore(list);
		settle();
		assertEquals("2", server.last(SEARCH).get("pageNum"));
		assertEquals(32, rows(list).size());
		pullDown(list);
		settle();
		assertEquals("1", server.last(SEARCH).get("pageNum"));
		assertEquals(30, rows(list).size());

		String row = rows(list).get(0);
		// A trailing 新 marks an unread row; opening the row must clear it at once, before any
		// reload.
		assertTrue(row, row.endsWith("新"));
		tapRow(list, 0);
		Intent chat = nextStarted();
		assertEquals(PublicChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("30033", chat.getStringExtra("qid"));
		assertFalse(rows(list).get(0).endsWith("新"));

		// the read mark is kept: a new list shows the row read, the next one still unread
		screen.finish();
		// The new instance makes its own search, so the read mark must be stored outside the
		// finished screen.
		screen = open(FLQuestionActivity.class, new Intent());
		List<String> again = rows(list(0));
		assertFalse(again.get(0).endsWith("新"));
		assertTrue(again.get(1).endsWith("新"));
	}

	@Test
	public void otherTabsLoadWhenFirstSelectedAndHideTheFilters() throws Exception {
		// A null here shows that opening the screen alone sends no request for the answered tab.
		assertNull(server.last("lawyer.user.consult.resolve.list"));
		tap(screen.findViewById(R.id.indicator), "我的解答");
		settle();
		assertEquals(1, calls("lawyer.user.consult.resolve.list"));
		assertEquals(3, rows(list(1)).size());
		assertTrue(rows(list(1)).get(0).contains("对方出轨"));
		assertEquals(View.GONE, subtitle().getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.title_bar_action_lt).getVisibility());

		tap(screen.findViewById(R.id.indicator), "追问");
		settle();
		assertEquals(1, rows(list(2)).size());
		assertTrue(rows(list(2)).get(0).contains("分居的证据具体指哪些？"));

		// Going back to an already loaded tab must reuse its rows: the call count stays at 1.
		tap(screen.findViewById(R.id.indicator), "我的解答");
		settle();
		assertEquals(1, calls("lawyer.user.consult.resolve.list"));
		tap(screen.findViewById(R.id.indicator), "未解答");
		assertEquals(View.VISIBLE, subtitle().getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.title_bar_action_lt).getVisibility());
	}

	@Test
	public void skillAndCityChoicesFilterTheUnansweredTab() throws Exception {
		screen.findViewById(R.id.title_bar_action_lt).performClick();
		Intent skills = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(FLGetSkillActivityV2.class.getName(), skills.getComponent().getClassName());
		// The skill result is a comma-joined id string that goes into sid2 unchanged, and every
		// returned row must name one of the two chosen skills.
		shadowOf(screen).receiveResult(skills, Activity.RESULT_OK, new Intent().putExtra("skill", "101,102"));
		settle();
		assertEquals("101,102", server.last(SEARCH).get("sid2"));
		List<String> rows = rows(list(0));
		assertEquals(5, rows.size());
		for (String row : rows) {
			assertTrue(row, row.contains("离婚纠纷") || row.contains("财产分割"));
		}

		subtitle().performClick();
		Intent cities = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(FLGetCityActivityV2.class.getName(), cities.getComponent().getClassName());
		// The city result supplies the areacode and the subtitle text, and the earlier sid2 must
		// still be sent alongside it.
		shadowOf(screen).receiveResult(cities, Activity.RESULT_OK,
				new Intent().putExtra("id", "170200").putExtra("city", "广州"));
		settle();
		assertEquals("170200", server.last(SEARCH).get("areacode"));
		assertEquals("101,102", server.last(SEARCH).get("sid2"));
		assertEquals("广州", ((TextView) subtitle()).getText().toString());
		assertEquals(2, rows(list(0)).size());
		assertTrue(rows(list(0)).get(0).contains("广东-广州"));

		// A city with no matching questions leaves the list empty, which shows the empty-state
		// text.
		shadowOf(screen).receiveResult(cities, Activity.RESULT_OK,
				new Intent().putExtra("id", "170400").putExtra("city", "珠海"));
		settle();
		assertTrue(texts(screen.fragments.get(0).getView()).contains("当前还没有新的咨询..."));
		// Opening a fresh screen shows 珠海 and sends both the city and the skill again, so the two
		// choices are stored beyond the activity.
		assertEquals("珠海", ((TextView) open(FLQuestionActivity.class, new Intent())
				.findViewById(R.id.title_bar_subtitle_tv)).getText().toString());
		assertEquals("101,102", server.last(SEARCH).get("sid2"));
		assertEquals("170400", server.last(SEARCH).get("areacode"));
	}
}
