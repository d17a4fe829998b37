/*
 * Opens the public chat for a tapped follow-up row, taking the qid from the fragment's reasks
 * list.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.LTPubilcReask;
import com.renlalia.lawyerassistant.ui.lt.activity.LTPublicChatActivity;

class PublicReaskClickListener implements AdapterView.OnItemClickListener {
    final PublicReaskListFragment owner;

    PublicReaskClickListener(PublicReaskListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //减掉头部 foot
        if (position <= 0 || position > owner.reasks.size()) {
            return;
        }
        // Position 0 is the header, so the index is position minus one; with 2 rows, positions 1
        // and 2 are valid and 3 was rejected above.
        LTPubilcReask item = owner.reasks.get(position - 1);
        if (item != null) {

            LTPublicChatActivity.startFromFragment(owner, null, item.getQid(), 0);
        }

    }
}
