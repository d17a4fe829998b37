/*
 * A single-field input screen used for several profile fields. The extras choose the field type (1
 * to 5), the title, edit mode and the starting text. The resume type gets its own layout and has
 * its HTML flattened. Saving either sends the text to the server under that field's key or returns
 * it to the caller as the "input" extra.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlalia.aframe.ui.ToastUtil;
import com.renlalia.lawyerassistant.AccountManager;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class RegisterGetInputInfo extends BaseActivity {

	RegisterGetInputInfo activity;

	private EditText inputEdit;
	TextView errorText;

	/**
	 * doAction turns these codes into server keys: 1 is "username", 2 is "lawercode", 3 is
	 * "lawerroom", 4 is "resume" and 5 is "email".
	 */
	private static final int TYPE_USERNAME = 1;
	private static final int TYPE_LAWYER_CODE = 2;
	private static final int TYPE_LAWYER_ROOM = 3;
	private static final int TYPE_RESUME = 4;
	private static final int TYPE_EMAIL = 5;

	/**
	 * Stays -1 when no "type" extra is given; in that case saving returns the text even in edit
	 * mode.
	 */
	private int inputType = -1;
	private String title = "";
	private boolean isEdit = false;
	private String content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		if(intent!=null && intent.getExtras()!=null){

			Bundle extras = intent.getExtras();

			if(extras.containsKey("type")){
				inputType = extras.getInt("type");
			}


            if(extras.containsKey("title")){
                title = extras.getString("title");
            }

			if(extras.containsKey("isEdit")){
				isEdit = extras.getBoolean("isEdit",false);
			}

			if(extras.containsKey("content")){
				content = extras.getString("content");
			}
		}

		// The layout is chosen only after the extras are read, because it depends on the type. The
		// views are then looked up with null checks.
		if(inputType==TYPE_RESUME){
			setContentView(R.layout.fl_resume_activity);
		}else {
			setContentView(R.layout.layout_input_activity);
		}
		activity = this;

		inputEdit = (EditText)findViewById(R.id.register_getinput_info);

		errorText = (TextView)findViewById(R.id.register_getinfo_error_tv);

		if(inputEdit!=null){

			if(content!=null){
				if(inputType == TYPE_RESUME){
					// Converts the HTML to plain text and then removes every whitespace character,
					// including inner spaces and newlines. For example, "<p>a b</p>" becomes "ab".
					content = Html.fromHtml(content).toString().trim().replaceAll("\\s*", "");
				}

				inputEdit.setText(content);
			}

			inputEdit.addTextChangedListener(new InputTextWatcher(this));
		}
		setTitleText(title);
		setRightText("保存");
	}

	private void updateInfo(Map<String,String> map,Object extra){

		HttpCallback callback = new UpdateInfoCallback(this);
		callback.setParams(map);

		// With no logged-in user, nothing is sent and no message is shown.
		if(AccountManager.getUser(activity) != null){
			LawyerApi.updateMyInfo(AccountManager.getUser(activity).getAuthtoken(), map, callback, activity, "正在修改个人信息...");
		}

	}

	@Override
	public void goBack(View v){
		finish();
	}

	@Override
	public void doAction(View v){



		// Blank or whitespace-only input is rejected, but the text that passes is sent without
		// trimming.
		if(inputEdit!=null && inputEdit.getText().toString()!=null && !inputEdit.getText().toString().trim().equals("")){

			// Edit mode with a known type updates the server. Any other case hands the text back
			// through setResult and closes.
			if(isEdit && inputType!=-1){

				String modifyString = inputEdit.getText().toString();

				Map<String,String> map = new HashMap<>();

				if(inputType == TYPE_USERNAME){

					map.put("username",modifyString);

				}else if(inputType==TYPE_LAWYER_CODE){

					map.put("lawercode",modifyString);

				}else if(inputType==TYPE_LAWYER_ROOM){

					map.put("lawerroom",modifyString);

				}else if(inputType==TYPE_RESUME){

					map.put("resume",modifyString);

				}else if(inputType == TYPE_EMAIL){
					map.put("email",modifyString);
				}

				updateInfo(map,map);


			}else {
				Intent intent = new Intent();
				intent.putExtra("input", inputEdit.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		}else{
			ToastUtil.show(activity,"请输入内容...");
		}

	}


}
