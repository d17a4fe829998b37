/*
 * Drag-sort list callback that keeps a ServiceNumActivityV2; its only callback method has an empty
 * body, so the call changes nothing.
 */
package com.renlalia.lawyerassistant.ui.activity;

import com.renlalia.aframe.ui.widget.draglistview.DragSortListView;

class ServiceNumRemoveListener implements DragSortListView.m {
    final ServiceNumActivityV2 serviceNumActivity;

    ServiceNumRemoveListener(ServiceNumActivityV2 serviceNumActivity) {
        this.serviceNumActivity = serviceNumActivity;
    }

    @Override
    public void a(int i) {
    }
}
