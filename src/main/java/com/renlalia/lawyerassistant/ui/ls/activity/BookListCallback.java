/*
 * Binds the appointment list from a server response, then shows either an empty-state message or
 * the content depending on whether the book list is empty; a request error only calls
 * onLoadComplete.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;

class BookListCallback extends ApiResponse {
    final LSBookActivity activity;

    BookListCallback(LSBookActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // The list is bound only when an object came back.
        if (getJsonObject() != null) {
            activity.bindList(getJsonObject());
        }

        // Checked even when no object came back, using whatever the list already held.
        if (activity.bookList.size() == 0) {
            activity.showEmptyState("您目前还没有预约信息！");
        } else {
            activity.showContent();
        }
    }

    @Override
    public void onError(Throwable error, int errorNo, String strMsg) {
        activity.onLoadComplete();
    }
}
