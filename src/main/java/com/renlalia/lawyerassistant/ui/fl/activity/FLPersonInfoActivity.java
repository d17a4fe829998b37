/*
 * Shows and edits the signed-in lawyer's profile, which is held as one JSONObject, personInfo.
 * onCreate fills it from a JSON string passed as the "info" extra or, failing that, fetches it
 * with LawyerApi.getMyInfo, and showPersonInfo renders whichever copy is current. Each doX click
 * handler opens an editor screen with a request code and the current values, and onActivityResult
 * merges the returned values into personInfo and renders again. Sex changes go to the server
 * through updatePersonInfo, and a new head image is compressed and sent through AvatarUploader,
 * whose callbacks drive a ProgressDialog. setResultInfo hands personInfo back as the "info" result
 * extra so the calling screen sees the edits.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.aframe.LogUtils;
import com.renlalia.aframe.bitmap.ImageLoader;
import com.renlalia.aframe.bitmap.helper.BitmapHelper;
import com.renlalia.aframe.ui.ToastUtil;
import com.renlalia.aframe.ui.widget.xlistview.XScrollView;
import com.renlalia.aframe.util.StorageUtil;
import com.renlalia.aframe.util.TextFormat;
import com.renlalia.lawyerassistant.AccountManager;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.config.AppConfig;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.ui.SelectPicPopupWindow;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;
import com.renlalia.lawyerassistant.avatar.AvatarUploader;
import com.renlalia.lawyerassistant.avatar.AvatarUploader.UploadCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UploadCallback so uploadHeadImage can pass this activity as the listener whose
 * onProgress, onSuccess and onFailure drive the upload dialog.
 */
public class FLPersonInfoActivity extends BaseActivity implements UploadCallback{
	/**
	 * Request codes for startActivityForResult, which onActivityResult switches on; REQUEST_INPUT
	 * is shared by the four RegisterGetInputInfo screens because their results come back as a
	 * generic key/value bundle.
	 */
	private final static int REQUEST_HEAD = 1;
	private final static int REQUEST_WORKPLACE = 2;
	private final static int REQUEST_SEX = 3;
	private final static int REQUEST_SKILL = 4;
	private final static int REQUEST_INPUT = 5; 
	private final static int REQUEST_BIRTHDAY = 6;
	private final static int REQUEST_ACCOUNT = 7;
	private final static int REQUEST_PICK_IMAGE = 8;
	private final static int REQUEST_CAMERA = 9;
	  
	/**
	 * Passed to SelectPicPopupWindow; the index it returns as "id" selects the action, 0 for the
	 * camera and 1 for the gallery.
	 */
	private String[] pickPhotoMenus = {"拍照", "从相册选取"};
	private XScrollView scrollView;   
	private View contentView;
	private ImageView headImage;
	private TextView realNameText, accountText, skillText, roomText, licenceText,  
	   workplaceText, sexText, birthdayText, aboutMeText;
	FLPersonInfoActivity thisActivity;
	/**
	 * Current profile; null until the intent extra parses or getMyInfo succeeds, and the result
	 * handlers skip merging while it is null.
	 */
	JSONObject personInfo;
	private String[] sexMenus = {"男", "女"};
	
	/**
	 * At most one upload dialog exists, since showUploadProgress cancels any previous one and
	 * every end path nulls the field.
	 */
	ProgressDialog progressDialog = null;
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_load_xscrollview);
		
		thisActivity = this;
		initViews();
		Intent i = getIntent();
		// An "info" extra that parses as JSON skips the network fetch; a malformed one is logged
		// and leaves personInfo null, so the fetch below runs.
		if(i!=null&&i.hasExtra("info")){
			try {
				JSONObject info = new JSONObject(i.getStringExtra("info"));
				if(info!=null){
					personInfo = info;
					showPersonInfo(personInfo);
				}
			} catch (JSONException e) {
				LogUtils.logError("找法律师信息", e);
			}
		}
		if(personInfo==null)
			loadPersonInfo();
	}

	private void initViews(){
		// The loading box of the shared layout is hidden at once; the profile form is inflated
		// separately and handed to the XScrollView as its content.
		findViewById(R.id.loadingStateBox).setVisibility(View.GONE);
		scrollView = (XScrollView) findViewById(R.id.xscrollview);
		contentView = LayoutInflater.from(this).inflate(R.layout.fl_personinfo_activity, null);
		if(contentView!=null){
			headImage = (ImageView) contentView.findViewById(R.id.personinfo_head_img);
			realNameText = (TextView) contentView.findViewById(R.id.personinfo_realname_tv);
			accountText = (TextView) contentView.findViewById(R.id.personinfo_account_tv);
			skillText = (TextView) contentView.findViewById(R.id.personinfo_skill_tv);
			roomText = (TextView) contentView.findViewById(R.id.personinfo_room_tv);
			licenceText = (TextView) contentView.findViewById(R.id.personinfo_licence_tv);
			workplaceText = (TextView) contentView.findViewById(R.id.personinfo_workplace_tv);
			sexText = (TextView) contentView.findViewById(R.id.personinfo_sex_tv);
			birthdayText = (TextView) contentView.findViewById(R.id.personinfo_birthday_tv);
			aboutMeText = (TextView) contentView.findViewById(R.id.personinfo_aboutme_tv);
			
			if(scrollView!=null){
				// Pull refresh and load-more are both off, so the scroll view acts as a plain
				// container.
				scrollView.setPullRefreshEnable(false);
				scrollView.setPullLoadEnable(false);
				scrollView.setView(contentView);
			}
			setTitleText("我的");
		}
	}
	
	private void loadPersonInfo(){
		// Without a stored account no request is made and the form stays empty.
		if(AccountManager.getAccount(thisActivity)!=null){
			LawyerApi.getMyInfo(AccountManager.getAccount(thisActivity).getAuthtoken(), new PersonInfoCallback(this), 
					thisActivity, "正在获取个人信息...");  
		}
	}
	/**
	 * Handles the getMyInfo response, treating context as this activity; on success it also sets
	 * the result at once, so even an exit with no edits returns the fetched profile.
	 */
	static class PersonInfoCallback extends HttpCallback{

		public PersonInfoCallback(FLPersonInfoActivity activity) {
			super(activity);
		}

		@Override
		public void onFailed(String message, Object context, Object handler) {
			ToastUtil.showError((Activity)context, message);
		} 

		@Override
		public void onSuccess(JSONObject resultInfo, Object context) {
			if(resultInfo!=null){
				try {
					// A code other than 0 is dropped silently; only onFailed shows a toast.
					if(resultInfo.getInt("code")==0){
						// Kept as personInfo: the edits below prefill from it and update it.
						((FLPersonInfoActivity)context).personInfo = resultInfo.getJSONObject("data");
						((FLPersonInfoActivity)context).showPersonInfo(resultInfo.getJSONObject("data"));  
						((FLPersonInfoActivity)context).setResultInfo();
					}
				} catch (JSONException e) {
					if(AppConfig.debug) e.printStackTrace();
				}
			}
		}
		
	};
	/**
	 * Each field is written only if its view exists and its key is present, so a partial object
	 * leaves the other fields as they were; a JSONException stops at the failing field and leaves
	 * every later field unchanged.
	 */
	private void showPersonInfo(JSONObject dataInfo){
		if(dataInfo!=null){
			try {
				if(realNameText!=null&&dataInfo.has("username"))
					realNameText.setText(TextFormat.format(dataInfo.getString("username")));
				if(accountText!=null&&dataInfo.has("userid")) 
					accountText.setText(TextFormat.format(dataInfo.getString("userid")));
				if(skillText!=null&&dataInfo.has("profession")) {
					// Commas become spaces and the result is cut to ten characters plus "...",
					// e.g. "civil,criminal,labor" becomes "civil criminal labor" and then "civil
					// crim...".
					String profession = TextFormat.format(dataInfo.getString("profession")).replace(",", " ").trim();
					if(profession.length()>10){
						profession = profession.substring(0, 10)+"...";
					}
					skillText.setText(profession);
				}
				if(roomText!=null&&dataInfo.has("lawerroom")) 
					roomText.setText(TextFormat.format(dataInfo.getString("lawerroom")));
				if(licenceText!=null&&dataInfo.has("lawercode")) 
					licenceText.setText(TextFormat.format(dataInfo.getString("lawercode")));
				// Province, city and address are joined with no separator; missing keys add
				// nothing, and the text is set even when all three are absent, which clears the
				// field.
				if(workplaceText!=null){
					String text = "";
					if(dataInfo.has("province")){
						text+=TextFormat.format(dataInfo.getString("province"));
					}
					if(dataInfo.has("city")){
						text+=TextFormat.format(dataInfo.getString("city"));
					}
					if(dataInfo.has("addr")){
						text+=TextFormat.format(dataInfo.getString("addr"));
					}
					workplaceText.setText(text);
				}
				if(sexText!=null&&dataInfo.has("sex")) 
					sexText.setText(TextFormat.format(dataInfo.getString("sex")).equals("1")?"男":"女");
				if(birthdayText!=null&&dataInfo.has("birthday")) {
					String birthday = TextFormat.format(dataInfo.getString("birthday"));
					// A value of 11 or more characters keeps its first ten, so a ten-character
					// date followed by a time shows only the date; shorter values show as they
					// are.
					if(birthday.length()>=11){
						birthday = birthday.substring(0, 10);
					}
					birthdayText.setText(birthday);
				}
				if(aboutMeText!=null&&dataInfo.has("resume")&&dataInfo.getString("resume")!=null) {
					// The HTML is reduced to plain text and every whitespace character is removed
					// before the ten-character cut, e.g. "<p>Ten years of practice</p>" becomes
					// "Tenyearsof...".
					String resume = Html.fromHtml(dataInfo.getString("resume")).toString().trim().replaceAll("\\s*", "");
					if(resume.length()>10){
						resume = resume.substring(0, 10)+"...";
					}
					aboutMeText.setText(resume);
				}
				if(headImage!=null&&dataInfo.has("photo")&&TextFormat.format(dataInfo.getString("photo")).length()>0){
					String photo = TextFormat.format(dataInfo.getString("photo"));
					// A value with no "http" anywhere in it is treated as relative and prefixed
					// with AppConstants.photoBaseUrl before loading at the head_round, head_width
					// and head_height dimensions.
					if(photo.indexOf("http")==-1){
						photo = AppConstants.photoBaseUrl+photo;
					}
					ImageLoader.getInstance(thisActivity).display(headImage, photo,  
							null, true, thisActivity.getResources().getDimensionPixelSize(R.dimen.head_round) , 
							thisActivity.getResources().getDimensionPixelSize(R.dimen.head_width), thisActivity.getResources().getDimensionPixelSize(R.dimen.head_height));
				}
			} catch (JSONException e) {
				if(AppConfig.debug) e.printStackTrace();
			}
		}
	}
	
	/**
	 * The map is both sent to updateMyInfo and stored on the callback with setParams, so
	 * UpdateInfoCallback can apply the same values locally once the server returns code 0.
	 */
	private void updatePersonInfo(Map<String, String> map){
		HttpCallback callback = new UpdateInfoCallback(this);
		callback.setParams(map);
		if(AccountManager.getAccount(thisActivity)!=null){
			LawyerApi.updateMyInfo(AccountManager.getAccount(thisActivity).getAuthtoken(), map, callback, 
					thisActivity, "正在修改个人信息...");  
		}
	}
	
	private static class UpdateInfoCallback extends HttpCallback{

		public UpdateInfoCallback(FLPersonInfoActivity activity) {
			super(activity);
		}

		@Override
		public void onSuccess(JSONObject resultInfo, Object context) {
			if(resultInfo!=null){
				try {
					if(resultInfo.getInt("code")==0){
						Map<String, String> m = getParams();
						((FLPersonInfoActivity)context).setResultInfo();
						for(String key : m.keySet()){
							if(AppConfig.debug)Log.w("info", key+":"+m.get(key));
							// Only keys personInfo already has are overwritten, so a field missing
							// from the loaded profile is not added even after a successful update.
							if(((FLPersonInfoActivity)context).personInfo!=null&&((FLPersonInfoActivity)context).personInfo.has(key)){
								((FLPersonInfoActivity)context).personInfo.put(key, m.get(key));
							}
						}
						((FLPersonInfoActivity)context).showPersonInfo(((FLPersonInfoActivity)context).personInfo);
					}
				} catch (JSONException e) {
					if(AppConfig.debug) e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailed(String message, Object context, Object handler) {
			ToastUtil.showError((Activity)context, message);
		}
		
	};
	/**
	 * The chosen content Uri returns under REQUEST_PICK_IMAGE and is turned into a file path by
	 * getImagePath.
	 */
	private void pickImageFromGallery() {
		Intent intent;
		intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/**
	 * The camera writes to a fixed camera.jpg in external storage; REQUEST_CAMERA rebuilds that
	 * same path rather than reading the result intent, so the two file names must stay the same.
	 */
	private void takePhoto() {
		try {
			//使用系统自带的相机拍照获取图片  
			if(StorageUtil.isSdcardAvailable()){
				Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用android的相机  	   

				File file = new File(Environment.getExternalStorageDirectory(), "camera.jpg");
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0); 
				startActivityForResult(captureIntent, REQUEST_CAMERA);//用户点击了从相机获取  
			}else{
				ToastUtil.show(thisActivity, "检测不到sd卡，拍照功能不可用！");
			}
		} catch (Exception e) {
			LogUtils.logError("选择头像", e);
		}     
	}

	/**
	 * The local preview is drawn before compression and upload, so the head image changes even if
	 * either later step fails; null bytes end the attempt, and the dialog opens only when start
	 * returns true.
	 */
	private void uploadHeadImage(String path){
		if(path!=null){
			if(headImage!=null){
				BitmapHelper.display(path, headImage, getResources().getDimensionPixelSize(R.dimen.head_width), 
						getResources().getDimensionPixelSize(R.dimen.head_height), true, getResources().getDimensionPixelSize(R.dimen.head_round));
			}
			File file = new File(path);     
			byte[] bytes = BitmapHelper.compressToBytes(path, AppConfig.maxImageSize); 
			if(bytes!=null){
				AvatarUploader uploader = AvatarUploader.getInstance();
				if(uploader!=null){
					if(uploader.start(thisActivity, AccountManager.getAccount(thisActivity).getAuthtoken(), 
							file==null?"":file.getName(), bytes, this)){
						showUploadProgress();
					}
				}
			}
		}
	}
	
	/**
	 * Opens the two-entry photo menu; the chosen index returns under REQUEST_HEAD.
	 */
	public void doHead(View v){
		//头像
		Intent i = new Intent(thisActivity, SelectPicPopupWindow.class);
		i.putExtra("menus", pickPhotoMenus);
		startActivityForResult(i, REQUEST_HEAD);
	}
	/**
	 * RegisterGetInputInfo learns the field from "type": 1 here, 2 for the licence number, 3 for
	 * the law firm and 4 for the résumé; its answer returns as a "map" bundle merged under
	 * REQUEST_INPUT.
	 */
	public void doRealName(View v){
		Intent i = new Intent(thisActivity, RegisterGetInputInfo.class);
		Bundle b = new Bundle();
		b.putInt("type", 1);
		b.putString("title", "真实姓名");
		b.putBoolean("isEdit", true);
		if(personInfo!=null&&personInfo.has("username")){
			try {
				b.putString("content", personInfo.getString("username"));
			} catch (JSONException e) {
				if(AppConfig.debug) e.printStackTrace();
			}
		}
		i.putExtras(b);
		startActivityForResult(i, REQUEST_INPUT); 
	}
	
	/**
	 * Passes userid, mobil and email, but only mobil and email are read back when the screen
	 * returns.
	 */
	public void doAccount(View v){
		Intent i = new Intent(thisActivity, FLMyAccountActivity.class);
		if(personInfo!=null){
			try {
				if(personInfo.has("userid")){
					i.putExtra("userid", TextFormat.format(personInfo.getString("userid")));
				}
				if(personInfo.has("mobil")){
					i.putExtra("mobil", TextFormat.format(personInfo.getString("mobil")));
				}
				if(personInfo.has("email")){
					i.putExtra("email", TextFormat.format(personInfo.getString("email")));
				}
			} catch (Exception e) {
				if(AppConfig.debug) e.printStackTrace();
			}
		}
		startActivityForResult(i, REQUEST_ACCOUNT); 
	}
	
	/**
	 * Skills are passed space-separated, the same form showPersonInfo shows; the editor's new
	 * value returns as "profession".
	 */
	public void doSkill(View v){
		Intent i = new Intent(thisActivity, FLMySkillActivity.class);
		Bundle b = new Bundle();
		try {
			if(personInfo!=null&&personInfo.has("profession")&&personInfo.getString("profession")!=null)
				b.putString("skills", TextFormat.format(personInfo.getString("profession")).replace(",", " "));
		} catch (JSONException e) {
			if(AppConfig.debug) e.printStackTrace();
		}
		b.putBoolean("isEdit", true);
		i.putExtras(b);
		startActivityForResult(i, REQUEST_SKILL); 
	}
	public void doRoom(View v){
		Intent i = new Intent(thisActivity, RegisterGetInputInfo.class);
		Bundle b = new Bundle();
		b.putInt("type", 3);
		b.putString("title", "律师事务所");
		b.putBoolean("isEdit", true);
		if(personInfo!=null&&personInfo.has("lawerroom")){
			try {
				b.putString("content", personInfo.getString("lawerroom"));
			} catch (JSONException e) {
				if(AppConfig.debug) e.printStackTrace();
			}
		}
		i.putExtras(b);    
		startActivityForResult(i, REQUEST_INPUT); 
	}
	public void doLicence(View v){
		Intent i = new Intent(thisActivity, RegisterGetInputInfo.class);
		Bundle b = new Bundle();
		b.putInt("type", 2);
		b.putString("title", "执业证号");
		b.putBoolean("isEdit", true);
		if(personInfo!=null&&personInfo.has("lawercode")){
			try {
				b.putString("content", personInfo.getString("lawercode"));
			} catch (JSONException e) {
				if(AppConfig.debug) e.printStackTrace();
			}
		}
		i.putExtras(b);
		startActivityForResult(i, REQUEST_INPUT); 
	}
	/**
	 * isEdit is set only when personInfo exists, so with no profile loaded the editor gets an
	 * empty bundle.
	 */
	public void doWorkPlace(View v){
		Intent i = new Intent(thisActivity, FLWorkPlaceActivity.class);
		Bundle b = new Bundle();
		if(personInfo!=null){
			try {
				if(personInfo.has("province")){
					b.putString("province", personInfo.getString("province"));
				}
				if(personInfo.has("city")){
					b.putString("city", personInfo.getString("city"));
				}
				if(personInfo.has("addr")){
					b.putString("addr", personInfo.getString("addr"));
				}
				b.putBoolean("isEdit", true);
			} catch (JSONException e) {
				if(AppConfig.debug) e.printStackTrace();
			}
		}
		i.putExtras(b);
		startActivityForResult(i, REQUEST_WORKPLACE); 
	}
	public void doSex(View v){
		//性别
		Intent i = new Intent(thisActivity, SelectPicPopupWindow.class);
		i.putExtra("menus", sexMenus);
		startActivityForResult(i, REQUEST_SEX);
	}
	/**
	 * The stored birthday is passed in full, not the ten-character display form.
	 */
	public void doBirthday(View v){
		//生日
		Intent i = new Intent(thisActivity, FLBirthdayActivity.class);
				   
		if(personInfo!=null&&personInfo.has("birthday")){
			try {
				i.putExtra("birthday",personInfo.getString("birthday"));
			} catch (JSONException e) {
				if(AppConfig.debug) e.printStackTrace();
			}
		}
		startActivityForResult(i, REQUEST_BIRTHDAY); 
	}
	public void doAboutMe(View v){
		//个人简介
		Intent i = new Intent(thisActivity, RegisterGetInputInfo.class);
		Bundle b = new Bundle();
		b.putInt("type", 4);
		b.putString("title", "个人简介");
		b.putBoolean("isEdit", true);
		if(personInfo!=null&&personInfo.has("resume")){
			try {
				b.putString("content", personInfo.getString("resume"));
			} catch (JSONException e) {
				if(AppConfig.debug) e.printStackTrace();
			}
		}
		i.putExtras(b);
		startActivityForResult(i, REQUEST_INPUT); 
	}
	
	/**
	 * Both exits set the result first, so the caller gets the latest personInfo whichever way the
	 * user leaves.
	 */
	@Override
	public void goBack(View v) {
		setResultInfo();
		finish();
	}
	@Override
	public void onBackPressed() {
		setResultInfo();
		super.onBackPressed();
	}
	/**
	 * With no profile loaded the result is still RESULT_OK but carries no "info" extra.
	 */
	private void setResultInfo(){
		Intent i = new Intent();
		if(personInfo!=null) 
			i.putExtra("info", personInfo.toString());
		setResult(RESULT_OK, i);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled editor screen changes nothing, whatever its request code.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case REQUEST_HEAD:
				if(data!=null&&data.hasExtra("id")){
					int id = data.getIntExtra("id", -1);
					// A missing id reads as -1 and matches neither branch.
					if(id==0){
						takePhoto(); 
					}else if(id==1){
						pickImageFromGallery();
					}
				}
				break;
			case REQUEST_WORKPLACE:
				// The workplace, skill, birthday and account edits are merged only locally here;
				// updatePersonInfo is not called for them.
				if(data!=null&&personInfo!=null){
					try {
						if(data.hasExtra("province")){
							personInfo.put("province", data.getStringExtra("province"));
						}
						if(data.hasExtra("city")){
							personInfo.put("city", data.getStringExtra("city"));
						}
						if(data.hasExtra("addr")){
							personInfo.put("addr", data.getStringExtra("addr"));
						}
					} catch (JSONException e) {
						if(AppConfig.debug) e.printStackTrace();
					}
					showPersonInfo(personInfo);
				}
				break;
			case REQUEST_SEX:
				if(data!=null&&data.hasExtra("id")){
					int sex = data.getIntExtra("id", -1);
					if(sex!=-1){
						Map<String, String> map = new HashMap<String, String>();
						// Menu index 0 is sent as "1" and index 1 as "0", the inverse of the check
						// in showPersonInfo; personInfo changes only after the server accepts the
						// value.
						map.put("sex", (sex==0?1:0)+"");
						updatePersonInfo(map);
					}
				}
				break;
			case REQUEST_SKILL:
				if(data!=null&&data.hasExtra("profession")&&personInfo!=null){
					try {
						personInfo.put("profession", data.getStringExtra("profession"));
					} catch (JSONException e) {
						if(AppConfig.debug) e.printStackTrace();
					}
					showPersonInfo(personInfo);
				}
				break;
			case REQUEST_BIRTHDAY:
				if(data!=null&&data.hasExtra("birthday")&&personInfo!=null){
					try {
						personInfo.put("birthday", data.getStringExtra("birthday"));
						showPersonInfo(personInfo);
					} catch (JSONException e) {
						if(AppConfig.debug) e.printStackTrace();
					}
				}
				break;
			case REQUEST_ACCOUNT:
				if(data!=null&&personInfo!=null){
					try {
						if(data.hasExtra("mobil")){
							personInfo.put("mobil", data.getStringExtra("mobil"));
						}
						if(data.hasExtra("email")){
							personInfo.put("email", data.getStringExtra("email"));
						}
					} catch (JSONException e) {
						if(AppConfig.debug) e.printStackTrace();
					}
					showPersonInfo(personInfo);
				}
				break;
			case REQUEST_INPUT:
				// Every key in the returned bundle is copied as a string, so the editor decides
				// which profile fields change.
				if(data!=null&&data.hasExtra("map")&&data.getBundleExtra("map")!=null){
					if(personInfo!=null){
						Bundle b = data.getBundleExtra("map");
						for(String key : b.keySet()){
							try {
								personInfo.put(key, b.getString(key));
							} catch (Exception e) {
								if(AppConfig.debug) e.printStackTrace();
							}
						}
						showPersonInfo(personInfo);
					}
				}
				break;
			case REQUEST_PICK_IMAGE:
				if(data!=null&&data.getData()!=null){  
					// A null path from getImagePath is ignored by uploadHeadImage.
					uploadHeadImage(getImagePath(data.getData()));
				}
				break;   
			case REQUEST_CAMERA:
				try {
					if(StorageUtil.isSdcardAvailable()){
						File f = new File(Environment.getExternalStorageDirectory(), "camera.jpg");
						String path = f.getAbsolutePath();
						if(path!=null){
							uploadHeadImage(path);
						}
					}
				} catch (Exception e) {
					LogUtils.logError("拍照获取照片", e);
				}
				break;
			default:
				break;
			}
		}
	}
	
	private String getImagePath(Uri uri){
		String path = null;
		try {
			ContentResolver cn = getContentResolver();
			Cursor c = cn.query(uri, null, null, null, null);
			if(c!=null){
				c.moveToFirst();
				// Takes the MediaStore data column of the first row as the file path; returns null
				// if the query yields no cursor, the provider has no such column or anything throws.
				int index = c.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					path = c.getString(index);
				}
				c.close();
			}
		} catch (Exception e) {
			LogUtils.logError("拍照获取照片", e);
		}
		return path;
	}
	/**
	 * A horizontal dialog that onProgress moves by truncating the percentage to an int, e.g. 42.7
	 * shows 42; the user may cancel it.
	 */
	private void showUploadProgress(){
		if(progressDialog!=null){
			progressDialog.cancel();
			progressDialog = null;
		}
		progressDialog =  new ProgressDialog(thisActivity);
		progressDialog.setTitle("正在上传头像，请稍后...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(100);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show(); 
	}
	@Override
	public void onProgress(double percent) {
		if(progressDialog!=null)
			progressDialog.setProgress((int)percent);
	}
	@Override
	public void onSuccess(String photo) {
		ToastUtil.show(thisActivity, "头像上传成功");
		if(progressDialog!=null){
			progressDialog.cancel();
			progressDialog = null;
		}
		if(personInfo!=null){
			try{
				personInfo.put("photo", photo);
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	} 
	@Override
	public void onFailure() {
		ToastUtil.showError(thisActivity, "头像上传失败，请重新上传");
		if(progressDialog!=null){
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels a still-open upload dialog so it does not outlive the activity's window.
		if(progressDialog!=null){
			progressDialog.cancel();
			progressDialog = null;
		}
		super.onDestroy();
	}
}
