/*
 * Clears the bind screen's verification-code error hint whenever the code field is edited.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the captRouteTv hint of FLBindMobileActivity as soon as the text changes.
 */
class BindVcodeInputWatcher implements TextWatcher {
	final FLBindMobileActivity activity;

	BindVcodeInputWatcher(FLBindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Null-checked so a missing hint view leaves this a no-op; the other two TextWatcher
		// callbacks are required but empty.
		if (activity.captRouteTv != null) {
			activity.captRouteTv.setVisibility(View.GONE);
		}
	}
}
