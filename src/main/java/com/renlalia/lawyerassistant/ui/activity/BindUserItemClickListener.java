/*
 * Opens LoginBindUserAccountActivity for the tapped row, passing the row item's toString() as the
 * "userid" extra, so the list's items must print as the id itself.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BindUserItemClickListener implements AdapterView.OnItemClickListener{
	final LoginBindUserListActivity activity;
	BindUserItemClickListener(LoginBindUserListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = new Intent(activity.activity, LoginBindUserAccountActivity.class);
		intent.putExtra("userid", adapterView.getItemAtPosition(position).toString());
		activity.startActivity(intent);
	}

}
