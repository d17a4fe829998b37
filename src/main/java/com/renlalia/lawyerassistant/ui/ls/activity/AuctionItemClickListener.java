/*
 * Opens the detail screen for a tapped current auction with isFinish false and the entry's "qid"
 * and "name". The screen is started for a result with request code 0.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class AuctionItemClickListener implements AdapterView.OnItemClickListener {
	final LSAuctionActivity activity;
	AuctionItemClickListener(LSAuctionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Position 0 is skipped and the rest shift by one, so position 1 maps to
		// auctionItems.get(0). Out-of-range or null rows do nothing.
		if(position > 0) {
			if(activity.auctionItems.size() > (position - 1) && activity.auctionItems.get(position - 1) != null) {
				Map map = (Map) activity.auctionItems.get(position - 1);
				if(map != null) {
				Intent intent = new Intent(activity.context, LSAuctionInfoActivity.class);
				intent.putExtra("isFinish", false);
				intent.putExtra("qid", (String) map.get("qid"));
				intent.putExtra("name", (String) map.get("name"));
		        activity.startActivityForResult(intent, 0);
		}
    	}
    }
}
}
