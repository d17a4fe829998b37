/*
 * Opens the public consult chat for a tapped question and marks an unread question as read, on
 * screen and in ReadCache.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.database.ReadCache;
import com.renlalia.lawyerassistant.entity.LTQuestion2;
import com.renlalia.lawyerassistant.ui.lt.activity.LTPublicChatActivity;

class PublicQuestionClickListener implements AdapterView.OnItemClickListener {
    final PublicQuestionListFragment owner;

    PublicQuestionClickListener(PublicQuestionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //减掉头部 foot
        if (position <= 0 || position > owner.questions.size()) {
            return;
        }
        // The index is position minus one for the header row: with 5 questions, positions 1 to 5
        // are accepted and 6 was rejected above.
        LTQuestion2 item = owner.questions.get(position - 1);
        if (item != null) {

            LTPublicChatActivity.startFromFragment(owner, null, item.getQid(), 0);
            // Read state changes only for an unread item: first the flag is set, then the adapter
            // redraws, then the qid is saved with saveLTPubByqid.
            if (!item.isRead()) {
                item.setRead(true);
                owner.adapter.notifyDataSetChanged();
                ReadCache.create().saveLTPubByqid(item.getQid());
            }
        }

    }
}
