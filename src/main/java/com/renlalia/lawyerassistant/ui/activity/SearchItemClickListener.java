/*
 * Handles taps on a search result: the search popup is closed first, then the tapped entry of the
 * activity's filteredList is passed to onItemSelected.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final CursorIndexActivity activity;

    SearchItemClickListener(CursorIndexActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CursorIndexActivity.dismissSearchPopup(activity);
        // The bounds check drops a position that filteredList no longer holds; with 3 entries,
        // position 3 is ignored but the popup is still dismissed.
        if (position >= 0 && position < activity.filteredList.size()) {
            activity.onItemSelected(activity.filteredList.get(position));
        }
    }
}
