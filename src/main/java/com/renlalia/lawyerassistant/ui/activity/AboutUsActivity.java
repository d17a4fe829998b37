/*
 * Shows the about screen: onCreate loads a generic scroll-view layout, then initTitleBar hides
 * that layout's loading area, inflates the about content into the XScrollView with both pull
 * gestures turned off, and fills in the version label. The remaining public methods take a View
 * argument and each opens another screen, so they suit click handlers declared in layouts. The
 * welcome and guide screens are opened with the extra "other" set to true.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.aframe.ui.widget.xlistview.XScrollView;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.fl.activity.FlLawServiceAgreementActivity;

public class AboutUsActivity extends BaseActivity {

	private AboutUsActivity activity;
	private XScrollView xScrollView;
	private View aboutView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_load_xscrollview);
		// Assigned before initTitleBar runs, because that method passes it to
		// PrefsUtils.getVersionName.
		activity = this;
		initTitleBar();
	}
	/**
	 * 初始化TitleBar
	 * */
	private void initTitleBar() {
		setTitle("关于我们");
		//隐藏整个和下载状态相关的区域
		findViewById(R.id.loadingStateBox).setVisibility(View.GONE);

		xScrollView = (XScrollView) findViewById(R.id.xscrollview);
		aboutView = LayoutInflater.from(this).inflate(R.layout.aboutus_activity, null);
		if (aboutView != null) {
			if (xScrollView != null) {
				//禁用上拉下拉功能
				xScrollView.setPullRefreshEnable(false);
				xScrollView.setPullLoadEnable(false);
				xScrollView.setView(aboutView);
			}
			
			// A failure to read the version name is only logged, so the label keeps the text the
			// layout gives it and the screen still opens.
			try {
				((TextView)aboutView.findViewById(R.id.version_tv)).setText(new StringBuffer("版本：V").append(PrefsUtils.getVersionName(activity)));
			} catch (PackageManager.NameNotFoundException nnfe) {
				AppLog.infoWithException("获取版本号", nnfe);
			} catch (Exception e) {
				AppLog.infoWithException("获取版本号", e);
			}
		}
	}

	@Override
	public void goBack(View view) {
		finish();
	}

	/**
	 * 显示欢迎页面
	 * */
	public void doWelcome(View view) {
		Intent intent = new Intent(activity, SplashActivity.class);
		intent.putExtra("other", true);
		startActivity(intent);
	}

	/**
	 * 显示功能页面
	 * */
	public void doFunction(View view) {
		Intent intent = new Intent(activity, GuidActivity.class);
		// GuidActivity hides its login button when this flag is true.
		intent.putExtra("other", true);
		startActivity(intent);
	}
	
	/**
	 * 打开意见反馈界面
	 * */
	public void doApprise(View view) {
		startActivity(new Intent(activity, FeedBackActivity.class));
	}
	
	/**
	 * 打开法律服务界面
	 * */
	public void doLawService(View view){
		startActivity(new Intent(activity, FlLawServiceAgreementActivity.class));
	}

}
