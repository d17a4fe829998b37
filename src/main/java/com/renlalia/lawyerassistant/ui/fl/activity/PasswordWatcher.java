/*
 * Clears the register screen's password error hint whenever the password field is edited.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the passwordError hint of FLMobileRegisterActivity as soon as the text changes.
 */
class PasswordWatcher implements TextWatcher {
	final FLMobileRegisterActivity activity;

	PasswordWatcher(FLMobileRegisterActivity activity) {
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
		// The null check makes this a no-op when the hint view is absent; only afterTextChanged
		// does any work.
		if (activity.passwordError != null) {
			activity.passwordError.setVisibility(View.GONE);
		}
	}
}
