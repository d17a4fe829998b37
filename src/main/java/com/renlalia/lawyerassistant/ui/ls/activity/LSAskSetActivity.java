/*
 * Entry screen for subscription settings: it sets its title and passes the channel and auth token
 * from its own intent on to the skill and region screens.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

/**
 * 移动咨询-订阅设置入口 专长与服务地区设置
 *
 */
public class LSAskSetActivity extends BaseActivity {

	private LSAskSetActivity self;

	private String channel;
	private String authToken;

	public static void start(Activity curr, String channel, String authToken) {

		Intent intent = new Intent(curr, LSAskSetActivity.class);
		intent.putExtra("channel", channel);
		intent.putExtra("authtoken", authToken);
		curr.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ls_askset_activity);

		self = this;

		Intent intent = this.getIntent();

		channel = intent.getStringExtra("channel");
		authToken = intent.getStringExtra("authtoken");

		// The title is set only if the layout has the title view.
		if (findViewById(R.id.title_bar_title_tv) != null) {
			((TextView) findViewById(R.id.title_bar_title_tv)).setText("订阅设置");
		}
	}

	/**
	 * Both targets receive the same channel and token this screen was started with, and either may
	 * be null.
	 */
	public void toSetSkill(View view) {
		LSAskSkillActivity.start(self, channel, authToken);
	}

	public void toSetCity(View view) {
		LSAskCityActivity.start(self, channel, authToken);
	}

	@Override
	public void goBack(View view) {
		finish();
	}

}
