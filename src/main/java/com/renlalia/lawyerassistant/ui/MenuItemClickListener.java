/*
 * Holds the popup activity so that taps on its list can set that activity's result.
 */
package com.renlalia.lawyerassistant.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the tapped line's position as the "id" extra of an OK result and closes the menu.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPicPopupWindow window;

    MenuItemClickListener(SelectPicPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // Callers receive the tap position, not the row id argument.
        data.putExtra("id", position);
        window.setResult(Activity.RESULT_OK, data);
        // setResult runs before finish, so the result is in place when the activity closes.
        window.finish();
    }
}
