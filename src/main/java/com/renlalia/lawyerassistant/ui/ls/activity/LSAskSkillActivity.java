/*
 * Lets the user subscribe to public skill categories in two panes: top-level directories on the
 * left and the children of the chosen one on the right. The category tree comes from the
 * "publicskill_json" cache, or from getConsultSortList when the cache is empty. The subscribed ids
 * come from the booking list. Both responses arrive through callbacks into parseSkills and
 * parseSelectedSids, which refresh the adapters. Toggles call addSkill or removeSkill, which send
 * a subscribe or unsubscribe request with the skill attached.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.entity.PublicSkill;
import com.renlalia.lawyerassistant.ui.LoadStateView;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;
import com.renlalia.lawyerassistant.ui.fl.adapter.SkillDetailAdapter2;
import com.renlalia.lawyerassistant.ui.fl.adapter.SkillDirAdapter2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 移动咨询订阅 公共专长选择
 * 
 */
public class LSAskSkillActivity extends BaseActivity {
	LSAskSkillActivity self;

	private ListView dirList;
	private ListView detailList;
	LoadStateView loadStateView;

	SkillDetailAdapter2 detailAdapter;
	SkillDirAdapter2 dirAdapter;

	/**
	 * Children of the selected directory; the list is shared with detailAdapter and refilled in
	 * place.
	 */
	ArrayList<PublicSkill> detailSkills = new ArrayList<PublicSkill>();
	ArrayList<PublicSkill> topSkills = new ArrayList<PublicSkill>();

	/**
	 * Subscribed second-level ids. This same list is given to detailAdapter, so additions show
	 * after notifyDataSetChanged, and its size appears in the title.
	 */
	ArrayList<String> selectedSids = new ArrayList<String>();

	private String channel;
	private String authToken;

	public static void start(Activity curr, String channel, String authToken) {
		Intent intent = new Intent(curr, LSAskSkillActivity.class);
		intent.putExtra("channel", channel);
		intent.putExtra("authtoken", authToken);
		curr.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_questionskill_activity);

		self = this;

		Intent intent = this.getIntent();

		channel = intent.getStringExtra("channel");
		authToken = intent.getStringExtra("authtoken");

		initTitleBar();

		bindListeners();

		loadSkills(); // 公共领域

		fetchMySkills(); // 获取订阅服务 领域

	}

	/**
	 * Finds the views and attaches both adapters. It must run before bindListeners, which needs
	 * detailAdapter. loadStateView is used without a null check here and in parseSkills.
	 */
	private void initTitleBar() {
		this.dirList = (ListView) findViewById(R.id.myskill_dirlist);
		this.detailList = (ListView) findViewById(R.id.myskill_detaillist);
		loadStateView = (LoadStateView) findViewById(R.id.loadingStateBox);
		loadStateView.setRetryListener(new AskSkillClickListener(self));

		dirAdapter = new SkillDirAdapter2(self, this.topSkills);
		if (dirList != null) {
			dirList.setVerticalScrollBarEnabled(false);
			dirList.setAdapter(dirAdapter);
		}

		detailAdapter = new SkillDetailAdapter2(self, this.detailSkills,
				selectedSids);
		if (detailList != null) {
			detailList.setAdapter(detailAdapter);
		}

		this.updateTitle();

	}

	final void updateTitle() {
		this.setTitle(this.getResources().getString(R.string.myskill) + "("
				+ selectedSids.size() + ")");
	}

	private void bindListeners() {
		if (detailAdapter != null) {
			detailAdapter.setOnSkillCheckedListener(new AskSkillToggleListener(self));
		}

		if (dirList != null) {
			dirList.setOnItemClickListener(new AskSkillItemClickListener(self));
		}
	}

	/**
	 * 公共专长
	 */
	final void loadSkills() {
		String cacheJson = PrefsUtils.getString(self, "publicskill_json");
		// Both null and "" count as no cache. A cache that fails to parse is only logged, and the
		// loading view stays.
		if (cacheJson == null || cacheJson.length() == 0) {
			fetchSkills();
		} else {
			try {
				JSONArray jsonArray = new JSONArray(cacheJson);
				parseSkills(jsonArray);
			} catch (Exception e) {
				AppLog.infoWithException("移动咨询专长", e);
			}
		}

	}

	private void fetchSkills() {
		// Both trailing arguments are null, unlike the LawyerApi2 calls, which pass self.
		LawyerApi.getConsultSortList(new AskSkillLoadCallback(self), null, null);
	}

	private void fetchMySkills() {
		if (authToken != null) {
			LawyerApi2.getMyBookingList(authToken,
					new AskSkillDataCallback(self), self, null);
		}
	}

	/**
	 * Subscribes with the parent id (sid1) and the skill's own sid. Without a token no request is
	 * sent.
	 */
	void addSkill(PublicSkill skill) {
		final ApiResponse callback = new AskSkillSubscribeCallback(this);
		callback.setData(skill);

		if (authToken != null) {
			LawyerApi2.bookQuestionBySid(authToken, skill.getSid1(),
					skill.getSid(), callback, self, null);
		}
	}

	void removeSkill(PublicSkill skill) {
		ApiResponse callback = new AskSkillUnsubscribeCallback(this);
		callback.setData(skill);

		if (authToken != null) {
			// Unsubscribes by sid, passing null for the area id.
			LawyerApi2.deleteBooking(authToken, skill.getSid(), null, callback,
					self, null);
		}

	}

	@SuppressWarnings("unchecked")
	void parseSkills(JSONArray dataArray) {
		ArrayList<PublicSkill> data = (ArrayList<PublicSkill>) PublicSkill
				.jsonToList(dataArray);
		if (data != null && data.size() > 0) {
			topSkills.clear();
			topSkills.addAll(data);

			detailSkills.clear();
			// By default the right pane shows the first directory's children, and position 0 is
			// marked as selected to match.
			if (topSkills.get(0).getChilds() != null) {
				detailSkills.addAll(topSkills.get(0).getChilds());
			}

			if (detailAdapter != null) {
				detailAdapter.setSelectedIds(selectedSids);
				detailAdapter.notifyDataSetChanged();
			}

			if (dirAdapter != null) {
				dirAdapter.notifyDataSetChanged();
			}

			if (dirAdapter != null) {
				this.dirAdapter.setSelectedPosition(0);
				this.dirAdapter.notifyDataSetChanged();
			}

		}

		// The content is shown even when the parsed list is empty or null; in that case the lists
		// keep their previous data.
		loadStateView.setVisibility(View.GONE);
		findViewById(R.id.myskill_content_lay).setVisibility(View.VISIBLE);

	}

	void parseSelectedSids(JSONArray dataArray) {

		if (dataArray != null) {
			try {

				for (int i = 0; i < dataArray.length(); i++) {
					final JSONObject data = (JSONObject) dataArray.get(i);
					if (data != null && data.has("keyword")
							&& "sid".equals(data.getString("keyword"))) {
						if (!data.isNull("sid2")) {
							selectedSids.add(data.getString("sid2"));
						}
					}
				}

				if (detailAdapter != null) {
					detailAdapter.notifyDataSetChanged();
				}
				this.updateTitle();

			} catch (Exception e) {
				AppLog.infoWithException("移动咨询专长", e);
			}

		}

	}

	@Override
	public void goBack(View v) {
		this.finish();
	}
}
