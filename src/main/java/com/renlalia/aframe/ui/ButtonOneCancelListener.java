/*
 * Default positive-button listener for Dialogs.showConfirmWithButtons; it only cancels the dialog.
 */
package com.renlalia.aframe.ui;

import android.content.DialogInterface;

class ButtonOneCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
