/*
 * Click listener that does nothing; attaching it makes the popup layout clickable, so taps there
 * don't close the activity.
 */
package com.renlalia.lawyerassistant.ui;

import android.view.View;

class PopupLayoutClickListener implements View.OnClickListener {
    final SelectPicPopupWindow window;

    PopupLayoutClickListener(SelectPicPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // Intentionally does nothing.
    }
}
