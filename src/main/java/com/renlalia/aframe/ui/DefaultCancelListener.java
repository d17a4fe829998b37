/*
 * Default negative-button listener for Dialogs.showConfirmDialog; pressing the button just cancels
 * the dialog.
 */
package com.renlalia.aframe.ui;

import android.content.DialogInterface;

class DefaultCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
