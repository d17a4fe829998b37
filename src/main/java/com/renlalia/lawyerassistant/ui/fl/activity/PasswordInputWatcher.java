/*
 * Clears the new-password error hint of the change-password screen as soon as that field is
 * edited.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the passRouteTv hint of FLChangePassworkActivity as soon as the text changes.
 */
class PasswordInputWatcher implements TextWatcher {
	final FLChangePassworkActivity activity;

	PasswordInputWatcher(FLChangePassworkActivity activity) {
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
		// Null-checked so a missing hint view is simply skipped; only the finished edit, not its
		// details, triggers the change.
		if (activity.passRouteTv != null) {
			activity.passRouteTv.setVisibility(View.GONE);
		}
	}
}
