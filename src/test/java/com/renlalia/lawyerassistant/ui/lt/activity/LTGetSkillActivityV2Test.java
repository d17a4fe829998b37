/*
 * Tests the skill picker. Skill groups load into a list whose rows each hold a grid of skills;
 * ticking grid cells selects skills, and saving returns the picked ids joined by commas. tick
 * reaches a cell by building that group's row view and clicking inside its grid. A second open
 * checks that the groups come from the cache, that earlier picks are restored, and that select-all
 * plus save returns every skill.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import static com.renlalia.lawyerassistant.ui.lt.LtTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.fl.adapter.SkillGroupAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 分类专长: the skill groups from the server (then cached), ticking, select-all, saving. */
@RunWith(RobolectricTestRunner.class)
public class LTGetSkillActivityV2Test {

	static void tick(ListView list, int group, int child) {
		// The row is built fresh, yet clicking its grid still updates the adapter's selection, as
		// the saved result shows.
		GridView grid = (GridView) rows(list).getView(group, null, list).findViewById(R.id.gv_speciality);
		grid.performItemClick(null, child, child);
	}

	@Test
	public void savesTheTickedSkillsAndRestoresThem() throws Exception {
		StubServer server = signedIn();
		LTGetSkillActivityV2 a = open(LTGetSkillActivityV2.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		waitRows(list, 4);
		TextView action = (TextView) a.findViewById(R.id.title_bar_action_tv);
		assertEquals("全选", action.getText().toString());
		// With nothing ticked, the select-all action is shown in the grey colour.
		assertEquals(a.getResources().getColor(R.color.gray_bg), action.getCurrentTextColor());

		tick(list, 0, 0);
		tick(list, 1, 1);
		a.findViewById(R.id.tv_save).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Group 0 cell 0 and group 1 cell 1 give ids 101 and 202, joined in group order.
		assertEquals("101,202", shadowOf(a).getResultIntent().getStringExtra("skill"));

		LTGetSkillActivityV2 again = open(LTGetSkillActivityV2.class, new Intent());
		ListView list2 = (ListView) again.findViewById(R.id.xlistview);
		waitRows(list2, 4);
		// One sort-list request across both opens means the second open loaded the groups from the
		// cache.
		assertEquals(1, server.requests.stream().filter(r -> r.get("_call").equals("lawtime.resource.consult.sort.list")).count());
		SkillGroupAdapter adapter = (SkillGroupAdapter) rows(list2);
		// getSelectedByGroup is indexed by group and then by cell, and holds skill ids.
		assertEquals("101", adapter.getSelectedByGroup().get(0).get(0));
		assertEquals("202", adapter.getSelectedByGroup().get(1).get(1));

		again.doAction(null);
		assertEquals("取消全选", ((TextView) again.findViewById(R.id.title_bar_action_tv)).getText().toString());
		again.findViewById(R.id.tv_save).performClick();
		// Select-all ticks every skill in the four groups, nine ids in all.
		assertEquals(9, shadowOf(again).getResultIntent().getStringExtra("skill").split(",").length);
	}
}
