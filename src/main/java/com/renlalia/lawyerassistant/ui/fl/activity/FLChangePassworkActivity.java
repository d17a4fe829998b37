/*
 * Changes the signed-in user's password. The form layout is inflated into an XScrollView with
 * refresh and load-more turned off. Each of the three inputs gets its own text watcher holding
 * this activity. submit checks the old password, the new password and the confirmation, in that
 * order, and shows only the first failing field's hint. It then calls LawyerApi.changePassword
 * with the account's auth token, the new password and the old one.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlalia.aframe.util.TextFormat;
import com.renlalia.aframe.ui.widget.xlistview.XScrollView;
import com.renlalia.lawyerassistant.AccountManager;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

/**
 * 修改密码
 */
public class FLChangePassworkActivity extends BaseActivity {
	
	FLChangePassworkActivity activity;
	
	private XScrollView scrollView;
	private View contentView;
	private boolean loaded = false;
	
	EditText passwordInput;
	EditText repasswordInput;
	private EditText oldPasswordInput;
	private String mobile = null;
	
	TextView passRouteTv;
	TextView repassRouteTv;
	TextView oldPassRouteTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_load_xscrollview); 
		activity = this;
		Intent intent = this.getIntent();
		// Reads "mobile" from the extras bundle; the field stays null when the key is absent.
		if(intent != null && intent.getExtras() != null
				&& intent.getExtras().containsKey("mobile"))
			mobile = intent.getExtras().getString("mobile");
		initViews();
	}


	private void initViews() {
		setTitleText("修改密码");
		View load_box = findViewById(R.id.loadingStateBox);
		// loadingStateBox belongs to the host scroll layout and is hidden before the form is
		// attached.
		load_box.setVisibility(View.GONE);
		scrollView = (XScrollView) findViewById(R.id.xscrollview);
		// Inflated with no parent, so setContent is what puts the form on screen. If scrollView is
		// missing, the fields are still bound but never shown.
		contentView = LayoutInflater.from(this).inflate(R.layout.fl_changepasswork_activity, null);
		if(contentView != null){
			passwordInput = (EditText)contentView.findViewById(R.id.changepassword_password_input);
			repasswordInput = (EditText)contentView.findViewById(R.id.changepassword_repassword_input);
			oldPasswordInput = (EditText)contentView.findViewById(R.id.changepassword_oldpassword_input);
			passRouteTv = (TextView)contentView.findViewById(R.id.changepassword_pasroute_tv);
			repassRouteTv = (TextView)contentView.findViewById(R.id.changepassword_repasroute_tv);
			oldPassRouteTv = (TextView)contentView.findViewById(R.id.changepassword_oldpasroute_tv);
			
			if(scrollView != null){
				scrollView.setRefreshEnabled(false);
				scrollView.setLoadMoreEnabled(false);
				scrollView.setContent(contentView);
			}
			
			if(passwordInput != null){
				passwordInput.addTextChangedListener(new PasswordInputWatcher(this));
			}
			
			if(repasswordInput != null){
				repasswordInput.addTextChangedListener(new RepasswordInputWatcher(this));
			}
			
			if(oldPasswordInput != null)
				oldPasswordInput.addTextChangedListener(new OldPasswordInputWatcher(this));
		}
	}
	
	/**
	 * 修改密码
	 */
	private void changePassword(String password,String oldPassword){
		// Nothing is sent when no account is stored.
		if(password != null && AccountManager.getAccount(activity) != null){
			LawyerApi.changePassword(AccountManager.getAccount(activity).getAuthtoken(), password,oldPassword ,new ChangePasswordCallback(this),activity, "正在修改密码...");
		}
	}
	
	/**
	 * 返回键事件
	 * @param view
	 */
	@Override
	public void goBack(View view){
		finish();
	}
	/**
	 * 提交
	 * @param view
	 */
	public void submit(View view){
		boolean isOK = true;  
		// TextFormat.isPassword decides the accepted format for both the old and the new password.
		if(oldPasswordInput == null || !TextFormat.isPassword(oldPasswordInput.getText().toString())){
			isOK = false;
			if(oldPassRouteTv != null)
				oldPassRouteTv.setVisibility(View.VISIBLE);
		}
		if(isOK && (passwordInput == null || !TextFormat.isPassword(passwordInput.getText().toString()))){
			isOK = false;
			if(passRouteTv != null)
				passRouteTv.setVisibility(View.VISIBLE);
		}
		
		// Checked only after both passwords pass the format test. The confirmation must equal the
		// new password exactly, with no trimming.
		if(isOK && (repasswordInput == null || passwordInput == null
				|| !passwordInput.getText().toString().equals(repasswordInput.getText().toString()))){
			isOK = false;
			if(repassRouteTv != null)
				repassRouteTv.setVisibility(View.VISIBLE);
		}
		
		if(isOK){
			// Both arguments are the raw field text; the confirmation itself is not sent.
			changePassword(passwordInput.getText().toString(),oldPasswordInput.getText().toString());
		}
	}
}
