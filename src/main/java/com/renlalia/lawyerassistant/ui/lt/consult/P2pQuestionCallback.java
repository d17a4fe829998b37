/*
 * Handles the one-to-one question list response for P2pQuestionListFragment: a non-null array goes
 * to applyResponse, then an empty questions list shows a text chosen by the fragment's type, a
 * filled one reports success, and errors report failure.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import com.renlalia.aframe.http.ApiResponse;

class P2pQuestionCallback extends ApiResponse {
    final P2pQuestionListFragment owner;

    P2pQuestionCallback(P2pQuestionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object response) {
        if (this.getJsonArray() != null)
            this.owner.applyResponse(this.getJsonArray());
        // Type 0 and type 1 each have their own empty text; any other type passes null to
        // onLoadEmpty.
        if (owner.questions.size() == 0)
            if (owner.type == 0)
                owner.onLoadEmpty("当前还没有新的咨询...");
            else if (owner.type == 1)
                owner.onLoadEmpty("您当前还没解答过咨询...");
            else
                owner.onLoadEmpty(null);
        else
            owner.onLoadSuccess();
    }

    @Override
    public void onError(Throwable throwable, int code, String errMsg) {
        owner.onLoadFailure();
    }

}
