/*
 * A skill picker that lists top-level skills from the cached "lt_skill_json" preference, or
 * requests them from the server when nothing is cached. Started through startForEdit with a
 * PublicSkill, it lists that skill's children instead, titled by its getSort1(). Row taps go to
 * SkillItemClickListener. Any RESULT_OK result that reaches this activity is forwarded unchanged
 * as its own result, and this activity finishes as well.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.lawyerassistant.api.LawtimeApi;
import com.renlalia.lawyerassistant.entity.PublicSkill;
import com.renlalia.lawyerassistant.ui.activity.XListViewActivity;
import com.renlalia.lawyerassistant.ui.fl.adapter.CityListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public class LTGetSkillActivity extends XListViewActivity {
	/**
	 * Assigned in initTitleBar; setupViews and loadSkillData read it, so they must run after that
	 * assignment.
	 */
	LTGetSkillActivity activity;
	ArrayList<PublicSkill> skills = new ArrayList<PublicSkill>();
	private CityListAdapter adapter = null;
	private PublicSkill selectedSkill = null;

	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, LTGetSkillActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startForEdit(Activity activity, int requestCode,
			PublicSkill skill) {
		Intent intent = new Intent(activity, LTGetSkillActivity.class);
		intent.putExtra("skill", skill);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as from pressing back, leave this screen open.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();

		// Must precede setupViews, which builds the adapter with this reference.
		activity = this;

		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("skill")) {
			selectedSkill = (PublicSkill) intent.getSerializableExtra("skill");
		}

		setupViews();

		// In edit mode setupViews has already copied the children from the Intent, so nothing is
		// loaded.
		if (selectedSkill != null) {
			showContent();
		} else {
			loadSkillData();
		}

	}

	@Override
	public void loadData() {
		loadSkillData();
	}

	private void setupViews() {
		setPushLoadEnabled(false);
		setPullRefreshEnabled(false);

		if (selectedSkill == null) {
			setTitle("请选择专长");
		} else {
			setTitle(selectedSkill.getSort1());
		}

		if (selectedSkill != null) {
			skills.addAll(selectedSkill.getChilds());
		}

		// The adapter shares the skills list, so applySkillJson can clear and refill it and then
		// notify the adapter.
		adapter = new CityListAdapter(activity, skills);
		setListAdapter(adapter);

		setItemClickListener(new SkillItemClickListener(this));
	}

	private void loadSkillData() {
		String consultSkill = PrefsUtils.getString(activity, "lt_skill_json");

		// An empty string is treated the same as a missing one and triggers a server request.
		if (consultSkill != null && consultSkill.length() != 0) {
			try {
				applySkillJson(new JSONArray(consultSkill));
			} catch (Exception e) {
				AppLog.infoWithException("公开专长", e);
			}
		} else {
			requestSkillList();
		}

	}

	private void requestSkillList() {
		LawtimeApi.getConsultSortList(new SkillRequestCallback(this), null,
				null);
	}

	@SuppressWarnings("unchecked")
	void applySkillJson(JSONArray ja) {
		ArrayList<PublicSkill> effectiveJson = (ArrayList<PublicSkill>) PublicSkill
				.jsonToList(ja);

		if (effectiveJson != null && effectiveJson.size() > 0) {
			skills.clear();
			skills.addAll(effectiveJson);
			adapter.notifyDataSetChanged();
		}
		showContent();
	}

}
