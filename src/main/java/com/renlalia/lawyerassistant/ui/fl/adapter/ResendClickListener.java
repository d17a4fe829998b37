/*
 * Forwards a click on a chat avatar to the owning ChatAdapter's resend listener, together with the
 * row position captured when the row was bound.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
	
	private final int position;
	final ChatAdapter adapter;
	
	ResendClickListener(final ChatAdapter chatAdapter, int position) {
		this.adapter = chatAdapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// Reads the listener at click time, so a listener set after binding still receives clicks.
		if(adapter.resendListener != null) {
			adapter.resendListener.onResend(position);
		}
	}

}
