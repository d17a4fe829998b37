/*
 * Shows the logged-in public account's profile and offers logout. onCreate inflates the profile
 * layout into a scroll view, then initTitleBar requests the setting page, and InfoCallback hands
 * the JSON to showInfo, which fills the text views and starts loading the head and QR images.
 * loginOut sends the logout request with LogoutCallback, which finishes this screen with
 * RESULT_OK. Both requests are sent only when UserSession holds a WeChat user.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.ui.widget.xlistview.XScrollView;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.ImageLoader;
import com.renlalia.lawyerassistant.api.WeixinApi;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信公众号个人资料详情activity
 */
public class WXInfoActivity extends BaseActivity {

	private TextView nicknameText;
	private TextView typeText;
	private TextView usernameText;
	private TextView bindText;
	private TextView areaText;
	private TextView functionText;
	private ImageView headImage;
	private ImageView qrCodeImage;

	private XScrollView scrollView;
	private View contentView;
	/**
	 * Points to this instance; the callbacks read activity.activity as their Context.
	 */
	WXInfoActivity activity;

	/**
	 * Started for a result so that the caller learns about a logout: WXMessageActivity passes
	 * request code 1 and closes when RESULT_OK comes back.
	 */
	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, WXInfoActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_load_xscrollview);
		activity = this;
		initViews();
		initTitleBar();
		// 加载微信信息
	}

	/**
	 * Does nothing when no WeChat user is stored; otherwise it sends the token with a progress
	 * message and leaves the rest to LogoutCallback.
	 */
	public void loginOut(View view) {
		if (UserSession.getWxUser(activity) != null) {
			WeixinApi.loginOut(UserSession.getWxUser(activity).getToken(), new LogoutCallback(this), activity, "正在注销登录，请稍后...");
		}
	}

	private void initViews() {
		setTitleText("详情资料");
		findViewById(R.id.loadingStateBox).setVisibility(View.GONE);
		scrollView = (XScrollView) findViewById(R.id.xscrollview);
		contentView = LayoutInflater.from(this).inflate(R.layout.wx_info_activity, null);
		if (contentView != null) {
			if (scrollView != null) {
				// Pull-to-refresh and load-more are turned off, so the profile is loaded only
				// once, from onCreate.
				scrollView.setRefreshEnabled(false);
				scrollView.setLoadMoreEnabled(false);
				scrollView.setContent(contentView);
			}
			nicknameText = (TextView) contentView.findViewById(R.id.wx_nickname_tv);
			typeText = (TextView) contentView.findViewById(R.id.wx_type_tv);
			usernameText = (TextView) contentView.findViewById(R.id.wx_username_tv);
			bindText = (TextView) contentView.findViewById(R.id.wx_bingwb_tv);
			areaText = (TextView) contentView.findViewById(R.id.wx_area_tv);
			functionText = (TextView) contentView.findViewById(R.id.wx_function_tv);
			headImage = (ImageView) contentView.findViewById(R.id.wx_head_img);
			qrCodeImage = (ImageView) contentView.findViewById(R.id.wx_code_img);
		}
	}

	/**
	 * Despite its name, this method sends the setting-page request; with no stored WeChat user
	 * nothing is requested and the fields stay empty.
	 */
	public void initTitleBar() {
		if (UserSession.getWxUser(activity) != null) {
			WeixinApi.openSettingPage(UserSession.getWxUser(activity).getToken(), new InfoCallback(this), activity, "正在获取信息，请稍后...");
		}

	}

	/**
	 * Reads user_info and setting_info from the response. A missing key gives empty text or skips
	 * that section, and a JSONException is logged, leaving any fields already set in place.
	 */
	void showInfo(JSONObject json) {
		try {
			if (json != null) {
				JSONObject user = json.has("user_info") ? json.getJSONObject("user_info") : null;

				// ////////////////user_info///////////////
				if (user != null) {
					// nick_name
					nicknameText.setText(user.has("nick_name") ? StringUtils.nullToEmpty(user.getString("nick_name")) : "");
					// user_name
					usernameText.setText(user.has("user_name") ? StringUtils.nullToEmpty(user.getString("user_name")) : "");

					// user_role : 10, //用户角色
					int role = user.has("user_role") ? user.getInt("user_role") : -1;
					// Only role 1 sets the type label; any other value, including -1 for a missing
					// key, leaves typeText as laid out.
					if (role == 1)
						typeText.setText("服务号");
					// fake_id
					String fake_id = user.has("fake_id") ? user.getString("fake_id") : null;

					// //////////////setting_info///////////////////
					JSONObject setting = json.has("setting_info") ? json.getJSONObject("setting_info") : null;
					// setting_info is read only inside the user_info branch, so a response without
					// user_info shows nothing at all.
					if (setting != null) {
						// intro:
						JSONObject intro = setting.has("intro") ? setting.getJSONObject("intro") : null;
						if (intro != null) {
							//signature
							functionText.setText(intro.has("signature") ? StringUtils.nullToEmpty(intro.getString("signature")) : "");
						}

						// location_info:
						JSONObject location = setting.has("location_info") ? setting.getJSONObject("location_info") : null;
						if (location != null) {
							// position
							areaText.setText(location.has("position") ? StringUtils.nullToEmpty(location.getString("position")) : "");
						}
						// The images need both fake_id and setting_info; for example, with fake_id
						// 42 the head URL ends in getheadimg?token=<token>&fakeid=42.
						if (fake_id != null) {
							StringBuffer headBuffer = new StringBuffer(AppConstants.weixinUrl);
							headBuffer.append("/misc/getheadimg?token=").append(UserSession.getWxUser(activity).getToken());
							headBuffer.append("&fakeid=").append(fake_id);
							// The head image is loaded rounded and sized by the head_round,
							// head_width and head_height dimensions, while the QR code below uses
							// the plain call.
							ImageLoader.getInstance(activity).display(headImage, headBuffer.toString(), null, true,
									(int) activity.getResources().getDimensionPixelSize(R.dimen.head_round),
									(int) activity.getResources().getDimensionPixelSize(R.dimen.head_width),
									(int) activity.getResources().getDimensionPixelSize(R.dimen.head_height));

							StringBuffer codeBuffer = new StringBuffer(AppConstants.weixinUrl);
							codeBuffer.append("/misc/getqrcode?fakeid=").append(fake_id);
							codeBuffer.append("&token=").append(UserSession.getWxUser(activity).getToken()).append("&style=1");
							ImageLoader.getInstance(activity).display(qrCodeImage, codeBuffer.toString(), null);

						}
					}
				}
			}
		} catch (JSONException e) {
			AppLog.infoWithException("加载微信公众号个人资料", e);
		}
	}
}
