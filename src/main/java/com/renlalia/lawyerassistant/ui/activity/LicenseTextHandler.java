/*
 * Shows the license text on the activity's content view and hides the loading view. A failure text
 * is kept unless the message has what 0 and a non-null "text" in its data. Carriage returns are
 * removed, so CRLF line ends become single newlines.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class LicenseTextHandler extends Handler{
	final LoginWeiLiUserRegisterLicenseActivity activity;
	LicenseTextHandler(LoginWeiLiUserRegisterLicenseActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		String content = "加载服务协议失败";
		if(null != msg){
			if(msg.what == 0){
				if(null != msg.getData()){
					Bundle data = msg.getData();
					if(data.containsKey("text")){
						String  text = data.getString("text");
						if(null != text){
							content = text;
						}
					}
				}
			}
		}
		if(null != activity.contentTv){
			activity.contentTv.setText(content.trim().replace("\r", ""));
		}

		if (activity.loadStateView != null) {
			activity.loadStateView.setVisibility(View.GONE);
		}
	}
}
