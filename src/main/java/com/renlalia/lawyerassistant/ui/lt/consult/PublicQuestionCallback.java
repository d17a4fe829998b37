package com.renlalia.lawyerassistant.ui.lt.consult;

import com.renlalia.aframe.http.ApiResponse;

class PublicQuestionCallback extends ApiResponse {
    final PublicQuestionListFragment owner;

    PublicQuestionCallback(PublicQuestionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object response) {
        // Applied even for a null array, which clears the list while loading is set and leads to
        // the filter hint.
        this.owner.applyResponse(this.getJsonArray());
        if (owner.questions.size() == 0)

            owner.onLoadEmpty("当前还没有新的咨询,切换筛选条件试试...");
        else
            owner.onLoadSuccess();
    }

    @Override
    public void onError(Throwable throwable, int code, String errMsg) {
        owner.onLoadFailure();
    }

}
