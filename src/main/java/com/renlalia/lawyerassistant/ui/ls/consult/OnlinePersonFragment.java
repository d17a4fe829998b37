/*
 * Shows the signed-in lawyer's profile page, with name, room, login name and round avatar, plus
 * rows that open service settings, general settings or a contact menu. On activity creation it
 * binds views from the activity's layout and shows the profile cached in UserSession, or fetches
 * it through PersonInfoCallback, which caches the result and calls showUserInfo back. The contact
 * row opens a menu screen for a result, and choosing its first item places a call to the service
 * hotline. Page start and end are reported to the analytics agent in onResume and onPause.
 */
package com.renlalia.lawyerassistant.ui.ls.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.bitmap.ImageLoader;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.ui.SelectPicPopupWindow;
import com.renlalia.lawyerassistant.ui.fl.activity.FLSettingActivity;
import com.renlalia.lawyerassistant.ui.ls.activity.LSServiceSetActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlinePersonFragment extends Fragment implements View.OnClickListener {

	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private final String tag = "OnLinePersonFragment";

	/**
	 * Package-private so PersonInfoCallback can read the context and store the fetched profile
	 * here.
	 */
	Context context;
	JSONObject userInfo;

	private ImageView headView;
	private TextView nameView;
	private TextView loginNameView;
	private TextView roomView;

	/**
	 * Passed to the menu screen as the "menus" extra; index 0 is the only choice onActivityResult
	 * acts on.
	 */
	private String[] menuItems = new String[] { "拨打客服号码" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ls_person_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		bindViews();
		// A cached profile is shown straight away and no request is made; only a missing cache
		// triggers fetchUserInfo.
		if (UserSession.getLsPersonInfo(context) != null) {
			userInfo = UserSession.getLsPersonInfo(context);
			showUserInfo(userInfo);
		} else {
			fetchUserInfo();
		}
	}

	/**
	 * Views are looked up in the activity's layout, not the fragment's own view; any that are
	 * absent stay null, their rows get no click listener and showUserInfo skips them.
	 */
	private void bindViews() {
		if (getActivity().findViewById(R.id.online_person_mysetting_lay) != null)
			getActivity().findViewById(R.id.online_person_mysetting_lay)
					.setOnClickListener(this);
		if (getActivity().findViewById(R.id.online_person_contactus_lay) != null)
			getActivity().findViewById(R.id.online_person_contactus_lay)
					.setOnClickListener(this);
		if (getActivity().findViewById(R.id.online_person_services_lay) != null)
			getActivity().findViewById(R.id.online_person_services_lay)
					.setOnClickListener(this);

		nameView = (TextView) getActivity().findViewById(
				R.id.online_person_name_tv);
		loginNameView = (TextView) getActivity().findViewById(
				R.id.online_person_loginuser_tv);
		roomView = (TextView) getActivity().findViewById(
				R.id.online_person_room_tv);
		headView = (ImageView) getActivity().findViewById(
				R.id.online_person_head_img);

	}

	/**
	 * Each field is set only when its view exists and its key is present, so a partial JSON fills
	 * what it can and leaves the rest unchanged.
	 */
	void showUserInfo(JSONObject json) {
		if (json != null) {
			try {
				if (nameView != null && json.has("name"))
					nameView.setText(StringUtils
							.safeString(json.getString("name")));
				if (roomView != null && json.has("lawyerRoom"))
					roomView.setText(StringUtils.safeString(json
							.getString("lawyerRoom")));
				// The login name comes from the session user rather than from the JSON.
				if (loginNameView != null
						&& UserSession.getUser(getActivity()) != null)
					loginNameView.setText(UserSession.getUser(getActivity())
							.getLoginname());
				if (headView != null && json.has("photo")
						&& StringUtils.safeString(json.getString("photo"))
								.length() > 0) {// 加载用户头像
					String headUrl = StringUtils.safeString(json
							.getString("photo"));
					// A photo value with no "http" in it is treated as relative, so "a/b.jpg"
					// becomes photoBaseUrl + "a/b.jpg".
					if (headUrl.indexOf("http") == -1) {
						headUrl = AppConstants.photoBaseUrl + headUrl;
					}
					// Displayed rounded, with corner radius, width and height taken from the head
					// dimension resources.
					ImageLoader
							.getInstance(context)
							.display(
									headView,
									headUrl,
									null,
									true,
									getResources().getDimensionPixelSize(
											R.dimen.head_round),
									getResources().getDimensionPixelSize(
											R.dimen.head_width),
									getResources().getDimensionPixelSize(
											R.dimen.head_height));
				}
			} catch (JSONException e) {
				// A JSON error is logged and any fields after the failing one stay unset.
				AppLog.infoWithException("好律师个人信息", e);
			}
		}
	}

	private void fetchUserInfo() {
		// The request is made only when the user, its cloud info and its lscn are all present;
		// otherwise nothing is fetched and no message is shown.
		if (UserSession.getUser(context) != null
				&& UserSession.getUser(context).getCloudUserInfo() != null && UserSession.getUser(context).getCloudUserInfo().getLscn() != null) {
			LawyerApi2.getLawyerInfo(UserSession.getUser(context)
					.getCloudUserInfo().getLscn(), new PersonInfoCallback(this),
					getActivity(), "正在获取个人信息...");
		}
	}

	private void callService() {
		// ACTION_CALL dials at once instead of opening the dialer, which needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ AppConstants.serviceHotlineTwo));
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.online_person_services_lay:
			intent = new Intent(context, LSServiceSetActivity.class);
			startActivity(intent);
			break;
		case R.id.online_person_mysetting_lay:
			intent = new Intent(context, FLSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.online_person_contactus_lay:
			intent = new Intent(context, SelectPicPopupWindow.class);
			intent.putExtra("menus", menuItems);
			// Request code 0 is the one onActivityResult matches for this menu.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result is handled; a missing "id" extra reads as -1 and does nothing.
		if (resultCode == Activity.RESULT_OK)
			switch (requestCode) {
			case 0:// 选择一个菜单
				if (data != null && data.hasExtra("id")) {
					int id = data.getIntExtra("id", -1);
					if (id == 0) { // 打电话
						callService();
					}
				}
				break;
			default:
				break;
			}
	}
}
