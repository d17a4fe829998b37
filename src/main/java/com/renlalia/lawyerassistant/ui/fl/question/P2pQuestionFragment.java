/*
 * Shows the lawyer's one-to-one consultations of one mode as a paged, pull-to-refresh list.
 * loadQuestions sends page requests keyed by the user's getFindlaw value, and P2pQuestionCallback
 * passes each reply to applyResult. applyResult fills the questions list, which the adapter and
 * P2pQuestionClickListener read.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import android.view.ViewGroup;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.P2pQuestion;
import com.renlalia.lawyerassistant.ui.fl.adapter.QuestionAdapter;
import com.renlalia.lawyerassistant.ui.list.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class P2pQuestionFragment extends BaseListFragment {

	/**
	 * Sent as mode + 2, so mode 1 requests list kind 3. The callback also uses it to choose the
	 * empty-list text.
	 */
	int mode = 0;
	private QuestionAdapter adapter;
	private boolean loaded = false;

	/**
	 * The adapter, click listener and callback share this list by reference, so it is only cleared
	 * and appended, never reassigned.
	 */
	List<P2pQuestion> questions = new ArrayList<P2pQuestion>();

	public P2pQuestionFragment() {
	}

	public P2pQuestionFragment(ViewGroup container, int mode) {
		this.container = container;
		this.mode = mode;
	}

	@Override
	public void initViews() {
		super.initViews();
		initAdapter();
	}

	/**
	 * Only the first call fetches page 1; later calls do nothing, while loadData always reloads.
	 * The request is sent at once, whether or not initViews has created the adapter.
	 */
	public void loadIfNeeded() {
		if (!loaded) {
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
		adapter = new QuestionAdapter(getActivity(), questions);
		setAdapter(adapter);
		setPullLoadEnabled(true);
		setOnItemClickListener(new P2pQuestionClickListener(this));
	}

	/**
	 * With no user, cloud user info or getFindlaw value, no request is made and no callback runs.
	 */
	private void loadQuestions(int page) {
		if (UserSession.getUser(getActivity()) != null
				&& UserSession.getUser(getActivity()).getCloudUserInfo() != null
				&& UserSession.getUser(getActivity()).getCloudUserInfo().getFindlaw() != null) {
			LawyerApi.listP2pConsults(UserSession.getUser(getActivity())
					.getCloudUserInfo().getFindlaw(), mode + 2, page, pageSize,
					new P2pQuestionCallback(this), getActivity(), null);
		}
	}

	/**
	 * Leaves the list alone when the list field is absent or null. Otherwise it parses that
	 * field's array string, clears old rows when the inherited loading flag is set, and appends
	 * the page. The adapter is notified only if initViews has created it; a JSONException is
	 * logged and dropped.
	 */
	void applyResult(JSONObject JObj) {
		if (!JObj.isNull("list")) {
			try {
				String listString = JObj.getString("list");
				List<P2pQuestion> listData = JsonUtils
						.parseArray(listString, P2pQuestion.class);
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
