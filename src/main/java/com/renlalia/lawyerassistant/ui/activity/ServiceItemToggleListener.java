/*
 * Toggle handler for one channel row. It saves the button's checked state as a boolean preference
 * keyed by the channel name, then reports the new state and name to the adapter's listener, if one
 * is set.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.View;
import android.widget.ToggleButton;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.lawyerassistant.entity.ChannelInfo;

class ServiceItemToggleListener implements View.OnClickListener {
	final ServiceNumActivity.ServiceListAdapter holder;
	private final ChannelInfo item;

	ServiceItemToggleListener(ServiceNumActivity.ServiceListAdapter holder, ChannelInfo item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {

		// The preference is written first, so the state persists even when no listener is
		// attached.
		PrefsUtils.putBoolean(holder.context, item.getName(),
				((ToggleButton) v).isChecked());
		if (holder.listener != null) {
			holder.listener.onItemAction(((ToggleButton) v).isChecked(),
					item.getName());
		}
	}

}
