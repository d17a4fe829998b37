/*
 * Dialog button handler that only cancels the dialog. The stored activity is not read, and which
 * button was pressed does not matter.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.content.DialogInterface;

class AuctionDialogCancelListener implements DialogInterface.OnClickListener {
	
	final LSAuctionInfoActivity activity;
	AuctionDialogCancelListener(LSAuctionInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
    }
}
