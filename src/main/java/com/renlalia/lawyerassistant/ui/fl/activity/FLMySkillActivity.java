/*
 * Two-pane picker for a lawyer's practice areas: categories on the left, the chosen category's
 * sub-skills on the right, with picks held in selectedSkills, the same list object handed to the
 * detail adapter. The starting picks come from a space-separated "skills" extra. The skill tree is
 * read from JSON cached in preferences under "lawskill_json", or requested from the server when
 * that cache is empty. In edit mode the right title text saves the picks to the profile through
 * updateMyInfo. Otherwise, leaving by the title's back button or the back key hands the list to
 * the caller as the result.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.entity.LawSkill;
import com.renlalia.lawyerassistant.ui.LoadStateView;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;
import com.renlalia.lawyerassistant.ui.fl.adapter.SkillDetailAdapter;
import com.renlalia.lawyerassistant.ui.fl.adapter.SkillDirAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 说明：选择专业。
 */
public class FLMySkillActivity extends BaseActivity {
	private ListView categoryList;
	private ListView detailList;
	FLMySkillActivity activity;

	LoadStateView loadingState;
	ArrayList<LawSkill> detailSkills = new ArrayList<LawSkill>();
	SkillDetailAdapter detailAdapter;
	ArrayList<LawSkill> categorySkills = new ArrayList<LawSkill>();
	SkillDirAdapter categoryAdapter;
	ArrayList<String> selectedSkills = new ArrayList<String>();
	private boolean isEdit = false;// 是否修改

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fl_questionskill_activity);
		activity = this;
		Intent data = getIntent();
		if ((data != null) && (data.getExtras() != null)
				&& (data.getExtras().containsKey("skills"))
				&& (data.getExtras().getString("skills") != null)) {

			// Example: "civil criminal" gives two entries; an empty string still gives one empty
			// entry, and double spaces give empty entries between them.
			String[] array = data.getExtras().getString("skills")
					.split(" ");
			for (int i = 0; i < array.length; i++) {

				selectedSkills.add(array[i]);

			}
		}
		if ((data != null) && (data.getExtras() != null)
				&& (data.getExtras().containsKey("isEdit"))) {
			// Stays false unless the caller passes "isEdit", so save is offered only on request.
			isEdit = data.getExtras().getBoolean("isEdit", false);
		}
		// Adapters are built here before bindListeners attaches to them and before loadLocalSkills
		// may fill them through showSkills.
		initTitleBar();
		bindListeners();
		loadLocalSkills();
	}

	/**
	 * 初始化视图。
	 */
	private void initTitleBar() {

		categoryList = (ListView) findViewById(R.id.myskill_dirlist);
		detailList = (ListView)  findViewById(R.id.myskill_detaillist);
		loadingState = (LoadStateView) findViewById(R.id.loadingStateBox);

		categoryAdapter = new SkillDirAdapter(activity, categorySkills);
		if (categoryList != null) {
			categoryList.setVerticalScrollBarEnabled(false);
			categoryList.setAdapter(categoryAdapter);
		}

		detailAdapter = new SkillDetailAdapter(activity, detailSkills,
				selectedSkills);
		if (detailList != null) {
			detailList.setAdapter(detailAdapter);
		}
		// The count is read once, so two preselected skills give a title ending in "(2)".
		setTitle(new StringBuilder(
				getResources().getString(R.string.myskill)).append("(")
				.append(selectedSkills.size()).append(")")
				.toString());
		if (isEdit) {
			setRightText("保存");
		}
	}

	/**
	 * 绑定监听器。
	 */
	private void bindListeners() {
		if (detailAdapter != null) {
			detailAdapter
					.setToggleListener(new SkillToggleListener(activity));
		}
		if (categoryList != null) {
			categoryList
					.setOnItemClickListener(new MySkillItemClickListener(activity));
		}
	}



	/**
	 * 获取本地专业。
	 */
	private void loadLocalSkills() {
		String array = PrefsUtils.getString(activity,
				"lawskill_json");
		// A null or empty cache triggers a request; a cache that fails to parse is only logged,
		// and no request is sent then.
		if (array == null || array.length() == 0) {
			requestSkills();
		} else {
			try {
				showSkills(new JSONArray(array));
			} catch (Exception e) {
				AppLog.infoWithException("我的专长", e);
			}
		}
	}

	/**
	 * 请求专业信息。
	 */
	private void requestSkills() {
		// The null last argument passes no progress message, unlike the save and profile requests.
		LawyerApi
		.listLawyerProfessions(
												new MySkillSaveCallback(activity),
												activity, null);
	}

	/**
	 * 显示专业信息。
	 * 
	 * @param array
	 */
	void showSkills(JSONArray array) {
		
		ArrayList<LawSkill> categorys = (ArrayList<LawSkill>) LawSkill.jsonToList(array);
		
		if (categorys != null) {
			// A null or empty list leaves both panes unchanged, yet the loading view is still
			// hidden and the content shown.
			if (categorys.size() > 0) {
				categorySkills.clear();
				categorySkills.addAll(categorys);
				detailSkills.clear();
				if (categorySkills.get(0).getChilds() != null) {
					// The right pane starts on the first category's children, matching
					// setSelectedPosition(0) below.
					detailSkills.addAll(categorySkills.get(0).getChilds());
				}
				if (detailAdapter != null) {
					// Passing the picks again keeps check marks in step with the list refilled
					// above.
					detailAdapter.setCheckedNames(selectedSkills);
					detailAdapter.notifyDataSetChanged();
				}
				if (categoryAdapter != null) {

					categoryAdapter.notifyDataSetChanged();
				}
				if (categoryAdapter != null) {
					categoryAdapter.setSelectedPosition(0);
					categoryAdapter.notifyDataSetChanged();
				}
			}
		}
		loadingState.setVisibility(View.GONE);
		findViewById(R.id.myskill_content_lay).setVisibility(View.VISIBLE);
	}

	/**
	 * 保存专业信息。
	 * 
	 * @param params
	 */
	private void saveSkills(final Map<String, String> params) {
		ApiResponse callback = new ProfessionSaveCallback(activity);
		// The params are attached to the callback so the response handler can read what was sent.
		callback.setParams(params);
		// Without a user, cloud info and findlaw value nothing is sent and the picks are not
		// saved.
		if(UserSession.getUser(activity)!= null && UserSession.getUser(
			activity).getCloudUserInfo()!= null && UserSession.getUser(
				activity).getCloudUserInfo().getFindlaw() != null){
			
			LawyerApi.updateMyInfo(UserSession.getUser(
					activity).getCloudUserInfo().getFindlaw(),
					params, callback, activity, "正在修改个人信息...");
			
		}
		
	}

	/**
	 * 将选中的专业返回给上个界面。
	 */
	private void returnSelectedSkills() {
		// In edit mode no result is set, so the caller sees the default RESULT_CANCELED.
		if (!isEdit) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The picks go back as a Serializable ArrayList under "skills", not as the
			// space-separated String that came in.
			bundle.putSerializable("skills", selectedSkills);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
	}

	@Override
	public void doAction(View v) {
		if (selectedSkills != null) {
			String array = "";
			for (String name : selectedSkills) {
				// Builds a comma list: ["a","b"] gives "a,b," and the trim below gives "a,b"; no
				// picks gives an empty "profession".
				array = array + name + ",";
			}
			if (array.length() > 0) {
				array = array.substring(0, array.length() - 1);
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("profession", array);
			saveSkills(params);
		}
	}

	@Override
	public void goBack(View v) {
		returnSelectedSkills();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before the default back handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnSelectedSkills();
		}
		return super.onKeyDown(keyCode, event);
	}

}
