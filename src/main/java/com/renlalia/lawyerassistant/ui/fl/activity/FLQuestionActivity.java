/*
 * Question library with three tabs whose first page can be filtered by skill and by city. The left
 * text opens the skill picker through doAction and the right button opens the city picker through
 * doSubAction. The chosen value comes back in onActivityResult, is applied to the first page, and
 * that tab is shown. The chosen city name is saved under "fl_search_city_name" and restored on the
 * right button at startup.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.lawyerassistant.ui.activity.TabPagerActivity;
import com.renlalia.lawyerassistant.ui.fl.question.PublicQuestionFragment;
import com.renlalia.lawyerassistant.ui.fl.question.PublicReaskFragment;
import com.renlalia.lawyerassistant.ui.fl.question.PublicSoveFragment;

import java.util.ArrayList;

public class  FLQuestionActivity extends TabPagerActivity {
	ArrayList<Fragment> fragments2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored; "skill" is checked first, so a result with both extras only
		// applies the skill.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				if (data.hasExtra("skill")) {
					PublicQuestionFragment frag2 = (PublicQuestionFragment) fragments2
							.get(0);
					frag2.setType(data.getStringExtra("skill"));
					setCurrentTab(0);
				} else if (data.hasExtra("city")) {
					PublicQuestionFragment frag2 = (PublicQuestionFragment) fragments2
							.get(0);
					// The "id" extra filters the list, while the "city" name is saved and shown on
					// the button.
					frag2.setCity(data.getStringExtra("id"));
					PrefsUtils.putString(this, "fl_search_city_name",
							data.getStringExtra("city"));
					setRightButton(0, data.getStringExtra("city"));
					setCurrentTab(0);
				}
			}
		}
	}

	@Override
	public void doAction(View view) {
		FLGetSkillActivityV2.start(this);

	}

	@Override
	public void doSubAction(View view) {
		FLGetCityActivityV2.start(this, 1);
	}

	private void initViews() {
		setTitle("问题库");
		setLeftText("分类专长");
		// A missing or blank saved name falls back to the default label.
		setRightButton(0,
				(PrefsUtils.getString(this,
						"fl_search_city_name") == null) || (PrefsUtils.getString(
						this, "fl_search_city_name").trim().equals("")) ? "全国"
						: PrefsUtils.getString(this,
								"fl_search_city_name"));
		setTitles(new String[] { "未解答", "我的解答", "追问" });
		fragments2 = new ArrayList<Fragment>();

		// Index 0 must stay a PublicQuestionFragment because onActivityResult casts it.
		fragments2.add(new PublicQuestionFragment(pager));
		fragments2.add(new PublicSoveFragment(pager));
		fragments2.add(new PublicReaskFragment(pager));
 		setFragments(fragments2);
		setupPager(); // 启用adapter
		setOnPageChangeListener(new QuestionPageChangeListener(this));

	}
}
