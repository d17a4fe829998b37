/*
 * Listener for the single button in Dialogs.showMessage; it simply cancels the dialog.
 */
package com.renlalia.aframe.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
