/*
 * Lists the lawyer's resolved consultations as a paged, pull-to-refresh list. loadSoves sends
 * requests keyed by the user's getFindlaw value, and PublicSoveCallback hands each JSON array
 * reply to applyResult. applyResult fills the soves list read by the adapter and
 * PublicSoveClickListener.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import android.view.ViewGroup;

import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.PublicSove;
import com.renlalia.lawyerassistant.ui.fl.adapter.PublicSoveListAdapter;
import com.renlalia.lawyerassistant.ui.list.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PublicSoveFragment extends BaseListFragment {

	private PublicSoveListAdapter adapter;
	private boolean loaded = false;

	/**
	 * The adapter, click listener and callback share this list by reference, so it is only cleared
	 * and appended, never reassigned.
	 */
	List<PublicSove> soves = new ArrayList<PublicSove>();

	public PublicSoveFragment() {
	}

	public PublicSoveFragment(ViewGroup container) {
		this.container = container;
	}

	@Override
	public void initViews() {
		super.initViews();
		initAdapter();
	}

	/**
	 * Only the first call fetches page 1; later calls do nothing, while loadData always reloads.
	 */
	public void loadIfNeeded() {
		if (!loaded) {
			loaded = true;
			loadSoves(1);
		}
	}

	@Override
	public void loadData() {
		loadSoves(1);
	}

	@Override
	public void onRefresh(int toPage, int oldPage) {
		super.onRefresh(toPage, oldPage);
		loadSoves(1);
	}

	@Override
	public void onLoadMore(int page, int nextPage) {
		// XListView passes the page to load next as the first argument.
		loadSoves(page);
	}

	@Override
	public void onDestroy() {
		AvatarLoader.getInstance(getActivity()).cancelAll();
		super.onDestroy();
	}

	private void initAdapter() {
		adapter = new PublicSoveListAdapter(getActivity(), soves);
		setAdapter(adapter);
		setPullLoadEnabled(true);
		setOnItemClickListener(new PublicSoveClickListener(this));
	}

	/**
	 * Skips the request when the user, cloud user info or getFindlaw value is missing.
	 */
	private void loadSoves(int page) {
		if (UserSession.getUser(getActivity()) != null
				&& UserSession.getUser(getActivity()).getCloudUserInfo() != null
				&& UserSession.getUser(getActivity()).getCloudUserInfo().getFindlaw() != null) {
			LawyerApi.listResolvedConsults(UserSession.getUser(getActivity())
					.getCloudUserInfo().getFindlaw(), page, pageSize,
					new PublicSoveCallback(this), getActivity(), null);
		}
	}

	/**
	 * jsonArray must be non-null, since toString is called on it directly. Old rows are cleared
	 * when the inherited loading flag is set; otherwise the page is appended. The adapter is
	 * notified only if initViews has created it.
	 */
	void applyResult(JSONArray jsonArray) {
		List<PublicSove> listData = JsonUtils.parseArray(jsonArray.toString(),
				PublicSove.class);
		if (loading) {
			soves.clear();
		}
		if (listData != null && listData.size() > 0) {
			soves.addAll(listData);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
