/*
 * Shows a paged list of LTQuestion2 items for one listType, fetched by getRecommendList with the
 * user's auth token. The first load and refresh ask for page 1, and load-more asks for the page it
 * is given. ConsultListCallback feeds each response back through parseQuestions and the base class
 * load hooks.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import android.view.ViewGroup;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawtimeApi;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.LTQuestion2;
import com.renlalia.lawyerassistant.ui.list.BaseListFragment;
import com.renlalia.lawyerassistant.ui.lt.adapter.Question2Adapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ConsultListFragment extends BaseListFragment
{
	/**
	 * Sent to the server as the list type, and used by ConsultListCallback to pick the empty-list
	 * title.
	 */
	int									listType	= 0;

	/**
	 * Makes loadIfNeeded one-shot, while loadData and refresh reload regardless.
	 */
	private boolean						loaded		= false;
	/** The activity asked for the first load before this fragment had its views. */
	private boolean						loadAsked	= false;

	List<LTQuestion2>					questions	= new ArrayList<LTQuestion2>();
	Question2Adapter					adapter;

	public ConsultListFragment()
	{

	}

	public ConsultListFragment(ViewGroup container, int type)
	{
		this.container = container;
		this.listType = type;
	}

	@Override
	public void initViews()
	{
		super.initViews();
		// The adapter must exist before the deferred load runs, because loadIfNeeded treats a null
		// adapter as not ready.
		setupList();
		if (loadAsked) loadIfNeeded();
	}

	public void loadIfNeeded()
	{
		// Before initViews there is no adapter nor host activity: the load waits for initViews.
		if (adapter == null)
		{
			loadAsked = true;
			return;
		}
		if (!loaded)
		{
			loaded = true;
			loadQuestions(1);
		}
	}

	@Override
	public void loadData()
	{
		loadQuestions(1);
	}

	@Override
	public void onRefresh(int page, int pageSize)
	{
		super.onRefresh(page, pageSize);
		loadQuestions(1);
	}

	@Override
	public void onLoadMore(int page, int pageSize)
	{
		loadQuestions(page);
	}

	@Override
	public void onDestroy()
	{
		AvatarLoader.getInstance(getActivity()).cancelAll();
		super.onDestroy();
	}

	private void setupList()
	{
		adapter = new Question2Adapter(getActivity(), questions);
		setAdapter(adapter);
		setPullLoadEnabled(true);
		setOnItemClickListener(new ConsultItemClickListener(this));
	}

	private void loadQuestions(int page)
	{
		// Without a user, its info or an auth token, this returns with no request, so no callback
		// fires and no load hook is called.
		if (UserSession.getUser(getActivity()) == null || UserSession.getUser(getActivity()).getLawtimeInfo() == null || UserSession.getUser(getActivity()).getLawtimeInfo().getAuthtoken() == null) return;
		LawtimeApi.getRecommendList(UserSession.getUser(getActivity()).getLawtimeInfo().getAuthtoken(), listType, page, pageSize, new ConsultListCallback(this), getActivity(), null);
	}

	void parseQuestions(JSONArray array)
	{
		try
		{
			List<LTQuestion2> questions2 = JsonUtils.parseArray(array.toString(), LTQuestion2.class);
			// When the inherited loading flag is set, the parsed page replaces the list; otherwise
			// it is appended.
			if (this.loading)
			{
				this.questions.clear();
			}

			if (questions2 != null && questions2.size() > 0)
			{
				this.questions.addAll(questions2);
			}
			adapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			// A parse failure is only logged and leaves the list as it was.
			AppLog.infoWithException("一对一咨询", e);
		}
	}
}
