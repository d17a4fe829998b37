/*
 * Shows one case auction's details and lets the lawyer bid on it or, once it is won, call the
 * client. onCreate reads the finished flag, auction id and case name from the launching Intent and
 * looks up the views. requestDetail then uses that flag to choose between the open-auction and
 * won-auction API calls, handing each a callback object built around this activity.
 * bindAuctionInfo fills the views from a flat record and starts a countdown, while
 * bindAuctionDetail fills them from a record nested under auction_detail and shows the winning
 * time instead. The timer is cancelled in onDestroy, and both back paths report a submitted bid to
 * the caller through setAuctionResult.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.aframe.ui.widget.dialog.DialogBuilder;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.avatar.AnalyticsHelper;
import com.renlalia.lawyerassistant.ui.SelectPicPopupWindow;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import java.util.Date;

import org.json.JSONObject;

public class LSAuctionInfoActivity extends BaseActivity {

	/**
	 * Shows the remaining time while bidding or the winning time afterwards; written by
	 * updateAuctionState and by both bind methods.
	 */
	TextView timeText;
	
	/**
	 * Set to this in onCreate and used as the Context for sessions, dialogs and API calls, so
	 * requestDetail must run after it is assigned.
	 */
	LSAuctionInfoActivity activity;
	
	private TextView coinText;
	private TextView nameText;
	private TextView phoneText;
	private TextView caseAreaText;
	private TextView amountText;
	private TextView contentText;
	private TextView remarkText;
	private TextView specialText;
	
	/**
	 * 是否已经结束的拍卖(不能再拍)
	 */
	boolean finished = false;
	
	/**
	 * 是否申请过拍卖
	 */
	boolean isAuctionSubmitted = false;
	
	/**
	 * Holds endTime minus serverTime from the open-auction record; it stays at its previous value,
	 * initially 0, when endTime is not later.
	 */
	long remainingMillis = 0;
	
	/**
	 * Started in bindAuctionInfo; onDestroy cancels and clears it so it stops ticking once the
	 * activity is gone.
	 */
	CountDownTimer countDownTimer = null;
	
	private String auctionId = null;
	private String caseName = null;
	/**
	 * Filled only by bindAuctionDetail; onActivityResult refuses to dial while it is null or
	 * empty.
	 */
	private String mobile = null;
	
	/**
	 * Single-entry menu passed to the popup in doCall; its index 0 is the id that onActivityResult
	 * treats as the call choice.
	 */
	private static String[] callMenuItems = {
		"拨打电话"
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ls_auctioninfo_activity);
		
		activity = LSAuctionInfoActivity.this;
		
		// Each extra is read only when present, so a missing one keeps the field default: not
		// finished, null id, null title.
		Intent intent = this.getIntent();
		if(intent != null){
			if(intent.hasExtra("isFinish")){
				finished = intent.getBooleanExtra("isFinish", false);
			}
			if(intent.hasExtra("qid")){
				auctionId = intent.getStringExtra("qid");
			}
			if(intent.hasExtra("name")){
				caseName = intent.getStringExtra("name");
			}
		}
		// Views are looked up before the request goes out, because the response binding writes
		// into them.
		setupViews();
		
		requestDetail();
	}
	
	private void setupViews(){
		if(caseName != null)
		{
			setTitleText(caseName);
		}
		timeText = (TextView)this.findViewById(R.id.online_auction_info_time_tv);
		coinText = (TextView)this.findViewById(R.id.online_auction_info_lostmoney_tv);
		nameText = (TextView)this.findViewById(R.id.online_auction_info_name_tv);
		phoneText = (TextView)this.findViewById(R.id.online_auction_info_phone_tv);
		caseAreaText = (TextView)this.findViewById(R.id.online_auction_info_casearea_tv);
		amountText = (TextView)this.findViewById(R.id.online_auction_info_money_tv);
		contentText = (TextView)this.findViewById(R.id.online_auction_info_content_tv);
		remarkText = (TextView)this.findViewById(R.id.online_auction_info_orthercontent_tv);
		specialText = (TextView)this.findViewById(R.id.online_auction_info_type_tv);
		
		updateAuctionState(finished, false);
	}
	
	/**
	 * Acts only when finished is true: it sets the winning-time label, shows the call and success
	 * layouts and hides the bid layout. The label carries the current date only when
	 * supportFinished is true and is otherwise left empty. With finished false nothing changes.
	 * The parameter hides the field of the same name.
	 */
	void updateAuctionState(boolean finished, boolean supportFinished)
	{
		if(finished){
			//设置时间
			String time = "";
			if(supportFinished)
			{
				time = StringUtils.formatDate(new Date(), null);
			}
			// The prefix is written even with an empty time; each layout below is looked up and
			// null-checked, so a layout without one of these ids is simply skipped.
			timeText.setText(new StringBuffer().append("成功拍下时间：").append(time).toString());
			//更新界面
			if(this.findViewById(R.id.online_activity_auction_info_call_lay)!=null)
			{
				this.findViewById(R.id.online_activity_auction_info_call_lay).setVisibility(View.VISIBLE);
			}
			if(this.findViewById(R.id.online_activity_auction_info_auc_lay)!=null)
			{
				this.findViewById(R.id.online_activity_auction_info_auc_lay).setVisibility(View.GONE);
			}
			if(this.findViewById(R.id.online_auction_info_success_lay)!=null)
			{
				this.findViewById(R.id.online_auction_info_success_lay).setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Each field is set only when its key exists and its view was found. A JSON error is logged
	 * and stops binding at that field, leaving later fields and the timer unset.
	 */
	void bindAuctionInfo(JSONObject json)
	{
		if(json!=null)
		{
			try{
				//3. 姓名
				if(json.has("name") && nameText!=null)
				{
					nameText.setText(StringUtils.toSafeString(json.getString("name")));
				}
				if(json.has("caseArea") && caseAreaText!=null)
				{
					caseAreaText.setText(StringUtils.toSafeString(json.getString("caseArea")));
				}
				//7. 涉案金额
				if(json.has("amount") && amountText!=null)
				{
					// An amount that converts to 0 shows as 不限; any other value keeps its text
					// plus 万, so 50 shows as 50万.
					amountText.setText((StringUtils.toDouble(StringUtils.toSafeString(json.getString("amount")))==0)?"不限":(new StringBuilder(String.valueOf(StringUtils.toSafeString(json.getString("amount")))).append("万").toString()));
				}
				//8. 案件概述
				if(json.has("caseComment") && contentText!=null)
				{
					contentText.setText(StringUtils.toSafeString(json.getString("caseComment")));
				}
				//9. 其他
				if(json.has("remark") && remarkText!=null)
				{
					remarkText.setText(StringUtils.toSafeString(json.getString("remark")));
				}
				//9. 金币数
				if(json.has("coinNum") && coinText!=null)
				{
					coinText.setText(new StringBuilder("竞拍金币:").append(StringUtils.toSafeString(json.getString("coinNum"))).append("个").toString());
				}
				//10. 案件类型
				if(json.has("special") && specialText!=null)
				{
					specialText.setText(StringUtils.toSafeString(json.getString("special")));
				}
				
				//----------竞拍基本信息----------
				long endtime = 0 ;
				long servletime = 0;
				// Both times are required; if either is missing both stay 0, and remainingMillis
				// keeps its earlier value.
				if(json.has("endTime") && json.has("serverTime"))
				{
					servletime = StringUtils.toLong(json.getString("serverTime"));
					endtime = StringUtils.toLong(json.getString("endTime"));
				}
				if(endtime>servletime)
				{
					this.remainingMillis = endtime-servletime;
				}
				String time = "00:00";
				if(this.remainingMillis>0)
				{
					time = StringUtils.formatDuration(remainingMillis);
				}
				if(timeText!=null)
				{
					timeText.setText(new StringBuilder("竞拍剩余时间：").append(StringUtils.toSafeString(time)).toString());
				}
				
				// Timer length is remainingMillis times 1000 with a 1000 ms tick; for example,
				// endTime 1000 and serverTime 940 give 60, and so a 60000 ms timer.
				countDownTimer = new AuctionCountdownTimer(this,this.remainingMillis*1000,1000);		
				countDownTimer.start();

				
			}catch(Exception e){
				AppLog.infoWithException("竞拍详情", e);
			}
		}
	}
	
	/**
	 * Binds the same views as bindAuctionInfo plus the phone number, then sets the winning time
	 * instead of a countdown; no timer is started here.
	 */
	void bindAuctionDetail(JSONObject jsonObject)
	{
		try {
			if(jsonObject!=null && jsonObject.has("auction_detail") && jsonObject.get("auction_detail")!=null)
			{
				JSONObject json = jsonObject.getJSONObject("auction_detail");
				
				//3. 姓名
				if(json.has("name") && nameText!=null)
				{
					nameText.setText(StringUtils.toSafeString(json.getString("name")));
				}
				//4. 手机号码
				if(json.has("mobile") && phoneText!=null)
				{
					phoneText.setText(StringUtils.toSafeString(json.getString("mobile")));
					this.mobile = StringUtils.toSafeString(json.getString("mobile"));
				}
				if(json.has("caseArea") && caseAreaText!=null)
				{
					caseAreaText.setText(StringUtils.toSafeString(json.getString("caseArea")));
				}
				//7. 涉案金额
				if(json.has("amount") && amountText!=null)
				{
					amountText.setText((StringUtils.toDouble(StringUtils.toSafeString(json.getString("amount")))==0)?"不限":(new StringBuilder(String.valueOf(StringUtils.toSafeString(json.getString("amount")))).append("万").toString()));
				}
				//8. 案件概述
				if(json.has("caseComment") && contentText!=null)
				{
					contentText.setText(StringUtils.toSafeString(json.getString("caseComment")));
				}
				//9. 其他
				if(json.has("remark") && remarkText!=null)
				{
					remarkText.setText(StringUtils.toSafeString(json.getString("remark")));
				}
				//9. 金币数
				if(json.has("coinNum") && coinText!=null)
				{
					coinText.setText(new StringBuilder("竞拍金币:").append(StringUtils.toSafeString(json.getString("coinNum"))).append("个").toString());
				}
				//10. 案件类型
				if(json.has("special") && specialText!=null)
				{
					specialText.setText(StringUtils.toSafeString(json.getString("special")));
				}
				
				//----------竞拍成功信息----------
				//竞拍成功时间
				if(json.has("auctionTime") && timeText!=null)
				{
					long time = StringUtils.toLong(json.getString("auctionTime"));
					// auctionTime is multiplied by 1000 before building the Date, so it is read as
					// seconds; a value of 0 or below leaves the time blank.
					String data = (time>0)?StringUtils.formatDate(new Date(time*1000),null):"";
					timeText.setText("成功拍下时间："+data);
				}
			}
		} catch (Exception e) {
			AppLog.infoWithException("竞拍详情", e);
		}
	}
	
	/**
	 * Sends nothing when the session has no lscn or no auction id was passed in; otherwise the
	 * finished flag picks getMyAuctionDetail over getAuctionDetail, each showing a progress
	 * message.
	 */
	final void requestDetail()
	{
		AuctionInfoLoadCallback callback = new AuctionInfoLoadCallback(this);
		if(UserSession.getUser(activity).getCloudUserInfo().getLscn()!=null && auctionId!=null)
		{
			if(!finished)
			{
				LawyerApi2.getAuctionDetail(UserSession.getUser(activity).getCloudUserInfo().getLscn(), auctionId, callback, activity, "正在获取竞拍详情，请稍后...");
			}else{
				LawyerApi2.getMyAuctionDetail(UserSession.getUser(activity).getCloudUserInfo().getLscn(), auctionId, callback, activity, "正在获取竞拍详情，请稍后...");
			}
		}
	}

	/**
	 * 显示输入密码的对话框
	 */
	final void showInputDialog(final String param)
	{
		DialogBuilder builder = new DialogBuilder(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View dialogLayout = inflater.inflate(R.layout.dialog_edittext_layout, null);
		// The confirm listener is given this EditText together with the activity, so it can reach
		// the entered text when 确定 is pressed.
		final EditText editText = (EditText) dialogLayout.findViewById(R.id.dialog_edittext);
		
		builder.setTitle(param);
		builder.setView(dialogLayout);
	    builder.setPositiveButton("确定", new AuctionPasswordConfirmListener(this,editText));

	    builder.setNegativeButton("取消", new AuctionDialogCancelListener(this));
	    builder.create().show();
	}
	
	/**
	 * The pay-password check is sent only when the user, its cloud info and lscn all exist;
	 * otherwise the method does nothing.
	 */
	final void checkPaySettings()
	{
		if(UserSession.getUser(activity)!=null && 
				UserSession.getUser(activity).getCloudUserInfo()!=null &&
				UserSession.getUser(activity).getCloudUserInfo().getLscn()!=null)
		{
			AuctionPayCallback callback = new AuctionPayCallback(this);
			LawyerApi2.checkPayPass(UserSession.getUser(activity)
					.getCloudUserInfo().getLscn(),callback,
					activity, "正在检测支付设置，请稍后...");
		}
	}
	
	/**
	 * Uses the same guard as checkPaySettings; the password goes both to authPayPass and to the
	 * callback object.
	 */
	final void verifyPassword(final String password)
	{
		if(UserSession.getUser(activity)!=null && 
				UserSession.getUser(activity).getCloudUserInfo()!=null &&
				UserSession.getUser(activity).getCloudUserInfo().getLscn()!=null)
		{
			AuctionPasswordCallback callback = new AuctionPasswordCallback(this,password);
			LawyerApi2.authPayPass(UserSession.getUser(activity)
					.getCloudUserInfo().getLscn(), password,callback,
					activity, "正在验证您的密码，请稍后...");
		}
	}
	/**
	 * 申请竞拍
	 */
	final void submitApplication(String param)
	{
		AnalyticsHelper.trackEvent(getApplicationContext(), "律师竞拍案源成功");
		// A bid needs both lscn and the auction id; param is passed to doAuction unchanged.
		if(UserSession.getUser(activity).getCloudUserInfo().getLscn()!=null && auctionId!=null)
		{
			AuctionBidCallback callback = new AuctionBidCallback(this);
			LawyerApi2.doAuction(UserSession.getUser(activity).getCloudUserInfo().getLscn(), auctionId,param, callback, 
					activity, "正在提交竞拍申请，请稍后...");
		}
	}
	
	/**
	 * Sets RESULT_OK with qid and isauction=true only when isAuctionSubmitted is true; otherwise
	 * the caller gets the default result. goBack and onBackPressed both call it before finishing,
	 * so the result is in place when the activity closes.
	 */
	private void setAuctionResult()
	{
		if(isAuctionSubmitted)
		{
			Intent intent = new Intent();
			intent.putExtra("qid", auctionId);
			intent.putExtra("isauction", true);
			setResult(RESULT_OK,intent);
		}
	}
	
	@Override
	public void goBack(View v) {
		setAuctionResult();
		this.finish();
	}
	
	/**
	 * On a finished auction, opens the menu popup with request code 0, whose result is handled in
	 * onActivityResult; on an open auction, asks for confirmation first.
	 */
	public void doCall(View view){
		if(finished){//拍卖已结束
			Intent intent = new Intent(activity,SelectPicPopupWindow.class);
			intent.putExtra("menus", callMenuItems);
			startActivityForResult(intent, 0);
		}else{//拍卖未结束
			Dialogs.showConfirmDialog(activity, "确定竞拍？", new CancelClickListener(this), null);
		}
	}
	
	@Override
	public void onBackPressed() {
		setAuctionResult();
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		if(resultCode == RESULT_OK){
			switch(requestCode)
			{
				case 0:
				// id 0 is the first entry of callMenuItems; any other id or a missing extra does
				// nothing.
				if(data !=null && data.hasExtra("id")){
					int id = data.getIntExtra("id", -1);
					if(id ==0){
						//拨打电话
						if(mobile==null || mobile.equals(""))
						{
							Dialogs.showMessage(activity, "手机号码不正确");
						}else{
							AnalyticsHelper.trackEvent(getApplicationContext(), "竞拍详情拨打电话");
							// ACTION_CALL dials at once rather than opening the dialer, which on
							// Android requires the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobile));
							startActivity(intent);
						}
					}
				}
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		if(countDownTimer !=null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}
}
