/*
 * Handles drops in ServiceNumActivityV2's list by moving the dragged ChannelInfo within items.
 * When the row crosses the "title" placeholder, it flips the item's enabled state, stores that
 * with PrefsUtils under the item's name, and shifts titleIndex by one. The adapter is refreshed
 * after every move.
 */
package com.renlalia.lawyerassistant.ui.activity;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.aframe.ui.widget.draglistview.DragSortListView;
import com.renlalia.lawyerassistant.entity.ChannelInfo;

class ServiceNumDragListener implements DragSortListView.h {
    final ServiceNumActivityV2 activity;

    ServiceNumDragListener(ServiceNumActivityV2 activity) {
        this.activity = activity;
    }

    // Dragging an item across the "title" row switches it between shown and hidden.
    @Override // com.renlalia.aframe.ui.widget.draglistview.DragSortListView.h
    public void a_(int from, int to) {
        if (from != to) {
            // Scans for the placeholder so titleIndex matches items before the move is judged; if
            // several "title" entries exist, the last one wins.
            int i = 0;
            while (i < this.activity.items.size()) {
                if (this.activity.items.get(i).getName().equals("title")) {
                    this.activity.titleIndex = i;
                }
                i++;
            }
            // Dragging the placeholder itself changes nothing, not even the list order.
            if (from != this.activity.titleIndex) {
                ChannelInfo item = this.activity.items.get(from);
                // Example: items [a, b, c, title, d], titleIndex 3, drag from 1 to 4. b is
                // disabled and titleIndex becomes 2; after the remove and add, items is [a, c,
                // title, d, b] with the placeholder at 2.
                if (from < this.activity.titleIndex && to >= this.activity.titleIndex) {
                    item.setEnabled(false);
                    PrefsUtils.putBoolean(this.activity.getApplicationContext(), item.getName(), false);
                    ServiceNumActivityV2 serviceNumActivityV2 = this.activity;
                    serviceNumActivityV2.titleIndex--;
                }
                // Example: from the same start, dragging d from 4 to 3 enables it and titleIndex
                // becomes 4, giving [a, b, c, d, title].
                if (from > this.activity.titleIndex && to <= this.activity.titleIndex) {
                    item.setEnabled(true);
                    PrefsUtils.putBoolean(this.activity.getApplicationContext(), item.getName(), true);
                    ServiceNumActivityV2 serviceNumActivityV2 = this.activity;
                    serviceNumActivityV2.titleIndex++;
                }
                // Removes first and then inserts at to, so to is a position in the list after the
                // item has been taken out.
                this.activity.items.remove(from);
                this.activity.items.add(to, item);
                if (this.activity.adapter != null) {
                    this.activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
