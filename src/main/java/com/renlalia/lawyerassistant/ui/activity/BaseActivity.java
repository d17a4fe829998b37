/*
 * Base screen for the app's activities. onCreate adds each instance to the application-wide
 * activity list, and onResume and onPause report the screen to the analytics agent. A family of
 * title-bar setters forwards text, icons and visibility to a TitleBarView that is looked up lazily
 * on the first setter call. The setters therefore only take effect after setContentView has placed
 * a view with id titlebar; before that, or in a layout without one, they do nothing. goBack and
 * doAction are click targets for the bar, and doAction is empty here so that subclasses can
 * override it.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.application.SysApplication;
import com.renlalia.lawyerassistant.ui.TitleBarView;

public class BaseActivity extends Activity {

	/**
	 * Cached title bar; it stays null until a setter finds it, and is looked up again on every
	 * call while the layout lacks it.
	 */
	private TitleBarView titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 把Activity存放到应用管理器里面
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计界面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计界面
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Private, so a subclass method with the same name does not replace it; every setter here
	 * still resolves the bar through this lookup.
	 */
	private void initTitleBar() {
		// note the view name and type must match exactly otherwise convert
		// exception will occur
		titleBar = (TitleBarView) this.findViewById(R.id.titlebar);
	}

	public void setTitle(String title) {
		if (titleBar == null) {
			initTitleBar();
		}
		if (titleBar != null) {
			titleBar.setTitleText(title);
		}
	}

	public void setRightButton(String title, int bg) {
		if (titleBar == null) {
			initTitleBar();
		}
		if (titleBar != null) {
			titleBar.setTitleWithIcon(bg, "");
		}
	}

	public void setLeftButton(String title) {
		if (titleBar == null) {
			initTitleBar();
		}
		if (titleBar != null) {
			titleBar.setBackText(title);
		}
	}

	public void setRightText(String title) {
		if (titleBar == null) {
			initTitleBar();
		}
		if (titleBar != null) {
			titleBar.setActionText(title);
		}
	}

	public void setRightTextAndIcon(String title, int iconId) {
		if (titleBar == null) {
			initTitleBar();
		}
		if (titleBar != null) {
			titleBar.setActionText(title);
		}

		// A zero id means no resource, so the colour is left as it is; the id is read as a colour
		// resource.
		if (iconId != 0 && titleBar != null) {
			titleBar.setActionTextColor(getResources().getColor(iconId));
		}
	}

	public void setTitleIcon(int bgId) {
		if (titleBar == null) {
			initTitleBar();
		}
		if (titleBar != null) {
			titleBar.setActionBackground(bgId);
		}
	}

	public void setTitleBitmap(Bitmap bitmap) {
		if (titleBar == null) {
			initTitleBar();
		}
		if (titleBar != null) {
			titleBar.setActionBitmap(bitmap);
		}
	}

	public void setLeftIcon(int visible) {
		if (titleBar == null) {
			initTitleBar();
		}
		if (titleBar != null) {
			titleBar.setBackVisibility(visible);
		}
	}

	public void setRightIcon(int visible) {
		if (titleBar == null) {
			initTitleBar();
		}
		if (titleBar != null) {
			titleBar.setActionVisibility(visible);
		}

	}

	public void setTitleBarVisible(boolean visible) {
		if (titleBar == null) {
			initTitleBar();
		}
		if (titleBar != null) {
			titleBar.setActionEnabled(visible);
		}
	}

	public void setBackText(String title) {
		setLeftButton(title);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	public void setRightButtonText(String title) {
		setRightText(title);
	}

	public void setRightButtonVisibility(int visible) {
		setRightIcon(visible);
	}

	/**
	 * The public (View) signature is what a layout onClick attribute needs; it only closes this
	 * screen.
	 */
	public void goBack(View v) {
		this.finish();
	}

	public void doAction(View v) {
	}

}
