/*
 * Shows the lawyer's one-to-one follow-up questions in a pull-to-load list. loadPage requests a
 * page with the session token, and P2pAskCallback passes the array to applyResponse, which fills
 * the asks list shared with the adapter and P2pAskClickListener before the callback sets the list
 * state. initViews only builds the list; page 1 comes from ensureLoaded, loadData or onRefresh,
 * and later pages come from onLoadMore.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import android.view.ViewGroup;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawtimeApi;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.LTP2pAddAsk;
import com.renlalia.lawyerassistant.ui.list.BaseListFragment;
import com.renlalia.lawyerassistant.ui.lt.adapter.P2pAskAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class P2pAskListFragment extends BaseListFragment {
    private P2pAskAdapter adapter;
    private boolean loaded=false;
    public P2pAskListFragment() {
    }

    public P2pAskListFragment(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public void initViews() {
        super.initViews();
        initList();

    }
    public void ensureLoaded(){
        // The flag is set before the request, so a later call makes none, even when loadPage
        // returned early without a token.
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

    /**
     * Package-private and handed to the adapter by reference, so the callback and the click
     * listener see the same rows the adapter draws.
     */
    List<LTP2pAddAsk> asks=new ArrayList<>();
    private void initList() {
        adapter = new P2pAskAdapter(getContext(),asks);
        this.setAdapter(adapter);
        this.setPullLoadEnabled(true);
        this.setOnItemClickListener(new P2pAskClickListener(this));
    }



    private void loadPage(int page) {
        // When the session user or any link down to its auth token is null, nothing is requested
        // and no callback fires, so the list state is left as it was.
        if (UserSession.getUser(getContext()) == null ||
                UserSession.getUser(getContext()).getLawtimeInfo() == null ||
                UserSession.getUser(getContext()).getLawtimeInfo().getAuthtoken() == null) {

            return;
        }

        // This list asks for a fixed 50 rows per page, where the other lists pass the inherited
        // pageSize.
        LawtimeApi.getP2pAddAskList(UserSession.getUser(this.getContext()).getLawtimeInfo().getAuthtoken(),page,50, new P2pAskCallback(this),getContext(),null);
    }

    void applyResponse(JSONArray array){
        try {
            List<LTP2pAddAsk> tasks = JsonUtils.parseArray(array.toString(), LTP2pAddAsk.class);
            // Parsing runs before the clear, so a parse failure is logged and leaves the rows
            // untouched. While loading is set, the page replaces the list; otherwise it is
            // appended.
            if (this.loading) {
                asks.clear();
            }
            // A null or empty page adds nothing, so after a clear the list stays empty and the
            // callback shows the empty text.
            if (tasks != null && tasks.size() > 0) {

                asks.addAll(tasks);

            }

            adapter.notifyDataSetChanged();
        }catch (Exception e){
            AppLog.infoWithException("一对一咨询", e);
        }

    }



}
