/*
 * Feeds a list response to UrgenQuestionFragment: any JSON goes to applyResult, then an empty
 * questions list calls onLoadEmpty with a tip and a non-empty one calls onLoadSuccess; errors call
 * onLoadFailure.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import com.renlalia.aframe.http.ApiResponse;

class OwnerListCallback extends ApiResponse {
    final UrgenQuestionFragment owner;
    OwnerListCallback(UrgenQuestionFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onSuccess(Object result) {
        if(getJsonObject() != null){
            owner.applyResult(getJsonObject());
        }
        if(owner.questions.size() == 0){
            String EMPTY_TIPS = null;
            // mode 0 and 1 get their own tips; every other value falls through to the last one.
            if(owner.mode == 0){
                EMPTY_TIPS = "当前还没有新的咨询...";
            }else if(owner.mode == 1){
                EMPTY_TIPS = "您当前还没解答过咨询...";
            }else {
                EMPTY_TIPS = "当前还没有用户追问的咨询...";
            }
            owner.onLoadEmpty(EMPTY_TIPS);
        }else {
            owner.onLoadSuccess();
        }
    }

    @Override
    public void onError(Throwable error, int errorNo, String strMsg) {
        owner.onLoadFailure();
    }
}
