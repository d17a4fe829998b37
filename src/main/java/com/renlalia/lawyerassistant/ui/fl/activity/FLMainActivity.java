/*
 * Home screen for a lawyer account. It shows the session's username at once, then asks the server
 * for the profile when the session has a findlaw value, and showUserInfo copies name, room, user
 * id and head photo from a profile JSON object into the views. Three tiles open the question
 * library, the urgent-question tabs and the one-to-one tabs, and the title bar's right button
 * opens settings. onCreate sends the request before initTitleBar finds the views, and showUserInfo
 * null-checks each view, so a response it receives before then skips those views instead of
 * crashing.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.bitmap.ImageLoader;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FLMainActivity extends BaseActivity  implements
View.OnClickListener{
    FLMainActivity activity;
	private ImageView headImage;
	private TextView userNameView;
	private TextView roomView;
	private TextView userIdView;
	JSONObject userInfoJson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_main_activity);	
		// Must be set before loadUserInfo and initTitleBar, which pass it as the Context for
		// requests, intents and session lookups.
		activity = this;
		loadUserInfo();
		initTitleBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics library can track time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {	
		
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Only the three tile ids are handled; any other view given this listener does nothing.
		switch(view.getId()){
		case R.id.function_question_lay:
			startActivity(new Intent(activity, FLQuestionActivity.class));
			break;
		case R.id.function_customer_lay:
			startActivity(new Intent(activity, FLUrgenQuestionActivity.class));
			break;
		case R.id.function_p2p_lay:
			FLP2pActivity.start(activity);
			break;
		}
	}
	private void initTitleBar(){
		// A tile that is missing from the layout is skipped, so no listener is set on a null view.
		if(findViewById(R.id.function_question_lay)!=null)
			findViewById(R.id.function_question_lay).setOnClickListener(this);
		if(findViewById(R.id.function_customer_lay)!=null)
			findViewById(R.id.function_customer_lay).setOnClickListener(this);
		if(findViewById(R.id.function_p2p_lay)!=null)
			findViewById(R.id.function_p2p_lay).setOnClickListener(this);
		headImage = (ImageView) findViewById(R.id.person_head_img);
		userNameView = (TextView) findViewById(R.id.person_name_tv);
		roomView = (TextView) findViewById(R.id.person_room_tv);
		userIdView = (TextView) findViewById(R.id.person_loginuser_tv);
		// This session value is what shows until showUserInfo overwrites it with the server's
		// username.
		userNameView.setText(StringUtils.nullToEmpty(UserSession.getUser(activity).getCloudUserInfo().getUsername()));
		// Icon-only right button; BaseActivity routes its tap to doAction, which opens settings.
		setRightButton("", R.drawable.login_findlaw);
	}

	@Override
	public void doAction(View v) {		
		startActivity(new Intent(
				activity,
				FLSettingActivity.class));
	}
	

	/* (non-Javadoc)
	 * @see com.renlalia.lawyerassistant.ui.activity.BaseActivity#goBack(android.view.View)
	 */
	@Override
	public void goBack(View v) {
		
		finish();
	}
	/**
	 * 更新所有的info
	 */
	private void loadUserInfo() {
		// The request is sent only when a user, its cloud info and a findlaw value all exist;
		// otherwise the screen keeps only the session name.
		if(UserSession.getUser(activity)!= null && UserSession.getUser(
			activity).getCloudUserInfo()!= null && UserSession.getUser(
				activity).getCloudUserInfo().getFindlaw() != null){
			
			LawyerApi.getMyInfo(
				UserSession.getUser(activity).getCloudUserInfo().getFindlaw(),
				
						new MainInfoCallback(this),
						activity, "正在获取个人信息...");
			
		}
	}
	
	/**
	 * 信息获取与展示
	 * @param jsonobject
	 */
	void showUserInfo(JSONObject jsonobject) {

		// A null object does nothing, and each field is copied only when its key is present, so a
		// partial profile updates just those views.
		if (jsonobject != null) {
			
			try {	
					
				if ((userNameView != null) && (jsonobject.has("username"))) {
					userNameView.setText(StringUtils
							.nullToEmpty(jsonobject.getString("username")));
				}
				
				
				if ((roomView != null) &&(jsonobject.has("lawerroom")) ){
										 roomView.setText(StringUtils
							.nullToEmpty(jsonobject.getString("lawerroom")));
				

				}						
				if ( (userIdView != null) && (jsonobject.has("userid"))){
					
					userIdView.setText(StringUtils
							.nullToEmpty(jsonobject.getString("userid")));
				}
				//照片弄完
				if (headImage != null) {
					if (jsonobject.has("photo")
							&& StringUtils.nullToEmpty(jsonobject.getString("photo"))
									.length() > 0) {
						String temp = StringUtils.nullToEmpty(jsonobject.getString("photo"));
						if(temp.indexOf("http") ==-1)
							temp =AppConstants.photoBaseUrl + temp;
						// The three dimension resources give the corner rounding, width and height
						// of the round head image.
						ImageLoader.getInstance(activity).display(headImage, temp, null, true,
								activity.getResources().getDimensionPixelSize(R.dimen.mainhead_round),
								activity.getResources().getDimensionPixelSize(R.dimen.mainhead_width),
								activity.getResources().getDimensionPixelSize(R.dimen.mainhead_height));
					}
				}
			} catch (JSONException e) {
				
				// A JSONException skips the remaining fields, while views already set keep their
				// new text.
				AppLog.infoWithException("找法律师信息", e);
			}
			
			
			
			
		}
	}

	
}
