/*
 * Receives the result of UrgentQuestionFragment's list request, passes any JSON to parseQuestions,
 * then puts the fragment into its empty, success or failure state.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import com.renlalia.aframe.http.ApiResponse;

class FragmentListCallback extends ApiResponse {
    final UrgentQuestionFragment fragment;
    FragmentListCallback(UrgentQuestionFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(Object response) {
        if (getJsonObject() != null) {
            fragment.parseQuestions(getJsonObject());
        }
        // Runs even when no JSON arrived; an empty list picks its tip by type: 0, 1, or any other
        // value.
        if(fragment.questions.size() == 0){
            String EMPTY_TIPS = null;
            if(fragment.type == 0){
                EMPTY_TIPS = "当前还没有新的咨询...";
            }else if(fragment.type == 1){
                EMPTY_TIPS = "您当前还没解答过咨询...";
            }else {
                EMPTY_TIPS = "当前还没有用户追问的咨询...";
            }
            fragment.onLoadEmpty(EMPTY_TIPS);
        }else {
            fragment.onLoadSuccess();
        }
    }
    @Override
    public void onError(Throwable e, int code, String msg) {
        fragment.onLoadFailure();
    }
}
