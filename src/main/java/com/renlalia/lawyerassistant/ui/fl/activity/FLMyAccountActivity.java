/*
 * Shows the account's user id, mobile number and email, and lets the user change the mobile number
 * and email. Initial values come from the userid, mobil and email intent extras. The mobile and
 * email editors are launched for results with request codes 2 and 1, and their replies update both
 * the field and its TextView. Leaving through goBack or the system back key returns the current
 * mobile and email to the caller as a RESULT_OK result.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlalia.aframe.LogUtil;
import com.renlalia.aframe.util.TextFormat;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import java.util.Iterator;
import java.util.Set;

public class FLMyAccountActivity extends BaseActivity {
	private FLMyAccountActivity activity;
	private TextView userIdTv;
	private TextView mobileTv;
	private TextView emailTv;

	/**
	 * Empty defaults let the views show formatted empty text when an extra is absent.
	 */
	private String userId = "";
	private String mobile = "";
	private String email = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fl_myaccount_activity);

		this.activity = this;
		
		Intent it = this.getIntent();
		if (it != null) {
			 if (it.hasExtra("userid")) {
				 userId = it.getStringExtra("userid");
			 }
			 if (it.hasExtra("email")) {
				 email = it.getStringExtra("email");
			 }
			 // The key is spelled mobil here, in the request to FLBindMobileActivity and in the
			 // returned result, so all of them must match.
			 if (it.hasExtra("mobil")) {
				 mobile = it.getStringExtra("mobil");
			 }
		}
		this.initViews();
	}

	private void initViews() {
		this.setTitleText("我的账号");
		
		this.userIdTv = (TextView) this.findViewById(R.id.myaccount_userid_tv);
		this.mobileTv = (TextView) this.findViewById(R.id.myaccount_mobile_tv);
		this.emailTv = (TextView) this.findViewById(R.id.myaccount_email_tv);
		if (this.userIdTv != null) {
			this.userIdTv.setText(TextFormat.format(this.userId));
		}
		if (this.mobileTv != null) {
			this.mobileTv.setText(TextFormat.format(this.mobile));
		}
		if (this.emailTv != null) {
			this.emailTv.setText(TextFormat.format(this.email));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 2 is the mobile editor. The view is refreshed even when no mobil extra came
			// back, so it shows the unchanged number.
			case 2:
				if (data != null && data.hasExtra("mobil")) {
					this.mobile = data.getStringExtra("mobil");
				}
				if (this.mobileTv != null) {	
					this.mobileTv.setText(TextFormat.format(this.mobile));
				}
				break;
			case 1:
				if (data != null && data.hasExtra("map") && data.getBundleExtra("map") != null) {
					Bundle bundle = data.getBundleExtra("map");
					Set<String> keys = bundle.keySet();
					Iterator<String> iterator = keys.iterator();
					// Scans the returned map for the email key and stops at the first match; other
					// keys are ignored.
					while (iterator.hasNext()) {
						String key = iterator.next();
						try {
							
							if (key.equals("email")) {
								this.email = bundle.getString(key);
								if (this.emailTv != null) {
									this.emailTv.setText(TextFormat.format(this.email));
								}
								break;
							}
						} catch (Exception e) {
							LogUtil.error("我的账号", e);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 返回上一页
	 * */
	@Override
	public void goBack(View v) {
		this.setResultData();
		this.finish();
	}

	/**
	 * 修改手机
	 * @param v
	 */
	public void doMobile(View v) {
		Intent intent = new Intent(activity, FLBindMobileActivity.class);
		intent.putExtra("mobil", this.mobile);
		this.startActivityForResult(intent,2);
	}

	/**
	 * 修改邮箱
	 * @param v
	 */
	public void doEmail(View v) {
		Intent intent = new Intent(activity,RegisterGetInputInfo.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 5);
		bundle.putString("title", "邮箱");
		// isEdit and content open the shared input screen pre-filled with the current email, and
		// type 5 marks this use.
		bundle.putBoolean("isEdit", true);
		if (this.email != null) {
			bundle.putString("content", this.email);
		}
		intent.putExtras(bundle);
		this.startActivityForResult(intent, 1);
	}

	/**
	 * 修改密码
	 * @param v
	 */
	public void doPassword(View v) {
		
		Intent intent = new Intent(activity,FLChangePassworkActivity.class);
		// Started without a result, so a password change alters nothing shown here.
		activity.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		 this.setResultData();
		 
		 super.onBackPressed();
	}

	/**
	 * Both exits call this before finishing. It builds the result from the current fields whether
	 * or not anything changed, so the caller always gets RESULT_OK.
	 */
	private void setResultData() {
		Intent data = new Intent();
		data.putExtra("mobil", mobile);
		data.putExtra("email", email);
		setResult(RESULT_OK, data);	 
	}
}
