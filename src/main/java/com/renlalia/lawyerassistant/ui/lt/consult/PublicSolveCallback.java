/*
 * Handles the public resolve list response for PublicSolveListFragment: a non-null array goes to
 * applyResponse, then an empty solves list shows the empty text, a filled one reports success, and
 * errors report failure.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import com.renlalia.aframe.http.ApiResponse;

class PublicSolveCallback extends ApiResponse {
    final PublicSolveListFragment owner;

    PublicSolveCallback(PublicSolveListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object response) {
        // applyResponse calls toString on its array without a null check, so a null array must
        // stop here; the rows already shown then decide the state.
        if (this.getJsonArray() != null)
            this.owner.applyResponse(this.getJsonArray());
        if (owner.solves.size() == 0)
            owner.onLoadEmpty("你当前还没解答过任何咨询...");
        else
            owner.onLoadSuccess();
    }

    @Override
    public void onError(Throwable throwable, int code, String errMsg) {
        owner.onLoadFailure();
    }

}
