/*
 * Keeps a paged list of LTQuestion items for one listType in memory and shows it in a list with
 * pull loading enabled. A load starts from loadIfNeeded, loadData, refresh or load-more and goes
 * through loadQuestions. It comes back via PublicConsultCallback into parseQuestions and the base
 * class load hooks.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import android.view.ViewGroup;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawtimeApi;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.LTQuestion;
import com.renlalia.lawyerassistant.ui.list.BaseListFragment;
import com.renlalia.lawyerassistant.ui.lt.adapter.QuestionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Same paging flow as ConsultListFragment, but with LTQuestion items and QuestionAdapter. It calls
 * the same getRecommendList endpoint with this listType.
 */
public class PublicConsultListFragment extends BaseListFragment
{
	/**
	 * Passed to the server with each request, and used by PublicConsultCallback to pick the
	 * empty-list title.
	 */
	int								listType	= 0;

	/**
	 * Set by the first loadIfNeeded, so later calls do nothing; unlike ConsultListFragment,
	 * nothing here waits for initViews.
	 */
	private boolean					loaded		= false;

	List<LTQuestion>				questions	= new ArrayList<LTQuestion>();
	private QuestionAdapter			adapter;

	public PublicConsultListFragment()
	{
	}

	public PublicConsultListFragment(ViewGroup container, int type)
	{
		this.container = container;
		this.listType = type;
	}

	@Override
	public void initViews()
	{
		super.initViews();
		setupList();
	}

	public void loadIfNeeded()
	{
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

	/**
	 * Load-more asks for the page number the base class passes, while refresh always restarts at
	 * page 1.
	 */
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
		adapter = new QuestionAdapter(getActivity(), questions);
		setAdapter(adapter);
		setPullLoadEnabled(true);
		setOnItemClickListener(new PublicConsultItemClickListener(this));
	}

	private void loadQuestions(int page)
	{
		// A missing user, info or token means no request and no callback.
		if (UserSession.getUser(getActivity()) == null || UserSession.getUser(getActivity()).getLawtimeInfo() == null || UserSession.getUser(getActivity()).getLawtimeInfo().getAuthtoken() == null) return;
		LawtimeApi.getRecommendList(UserSession.getUser(getActivity()).getLawtimeInfo().getAuthtoken(), listType, page, pageSize, new PublicConsultCallback(this), getActivity(), null);
	}

	void parseQuestions(JSONArray array)
	{
		try
		{
			List<LTQuestion> questions2 = JsonUtils.parseArray(array.toString(), LTQuestion.class);
			// With the inherited loading flag set, the new page replaces the list; otherwise it is
			// appended.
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
			// Parsing errors are logged and the list keeps its old items.
			AppLog.infoWithException("一对一咨询", e);
		}
	}
}
