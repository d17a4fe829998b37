/*
 * Confirm handler for the password dialog. A non-blank entry cancels the dialog and is passed to
 * verifyPassword, while blank or whitespace-only input shows a prompt instead.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.aframe.util.StringUtils;

class AuctionPasswordConfirmListener implements DialogInterface.OnClickListener {
	
	final LSAuctionInfoActivity activity;
	private final EditText text;
	AuctionPasswordConfirmListener(LSAuctionInfoActivity activity , EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if(StringUtils.nullToEmpty(text.getText().toString()).trim().length() > 0) {
          dialog.cancel();
          
          // The text is passed untrimmed, so surrounding spaces are sent as typed; only the
          // emptiness check uses the trimmed value.
          activity.verifyPassword(text.getText().toString());
		} else {
			Dialogs.showMessage(activity.activity, "请输入密码...");
		}
          }
}
