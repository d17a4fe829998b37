/*
 * Lists public consult questions filtered by a type and a city in a pull-to-load list. Both
 * filters are saved with PrefsUtils and restored in initViews, which then loads page 1 at once.
 * loadPage sends the token, both filters, page and pageSize to searchPublicConsult, and
 * PublicQuestionCallback passes the array to applyResponse, which fills the questions list shared
 * with the adapter and PublicQuestionClickListener.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import android.view.ViewGroup;

import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.aframe.prefs.PrefsUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawtimeApi;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.LTQuestion2;
import com.renlalia.lawyerassistant.ui.list.BaseListFragment;
import com.renlalia.lawyerassistant.ui.lt.adapter.Question2Adapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PublicQuestionListFragment extends BaseListFragment {
    /**
     * These filter values go with every search request; they are restored from preferences in
     * initViews and changed through setType and setCity.
     */
    public String type;
    public String city;

    public PublicQuestionListFragment() {
    }

    public PublicQuestionListFragment(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public void initViews() {
        super.initViews();
        initList();

        // The filters are read before the first loadPage, so that request already uses the saved
        // values.
        city = PrefsUtils.getString(this.getContext(), "lt_search_city");
        type = PrefsUtils.getString(this.getContext(), "lt_search_type");
        this.loadPage(1);
    }


    /**
     * Stores the type and refreshes even when the value has not changed.
     */
    public void setType(String type) {
        this.type = type;
        PrefsUtils.putString(this.getContext(), "lt_search_type", type);
        this.refresh();
    }

    public void setCity(String city) {
        // city must be non-null, since equals is called on it; passing the same city stores
        // nothing and does not refresh.
        if (!city.equals(this.city)) {
            this.city = city;
            PrefsUtils.putString(this.getContext(), "lt_search_city", city);
            this.refresh();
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
     * Package-private: the callback checks its size, the click listener reads rows from it, and
     * the adapter holds the same instance.
     */
    List<LTQuestion2> questions = new ArrayList<>();
    Question2Adapter adapter;

    private void initList() {
        adapter = new Question2Adapter(getContext(), questions);
        this.setAdapter(adapter);
        this.setPullLoadEnabled(true);
        this.setOnItemClickListener(new PublicQuestionClickListener(this));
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

        LawtimeApi.searchPublicConsult(UserSession.getUser(this.getContext()).getLawtimeInfo().getAuthtoken(), type, city, page, pageSize, new PublicQuestionCallback(this), getContext(), null);
    }

    void applyResponse(JSONArray array) {
        // A null array still clears the list while loading is set, which lets the callback show
        // the empty state.
        List<LTQuestion2> tasks = null;
        // There is no try block here, so a parse exception propagates out to
        // PublicQuestionCallback.onSuccess.
        if (array != null)
            tasks = JsonUtils.parseArray(array.toString(), LTQuestion2.class);
        if (this.loading) {
            questions.clear();
        }
        if (tasks != null && tasks.size() > 0) {

            questions.addAll(tasks);

        }
        // Notifying is skipped while the adapter is null, that is, before initList has run.
        if (adapter != null)
            adapter.notifyDataSetChanged();

    }


}
