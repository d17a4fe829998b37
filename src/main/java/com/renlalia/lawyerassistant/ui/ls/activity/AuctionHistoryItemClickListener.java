/*
 * Opens the detail screen for a tapped past auction. It passes isFinish true, the entry's "cid" as
 * qid, and its "name".
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class AuctionHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final LSAuctionHistoryActivity activity;
	AuctionHistoryItemClickListener(LSAuctionHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Position 0 is ignored and the rest shift by one, so position 2 reads
		// historyItems.get(1). Out-of-range or null entries do nothing.
		if(position > 0) {
			if(activity.historyItems.size() > (position - 1) && activity.historyItems.get(position - 1) != null) {
				Map map = (Map) activity.historyItems.get(position - 1);
				Intent intent = new Intent(activity.context, LSAuctionInfoActivity.class);
				intent.putExtra("isFinish", true);
				intent.putExtra("qid", (String) map.get("cid"));
				intent.putExtra("name", (String) map.get("name"));
		        activity.startActivity(intent);
    	}
    }
}
}
