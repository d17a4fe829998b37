/*
 * Turns a tap on a row of the service-number list into the ChannelInfo at the same position in
 * ServiceNumActivityV2's items, then opens that service by its name. Taps are ignored while items
 * is null.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.ChannelInfo;

class ServiceNumItemClickListener implements AdapterView.OnItemClickListener {
    final ServiceNumActivityV2 serviceNumActivity;

    ServiceNumItemClickListener(ServiceNumActivityV2 serviceNumActivity) {
        this.serviceNumActivity = serviceNumActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (this.serviceNumActivity.items != null) {
            ChannelInfo channelinfo = (ChannelInfo) serviceNumActivity.items.get(i);
            serviceNumActivity.openService(channelinfo.getName());
        }
    }
}
