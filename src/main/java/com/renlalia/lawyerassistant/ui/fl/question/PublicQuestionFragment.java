/*
 * Lists public consultations filtered by a city and a type, which are kept in preferences and
 * survive restarts. initViews restores both filters and fetches page 1. setCity and setType store
 * a new filter and call the inherited refresh. PublicQuestionCallback passes each reply to
 * applyResult, which fills the questions list read by the adapter and PublicQuestionClickListener.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import android.view.ViewGroup;

import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.aframe.prefs.PrefsUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.FLPublicQuestion;
import com.renlalia.lawyerassistant.ui.fl.adapter.FLPublicQuestionAdapter;
import com.renlalia.lawyerassistant.ui.list.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PublicQuestionFragment extends BaseListFragment {

	/**
	 * Both filters are sent unchanged with each search and are loaded from preferences in
	 * initViews.
	 */
	public String city;
	public String type;
	FLPublicQuestionAdapter adapter;
	List<FLPublicQuestion> questions = new ArrayList<FLPublicQuestion>();

	public PublicQuestionFragment() {
	}

	public PublicQuestionFragment(ViewGroup container) {
		this.container = container;
	}

	@Override
	public void initViews() {
		super.initViews();
		initAdapter();
		// The filters must be restored before loadQuestions, so that page 1 uses the last saved
		// city and type.
		city = PrefsUtils.getString(getActivity(), "fl_search_city");
		type = PrefsUtils.getString(getActivity(), "fl_search_type");
		loadQuestions(1);
	}

	/**
	 * Refreshes on every call, even when the value is the same as the current type.
	 */
	public void setType(String value) {
		type = value;
		PrefsUtils.putString(getActivity(), "fl_search_type", value);
		refresh();
	}

	/**
	 * Saves and refreshes only when the city actually changes. value must be non-null, since
	 * equals is called on it.
	 */
	public void setCity(String value) {
		if (value.equals(city) == false) {
			city = value;
			PrefsUtils.putString(getActivity(), "fl_search_city", value);
			refresh();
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
		adapter = new FLPublicQuestionAdapter(getActivity(), questions);
		setAdapter(adapter);
		setPullLoadEnabled(true);
		setOnItemClickListener(new PublicQuestionClickListener(this));
	}

	/**
	 * Without a user, cloud user info or getFindlaw value, no search is sent and the list stays as
	 * it was.
	 */
	private void loadQuestions(int page) {
		if (UserSession.getUser(getActivity()) != null
				&& UserSession.getUser(getActivity()).getCloudUserInfo() != null
				&& UserSession.getUser(getActivity()).getCloudUserInfo().getFindlaw() != null) {
			LawyerApi.searchPublicConsults(UserSession.getUser(getActivity())
					.getCloudUserInfo().getFindlaw(), type, city, page,
					pageSize, new PublicQuestionCallback(this), getActivity(), null);
		}
	}

	/**
	 * A null array is treated as an empty page, so with loading set the list is emptied and
	 * otherwise nothing changes. Old rows are cleared only when the inherited loading flag is set;
	 * otherwise the page is appended. The adapter is notified only if it exists.
	 */
	void applyResult(JSONArray jsonArray) {
		List<FLPublicQuestion> listData = null;
		if (jsonArray != null) {
			listData = JsonUtils.parseArray(jsonArray.toString(),
					FLPublicQuestion.class);
		}
		if (loading) {
			questions.clear();
		}
		if (listData != null && listData.size() > 0) {
			questions.addAll(listData);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
