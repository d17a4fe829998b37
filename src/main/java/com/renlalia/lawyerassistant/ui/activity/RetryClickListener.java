/*
 * Forwards clicks on the load-state retry control to XListViewActivity.onRetryClick, which shows
 * the loading state and then calls loadData.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final XListViewActivity activity;

    RetryClickListener(XListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRetryClick(v);
    }
}
