/*
 * Lists one-to-one consult questions of one type in a pull-to-load list. loadPage sends the
 * session token, type, page and inherited pageSize to getP2pList, and QuestionCallback passes a
 * non-null array to applyResponse, which refills the questions list shared with the adapter and
 * QuestionClickListener. initViews builds the list without loading; page 1 comes from
 * ensureLoaded, loadData or onRefresh, and later pages come from onLoadMore.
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

public class QuestionListFragment extends BaseListFragment {
    private QuestionAdapter adapter;


    public QuestionListFragment() {
    }

    /**
     * type is sent to getP2pList and picks the callback's empty text; the no-argument constructor
     * leaves it 0.
     */
    public QuestionListFragment(ViewGroup viewGroup,int type) {
        this.container = viewGroup;
        this.type=type;
    }

    @Override
    public void initViews() {
        super.initViews();
        initList();
    }

    public void ensureLoaded(){
        // loaded is set before the request, so later calls make none, even when loadPage returned
        // early without a token.
        if(!loaded) {
            loaded=true;
            this.loadPage(1);

        }
    }

    @Override
    public void loadData() {
        this.loadPage(1);
    }

    @Override
    public void onRefresh(int state, int page) {
        super.onRefresh(state, page);
        this.loadPage(1);

    }

    @Override
    public void onLoadMore(int state, int page) {
        this.loadPage(page);
    }

    @Override
    public void onDestroy() {
        AvatarLoader.getInstance(this.getContext()).cancelAll();
        super.onDestroy();

    }

    int type=0;
    private boolean loaded=false;
    /**
     * Shared by reference with the adapter; the callback checks its size and the click listener
     * reads its rows.
     */
    List<LTQuestion> questions=new ArrayList<>();
    private void initList() {
        adapter = new QuestionAdapter(getContext(),questions);
        this.setAdapter(adapter);
        this.setPullLoadEnabled(true);
        this.setOnItemClickListener(new QuestionClickListener(this));
    }



    /**
     * Returns with no request and no callback when the session user or any link down to its auth
     * token is null.
     */
    private void loadPage(int page) {
        if (UserSession.getUser(getContext()) == null ||
                UserSession.getUser(getContext()).getLawtimeInfo() == null ||
                UserSession.getUser(getContext()).getLawtimeInfo().getAuthtoken() == null) {

            return;
        }

        LawtimeApi.getP2pList(UserSession.getUser(this.getContext()).getLawtimeInfo().getAuthtoken(),type,page,pageSize,new QuestionCallback(this),getContext(),null);
    }

    void applyResponse(JSONArray array){
        try {
            List<LTQuestion> tasks = JsonUtils.parseArray(array.toString(), LTQuestion.class);
            // Parsing runs first, so a failure is logged and leaves the rows untouched. While
            // loading is set, the page replaces the list; otherwise it is appended.
            if (this.loading) {
                questions.clear();
            }
            // A null or empty page adds nothing; after a clear the list stays empty and the
            // callback shows the empty text for the type.
            if (tasks != null && tasks.size() > 0) {

                questions.addAll(tasks);

            }

            adapter.notifyDataSetChanged();
        }catch (Exception e){
            AppLog.infoWithException("一对一咨询", e);
        }

    }



}
