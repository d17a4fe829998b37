/*
 * Base fragment for pageable lists that shows a LoadStateView until the first page arrives, then
 * swaps in the XListView. A subclass starts a request in loadData and reports with onLoadSuccess,
 * onLoadFailure or onLoadEmpty. firstLoad decides whether a callback changes the full-screen state
 * view or only stops the list's loading indicator. refresh resets both flags and the list, and the
 * retry button calls refresh again. The content view is inflated once in onCreate and reused
 * across onCreateView calls.
 */
package com.renlalia.lawyerassistant.ui.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.renlalia.aframe.ui.widget.xlistview.XListView;
import com.renlalia.aframe.ui.widget.xlistview.XListViewListener;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.LoadStateView;

public class BaseListFragment extends Fragment implements XListViewListener {
    protected int pageSize = 30;
    /**
     * Stays true until a page succeeds or comes back empty; a failure leaves it true so a retry
     * shows the state view again.
     */
    protected boolean firstLoad = true;
    /**
     * True from refresh or onRefresh until a load callback clears it.
     */
    protected boolean loading;

    protected ViewGroup container;
    protected XListView listView;
    private LoadStateView loadStateView;
    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once here, before onCreateView, so the same view and list survive recreation of
        // the fragment's view.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.listview_fragment, container, false);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to its previous parent; detaching it avoids the
        // "child already has a parent" IllegalStateException when it is returned again.
        ViewGroup vp = (ViewGroup) contentView.getParent();
        if (vp != null) {
            vp.removeAllViewsInLayout();
        }
        return contentView;
    }

    /**
     * The support library's Fragment has no getContext; the host activity serves as the context,
     * typed as an Activity since the list requests take one.
     */
    public Activity getContext() {
        return getActivity();
    }

    /**
     * Called once from onCreate: registers this fragment as the XListView's listener and routes
     * retry clicks to refresh.
     */
    public void initViews() {
        listView = (XListView) contentView.findViewById(R.id.xlistview);
        loadStateView = (LoadStateView) contentView.findViewById(R.id.loadingStateBox);

        if (listView != null) {
            listView.setXListViewListener(this);
        }
        if (loadStateView != null)
            loadStateView.setRetryListener(new RetryClickListener(this));
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (listView != null) {
            listView.setPullRefreshEnable(enabled);
        }
    }

    public void setPullLoadEnabled(boolean enabled) {
        if (listView != null) {
            listView.setPullLoadEnable(enabled);
        }
    }

    /**
     * The flags are set before loadData so a callback that arrives immediately still sees
     * firstLoad true and updates the state view.
     */
    public void refresh() {
        firstLoad = true;
        loading = true;

        if (loadStateView != null) {
            loadStateView.setVisibility(View.VISIBLE);
            loadStateView.showLoading();
        }

        if (listView != null) {
            listView.reset();

            listView.setVisibility(View.GONE);
        }

        loadData();
    }

    // Subclasses load their data here.
    public void loadData() {

    }

    public void setAdapter(BaseAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    /**
     * Only the first success swaps the state view for the list; later pages just stop the
     * indicator, called with true here and with false from failure and empty.
     */
    public void onLoadSuccess() {
        if (firstLoad) {
            if (loadStateView != null)
                loadStateView.setVisibility(View.GONE);
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        }

        firstLoad = false;
        loading = false;

        if (listView != null) {
            listView.stopLoading(true);
        }
    }

    /**
     * firstLoad stays true, so the list remains hidden behind the error screen and its retry
     * button.
     */
    public void onLoadFailure() {
        if (firstLoad) {
            if (loadStateView != null)
                loadStateView.showError(null);
        }

        loading = false;
        if (listView != null) {
            listView.stopLoading(false);
        }
    }

    /**
     * On the first load the list stays GONE and the state view shows the empty tip, with null
     * falling back to showEmpty's default.
     */
    public void onLoadEmpty(String emptyTip) {
        if (firstLoad) {
            if (loadStateView != null) {
                loadStateView.showEmpty(emptyTip);
            }
        }
        firstLoad = false;
        loading = false;

        if (listView != null) {
            listView.stopLoading(false);
        }
    }

    @Override
    public void onRefresh(int page, int pageSize) {
        loading = true;
    }

    @Override
    public void onLoadMore(int page, int pageSize) {
    }
}
