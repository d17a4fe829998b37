/*
 * Copies adapter.items once, when the cursor is built, so a changed list needs a new cursor; the
 * row id is the item's index, and an item without the key puts null in column 1.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.database.MatrixCursor;

import java.util.Map;

/**
 * One row per adapter item: column 0 is the row id, column 1 the item's value under the sort key,
 * which the AlphabetIndexer reads.
 */
class IndexCursor extends MatrixCursor {

	IndexCursor(IndexedListAdapter adapter, String key) {
		super(new String[] { "_id", key });
		for (int i = 0; i < adapter.items.size(); i++) {
			Map<String, String> item = adapter.items.get(i);
			addRow(new Object[] { i, item.get(key) });
		}
	}
}
