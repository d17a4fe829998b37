/*
 * Lists consultations that users have followed up on, as a paged, pull-to-refresh list. loadReasks
 * sends requests keyed by the user's getFindlaw value, and PublicReaskCallback hands each JSON
 * array reply to applyResult. applyResult fills the reasks list that the adapter and
 * PublicReaskClickListener read.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import android.view.ViewGroup;

import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.PublicReask;
import com.renlalia.lawyerassistant.ui.fl.adapter.PublicReaskAdapter;
import com.renlalia.lawyerassistant.ui.list.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PublicReaskFragment extends BaseListFragment {

	private PublicReaskAdapter adapter;
	private boolean loaded = false;

	/**
	 * Shared by reference with the adapter, click listener and callback, so it is only cleared and
	 * appended.
	 */
	List<PublicReask> reasks = new ArrayList<PublicReask>();

	public PublicReaskFragment() {
	}

	public PublicReaskFragment(ViewGroup container) {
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
			loadReasks(1);
		}
	}

	@Override
	public void loadData() {
		loadReasks(1);
	}

	@Override
	public void onRefresh(int toPage, int oldPage) {
		super.onRefresh(toPage, oldPage);
		loadReasks(1);
	}

	@Override
	public void onLoadMore(int page, int nextPage) {
		// XListView passes the page to load next as the first argument.
		loadReasks(page);
	}

	@Override
	public void onDestroy() {
		AvatarLoader.getInstance(getActivity()).cancelAll();
		super.onDestroy();
	}

	private void initAdapter() {
		adapter = new PublicReaskAdapter(getActivity(), reasks);
		setAdapter(adapter);
		setPullLoadEnabled(true);
		setOnItemClickListener(new PublicReaskClickListener(this));
	}

	/**
	 * When the user, cloud user info or getFindlaw value is missing, no request is sent.
	 */
	private void loadReasks(int page) {
		if (UserSession.getUser(getActivity()) != null
				&& UserSession.getUser(getActivity()).getCloudUserInfo() != null
				&& UserSession.getUser(getActivity()).getCloudUserInfo().getFindlaw() != null) {
			LawyerApi.listAddAskConsults(UserSession.getUser(getActivity())
					.getCloudUserInfo().getFindlaw(), page, pageSize,
					new PublicReaskCallback(this), getActivity(), null);
		}
	}

	/**
	 * jsonArray must be non-null, and the adapter must already exist from initViews, since both
	 * are used without checks. Old rows are cleared when the inherited loading flag is set;
	 * otherwise the page is appended.
	 */
	void applyResult(JSONArray jsonArray) {
		List<PublicReask> listData = JsonUtils.parseArray(
				jsonArray.toString(), PublicReask.class);
		if (loading) {
			reasks.clear();
		}
		if (listData != null && listData.size() > 0) {
			reasks.addAll(listData);
		}
		adapter.notifyDataSetChanged();
	}
}
