/*
 * Opens the chat screen for a tapped row of an AskListFragment, mapping the list position onto the
 * fragment's asks list and passing that ask's question id, sender id and the hosting
 * LSAskActivity's channel.
 */
package com.renlalia.lawyerassistant.ui.ls.consult;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.Ask;
import com.renlalia.lawyerassistant.ui.ls.activity.LSAskActivity;
import com.renlalia.lawyerassistant.ui.ls.activity.LSAskChatActivity;

/**
 * 列表单击
 * 
 */
class AskItemClickListener implements AdapterView.OnItemClickListener {

    final AskListFragment fragment;

    AskItemClickListener(AskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is ignored and row n maps to asks index n-1, so with three asks only positions 1
        // to 3 open a chat.
        if (position > 0 && position <= fragment.asks.size()) {
            Ask ask = fragment.asks.get(position - 1);
            if (ask != null) {
                LSAskChatActivity.start(fragment.getActivity(), ask.getQid(), ask.getFromUid(),
                        ((LSAskActivity) fragment.getActivity()).channel,
                        0);
            }
        }
    }

}
