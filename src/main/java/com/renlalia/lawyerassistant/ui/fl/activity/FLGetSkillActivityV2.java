/*
 * Lets the user pick skill categories from a grouped list and saves the picks as a comma-joined
 * string in preferences. initViews sets up the XListViewActivity base with paging off, binds a
 * SkillGroupAdapter to the skills list, and loads the data from the "publicskill_json" cache or,
 * when the cache is empty, from LawyerApi.getConsultSortList through SkillCallback. parseSkills
 * swaps in the new items and refreshSelection sets the title-bar toggle. The right title action
 * toggles select-all, the save view gets a SkillClickListener, and finish returns the saved string
 * as "skill" only after a successful save.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.entity.PublicSkill;
import com.renlalia.lawyerassistant.ui.activity.XListViewActivity;
import com.renlalia.lawyerassistant.ui.fl.adapter.SkillGroupAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class FLGetSkillActivityV2 extends XListViewActivity {

	public static final String SKILL_TYPE = "fl_skill";
	FLGetSkillActivityV2 activity;
	private SkillGroupAdapter skillAdapter;
	private TextView saveView;
	/**
	 * The adapter holds this same list, so parseSkills changes it in place with clear and addAll
	 * instead of replacing it.
	 */
	private ArrayList<PublicSkill> skills = new ArrayList<PublicSkill>();
	private boolean allSelected = false;
	private boolean saved = false;
	private String selectedSkills = "";
	
	public static void start(Activity context) {
		Intent intent = new Intent(context, FLGetSkillActivityV2.class);
		context.startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skill_listview_activity);
		initViews();
	}
	
	/**
	 * Left empty on purpose: initViews calls super.initTitleBar() itself, after setContentView has
	 * installed the layout.
	 */
	@Override
	public void initTitleBar() {
		
	}
	private void initViews() {
		super.initTitleBar();
		saveView = (TextView) findViewById(R.id.tv_save);
		activity = this;
		setPushLoadEnabled(false);
		setPullRefreshEnabled(false);
		setTitle("分类专长");
		skillAdapter = new SkillGroupAdapter(activity, skills, SKILL_TYPE);
		this.setListAdapter(skillAdapter);
		saveView.setOnClickListener(new SkillClickListener(this));
		loadSkills();
	}

	private void refreshSelection() {
		// This can only switch the all-selected state on; the else branch changes the label but
		// leaves allSelected and the adapter as they were.
		if (isAllSelected()) {
			setRightTextAndIcon("取消全选", R.color.gray_bg);
			skillAdapter.setAllSelected(true);
			allSelected = true;
		} else {
			setRightTextAndIcon("全选", R.color.gray_bg);
		}
		setTitleBarVisible(true);
		setRightIcon(0);
	}
	
	public void setAllSelected(boolean flag) {
		if(flag) {
			allSelected = true;
			setRightTextAndIcon("取消全选",R.color.gray_bg);
		} else {
			allSelected = false;
			setRightTextAndIcon("全选",R.color.gray_bg);
		}
	}
	
	/**
	 * Compares counts only. A stored "a,b,c" with groups of 2 and 1 children gives 3 == 3 and
	 * returns true, whichever skills the three names actually are.
	 */
	private boolean isAllSelected() {
		String select = PrefsUtils.getSelectedSkills(this);
		if (select != null && select.length() > 0) {
			String[] selections = select.split(",");
			int length = 0;
			for (int i = 0; i < skills.size(); i++) {
				length += skills.get(i).getChilds().size();
			}
			return selections.length == length ? true : false;
		}
		return false;
	}
	
	final void saveSelection() {
		if (skillAdapter != null) {
			List<Map<Integer, String>> selectList = skillAdapter.getSelectedByGroup();
			// A null or empty selection list ends the method with no save and no toast.
			if (selectList != null && selectList.size() >= 1) {
				StringBuilder selected = new StringBuilder();
				for (int i = 0; i < selectList.size(); i++) {
					for (Map.Entry<Integer, String> pairs : selectList.get(i).entrySet()) {
						selected.append(pairs.getValue());
						selected.append(",");
					}
				}
				// Drops the trailing comma, so "a,b," becomes "a,b".
				if (selected.length() > 1) {
					int len = selected.length();
					selected.delete(len - 1, len);
				}
				selectedSkills = selected.toString();
				com.umeng.socialize.utils.h.a("aaa", "选择的专长" + selectedSkills);
				// Only a successful save sets saved, which is what lets finish() return the
				// selection. On failure, an empty string shows "请选择专长" and anything else shows the
				// generic failure text.
				if (PrefsUtils.saveSelectedSkills(this, selectedSkills)) {
					saved = true;
					Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					String text = "保存失败";
					if(selected.length() < 1) {
						text = "请选择专长";
					}
					Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


	@Override
	public void doAction(View v) {
		super.doAction(v);
		// The flag and label flip first, then the adapter toggles its own state. Both must change
		// together so the label matches the rows.
		if (!allSelected) {
			allSelected = true;
			setRightTextAndIcon("取消全选", R.color.gray_bg);
		} else {
			allSelected = false;
			setRightTextAndIcon("全选", R.color.gray_bg);
		}
		if (skillAdapter != null)
			skillAdapter.toggleSelectAll();
	}

	@Override
	public void showContent() {
		super.showContent();
		if (saveView != null)
			saveView.setVisibility(View.VISIBLE);
	}

	@Override
	public void loadData() {
		loadSkills();
	}

	private void loadSkills() {
		String mSkills = PrefsUtils.getString(activity, "publicskill_json");
		if (mSkills != null && mSkills.length() != 0) {
			try {
				JSONArray array = new JSONArray(mSkills);
				parseSkills(array);
			} catch (Exception e) {
				AppLog.infoWithException("公开专长", e);
			}
		} else {
			requestSkills();
		}
	}

	//获取专长列表
	private void requestSkills() {
		// Passes null for the last two arguments, which the other screens fill with the activity
		// and a loading message.
		LawyerApi.getConsultSortList(new SkillCallback(this), null,
				null);
	}

	void parseSkills(JSONArray consults) {
		ArrayList<PublicSkill> list = (ArrayList<PublicSkill>) PublicSkill.jsonToList(consults);
		// An empty or failed result keeps the previous items, but showContent still runs so the
		// screen leaves its loading state.
		if (list != null && list.size() > 0 && skills!= null) {
			skills.clear();
			skills.addAll(list);
			skillAdapter.notifyDataSetChanged();
			refreshSelection();
		}
		showContent();
	}


	@Override
	public void finish() {
		// When nothing was saved, no result is set and the caller gets Android's default
		// RESULT_CANCELED.
		if(saved) {
			Intent intent = new Intent();
			intent.putExtra("skill", selectedSkills);
			setResult(RESULT_OK,intent);
		}
		super.finish();
	}
	
}
