/*
 * Shows the lawyer's one-to-one consultations of one mode as a paged, pull-to-refresh list.
 * loadQuestions sends page requests keyed by the user's getFindlaw value, and P2pQuestion1Callback
 * passes each reply to applyResult. applyResult fills the questions list, which the adapter and
 * P2pQuestion1ClickListener also read. The loaded flag links loadIfNeeded and initViews, so the
 * first fetch waits until views exist.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import android.view.ViewGroup;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.P2pQuestion1;
import com.renlalia.lawyerassistant.ui.fl.adapter.P2pQuestionAdapter;
import com.renlalia.lawyerassistant.ui.list.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class P2pQuestion1Fragment extends BaseListFragment {

	/**
	 * Selects the list kind and is sent as mode + 2, so mode 0 sends 2 and mode 1 sends 3. The
	 * callback also uses it to pick the empty-list message.
	 */
	int mode = 0;
	P2pQuestionAdapter adapter;
	private boolean loaded = false;

	/**
	 * The adapter, the click listener and the callback all share this list by reference.
	 * applyResult changes it in place and never replaces it, so the adapter keeps seeing the same
	 * list.
	 */
	List<P2pQuestion1> questions = new ArrayList<P2pQuestion1>();

	public P2pQuestion1Fragment() {
	}

	/**
	 * The no-argument constructor leaves mode at 0 and the container unset.
	 */
	public P2pQuestion1Fragment(ViewGroup container, int mode) {
		this.container = container;
		this.mode = mode;
	}

	@Override
	public void initViews() {
		super.initViews();
		initAdapter();
		// If loadIfNeeded was called before the views existed, it set loaded without fetching, so
		// the deferred page-1 fetch runs here.
		if (loaded) {
			loadQuestions(1);
		}
	}

	/**
	 * Only the first call fetches page 1. Later calls do nothing; loadData always reloads. Before
	 * the views exist the fetch waits for initViews, so that its outcome has a list to show.
	 */
	public void loadIfNeeded() {
		if (!loaded) {
			loaded = true;
			if (listView != null) {
				loadQuestions(1);
			}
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
		adapter = new P2pQuestionAdapter(getActivity(), questions);
		setAdapter(adapter);
		setPullLoadEnabled(true);
		setOnItemClickListener(new P2pQuestion1ClickListener(this));
	}

	/**
	 * Nothing is sent when there is no user, no cloud user info or no getFindlaw value. In that
	 * case no callback fires and the list state stays as it was.
	 */
	private void loadQuestions(int page) {
		if (UserSession.getUser(getActivity()) != null
				&& UserSession.getUser(getActivity()).getCloudUserInfo() != null
				&& UserSession.getUser(getActivity()).getCloudUserInfo().getFindlaw() != null) {
			LawyerApi.listP2pConsults(UserSession.getUser(getActivity())
					.getCloudUserInfo().getFindlaw(), mode + 2, page, pageSize,
					new P2pQuestion1Callback(this), getActivity(), null);
		}
	}

	/**
	 * Reads a list field holding a JSON array string; when that field is absent or null the list
	 * is left untouched. If the inherited loading flag is set, old rows are cleared first;
	 * otherwise the page is appended. A null or empty parse result adds nothing, and a
	 * JSONException is only logged.
	 */
	void applyResult(JSONObject JObj) {
		if (!JObj.isNull("list")) {
			try {
				String listString = JObj.getString("list");
				List<P2pQuestion1> listData = JsonUtils.parseArray(listString,
						P2pQuestion1.class);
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
