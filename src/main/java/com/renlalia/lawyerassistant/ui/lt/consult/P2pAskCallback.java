/*
 * Reports a follow-up list load to P2pAskListFragment: the array goes to applyResponse, then the
 * size of asks picks the empty text or success, and any error reports failure.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import com.renlalia.aframe.http.ApiResponse;

class P2pAskCallback extends ApiResponse {
    final P2pAskListFragment owner;

    P2pAskCallback(P2pAskListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object response) {
        // With a null array the current rows are kept, so a list that was already non-empty still
        // counts as success.
        if(this.getJsonArray()!=null)
            this.owner.applyResponse(this.getJsonArray());
        if(owner.asks.size()==0)
            owner.onLoadEmpty("您当前还没新的追问...");
        else
            owner.onLoadSuccess();
    }

    @Override
    public void onError(Throwable throwable, int code, String errMsg) {
        owner.onLoadFailure();
    }

}
