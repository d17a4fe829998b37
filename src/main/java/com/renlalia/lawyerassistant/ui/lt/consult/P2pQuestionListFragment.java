/*
 * Lists one-to-one consult questions of one type in a pull-to-load list. loadPage sends the
 * session token, type, page and inherited pageSize to getP2pList, and P2pQuestionCallback passes
 * the array to applyResponse, which refills the questions list shared with the adapter and
 * P2pQuestionClickListener. ensureLoaded may be called before initViews: it then only records the
 * request, and initViews carries it out once the adapter exists.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import android.view.ViewGroup;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawtimeApi;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.LTQuestion3P2P;
import com.renlalia.lawyerassistant.ui.list.BaseListFragment;
import com.renlalia.lawyerassistant.ui.lt.adapter.LTQuestion3P2PAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class P2pQuestionListFragment extends BaseListFragment {

    public P2pQuestionListFragment() {
    }

    /**
     * type selects which questions are requested and which empty text the callback shows; the
     * no-argument constructor leaves it 0.
     */
    public P2pQuestionListFragment(ViewGroup viewGroup, int type) {
        this.container = viewGroup;
        this.type = type;
    }

    @Override
    public void initViews() {
        super.initViews();
        initList();
        // Carries out an ensureLoaded call that arrived before the views existed.
        if (loadAsked) {
            ensureLoaded();
        }
    }

    public void ensureLoaded() {
        // Before initViews there is no adapter nor host activity: the load waits for initViews.
        if (adapter == null) {
            loadAsked = true;
            return;
        }
        // loaded is set before the request, so later calls make none, even when loadPage returned
        // early without a token.
        if (!loaded) {
            loaded = true;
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

    int type = 0;
    private boolean loaded = false;
    /** The activity asked for the first load before this fragment had its views. */
    private boolean loadAsked = false;
    /**
     * Shared by reference with the adapter; the click listener reads rows from it and the callback
     * checks its size.
     */
    List<LTQuestion3P2P> questions = new ArrayList<>();
    /**
     * Package-private so the click listener can redraw after marking a row read; it stays null
     * until initList runs, which ensureLoaded treats as not ready.
     */
    LTQuestion3P2PAdapter adapter;

    private void initList() {
        adapter = new LTQuestion3P2PAdapter(getContext(), questions);
        this.setAdapter(adapter);
        this.setPullLoadEnabled(true);
        this.setOnItemClickListener(new P2pQuestionClickListener(this));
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

        LawtimeApi.getP2pList(UserSession.getUser(this.getContext()).getLawtimeInfo().getAuthtoken(), type, page, pageSize, new P2pQuestionCallback(this), getContext(), null);
    }

    void applyResponse(JSONArray array) {
        try {
            List<LTQuestion3P2P> tasks = JsonUtils.parseArray(array.toString(), LTQuestion3P2P.class);
            // Parsing runs first, so a failure is logged and leaves the rows untouched. While
            // loading is set, the page replaces the list instead of being appended.
            if (this.loading) {
                questions.clear();
            }
            // A null or empty page adds no rows; after a clear this leaves the list empty for the
            // callback's empty text.
            if (tasks != null && tasks.size() > 0) {

                questions.addAll(tasks);

            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppLog.infoWithException("一对一咨询", e);
        }

    }
}
