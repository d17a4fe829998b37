/*
 * Opens the one-to-one chat for a tapped question and marks an unread question as read, both on
 * screen and in ReadCache.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.database.ReadCache;
import com.renlalia.lawyerassistant.entity.LTQuestion3P2P;
import com.renlalia.lawyerassistant.ui.lt.activity.LTP2pChatActivity;

class P2pQuestionClickListener implements AdapterView.OnItemClickListener {
    final P2pQuestionListFragment owner;

    P2pQuestionClickListener(P2pQuestionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //减掉头部 foot
        if (position <= 0 || position > owner.questions.size()) {
            return;
        }
        // Position 0 is the header row, so position 1 is index 0; positions past the list size
        // were rejected above.
        LTQuestion3P2P item = owner.questions.get(position - 1);
        if (item != null) {

            LTP2pChatActivity.startFromFragment(owner,null,item.getQid(),0);
            // Only a tap on an unread item sets the flag, redraws through the fragment's adapter
            // and saves the qid, so repeat taps write nothing.
            if (!item.isRead()) {
                item.setRead(true);
                owner.adapter.notifyDataSetChanged();
                ReadCache.create().saveLTP2pByqid(item.getQid());
            }
        }

    }
}
