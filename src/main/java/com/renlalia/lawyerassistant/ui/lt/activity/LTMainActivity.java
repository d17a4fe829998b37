/*
 * The home screen of this section: it wires three function tiles to their question screens and,
 * when the session holds an auth token, fetches the user's profile. The request's callback,
 * MainRequestCallback, is given this activity; showUserInfo fills the name, room, user id and head
 * image from a JSON object. The private initTitleBar looks views up, so it must run after
 * setContentView.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.bitmap.ImageLoader;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawtimeApi;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LTMainActivity extends BaseActivity implements View.OnClickListener {
	LTMainActivity activity;
	private ImageView headImage;
	private TextView usernameView;
	private TextView lawyerRoomView;
	private TextView userIdView;

	JSONObject userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lt_main_activity);

		activity = this;

		// Calls the private initTitleBar below, after the layout exists.
		initTitleBar();

		loadUserInfo();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Ids without a case are ignored.
		switch (view.getId()) {
		case R.id.function_question_lay:
			startActivity(new Intent(activity, LTQuestionActivity.class));
			break;
		case R.id.function_customer_lay:
			LTUrgenQuestionActivity.start(this);
			break;
		case R.id.function_p2p_lay:
			LTP2PQuestionActivity.start(this);
			break;
		}
	}

	private void initTitleBar() {
		// Each tile is null-checked, so a layout without it still works.
		if (findViewById(R.id.function_question_lay) != null) {
			findViewById(R.id.function_question_lay).setOnClickListener(this);
		}
		if (findViewById(R.id.function_customer_lay) != null) {
			findViewById(R.id.function_customer_lay).setOnClickListener(this);
		}
		if (findViewById(R.id.function_p2p_lay) != null) {
			findViewById(R.id.function_p2p_lay).setOnClickListener(this);
		}

		headImage = (ImageView) findViewById(R.id.person_head_img);
		usernameView = (TextView) findViewById(R.id.person_name_tv);
		lawyerRoomView = (TextView) findViewById(R.id.person_room_tv);
		userIdView = (TextView) findViewById(R.id.person_loginuser_tv);

		setRightButton("", R.drawable.login_lawtime);
	}

	private void loadUserInfo() {
		// Skips the request unless the user, the lawtime info and the auth token are all non-null;
		// the labels then keep their layout values.
		if (UserSession.getUser(activity) != null
				&& UserSession.getUser(activity).getLawtimeInfo() != null
				&& UserSession.getUser(activity).getLawtimeInfo().getAuthtoken() != null) {
			LawtimeApi.getUserInfo(UserSession.getUser(activity)
					.getLawtimeInfo().getAuthtoken(),
					new MainRequestCallback(this), activity, "正在获取个人信息...");
		}
	}

	/**
	 * Each view is set only when its key is present, through toSafeString. A JSONException from
	 * one getString skips the remaining fields and is logged.
	 */
	void showUserInfo(JSONObject userInfo) {
		if (userInfo != null) {
			try {
				if (usernameView != null && userInfo.has("username")) {
					usernameView.setText(StringUtils.toSafeString(userInfo
							.getString("username")));
				}
				if (lawyerRoomView != null && userInfo.has("lawerroom")) {
					lawyerRoomView.setText(StringUtils.toSafeString(userInfo
							.getString("lawerroom")));
				}
				if (userIdView != null && userInfo.has("userid")) {
					userIdView.setText(StringUtils.toSafeString(userInfo
							.getString("userid")));
				}
				// The photo is loaded only when its value is non-empty after toSafeString.
				if (headImage != null && userInfo.has("photo")
						&& StringUtils.toSafeString(userInfo.getString("photo")).length() > 0) {
					String mainImageUrl = StringUtils.toSafeString(userInfo.getString("photo"));
					// relative photo paths are resolved against the photo base URL
					if (mainImageUrl.indexOf("http") == -1) {
						mainImageUrl = AppConstants.photoBaseUrl + mainImageUrl;
					}
					// The image is sized from the mainhead_round, mainhead_width and
					// mainhead_height dimension resources.
					ImageLoader
							.getInstance(activity)
							.display(headImage,
									mainImageUrl,
									null,
									true,
									activity.getResources()
											.getDimensionPixelSize(
													R.dimen.mainhead_round),
									activity.getResources()
											.getDimensionPixelSize(
													R.dimen.mainhead_width),
									activity.getResources()
											.getDimensionPixelSize(
													R.dimen.mainhead_height));
				}
			} catch (JSONException e) {
				AppLog.infoWithException("找法律师信息", e);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

}
