/*
 * Tests the two-pane profession picker opened from the profile. The left list picks a group, and
 * the right list shows that group's professions with toggles. The title counts the selected
 * professions, drawn from selectedSkills. The test adds one profession, is refused an eleventh,
 * saves the joined list at the server, and then feeds the result back to the profile, which shows
 * it shortened.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renlalia.lawyerassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The two-pane profession picker: at most 10, saved at the server. */
@RunWith(RobolectricTestRunner.class)
public class FLMySkillTest {

	private static ToggleButton toggle(ListView list, int row) {
		// A fresh row view bound by the adapter reflects the current selection, and clicking its
		// toggle goes through the adapter's own listener.
		View view = list.getAdapter().getView(row, null, list);
		return (ToggleButton) view.findViewById(R.id.listitem_myskill_detail_toggle);
	}

	@Test
	public void picksProfessionsUpToTenAndSavesThem() throws Exception {
		StubServer server = StubServer.start();
		signIn(server, "zhangming", "zm2014");
		// opened from the profile, with the skills the server holds
		FLPersonInfoActivity info = Robolectric.buildActivity(FLPersonInfoActivity.class).setup().get();
		TextView shown = (TextView) info.findViewById(R.id.personinfo_skill_tv);
		assertTrue(waitFor(() -> shown.getText().length() > 0));
		info.doSkill(null);
		Intent open = shadowOf(info).getNextStartedActivity();
		FLMySkillActivity skills = Robolectric.buildActivity(FLMySkillActivity.class, open).setup().get();
		assertTrue(waitFor(() -> skills.findViewById(R.id.myskill_content_lay).getVisibility() == View.VISIBLE));
		TextView title = (TextView) skills.findViewById(R.id.title_bar_title_tv);
		// The count starts at 2, the professions the server already held.
		assertEquals("我的专长(2)", title.getText().toString());

		ListView dirs = (ListView) skills.findViewById(R.id.myskill_dirlist);
		ListView details = (ListView) skills.findViewById(R.id.myskill_detaillist);
		assertTrue(toggle(details, 0).isChecked());
		// Position 1 of the left list switches the right list to that group's professions.
		dirs.performItemClick(null, 1, 0);
		assertEquals("刑事辩护", skills.detailSkills.get(0).getName());
		ToggleButton defence = toggle(details, 0);
		assertFalse(defence.isChecked());
		defence.performClick();
		assertEquals("我的专长(3)", title.getText().toString());

		// Seven fillers raise the count from 3 to 10, so the next toggle exceeds the limit; they
		// are removed before saving so only real professions are sent.
		for (int i = 0; i < 7; i++) {
			skills.selectedSkills.add("专长" + i);
		}
		ToggleButton bail = toggle(details, 1);
		bail.performClick();
		// The refused toggle is turned back off, and a dialog explains the limit.
		assertFalse(bail.isChecked());
		assertEquals("最多只能选10个专长", dialogText());
		for (int i = 0; i < 7; i++) {
			skills.selectedSkills.remove("专长" + i);
		}

		skills.doAction(null);
		assertTrue(waitFor(skills::isFinishing));
		// Saved names are joined by commas, held ones first and the added one last.
		assertEquals("婚姻家庭,合同纠纷,刑事辩护", server.accounts.byToken("fl-1001").getString("profession"));
		shadowOf(info).receiveResult(open, Activity.RESULT_OK,
				shadowOf(skills).getResultIntent());
		// Here three saved names show on the profile as the first two joined by a space, followed
		// by " ...".
		assertEquals("婚姻家庭 合同纠纷 ...", shown.getText().toString());
	}
}
