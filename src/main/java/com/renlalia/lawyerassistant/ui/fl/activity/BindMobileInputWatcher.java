/*
 * Clears the mobile-number error hint as soon as the user edits the field, so an old validation
 * message does not linger.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the mobileRouteTv hint of FLBindMobileActivity as soon as the text changes.
 */
class BindMobileInputWatcher implements TextWatcher {
	final FLBindMobileActivity activity;

	BindMobileInputWatcher(FLBindMobileActivity activity) {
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
		// The null check makes the watcher do nothing when the hint view is absent; the two
		// earlier callbacks are required by TextWatcher but unused.
		if (activity.mobileRouteTv != null) {
			activity.mobileRouteTv.setVisibility(View.GONE);
		}
	}
}
