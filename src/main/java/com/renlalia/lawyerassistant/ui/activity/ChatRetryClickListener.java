/*
 * Forwards clicks on the placeholder's retry control to the chat activity's onRetry.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.View;

class ChatRetryClickListener implements View.OnClickListener {
	final ChatBaseActivity	outer;



	ChatRetryClickListener(ChatBaseActivity outer_this)
	{
		this.outer = outer_this;
	}

	@Override
	public void onClick(View v)
	{
		outer.onRetry(v);
	}
}
