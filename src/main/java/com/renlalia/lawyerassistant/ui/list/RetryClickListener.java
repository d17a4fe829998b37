/*
 * Retry-button handler that restarts the fragment's first-page load via refresh, which shows the
 * loading state again.
 */
package com.renlalia.lawyerassistant.ui.list;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    RetryClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    final BaseListFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.refresh();
    }
}
