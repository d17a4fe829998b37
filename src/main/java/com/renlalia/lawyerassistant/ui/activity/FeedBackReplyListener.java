/*
 * Closes the feedback screen once replies arrive: method a shows a toast saying the feedback was
 * recorded and finishes the owning activity, while b leaves its list unused.
 */
package com.renlalia.lawyerassistant.ui.activity;

import com.umeng.fb.model.Reply;
import com.renlalia.aframe.ui.Dialogs;

import java.util.List;

class FeedBackReplyListener implements com.umeng.fb.model.b.c {
    final FeedBackActivity activity;

    FeedBackReplyListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(List<Reply> replyList) {
        Dialogs.showToast(activity.activity, "已收录，谢谢您的反馈");
        activity.finish();
    }

    @Override
    public void b(List<com.umeng.fb.model.d> conversationList) {

    }
}
