/*
 * Stops thumbnail loading in the album's folder list while it flings and resumes it otherwise.
 * Every scroll-state change sets the adapter's scrolling flag, true only for a fling, and then
 * redraws the rows. As a result, thumbnails skipped during a fling load once the list settles.
 */
package com.renlalia.aframe.ui.album;

import android.widget.AbsListView;

class FolderScrollListener implements AbsListView.OnScrollListener {

    final AlbumActivity activity;

    FolderScrollListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                activity.folderAdapter.setScrolling(false);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                activity.folderAdapter.setScrolling(false);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                activity.folderAdapter.setScrolling(true);
                break;
            default:
                break;
        }
        activity.folderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
