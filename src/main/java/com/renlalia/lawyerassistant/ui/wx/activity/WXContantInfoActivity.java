/*
 * Detail screen for one WeChat follower. onCreate reads the WXFans extra. initTitleBar binds the
 * text views and starts loading the follower's avatar from a getheadimg URL built from the session
 * token and fake id. loadContactInfo then asks WeixinApi for the contact info and shows a loading
 * message. handleBottom fills the nickname, gender, country, province, city and signature views
 * from the response's contact_info object.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.ImageLoader;
import com.renlalia.lawyerassistant.api.WeixinApi;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.entity.WXFans;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WXContantInfoActivity extends BaseActivity {
	WXContantInfoActivity activity;
	private WXFans fans;
	private ImageView headImg;
	private TextView nickNameTv;
	private TextView genderTv;
	private TextView countryTv;
	private TextView provinceTv;
	private TextView cityTv;
	private TextView signatureTv;

	public static void start(WXFans fans, Activity activity, int requestCode) {
		Intent intent = new Intent(activity, WXContantInfoActivity.class);
		intent.putExtra("fans", fans);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_contant_info_activity);
		activity = this;
		fans = (WXFans) getIntent().getSerializableExtra("fans");
		// initTitleBar binds the views that handleBottom writes to, so it runs before the request
		// is made.
		initTitleBar();
		loadContactInfo();
	}

	private void initTitleBar() {
		setTitle("详细资料");
		headImg = (ImageView) findViewById(R.id.head_img);
		nickNameTv = (TextView) findViewById(R.id.nick_name_tv);
		genderTv = (TextView) findViewById(R.id.gender_tv);
		countryTv = (TextView) findViewById(R.id.country_tv);
		provinceTv = (TextView) findViewById(R.id.province_tv);
		cityTv = (TextView) findViewById(R.id.city_tv);
		signatureTv = (TextView) findViewById(R.id.signature_tv);
		// The avatar is rounded and sized from the head_round, head_width and head_height
		// dimensions, and no loading listener is attached.
		ImageLoader.getInstance(activity).display(headImg,
				new StringBuffer(AppConstants.weixinUrl).append("/misc/getheadimg?token=")
						.append(UserSession.getWxUser(activity).getToken()).append("&fakeid=").append(fans.getFake_id()).toString(),
				null, true, activity.getResources().getDimensionPixelSize(R.dimen.head_round),
				activity.getResources().getDimensionPixelSize(R.dimen.head_width),
				activity.getResources().getDimensionPixelSize(R.dimen.head_height));
	}

	private void loadContactInfo() {
		// Without a follower no request is made, and the fields keep what the layout gives them.
		if (fans != null)
			WeixinApi.getContactInfo(UserSession.getWxUser(activity).getToken(), fans.getFake_id(), fans.getMessageid(), new ContactInfoCallback(this), activity,
					"正在加载联系人信息，请稍后...");
	}

	void handleBottom(JSONObject data) {
		if (data != null) {
			// Any exception inside is swallowed, so a failure partway through keeps the fields
			// already set and leaves the rest as before.
			try {
				JSONObject contact_info = data.has("contact_info") ? data.getJSONObject("contact_info") : null;
				if (contact_info != null) {
					// Each field falls back to an empty string when its key is absent, and text
					// values pass through StringUtils.formatText.
					nickNameTv.setText(contact_info.has("nick_name") ? StringUtils.formatText(contact_info.getString("nick_name")) : "");
					// Gender 0 shows the character for female and any other number shows the one
					// for male; for example, 1 and 2 both show male.
					genderTv.setText(contact_info.has("gender") ? (contact_info.getInt("gender") == 0 ? "女" : "男") : "");
					countryTv.setText(contact_info.has("country") ? StringUtils.formatText(contact_info.getString("country"))  : "");
					provinceTv.setText(contact_info.has("province") ? StringUtils.formatText(contact_info.getString("province")) : "");
					cityTv.setText(contact_info.has("city") ? StringUtils.formatText(contact_info.getString("city")) : "");
					signatureTv.setText(contact_info.has("signature") ? StringUtils.formatText(contact_info.getString("signature")) : "");
					
				}
			} catch (JSONException e) {
			} catch (Exception e) {
			}
		}
	}
}
