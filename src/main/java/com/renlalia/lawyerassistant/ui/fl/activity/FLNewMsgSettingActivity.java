/*
 * Lets the signed-in user turn message push on or off and choose whether notification content is
 * shown. On creation it requests both current settings from the server with the user's auth token,
 * and the load callbacks handle the replies. Tapping either toggle calls toSetMsg or toSetContent,
 * which sends that toggle's state back. Each request is skipped when AccountManager has no user.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.renlalia.lawyerassistant.AccountManager;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

public class FLNewMsgSettingActivity extends BaseActivity {

	FLNewMsgSettingActivity activity;
	ToggleButton openToggle;
	ToggleButton contentToggle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fl_newmsgsetting_activity);

		activity = this;
		
		this.initViews();
		// The two loads are issued back to back, each with its own progress message and callback.
		this.loadMsgSettings();
		this.loadContentSettings();
	}

	private void initViews(){
		this.setTitleText("新消息通知");
		openToggle = (ToggleButton)this.findViewById(R.id.newmsgsetting_open_btn);
		contentToggle = (ToggleButton)this.findViewById(R.id.newmsgsetting_content_open_btn);
	}
	
	private void loadMsgSettings(){  //当前消息推送
		if (AccountManager.getUser(activity) != null) {
			LawyerApi.getMessagePush(AccountManager.getUser(activity)
					.getAuthtoken(), new LoadMsgSettingCallback(this),
					activity, "正在获取配置信息...");
		}
	}
	
	private void loadContentSettings(){  //消息是否显示内容
		if (AccountManager.getUser(activity) != null) {
			LawyerApi.getMessageDetailHide(AccountManager.getUser(activity)
					.getAuthtoken(), new LoadContentSettingCallback(this),
					activity, "正在获取配置信息...");
		}
	}
	
	private void saveMsgSetting(){
		// A checked push toggle sends 1; an unchecked toggle, or a missing view, sends 0.
		int isopen = 0;
		if (openToggle != null && openToggle.isChecked()) {
			isopen = 1;
		}
		
		if (AccountManager.getUser(activity) != null) {
			LawyerApi.setMessagePush(AccountManager.getUser(activity)
					.getAuthtoken(), isopen, new SaveMsgSettingCallback(this),
					activity, "正在提交设置...");
		}
	}
	
	private void saveContentSetting(){
		int isopen = 0;
		// The value is inverted for the detail-hide call: an unchecked content toggle sends 1 and
		// a checked one sends 0.
		if (contentToggle != null && !contentToggle.isChecked()) {
			isopen = 1;
		}
		
		if (AccountManager.getUser(activity) != null) {
			LawyerApi.setMessageDetailHide(AccountManager.getUser(activity)
					.getAuthtoken(), isopen, new SaveContentSettingCallback(this),
					activity, "正在提交设置...");
		}
	}
	
	/**
	 * 返回上一页
	 * */
	@Override
	public void goBack(View v) {
		this.finish();
	}
	
	public void toSetMsg(View v){
		this.saveMsgSetting();
	}
	
	public void toSetContent(View v){
		this.saveContentSetting();
	}

}
