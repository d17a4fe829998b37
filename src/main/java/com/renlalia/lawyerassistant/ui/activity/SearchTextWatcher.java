/*
 * Filters search results as the user types: a blank query empties filteredList and refreshes the
 * adapter, and any other query is trimmed, lower-cased and passed to the activity's filterData.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final CursorIndexActivity activity;

    SearchTextWatcher(CursorIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only input counts as empty: "   " clears the results, while "  Ab " becomes
        // "ab" before filtering.
        if (s == null || s.toString().trim().length() == 0) {
            activity.filteredList.clear();
            activity.searchAdapter.notifyDataSetChanged();
            return;
        }
        activity.filterData(s.toString().trim().toLowerCase());
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void afterTextChanged(Editable s) {
    }
}
