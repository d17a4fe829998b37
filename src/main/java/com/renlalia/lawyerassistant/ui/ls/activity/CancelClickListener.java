/*
 * Dismisses the dialog that was clicked and then has the auction screen check its pay settings.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final LSAuctionInfoActivity activity;

    CancelClickListener(LSAuctionInfoActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();

        activity.checkPaySettings();
    }
}
