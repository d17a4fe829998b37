/*
 * Collects a phone-registering lawyer's profile and avatar, then submits the registration. The
 * mobile number, password and verification code arrive as intent extras. Each other field is
 * filled by launching a picker or input screen with startActivityForResult, and onActivityResult
 * stores the reply in both a field and its TextView. The finish button runs doAction, which checks
 * the fields in a fixed order and calls submitRegister only when all are set. The avatar path is
 * shared by the camera and gallery results, showHead and uploadHead; the upload reports through
 * the UploadCallback methods, and its success opens the success screen and closes this one.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.aframe.LogUtil;
import com.renlalia.aframe.bitmap.util.ImageResizer;
import com.renlalia.aframe.ui.ToastUtil;
import com.renlalia.aframe.ui.widget.xlistview.XScrollView;
import com.renlalia.aframe.util.FileUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.config.AppConfig;
import com.renlalia.lawyerassistant.ui.SelectPicPopupWindow;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;
import com.renlalia.lawyerassistant.avatar.AvatarUploader;

import java.io.File;
import java.util.ArrayList;

public class FLMobileRegisterSubmitActivity extends BaseActivity implements AvatarUploader.UploadCallback {
	FLMobileRegisterSubmitActivity activity;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them, so each
	 * must stay distinct. The picture chooser, gallery and camera have separate codes because the
	 * chooser's result starts a second activity.
	 */
	private static final int REQUEST_LAW_FIRM = 0x03;
	private static final int REQUEST_MY_SKILL = 0x04;
	private static final int REQUEST_WORK_PLACE = 0x05;
	private static final int REQUEST_UPLOAD_HEAD = 0x06;
	private static final int REQUEST_GALLERY = 0x07;
	private static final int REQUEST_CAMERA = 0x08;
	private static final int REQUEST_REAL_NAME = 0x01;
	private static final int REQUEST_LICENSE_NUM = 0x02;

	private TextView realNameTv;
	private TextView mySkillTv;
	private TextView lawFirmTv;
	private TextView licNumTv;
	private TextView workPlaceTv;

	private XScrollView scrollView;
	private View contentView;

	/**
	 * Passed to SelectPicPopupWindow; the index that comes back as the id extra picks the action,
	 * 0 for camera and 1 for gallery, so this order must match onActivityResult.
	 */
	private String[] menus = { "拍照", "从相册选取" };

	private ImageView headImg;
	
	/**
	 * Local file path of the chosen avatar, set by the camera or gallery result; doAction refuses
	 * to submit while it is null.
	 */
	private String headPath = null;
	
	private String mobile;
	private String password;
	private String vcode;
	private String realName;
	private String mySkill;
	private String lawFirm;
	private String licNum;
	private String address;    //详细地址
	private String workPlace;
	private String areaCode;    //区域代码
	/**
	 * Area text from FLWorkPlaceActivity, joined with address to build workPlace, the string that
	 * is shown and submitted.
	 */
	private String areaAdd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_load_xscrollview);

		activity = this;
		Intent it = this.getIntent();
		// Absent keys leave the field null, and that null is then passed as-is to
		// submitRegistration.
		if (it != null && it.getExtras() != null) {
			Bundle bundle = it.getExtras();
			if (bundle.containsKey("mobile")) {
				this.mobile = bundle.getString("mobile");
			}
			if (bundle.containsKey("password")) {
				this.password = bundle.getString("password");
			}
			if (bundle.containsKey("vcode")) {
				this.vcode = bundle.getString("vcode");
			}
		}

		this.initViews();
	}

	private void initViews() {
		View loadbox = this.findViewById(R.id.loadingStateBox);
		// The loading box is hidden at once because the form needs no data before it can be shown.
		loadbox.setVisibility(View.GONE);
		this.scrollView = (XScrollView) this.findViewById(R.id.xscrollview);
		// Inflated without a parent and handed to the XScrollView; if inflation yields null,
		// neither the field views nor the title text are set up.
		this.contentView = LayoutInflater.from(this).inflate(R.layout.fl_mobileregister_submit_activity, null);

		if (this.contentView != null) {
			this.realNameTv = (TextView) this.contentView.findViewById(R.id.mobileregister_submit_realname_tv);   //实名
			this.mySkillTv = (TextView) this.contentView.findViewById(R.id.mobileregister_submit_myskill_tv);   //擅长
			this.lawFirmTv = (TextView) this.contentView.findViewById(R.id.mobileregister_submit_lawfirm_tv);   //律所
			this.licNumTv = (TextView) this.contentView.findViewById(R.id.mobileregister_submit_licnum_tv);   //执业证号
			this.workPlaceTv = (TextView) this.contentView.findViewById(R.id.mobileregister_submit_workplace_tv);   //地区
			this.headImg = (ImageView) this.contentView.findViewById(R.id.mobileregister_submit_head_img);

			if (this.scrollView != null) {
				// Pull-to-refresh and load-more are switched off, so the scroll view only hosts
				// the form.
				this.scrollView.setPullRefreshEnable(false);
				this.scrollView.setPullLoadEnable(false);
				this.scrollView.setView(this.contentView);
			}

			this.setTitleText("个人信息");
			this.setRightText("完成");
		}
	}
	
	/**
	 * 从相册选取图片
	 * */
	private void pickImageFromGallery() {
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.setType("image/*");
		this.startActivityForResult(getAlbum, REQUEST_GALLERY);
	}
	
	/**
	 * 拍照
	 * */
	private void takePhoto() {
		try {
			// The photo is written to a fixed file, camera.jpg, at the root of external storage;
			// the camera result rebuilds the same path, so both names must agree.
			if (FileUtils.hasSdCard()) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "camera.jpg")));
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

				startActivityForResult(intent, REQUEST_CAMERA);
			} else {
				ToastUtil.show(this, "检测不到sd卡，拍照不可用！");
			}
		} catch (Exception e) {
			LogUtil.error("注册拍照", e);
		}
	}
	
	/**
	 * Draws the chosen image into the avatar view at 60 by 60. Then, if pendingPath is set and the
	 * view title_bar_action_lt is hidden, it starts the upload straight away.
	 */
	void showHead() {
		if (this.headImg != null && this.headPath != null) {
			ImageResizer.displayImage(this.headPath, this.headImg, 60, 60, true,
					5.0F);
		}
		
		if (pendingPath != null) {
			if (this.findViewById(R.id.title_bar_action_lt).getVisibility() == View.GONE) {
				this.uploadHead(pendingPath);
			}
		}
	}
	
	/**
	 * Upload target that showHead passes to uploadHead; while it is null, choosing an avatar only
	 * updates the preview.
	 */
	String pendingPath = null;
	/**
	 * Compresses headPath to at most AppConfig.UPLOAD_IMAGE_SIZE and uploads it under userpath
	 * with the file's name. Any null along the way skips the upload silently, and the progress
	 * dialog opens only if start() returns true.
	 */
	private void uploadHead(String userpath) {
		if (this.headPath != null && userpath != null) {
			File file = new File(this.headPath);
			byte[] bytes = ImageResizer.compressToBytes(this.headPath,
					AppConfig.UPLOAD_IMAGE_SIZE);
			if (bytes != null) {
				AvatarUploader uploader = AvatarUploader.getInstance();
				if (uploader != null) {
					// This activity is passed as the callback, so onProgress, onSuccess and
					// onFailure below receive the outcome.
					boolean isup = uploader.start(activity, userpath,
							file == null ? "" : file.getName(), bytes, this);
					if (isup) {
						this.showUploadDialog();
					}
				}
			}
		}
	}
	
	/**
	 * Argument order must match LawyerApi.submitRegistration. The value sent as the detailed address is
	 * workPlace, which is area text plus address, not address alone. SubmitRegisterCallback
	 * handles the response.
	 */
	public void submitRegister() {
		LawyerApi.submitRegistration(this.mobile, this.password, this.vcode,   //手机号  密码  验证码	
				this.areaCode,    //地区代码
				this.licNum,   //执业证编号
				this.lawFirm,   //律师事务所
				this.realName,    //真实姓名
				this.mySkill,        //擅长内容
				null,
				this.workPlace,    //详细地址
				new SubmitRegisterCallback(this),
				this.activity, "正在提交注册申请，请稍后...");
	}
	/**
	 * 返回上一页
	 * */
	@Override
	public void goBack(View v) {
		this.finish();
	}

	/**
	 * 提交注册信息
	 * */
	@Override
	public void doAction(View view) {   //手机号注册提交
		// Checks run in a fixed order and only the first missing item is reported. For example,
		// with a head image and real name set but no skill, the toast asks only for the skill.
		String error = "";
		boolean isok = true;
		if (this.headPath == null ) {
			error = "请选择头像";
			isok = false;
		}else if (this.realName == null || this.realName.length() <= 0) {
			error = "请填写真实姓名";
			isok = false;
		} else if (this.mySkill == null || mySkill.length() <= 0) {
			error = "请选择自己的专长";
			isok = false;
		} else if (this.lawFirm == null || this.lawFirm.length() <= 0) {
			error = "请律师事务所";
			isok = false;
		} else if (this.licNum == null || this.licNum.length() <= 0) {
			error = "请填写执业证号";
			isok = false;
		} else if (this.areaCode == null || this.areaCode.length() <= 0
				|| this.workPlace == null || this.workPlace.length() <= 0) {
			error = "请填写地址信息";
			isok = false;
		}

		if (isok) {
			this.submitRegister();
		} else {
			ToastUtil.show(activity, error);
		}
	}

	/**
	 * 上传头像
	 * 
	 * @param view
	 */
	public void doUploadHead(View view) {
		Intent intent = new Intent(this, SelectPicPopupWindow.class);
		// Each menu entry's index comes back as the id extra, which onActivityResult maps to
		// takePhoto or pickImageFromGallery.
		intent.putExtra("menus", this.menus);
		startActivityForResult(intent, REQUEST_UPLOAD_HEAD);
	}

	/**
	 * 真实姓名
	 * 
	 * @param v
	 */
	public void doRealName(View v) {
		Intent intent = new Intent(activity, RegisterGetInputInfo.class);
		Bundle bundle = new Bundle();
		// RegisterGetInputInfo is shared by several fields, and the type value differs per call: 1
		// here, 3 for the law firm and 2 for the licence number. Each reply is read from the input
		// extra.
		bundle.putInt("type", 1);
		bundle.putString("title", this.getResources().getString(
				R.string.real_name));
		intent.putExtras(bundle);
		this.startActivityForResult(intent, REQUEST_REAL_NAME);
	}

	/**
	 * 我的擅长
	 * 
	 * @param v
	 */
	public void doMySkill(View v) {
		Intent intent = new Intent(activity, FLMySkillActivity.class);
		Bundle bundle = new Bundle();
		// The current space-joined skill string is passed along; it is null before any choice has
		// been made.
		bundle.putString("skills", this.mySkill);
		intent.putExtras(bundle);
		this.startActivityForResult(intent, REQUEST_MY_SKILL);
	}

	/**
	 * 律所
	 * 
	 * @param v
	 */
	public void doLawFirm(View v) {
		Intent intent = new Intent(activity, RegisterGetInputInfo.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 3);
		bundle.putString("title", this.getResources().getString(
				R.string.law_firm));
		intent.putExtras(bundle);
		this.startActivityForResult(intent, REQUEST_LAW_FIRM);
	}

	/**
	 * 执业证号
	 * 
	 * @param v
	 */
	public void doLicNum(View v) {
		Intent intent = new Intent(activity, RegisterGetInputInfo.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		bundle.putString("title",
				this.getResources().getString(R.string.license_number));
		intent.putExtras(bundle);
		this.startActivityForResult(intent, REQUEST_LICENSE_NUM);
	}

	/**
	 * 地址
	 * 
	 * @param v
	 */
	public void doWorkPlace(View v) {
		Intent intent = new Intent(activity, FLWorkPlaceActivity.class);
		Bundle bundle = new Bundle();
		// The previous area code, area text and address are sent so the picker can start from the
		// last choice.
		bundle.putString("areacode", this.areaCode);
		bundle.putString("areaadd", this.areaAdd);
		bundle.putString("address", this.address);
		
		intent.putExtras(bundle);
		this.startActivityForResult(intent, REQUEST_WORK_PLACE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, so every field keeps its earlier value.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_LAW_FIRM:
				if (data != null && data.hasExtra("input")) {
					String str = data.getStringExtra("input");
					if (str != null) {
						this.lawFirm = str;
						this.lawFirmTv.setText(this.lawFirm);
					}
				}
				break;
			case REQUEST_MY_SKILL:
				if (data != null && data.getExtras() != null) {
					Bundle bundle = data.getExtras();
					if (bundle.containsKey("skills")) {
						@SuppressWarnings("unchecked")
						ArrayList<String> list = (ArrayList<String>) bundle
								.getSerializable("skills");
						// The list is joined with a space after each item and the last space is
						// cut off, so ["A", "B"] gives "A B " and then "A B". An empty list leaves
						// mySkill null, and the view falls back to the hint string.
						this.mySkill = null;
						for (String item : list) {
							if (this.mySkill != null) {
								this.mySkill += item + " ";
							} else {
								this.mySkill = item + " ";
							}
						}
						if (this.mySkill != null && this.mySkillTv != null) {
							this.mySkill = this.mySkill.substring(0,
									this.mySkill.length() - 1);
							this.mySkillTv.setText(this.mySkill);
						} else if (this.mySkill == null && this.mySkillTv != null) {
							this.mySkillTv.setText(R.string.myskill_input);
						}
					}
				}
				break;
			case REQUEST_LICENSE_NUM:
				if (data != null && data.hasExtra("input")) {
					String str = data.getStringExtra("input");
					if (str != null) {
						this.licNum = str;
						this.licNumTv.setText(this.licNum);
					}
				}
				break;
			case REQUEST_WORK_PLACE:
				if (data != null && data.getExtras() != null) {
					Bundle bundle = data.getExtras();
					// A missing or empty area code keeps the previously chosen one instead of
					// clearing it.
					if (bundle.containsKey("areacode") && bundle.getString("areacode") != null && !bundle.getString("areacode").equals("")) {
						this.areaCode = bundle.getString("areacode");
					}
					if (bundle.containsKey("areaadd")) {
						this.areaAdd = bundle.getString("areaadd");
					}
					if (bundle.containsKey("address")) {
						this.address = bundle.getString("address");
					}
					// workPlace is the area text followed directly by the address, so "X区" plus
					// "Y路" gives "X区Y路". If both are null, workPlace keeps its earlier value.
					if (this.areaAdd != null && this.address != null) {
						this.workPlace = this.areaAdd + this.address;
					} else if (this.areaAdd != null) {
						this.workPlace = this.areaAdd;
					} else if (this.address != null) {
						this.workPlace = this.address;
					}
					if (this.workPlace != null && this.workPlaceTv != null) {
						this.workPlaceTv.setText(this.workPlace);
					}
				}
				break;
			case REQUEST_REAL_NAME:
				if (data != null && data.hasExtra("input")) {
					String str = data.getStringExtra("input");
					if (str != null) {
						this.realName = str;
						this.realNameTv.setText(this.realName);
					}
				}
				break;
			case REQUEST_UPLOAD_HEAD:{
				if (data != null && data.hasExtra("id")) {
					int id = data.getIntExtra("id", -1);
					// 0 and 1 follow the order of menus; any other id, including the -1 default,
					// does nothing.
					if (id == 0) {
						this.takePhoto();
					} else if (id == 1) {
						pickImageFromGallery();
					}
				}
				break;
			}
			case REQUEST_GALLERY:   //本地相册取图
				if (data != null && data.getData() != null) {
					Uri uri = data.getData();

					// The content Uri is turned into a file path because both the preview and the
					// uploader work from headPath.
					this.headPath = this.getPathFromUri(uri);
					if (this.headPath != null) {
						showHead();
					}

				}
				break;
			case REQUEST_CAMERA:{
				try {
					if (FileUtils.hasSdCard()) {
						File file = new File(
								Environment.getExternalStorageDirectory(),
								"camera.jpg");

						// The path is rebuilt from the same fixed name used in takePhoto rather
						// than read from the result Intent.
						this.headPath = file.getAbsolutePath();
						if (this.headPath != null) {
							showHead();
						}

					}
				} catch (Exception e) {
					if (AppConfig.DEBUG) {
						e.printStackTrace();
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Reads the MediaStore data column of the first row. Returns null when the query returns no
	 * cursor or the provider has no such column.
	 */
	private String getPathFromUri(Uri uri) {
		String filePath = null;
		Cursor cursor = this.getContentResolver().query(uri, null, null, null,
				null);
		if (cursor != null) {
			cursor.moveToFirst();
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (index >= 0) {
				filePath = cursor.getString(index);
			}
			// The cursor is closed on every non-null path, whether or not the column was found.
			cursor.close();
		}
		return filePath;
	}
	
	ProgressDialog uploadDialog = null;
	private void showUploadDialog() {
		// Any earlier dialog is cancelled first, so repeated uploads never stack two dialogs.
		if (uploadDialog != null) {
			uploadDialog.cancel();
			uploadDialog = null;
		}
		uploadDialog = new ProgressDialog(activity);
		uploadDialog.setTitle("正在上传头像，请稍后...");
		// Horizontal style with indeterminate off lets onProgress move the bar.
		uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
		uploadDialog.setProgress(100);
		uploadDialog.setIndeterminate(false);  
		uploadDialog.setCancelable(true);
		uploadDialog.show();
	}
	
	@Override
	public void onProgress(double rate) {
		if (uploadDialog != null) {
			// The rate is truncated to an int, so 42.7 shows as 42.
			uploadDialog.setProgress((int)rate);
		}
	}
	
	@Override
	public void onSuccess(String path) {
		if (uploadDialog != null) {
			uploadDialog.cancel();
			uploadDialog = null;
		}
		// Upload success ends the flow. The success screen starts with isregister set to true, the
		// same Intent becomes this activity's result, and this screen finishes.
		Intent intent = new Intent(activity,RegisterSucessActivity.class);
		intent.putExtra("isregister", true);
		startActivity(intent);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onFailure() {
		// On failure the screen stays open and headPath is kept.
		ToastUtil.show(activity, "头像上传失败，请重新上传头像，否则会导致审核不通过");
		if (uploadDialog != null) {
			uploadDialog.cancel();
			uploadDialog = null;
		}
	}
	
	@Override 
	protected void onDestroy() {
		// Cancelling here keeps the dialog from outliving its activity window.
		if (uploadDialog != null) {
			uploadDialog.cancel();
			uploadDialog = null;
		}
		super.onDestroy();
	}
}
