/*
 * Shows recommended consultations for one mode as a paged, pull-to-refresh list. loadQuestions
 * requests pages keyed by the user's getFindlaw value and hands replies to an OwnerListCallback
 * built on this fragment. applyResult merges a reply object into the questions list, which the
 * adapter and UrgenQuestionClickListener read.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import android.view.ViewGroup;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.UrgenQuestion;
import com.renlalia.lawyerassistant.ui.fl.adapter.UrgenQuestionAdapter;
import com.renlalia.lawyerassistant.ui.list.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UrgenQuestionFragment extends BaseListFragment {

	/**
	 * Sent as mode + 2 with each request, so mode 0 sends 2 and mode 1 sends 3.
	 */
	int mode = 0;
	private UrgenQuestionAdapter adapter;
	private boolean loaded = false;

	/**
	 * Shared by reference with the adapter and the click listener, so it is only cleared and
	 * appended.
	 */
	List<UrgenQuestion> questions = new ArrayList<UrgenQuestion>();

	public UrgenQuestionFragment() {
	}

	public UrgenQuestionFragment(ViewGroup container, int mode) {
		this.container = container;
		this.mode = mode;
	}

	@Override
	public void initViews() {
		super.initViews();
		initAdapter();
	}

	/**
	 * Only the first call made while attached to an activity fetches page 1. Later calls do nothing; loadData always reloads.
	 */
	public void loadIfNeeded() {
		// loaded stays false while there is no activity, so a call made before attachment leaves a
		// later call free to fetch.
		if (!loaded && getActivity() != null) {
			loaded = true;
			loadQuestions(1);
		}
	}

	@Override
	public void loadData() {
		loadQuestions(1);
	}

	@Override
	public void onRefresh(int toPage, int oldPage) {
		super.onRefresh(toPage, oldPage);
		loadQuestions(1);
	}

	@Override
	public void onLoadMore(int page, int nextPage) {
		// XListView passes the page to load next as the first argument.
		loadQuestions(page);
	}

	@Override
	public void onDestroy() {
		AvatarLoader.getInstance(getActivity()).cancelAll();
		super.onDestroy();
	}

	private void initAdapter() {
		adapter = new UrgenQuestionAdapter(getActivity(), questions);
		setAdapter(adapter);
		setPullLoadEnabled(true);
		setOnItemClickListener(new UrgenQuestionClickListener(this));
	}

	/**
	 * No request is sent when the user, cloud user info or getFindlaw value is missing.
	 */
	private void loadQuestions(int page) {
		if (UserSession.getUser(getActivity()) != null
				&& UserSession.getUser(getActivity()).getCloudUserInfo() != null
				&& UserSession.getUser(getActivity()).getCloudUserInfo().getFindlaw() != null) {
			LawyerApi.listRecommendedConsultsByItem(
					UserSession.getUser(getActivity()).getCloudUserInfo().getFindlaw(),
					mode + 2, page, pageSize, new OwnerListCallback(this),
					getActivity(), null);
		}
	}

	/**
	 * Leaves the list unchanged when the list field is absent or null. Otherwise it parses that
	 * field's array string, clears old rows if the inherited loading flag is set, and appends the
	 * page. A null or empty parse result adds nothing, and a JSONException is only logged.
	 */
	void applyResult(JSONObject JObj) {
		if (!JObj.isNull("list")) {
			try {
				String listString = JObj.getString("list");
				List<UrgenQuestion> listData = JsonUtils.parseArray(listString,
						UrgenQuestion.class);
				if (loading) {
					questions.clear();
				}
				if (listData != null && listData.size() > 0) {
					questions.addAll(listData);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				AppLog.infoWithException("\u4e00\u5bf9\u4e00\u54a8\u8be2", e);
			}
		}
	}
}
