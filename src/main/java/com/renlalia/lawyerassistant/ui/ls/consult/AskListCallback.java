/*
 * Handles the reply for AskListFragment's list of asks, and tells the fragment whether to show
 * rows, the empty tip or the failure view.
 */
package com.renlalia.lawyerassistant.ui.ls.consult;

import com.renlalia.aframe.http.ApiResponse;

/**
 * Loads one page of a tab's ask alerts. An empty tab shows the empty tip.
 */
class AskListCallback extends ApiResponse {
    final AskListFragment owner;

    AskListCallback(AskListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object obj) {
        if (getJsonObject() != null) {
            owner.loadAsks(getJsonObject());
        }
        // This depends on the fragment's asks list, not on this reply, so a reply with no object
        // leaves the earlier list to decide.
        if (owner.asks.size() == 0) {
            owner.onLoadEmpty("当前还没有咨询信息！");
        } else {
            owner.onLoadSuccess();
        }
    }

    @Override
    public void onError(Throwable error, int errorNo, String strMsg) {
        owner.onLoadFailure();
    }
}
