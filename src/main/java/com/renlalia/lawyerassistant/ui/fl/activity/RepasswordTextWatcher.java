/*
 * Clears the reset screen's repeat-password error hint whenever the confirmation field is edited.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the repasswordErrorText hint of FLResetPasswordActivity as soon as the text changes.
 */
class RepasswordTextWatcher implements TextWatcher {
	final FLResetPasswordActivity activity;

	RepasswordTextWatcher(FLResetPasswordActivity activity) {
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
		// Null-checked so the watcher does nothing without the hint view; beforeTextChanged and
		// onTextChanged are required by TextWatcher but left empty.
		if (activity.repasswordErrorText != null) {
			activity.repasswordErrorText.setVisibility(View.GONE);
		}
	}
}
