/*
 * Shows one tab of the lawyer's question list, pending or answered, and keeps it filled from the
 * server. initViews registers for data events, builds the adapter and requests page 1; refresh and
 * load-more also go through setPage, which picks the API by tab and hands the response to an
 * AskListCallback built on this fragment. The asks list is shared by reference with the adapter
 * and the click listener, so each change to it is followed by notifyDataSetChanged. The unread
 * count is taken from the first load and lowered by update events, and each new value is pushed to
 * the hosting LSAskActivity.
 */
package com.renlalia.lawyerassistant.ui.ls.consult;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.application.DataEvent;
import com.renlalia.lawyerassistant.application.DataListener;
import com.renlalia.lawyerassistant.application.EventDispatcher;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.entity.Ask;
import com.renlalia.lawyerassistant.ui.list.BaseListFragment;
import com.renlalia.lawyerassistant.ui.ls.activity.LSAskActivity;
import com.renlalia.lawyerassistant.ui.ls.adapter.AskAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 问答列表信息
 * 
 */
@SuppressLint("ValidFragment")
public class AskListFragment extends BaseListFragment implements DataListener {

    /**
     * Tab values decide which API setPage calls; any value other than TAB_PENDING requests the
     * answered list.
     */
    public static final int TAB_PENDING = 0;

    public static final int TAB_ANSWERED = 1;
    private int tabIndex = TAB_PENDING;
    private AskAdapter adapter;

    /**
     * Backing list passed by reference to AskAdapter and read by AskItemClickListener, so it must
     * be changed in place, never replaced.
     */
    ArrayList<Ask> asks = new ArrayList<Ask>();

    /**
     * Running unread total for this tab, set from the first load and reduced by update events.
     */
    private int unreadCount = 0;

    public AskListFragment() {
    }

    public AskListFragment(int tab, ViewGroup container) {
        this.tabIndex = tab;
        this.container = container;
    }

    /**
     * Returns the first ask whose qid matches, or null when none does or qid is null. The loop
     * breaks right after remove, so the for-each iterator is never advanced over a changed list.
     */
    public Ask removeAsk(String qid) {
        Ask a = null;
        if (qid != null) {
            for (Ask ask : asks) {
                if (qid.equals(ask.getQid())) {
                    a = ask;
                    asks.remove(ask);
                    break;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        return a;
    }

    public void addAsk(Ask ask) {
        // Skipped while firstLoad is still true, so an ask that arrives before the first page is
        // not inserted; otherwise it goes to the top.
        if (ask != null && !firstLoad) {
            asks.add(0, ask);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Registration here is paired with unregister in onDestroy; without it update events would
        // not reach this fragment.
        EventDispatcher.register(this);
        initAdapter();
        setPage(1);
    }

    @Override
    public void loadData() {
        setPage(1);
    }

    @Override
    public void onDestroy() {
        EventDispatcher.unregister(this);
        // Stops pending avatar loads so they do not finish after the fragment is gone.
        AvatarLoader.getInstance(getActivity()).cancelAll();
        super.onDestroy();
    }

    @Override
    public void onRefresh(int count, int pageSize) {
        super.onRefresh(count, pageSize);
        // A refresh always reloads from page 1, whatever count is passed.
        setPage(1);
    }

    @Override
    public void onLoadMore(int pageIndex, int pageSize) {
        setPage(pageIndex);
    }

    private void initAdapter() {
        adapter = new AskAdapter(getActivity(), asks);
        setAdapter(adapter);
        setOnItemClickListener(new AskItemClickListener(this));
    }

    void loadAsks(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // The unread number is read only while firstLoad is true, so later pages do not
                // overwrite the count that events have lowered.
                if (jsonObject.has("unreadnum") && firstLoad) {// 未读信息
                    // 第一页会获取为读消息数
                    unreadCount = StringUtils.toInt(jsonObject.getString("unreadnum"));
                    if (getActivity() != null) {
                        ((LSAskActivity) getActivity()).updateUnread(tabIndex, unreadCount);
                    }
                }
                ArrayList<Ask> askArr = Ask
                        .jsonToArr(jsonObject.has("alertList") ? jsonObject.getJSONArray("alertList") : null);
                // While loading is set the old rows are dropped before appending, so a page-1
                // reload replaces the list while a later page is added after it.
                if (loading) {
                    asks.clear();
                }
                if (askArr.size() > 0) {
                    asks.addAll(askArr);
                }
                // Pull-to-load is re-enabled after each parsed response; a JSONException skips
                // this and the notify, leaving the list as far as it got.
                setPullLoadEnabled(true);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
            }
        }
    }

    private void setPage(int pageNum) {
        // The hosting activity must be an LSAskActivity; its channel selects the auth token sent
        // with both requests.
        String token = LSAskActivity.authToken(getActivity(), ((LSAskActivity) getActivity()).channel);
        AskListCallback callback = new AskListCallback(this);
        if (tabIndex == TAB_PENDING) {
            LawyerApi2.getMyBookingAlert(token, pageNum, pageSize, callback, getActivity(), null);
        } else {
            LawyerApi2.getMyReplayAlert(token, pageNum, pageSize, callback, getActivity(), null);
        }
    }

    @Override
    public void onDataEvent(DataEvent event) {
        // For an update event carrying qid and num, the matching ask's count is cleared and num is
        // subtracted from the total, e.g. 5 unread with num 2 gives 3, which is sent to the
        // activity; the adapter is refreshed even when no ask matches.
        if ("updata_ask_num".equals(event.getKey())) {
            // 更新未读未读0条
            @SuppressWarnings("unchecked")
            HashMap<String, Object> vals = (HashMap<String, Object>) event.getObj();
            if (vals != null && vals.containsKey("qid") && vals.containsKey("num")) {
                String qid = (String) vals.get("qid");
                int num = (Integer) vals.get("num");
                for (Ask ask : asks) {
                    if (ask.getQid().equals(qid)) {
                        ask.setNum(0);
                        unreadCount -= num;
                        ((LSAskActivity) getActivity()).updateUnread(tabIndex, unreadCount);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

}
