/*
 * Shows one category of consultation questions, chosen by type, in a paged pull-to-refresh list.
 * setupList binds the adapter to the questions list, requestQuestions fetches a page through
 * LawyerApi with a FragmentListCallback, and that callback calls parseQuestions to fill the list
 * before reporting empty, success or failure. Refresh and the first load ask for page 1, while
 * load-more asks for the page it is given.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import android.view.ViewGroup;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.UrgenQuestion1;
import com.renlalia.lawyerassistant.ui.fl.adapter.UrgenQuestion1Adapter;
import com.renlalia.lawyerassistant.ui.list.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UrgentQuestionFragment extends BaseListFragment {
    UrgenQuestion1Adapter adapter;
    /**
     * Selects the list category; the request sends type + 2, so type 0 asks for item 2, and
     * FragmentListCallback also uses it to pick the empty tip.
     */
    int type = 0;
    private boolean loaded = false;
    /**
     * Passed to the adapter and read by the click listener and the callback; parseQuestions
     * changes it in place rather than replacing it.
     */
    List<UrgenQuestion1> questions = new ArrayList<UrgenQuestion1>();

    public UrgentQuestionFragment() {
    }

    public UrgentQuestionFragment(ViewGroup container, int type) {
        this.container = container;
        this.type = type;
    }
    @Override
    public void initViews(){
        super.initViews();
        // The adapter must exist before the request so parseQuestions can notify it; the request
        // runs here only if loadIfNeeded was already called.
        setupList();
        if(loaded){
            requestQuestions(1);
        }
    }

    /**
     * loaded is set before the request, so later calls never request again, even when
     * requestQuestions returned early for lack of a user. Before the views exist the request
     * waits for initViews, so that its outcome has a list to show.
     */
    public void loadIfNeeded() {
        if(!loaded){
            loaded = true;
            if(listView != null){
                requestQuestions(1);
            }
        }
    }
    @Override
    public void loadData() {
        requestQuestions(1);
    }
    @Override
    public void onRefresh(int page, int state) {
        super.onRefresh(page, state);
        requestQuestions(1);
    }
    @Override
    public void onLoadMore(int page, int nextPage) {
        // XListView passes the page to load next as the first argument.
        requestQuestions(page);
    }
    @Override
    public void onDestroy() {
    	// Stops pending avatar loads before the fragment is torn down.
    	AvatarLoader.getInstance(getActivity()).cancelAll();
        super.onDestroy();
    }
    private void setupList(){
        adapter = new UrgenQuestion1Adapter(getActivity(), questions);
        setAdapter(adapter);
        setPullLoadEnabled(true);
        setOnItemClickListener(new QuestionItemClickListener(this));
    }
    private void requestQuestions(int start){
        // With no user, no cloud info or no findlaw id, nothing is sent and no callback runs, so
        // the list keeps its current state.
        if(UserSession.getUser(getActivity()) == null || UserSession.getUser(getActivity()).getCloudUserInfo() == null || UserSession.getUser(getActivity()).getCloudUserInfo().getFindlaw() == null){
            return;
        }
        LawyerApi.listRecommendedConsultsByItem(UserSession.getUser(getActivity()).getCloudUserInfo().getFindlaw(),type+ 2, start, pageSize, new FragmentListCallback(this), getActivity(), null);
    }
    void parseQuestions(JSONObject result) {
        /** 解析咨询列表数据 */
        if (!result.isNull("list")) {
            List<UrgenQuestion1> list;
            try {
                list = JsonUtils.parseArray(result.getString("list"),UrgenQuestion1.class);
                // When the inherited loading flag is set the new page replaces the list; otherwise
                // it is appended to what is already there.
                if (loading) {
                    questions.clear();
                }
                if (list != null && list.size() > 0) {
                    questions.addAll(list);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                AppLog.infoWithException("一对一咨询", e);
            }
        }
    }
}
