/*
 * Opens the one-to-one chat for a tapped follow-up row by mapping the list position to an entry of
 * the fragment's asks list.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.LTP2pAddAsk;
import com.renlalia.lawyerassistant.ui.lt.activity.LTP2pChatActivity;

class P2pAskClickListener implements AdapterView.OnItemClickListener {
    final P2pAskListFragment owner;

    P2pAskClickListener(P2pAskListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //减掉头部 foot
        if (position <= 0 || position > owner.asks.size()) {
            return;
        }
        // Position 0 is the header row, so with 3 asks positions 1 to 3 map to indices 0 to 2, and
        // position 4 was rejected above.
        LTP2pAddAsk item = owner.asks.get(position - 1);
        if (item != null) {
            LTP2pChatActivity.startFromFragment(owner,null,item.getQid(),0);
        }

    }
}
