/*
 * Home screen that shows an unread-message badge and sends a tap on the WeChat entry either to the
 * message list or to login, depending on whether UserSession holds a WeChat user. It registers
 * itself with the shared WXMsgDialog as a MessageView, so refresh and onLoadStart recompute the
 * badge, and it unregisters in onDestroy. The badge count comes from WXMessageCache for the
 * logged-in user's name, and loginOut hides the badge.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.database.WXMessageCache;
import com.renlalia.lawyerassistant.service.WXNewMsgService;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

public class LMMainActivity extends BaseActivity implements View.OnClickListener, MessageView {
	private LMMainActivity activity;
	private TextView newCountView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lm_home_main);
		activity = this;
		// Must run before refreshUnreadCount, which writes to the newCountView looked up here.
		initTitleBar();
		refreshUnreadCount();
		WXMsgDialog.getInstance().register(this);
		WXMsgDialog.getInstance().refresh();
		if (UserSession.getWxUser(activity) != null) {
			Intent service = new Intent(activity, WXNewMsgService.class);
			startService(service);
		}
	}

	@Override
	public void onDestroy() {
		WXMsgDialog.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.function_wx_lay:
				if (UserSession.getWxUser(activity) != null) {
					WXMessageActivity.start(activity, 1);
				} else {
					WXLoginActivity.start(this, 0);
				}
				break;
			default:
				break;
		}
	}

	private void initTitleBar() {
		setRightButton("", R.drawable.lm_logo);
		// The entry view may be absent from the layout, so the listener is attached only when it
		// is found.
		if (findViewById(R.id.function_wx_lay) != null)
			findViewById(R.id.function_wx_lay).setOnClickListener(this);
		newCountView = (TextView) findViewById(R.id.wx_new_count_tv);
	}

	private void refreshUnreadCount() {
		if (UserSession.getWxUser(activity) != null) {
			int count = WXMessageCache.create().getUnReakCount(UserSession.getWxUser(activity).getName());
			// A count of zero or below hides the badge instead of showing 0. With no logged-in
			// user the badge is left as it was.
			if (count > 0) {
				newCountView.setVisibility(View.VISIBLE);
				newCountView.setText(String.valueOf(count));
			} else {
				newCountView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void refresh() {
		refreshUnreadCount();
	}

	@Override
	public void showToast(String message) {

	}

	@Override
	public void onLoadStart() {
		refreshUnreadCount();
	}

	@Override
	public void onLoadEnd() {

	}

	@Override
	public void loginOut() {
		newCountView.setVisibility(View.GONE);
	}
}
