/*
 * Lists public consult questions from getPublicResolveList in a pull-to-load list. loadPage sends
 * the session token, page and inherited pageSize, and PublicSolveCallback passes a non-null array
 * to applyResponse, which fills the solves list shared with the adapter and
 * PublicSolveClickListener. initViews does not load; page 1 comes from ensureLoaded, loadData or
 * onRefresh, and later pages come from onLoadMore.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import android.view.ViewGroup;

import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawtimeApi;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.LTPublicSove;
import com.renlalia.lawyerassistant.ui.list.BaseListFragment;
import com.renlalia.lawyerassistant.ui.lt.adapter.LTPublicSoveAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PublicSolveListFragment extends BaseListFragment {
    private LTPublicSoveAdapter adapter;
    private boolean loaded = false;

    public PublicSolveListFragment() {
    }

    public PublicSolveListFragment(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public void initViews() {
        super.initViews();
        initList();

    }

    public void ensureLoaded() {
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

    /**
     * Package-private and handed to the adapter by reference; the callback checks its size and the
     * click listener reads its rows.
     */
    List<LTPublicSove> solves = new ArrayList<>();

    private void initList() {
        adapter = new LTPublicSoveAdapter(getContext(), solves);
        this.setAdapter(adapter);
        this.setPullLoadEnabled(true);
        this.setOnItemClickListener(new PublicSolveClickListener(this));
    }


    /**
     * When the session user or any link down to its auth token is null, the method returns and no
     * callback fires.
     */
    private void loadPage(int page) {
        if (UserSession.getUser(getContext()) == null ||
                UserSession.getUser(getContext()).getLawtimeInfo() == null ||
                UserSession.getUser(getContext()).getLawtimeInfo().getAuthtoken() == null) {

            return;
        }

        LawtimeApi.getPublicResolveList(UserSession.getUser(this.getContext()).getLawtimeInfo().getAuthtoken(), page, pageSize, new PublicSolveCallback(this), getContext(), null);
    }

    void applyResponse(JSONArray array) {
        // A parse exception is not caught here and reaches onSuccess. While loading is set, the
        // page replaces the list; otherwise it is appended.
        List<LTPublicSove> tasks = JsonUtils.parseArray(array.toString(), LTPublicSove.class);
        if (this.loading) {
            solves.clear();
        }
        // A null or empty page adds nothing, so a cleared list stays empty and the callback shows
        // its empty text.
        if (tasks != null && tasks.size() > 0) {

            solves.addAll(tasks);

        }

        adapter.notifyDataSetChanged();

    }


}
