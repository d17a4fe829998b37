/*
 * When the search popup closes, slides the activity's root view back into place, starting
 * searchButtonY pixels above its layout position.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

class SearchPopupDismissListener implements PopupWindow.OnDismissListener {
    final CursorIndexActivity activity;

    SearchPopupDismissListener(CursorIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Example: with searchButtonY 120 the view starts at y -120 and reaches 0 after 300 ms;
        // setFillAfter keeps that end position once the animation stops.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -(activity.searchButtonY), 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        activity.rootView.startAnimation(animation);
    }
}
