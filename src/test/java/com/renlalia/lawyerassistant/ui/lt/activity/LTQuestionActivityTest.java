/*
 * Tests the question bank screen. It has three tabs of list fragments: the first is filled by a
 * paged public search whose filters change through skill and city pickers in the title bar, and
 * the other two load only when first selected. The @Before step signs in, opens the activity and
 * waits for a first page of 30 rows, so each test starts with loaded data and the fields set.
 * Pickers are never run; their results are fed back with receiveResult, and each filter change
 * reloads the first tab.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static com.renlalia.lawyerassistant.ui.lt.LtTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.lt.consult.PublicQuestionListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** 问题库: unanswered consults with their filters, my answers and follow-ups. */
@RunWith(RobolectricTestRunner.class)
public class LTQuestionActivityTest {
	private static final String SEARCH = "lawtime.user.consult.public.search.list";
	private StubServer server;
	private LTQuestionActivity a;
	private ListView unanswered;

	@Before
	public void start() throws Exception {
		server = signedIn();
		a = open(LTQuestionActivity.class, new Intent());
		unanswered = list(a.fragments.get(0));
		// The first page holds 30 rows.
		waitRows(unanswered, 30);
	}

	@Test
	public void listsPagesAndOpensAConsult() throws Exception {
		assertEquals("1", server.last(SEARCH).get("pageNum"));
		assertEquals("工伤后单位不续签合同（3）", rowText(unanswered, 0, R.id.content_tv));
		loadMoreBar(unanswered).performClick();
		// The load-more bar asks for page 2, which adds 4 rows, 34 in all.
		waitRows(unanswered, 34);
		assertEquals("2", server.last(SEARCH).get("pageNum"));
		((PublicQuestionListFragment) a.fragments.get(0)).onRefresh(1, 1); // the pull-down
		// The pull-down refresh goes back to page 1, so the list drops back to 30 rows.
		waitRows(unanswered, 30);

		// The count tag shows before the tap and is gone afterwards, so opening a consult changes
		// its row.
		assertEquals(View.VISIBLE, rows(unanswered).getView(0, null, unanswered).findViewById(R.id.count_tv).getVisibility());
		tapRow(unanswered, 0);
		Intent chat = nextStarted();
		assertEquals(LTPublicChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("3133", chat.getStringExtra("qid"));
		assertEquals(View.GONE, rows(unanswered).getView(0, null, unanswered).findViewById(R.id.count_tv).getVisibility());
	}

	@Test
	public void skillAndCityPickersFilterTheFirstTab() throws Exception {
		a.doAction(null);
		Intent skill = nextStarted();
		assertEquals(LTGetSkillActivityV2.class.getName(), skill.getComponent().getClassName());
		// The skill result is comma-joined ids; it goes out as sid2 and leaves 9 matching rows.
		shadowOf(a).receiveResult(skill, Activity.RESULT_OK, new Intent().putExtra("skill", "101,102"));
		waitRows(unanswered, 9);
		assertEquals("101,102", server.last(SEARCH).get("sid2"));
		for (int i = 0; i < 9; i++) {
			// Every row must belong to one of the two picked skills.
			assertTrue(rowText(unanswered, i, R.id.type_tv).matches("离婚|继承"));
		}

		a.doSubAction(null);
		Intent city = nextStarted();
		assertEquals(LTGetCityActivityV2.class.getName(), city.getComponent().getClassName());
		// The city filter adds to the skill filter: 3 rows remain, and the title shows the city
		// name.
		shadowOf(a).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("id", "140100").putExtra("city", "广州"));
		waitRows(unanswered, 3);
		assertEquals("140100", server.last(SEARCH).get("areacode"));
		assertEquals("广州", ((TextView) a.findViewById(R.id.title_bar_subtitle_tv)).getText().toString());
		assertEquals("广东 广州", rowText(unanswered, 2, R.id.area_tv));

		// The skill intent is reused with a skill that has no matching consults, so the empty-list
		// tip appears.
		shadowOf(a).receiveResult(skill, Activity.RESULT_OK, new Intent().putExtra("skill", "402"));
		assertTrue(waitFor(() -> "当前还没有新的咨询,切换筛选条件试试...".equals(loadTip(a.fragments.get(0).getView()))));
	}

	@Test
	public void otherTabsLoadWhenFirstSelected() throws Exception {
		// The second tab has made no request before it is selected.
		assertEquals(null, server.last("lawtime.user.consult.public.myresolve.list"));
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		waitRows(list(a.fragments.get(1)), 3);
		assertEquals("工伤认定需要多久", rowText(list(a.fragments.get(1)), 0, R.id.content_tv));
		// The subtitle and action are hidden away from the first tab and come back when it is
		// selected again.
		assertEquals(View.GONE, a.findViewById(R.id.title_bar_subtitle_tv).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.title_bar_action_lt).getVisibility());

		pager.setCurrentItem(2);
		ListView reasks = list(a.fragments.get(2));
		waitRows(reasks, 5);
		assertEquals("还有别的补偿吗？", rowText(reasks, 0, R.id.content_tv));
		tapRow(reasks, 0);
		assertEquals("3003", nextStarted().getStringExtra("qid"));

		pager.setCurrentItem(0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.title_bar_action_lt).getVisibility());
	}
}
