/*
 * Shows a customer's name, phone, area and avatar, and lets the user call that phone. start()
 * passes the uid and a public flag as extras. onCreate reads them, binds the views in
 * initTitleBar, and then loadUserInfo asks LawyerApi for the record with a CustomerInfoCallback
 * tied to this activity. showCustomerInfo fills the views from a JSON object and keeps the mobile
 * number. onCall opens SelectPicPopupWindow for request 0, and onActivityResult dials the kept
 * number when menu item 0 comes back.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.avatar.AnalyticsHelper;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.ui.SelectPicPopupWindow;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import org.json.JSONObject;

public class FLCustomerInfoActivity extends BaseActivity {

	private TextView nameText;
	private TextView areaText;
	private TextView phoneText;
	private ImageView headImage;
	/**
	 * Set to this in onCreate before loadUserInfo runs, and used as the Context for the session,
	 * API and avatar loader calls.
	 */
	FLCustomerInfoActivity activity;
	
	private String customerUid;
	private String mobile;
	/**
	 * Stays false when the extra is missing; it only chooses which analytics event name a call
	 * records.
	 */
	private boolean isPublic;
	
	public static void start(Activity context,String uid,boolean isPublic){
		Intent intent = new Intent(context,FLCustomerInfoActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("ispublic", isPublic);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_customerinfo_activity);
		activity = this;
		Intent intent = getIntent();
		// Without a "uid" extra, customerUid stays null and is still passed to the API request.
		if (intent != null && intent.hasExtra("uid")) {
			customerUid = intent.getStringExtra("uid");
		}
		if (intent != null && intent.hasExtra("ispublic")) {
			isPublic = intent.getBooleanExtra("ispublic", false);
		}

		// The views must be bound before the request starts so that a response finds them,
		// although showCustomerInfo still checks each one for null.
		initTitleBar();
		loadUserInfo();
	}
	
	private void initTitleBar(){
		if(findViewById(R.id.title_bar_title_tv) != null)
			((TextView) findViewById(R.id.title_bar_title_tv)).setText("详细信息");
		headImage = (ImageView) findViewById(R.id.customerinfo_head_img);
		nameText = (TextView) findViewById(R.id.customerinfo_name_tv);
		areaText = (TextView) findViewById(R.id.customerinfo_area_tv);
		phoneText = (TextView) findViewById(R.id.customerinfo_phone_tv);
	}
	
	void showCustomerInfo(JSONObject obj) {
		if (obj != null) {
			try {
				if (obj.has("username") && nameText != null) {
					nameText.setText(StringUtils.toSafeString(obj.getString("username")));
				}
				if (obj.has("mobile") && phoneText != null) {
					// The number is kept only when phoneText exists; otherwise mobile stays null
					// and onActivityResult refuses to call.
					mobile = StringUtils.toSafeString(obj.getString("mobile"));
					phoneText.setText(mobile);
				}
				// Builds the area label. Province "广东" with city "广州" gives "广东-广州", a city alone
				// stays as is, a province alone is used as is, and neither gives an empty label.
				String city = "";
				if (obj.has("city")) {
					city = StringUtils.toSafeString(obj.getString("city"));
				}
				String province = "";
				if (obj.has("province")) {
					province = StringUtils.toSafeString(obj.getString("province"));
				}
				if (city.length() > 0 && province.length() > 0) {
					city = province + "-" + city;
				} else if (city.length() <= 0) {
					city = province;
				}
				if(areaText != null)
					areaText.setText(city);
				if(headImage != null && obj.has("id")){
					// The avatar is looked up by the record's "id" field and sized with the
					// head_width and head_height dimensions.
					AvatarLoader.getInstance(activity).loadAvatar(headImage, "", StringUtils.toSafeString(obj.getString("id")), 
							activity.getResources().getDimensionPixelSize(R.dimen.head_width),
							activity.getResources().getDimensionPixelSize(R.dimen.head_height), null, false);
				}
					
			} catch (Exception e) {
				// A JSON failure stops the remaining fields from being filled, but fields already
				// set keep their values.
				AppLog.infoWithException("客户信息", e);
			}
		}
	}
	
	private void loadUserInfo() {
		// The user, their cloud info and its findlaw value must all be present; otherwise no
		// request is sent and the views stay empty.
		if (UserSession.getUser(activity) != null
				&& UserSession.getUser(activity).getCloudUserInfo() != null
				&& UserSession.getUser(activity).getCloudUserInfo().getFindlaw() != null) {
			LawyerApi.getFindlawUserInfoByUid(customerUid, UserSession.getUser(activity)
					.getCloudUserInfo().getFindlaw(),
					new CustomerInfoCallback(this), activity,"正在获取用户信息，请稍后...");
		}
	}
	
	@Override
	public void goBack(View view) {
		finish();
	}
	
	/**
	 * The order of this array matters: index 0 is the call entry that onActivityResult matches
	 * with menuId == 0.
	 */
	private String[] menuItems = new String[] { "拨打电话" };
	
	public void onCall(View source) {
		Intent intent = new Intent(activity, SelectPicPopupWindow.class);
		intent.putExtra("menus", menuItems);
		startActivityForResult(intent, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null && data.hasExtra("id")) {
					// Defaults to -1. Any id other than 0, or an empty mobile, leads to the "wrong
					// number" toast.
					int menuId = data.getIntExtra("id", -1);
					if (menuId == 0 && mobile != null && mobile.length() > 0) {
						AnalyticsHelper.trackEvent(getApplicationContext(),isPublic?"找法问题库拨打电话":"找法一对一咨询拨打电话");
						// ACTION_CALL places the call directly instead of opening the dialer,
						// which on Android requires the CALL_PHONE permission.
						Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mobile));
						startActivity(intent);
					} else {
						Dialogs.showToast(FLCustomerInfoActivity.this, "电话号码不正确");
					}

				}
				break;

			}
		}
	}
}
