/*
 * Toggles an appeal reason in or out of the activity's selected set when a list row is tapped,
 * then refreshes the adapter so each row's look follows the current selection.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.view.View;
import android.widget.AdapterView;

class AppealItemClickListener implements AdapterView.OnItemClickListener {
    final LSBookAppealActivity activity;

    AppealItemClickListener(LSBookAppealActivity activity) {
        super();

        this.activity = activity;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        String content = activity.reasons.get(pos);
        if (content != null) {
            // Tapping a reason that is already selected removes it, so each tap flips that
            // reason's state.
            if (activity.isReasonSelected(content)) {
                activity.selectedReasons.remove(content);
            } else {
                activity.selectedReasons.add(content);
            }

            activity.adapter.notifyDataSetChanged();
        }
    }
}
