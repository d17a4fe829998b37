/*
 * Opens the tapped question's chat and marks that question read in memory, in the list and in
 * ReadCache.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.database.ReadCache;
import com.renlalia.lawyerassistant.entity.UrgenQuestion1;
import com.renlalia.lawyerassistant.ui.fl.activity.PublicChatActivity;

class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final UrgentQuestionFragment fragment;
    QuestionItemClickListener(UrgentQuestionFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 第0行是列表头，数据从第1行开始
        if (position <= 0 || position > fragment.questions.size()) {
            return;
        }
        // List position p maps to index p - 1 because row 0 is the header: position 1 gives
        // questions.get(0), and position questions.size() gives the last item.
        UrgenQuestion1 question = fragment.questions.get(position - 1);
        if (question == null) {
            return;
        }
        PublicChatActivity.startUrgent(fragment, question.getQid(),true,0);
        // Only unread questions trigger the refresh and the cache write.
        if(!question.isRead()){
            question.setRead(true);
            fragment.adapter.notifyDataSetChanged();
            ReadCache.create().saveFLPubByqid(question.getQid());
        }
    }
}
