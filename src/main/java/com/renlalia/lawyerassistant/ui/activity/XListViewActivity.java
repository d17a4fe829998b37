/*
 * Base activity for a pull-to-refresh list screen: onCreate inflates a layout with an XListView
 * and a LoadStateView, registers itself for refresh and load-more callbacks, and wires the retry
 * control to onRetryClick, which shows the loading state and calls loadData. Subclasses load their
 * data and report the outcome through showContent, showEmptyState, showLoadError or
 * onLoadComplete. firstLoad decides where that outcome appears: until one load has succeeded or
 * come back empty, results go to the load-state view; afterwards only the list's loading indicator
 * is stopped.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.renlalia.aframe.ui.widget.xlistview.XListView;
import com.renlalia.aframe.ui.widget.xlistview.XListViewListener;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.LoadStateView;

public class XListViewActivity extends BaseActivity implements XListViewListener {

    protected XListView listView;
    protected LoadStateView loadStateView;
    protected boolean refreshing;
    protected int pageSize = 10;
    /**
     * Cleared only by showContent and showEmptyState; the error paths leave it set, so a retry can
     * still replace the error panel with content.
     */
    protected boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_activity);
        initTitleBar();
    }

    /**
     * Finds the list and load-state views, registers the listeners, then passes getTitle() to
     * setTitle(String); the null checks here and below let a layout leave out either view.
     */
    public void initTitleBar() {
        listView = (XListView) findViewById(R.id.xlistview);
        loadStateView = (LoadStateView) findViewById(R.id.loadingStateBox);

        if (listView != null) {
            listView.setXListViewListener(XListViewActivity.this);
        }
        if (loadStateView != null) {
            loadStateView.setRetryListener(new RetryClickListener(this));
        }
        setTitle(getTitle().toString());
    }

    public void setListAdapter(BaseAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    public void showContent() {
        // The list replaces the state view only on the first successful load; later calls just end
        // the loading indicator, passing true where every other outcome passes false.
        if (firstLoad) {
            if (loadStateView != null) {
                loadStateView.setVisibility(View.GONE);
            }
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        }
        firstLoad = false;
        refreshing = false;
        if (listView != null) {
            listView.stopLoading(true);
        }
    }

    public void onLoadComplete() {
        // A first load that completes without showing content turns into an error panel with a
        // null message.
        if (firstLoad && loadStateView != null) {
            loadStateView.showError(null);
        }
        refreshing = false;
        if (listView != null) {
            listView.stopLoading(false);
        }
    }

    public void showLoadError(String errorMsg) {
        if (firstLoad && loadStateView != null) {
            loadStateView.showError(errorMsg);
        }
        refreshing = false;

        if (listView != null) {
            listView.stopLoading(false);
        }
    }

    public void showEmptyState(String errorMsg) {
        if (firstLoad && loadStateView != null) {
            loadStateView.showEmpty(errorMsg);
        }
        firstLoad = false;
        refreshing = false;
        if (listView != null) {
            listView.stopLoading(false);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (listView != null) {
            listView.setPullRefreshEnabled(enabled);
        }
    }

    public void setPushLoadEnabled(boolean enabled) {
        if (listView != null) {
            listView.setPullLoadEnabled(enabled);
        }
    }

    /**
     * Ignores a null view or a layout without top_content_lt; otherwise it reveals that container
     * and appends the view at full width and wrapped height.
     */
    public void addTopView(View view) {
        if (view != null && findViewById(R.id.top_content_lt) != null) {
            findViewById(R.id.top_content_lt).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.top_content_lt)).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void onRetryClick(View view) {
        if (loadStateView != null) {
            loadStateView.showLoading();
        }
        loadData();
    }

    // Called when the user retries loading.
    public void loadData() {
    }

    @Override
    public void onLoadMore(int firstVisibleItem, int totalItemCount) {
    }

    @Override
    public void onRefresh(int firstVisibleItem, int totalItemCount) {
        // Set by a pull refresh, whose first page replaces the list; every show or complete
        // method above resets this flag.
        refreshing = true;
    }

}
