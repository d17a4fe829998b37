/*
 * Keeps ServiceNumActivity's atList and notAtList in step with a channel's toggle. A selected
 * channel is enabled and moved from notAtList to the end of atList; a deselected one is disabled
 * and moved to the front of notAtList. The channel view is refreshed in the current editing mode
 * after each move, and nothing happens if either list is null.
 */
package com.renlalia.lawyerassistant.ui.activity;

import com.renlalia.lawyerassistant.entity.ChannelInfo;

class ServiceNumSelectionListener implements ServiceNumActivity.OnItemActionListener {
	final ServiceNumActivity activity;

	ServiceNumSelectionListener(ServiceNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemAction(boolean isSelected, String name) {
		if (activity. atList != null && activity. notAtList != null) {
			if (isSelected) {

				for (int index = 0; index < activity. notAtList.size(); index++) {

					ChannelInfo channel = activity. notAtList.get(index);
					if (channel.getName().equals(name)) {
						channel.setEnabled(true);
						activity. atList.add(channel);
						activity. notAtList.remove(index);

						activity.updateChannelView(activity. editing);
					}
				}

			} else {
				for (int position = 0; position < activity. atList.size(); position++) {
					ChannelInfo channel = activity. atList.get(position);
					if (channel.getName().equals(name)) {
						channel.setEnabled(false);
						// Inserting at index 0 puts the most recently deselected channel first.
						activity. notAtList.add(0, channel);
						activity. atList.remove(position);
						activity.updateChannelView(activity. editing);

					}
				}

			}

		}
	}

}
