/*
 * A multi-select skill screen that shows grouped skills through SkillGroupAdapter, loaded from the
 * cached "lt_skill_json" or requested from the server. A title-bar action toggles select-all.
 * Saving joins the selected names from every group into one comma-separated string and stores it
 * with PrefsUtils.saveSelectedSkills. On success, the finish override returns that string as the
 * "skill" extra with RESULT_OK. On load, the select-all label is set by comparing the stored
 * selection count with the total number of children.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawtimeApi;
import com.renlalia.lawyerassistant.entity.PublicSkill;
import com.renlalia.lawyerassistant.ui.activity.XListViewActivity;
import com.renlalia.lawyerassistant.ui.fl.adapter.SkillGroupAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class LTGetSkillActivityV2 extends XListViewActivity {
	public static final String SKILL_KEY = "lt_skill";
	private ArrayList<PublicSkill> skills = new ArrayList<PublicSkill>();
	private SkillGroupAdapter adapter;
	LTGetSkillActivityV2 activity;
	private TextView saveButton;
	/**
	 * Tracks which label the title-bar action shows; doAction and setSelectAll keep it in step
	 * with the label.
	 */
	private boolean allSelected = false;
	/**
	 * finish only attaches a result when this is true, so leaving without saving returns no data.
	 */
	private boolean saved = false;
	private String selectedSkillNames = "";

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, LTGetSkillActivityV2.class);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skill_listview_activity);

		setupViews();

	}

	@Override
	public void initTitleBar() {

	}

	private void setupViews() {
		// Calls the superclass version directly, since this class's override does nothing.
		super.initTitleBar();

		saveButton = (TextView) findViewById(R.id.tv_save);

		activity = this;

		setPushLoadEnabled(false);
		setPullRefreshEnabled(false);

		setTitle("分类专长");

		adapter = new SkillGroupAdapter(activity, skills, SKILL_KEY);
		setListAdapter(adapter);

		saveButton.setOnClickListener(new SkillRetryListener(this));

		// Runs last because applySkillJson needs the adapter, and showContent needs saveButton.
		loadSkills();

	}

	/**
	 * When the stored selection does not cover every child, only the label is set; the adapter's
	 * selection is left as it is.
	 */
	private void refreshSelectAll() {
		if (checkAllSelected()) {
			setRightTextAndIcon("取消全选", R.color.gray_bg);
			adapter.setAllSelected(true);
			allSelected = true;
		} else {
			setRightTextAndIcon("全选", R.color.gray_bg);
		}
		setTitleBarVisible(true);
		setRightIcon(0);
	}

	public void setSelectAll(boolean selected) {
		if (selected) {
			allSelected = true;
			setRightTextAndIcon("取消全选", R.color.gray_bg);
		} else {
			allSelected = false;
			setRightTextAndIcon("全选", R.color.gray_bg);
		}
	}

	// all selected when the stored selection covers every child skill
	private boolean checkAllSelected() {
		// Compares counts only, not names. Example: stored "A,B,C" splits into 3, and groups with
		// 2 and 1 children total 3, so the result is true.
		String skillNames = PrefsUtils.getSelectedSkills((Context) this);
		if (skillNames != null && skillNames.length() > 0) {
			String splits[] = skillNames.split(",");
			int totalChildren = 0;
			for (int i = 0; i < skills.size(); i++) {
				totalChildren = totalChildren + skills.get(i).getChilds().size();
			}
			if (splits.length == totalChildren) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Visits groups in list order and each group's map in its iteration order, appending value
	 * plus ",". Example: {0:"A"} and {1:"B"} give "A,B". If the adapter returns null or no groups,
	 * nothing happens.
	 */
	final void saveSelection() {
		if (adapter != null) {
			List<Map<Integer, String>> selectedByGroup = adapter
					.getSelectedByGroup();
			if (selectedByGroup != null && selectedByGroup.size() >= 1) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < selectedByGroup.size(); i++) {
					Map<Integer, String> selectedInGroup = selectedByGroup
							.get(i);
					for (Map.Entry<Integer, String> entryInGroup : selectedInGroup
							.entrySet()) {
						sb.append(entryInGroup.getValue()).append(",");
					}
				}
				// Drops the trailing comma. A builder of length 1, a lone ",", is kept as it is.
				if (sb.length() > 1) {
					sb.delete(sb.length() - 1, sb.length());
				}
				selectedSkillNames = sb.toString();
				com.umeng.socialize.utils.h.a("aaa", "选择的专长" + selectedSkillNames);
				boolean saveOk = PrefsUtils.saveSelectedSkills(this,
						selectedSkillNames);

				if (saveOk) {
					// Must be set before finish, because the finish override reads it to attach
					// the result.
					saved = true;
					Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					String msg = "保存失败";
					// An empty selection that fails to save shows "请选择专长" instead of the generic
					// failure text.
					if (sb.length() < 1) {
						msg = "请选择专长";
					}
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void doAction(View view) {
		super.doAction(view);

		// The label follows allSelected, and toggleSelectAll then flips the rows in the adapter.
		if (!allSelected) {
			allSelected = true;
			setRightTextAndIcon("取消全选", R.color.gray_bg);
		} else {
			allSelected = false;
			setRightTextAndIcon("全选", R.color.gray_bg);
		}

		if (adapter != null) {
			adapter.toggleSelectAll();
		}

	}

	@Override
	public void showContent() {
		super.showContent();
		if (saveButton != null) {
			saveButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void loadData() {
		loadSkills();
	}

	private void loadSkills() {
		String consultSkill = PrefsUtils.getString(activity, "lt_skill_json");

		if (consultSkill != null && consultSkill.length() != 0) {
			try {
				applySkillJson(new JSONArray(consultSkill));
			} catch (Exception e) {
				AppLog.infoWithException("公开专长", e);
			}
		} else {
			requestSkills();
		}

	}

	private void requestSkills() {
		LawtimeApi.getConsultSortList(new SkillV2RequestCallback(this), null,
				null);
	}

	@SuppressWarnings("unchecked")
	void applySkillJson(JSONArray ja) {
		ArrayList<PublicSkill> effectiveJson = (ArrayList<PublicSkill>) PublicSkill
				.jsonToList(ja);
		// refreshSelectAll runs only when a non-empty list was loaded.
		if (effectiveJson != null && effectiveJson.size() > 0) {
			if (skills != null) {
				skills.clear();
				skills.addAll(effectiveJson);
				adapter.notifyDataSetChanged();
				refreshSelectAll();
			}
		}
		showContent();
	}

	@Override
	public void finish() {
		if (saved) {
			Intent intent = new Intent();
			intent.putExtra("skill", selectedSkillNames);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}
}
