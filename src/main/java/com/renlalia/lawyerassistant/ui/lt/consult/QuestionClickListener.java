/*
 * Opens the one-to-one chat for a tapped row of QuestionListFragment, without any read marking.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.LTQuestion;
import com.renlalia.lawyerassistant.ui.lt.activity.LTP2pChatActivity;

class QuestionClickListener implements AdapterView.OnItemClickListener {
    final QuestionListFragment owner;

    QuestionClickListener(QuestionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //减掉头部 foot
        if (position <= 0 || position > owner.questions.size()) {
            return;
        }
        // Position 0 is the header, so the index is position minus one; with 3 questions,
        // positions 1 to 3 pass and 4 was rejected above.
        LTQuestion item = owner.questions.get(position - 1);
        if (item != null) {
            LTP2pChatActivity.startFromFragment(owner,null,item.getQid(),0);
        }

    }
}
