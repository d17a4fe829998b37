/*
 * Click handler that starts WLYBindLTActivity for a result from the held ServiceDetailActivity;
 * the result returns to that activity under request code 11.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.Intent;
import android.view.View;

class BindLtClickListener implements View.OnClickListener {
	final ServiceDetailActivity activity;

	BindLtClickListener(ServiceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WLYBindLTActivity.class);
		activity.startActivityForResult(intent, 11);

	}

}
