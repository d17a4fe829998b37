/*
 * Shows the service agreement. The agreement layout is added as the top view of a scroll view with
 * pull and push disabled. loadAgreement starts a LicenseLoadThread, readAsset extracts an asset
 * file's text with WordExtractor, and the shared handler is a LicenseTextHandler bound to this
 * activity.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renlalia.aframe.ui.widget.xlistview.XScrollView;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.LoadStateView;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.textmining.text.extraction.WordExtractor;

public class LoginWeiLiUserRegisterLicenseActivity extends BaseActivity {
	private LoginWeiLiUserRegisterLicenseActivity activity;
	private XScrollView scrollView;
	LoadStateView loadStateView;
	TextView contentTv;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_load_xscrollview);
		activity = this;

		initTitleBar();
		loadAgreement();

	}

	private void initTitleBar() {
		scrollView = (XScrollView) findViewById(R.id.xscrollview);
		loadStateView = (LoadStateView) findViewById(R.id.loadingStateBox);

		// Inflated with no parent so it can be handed to the scroll view as its top view;
		// contentTv lives inside it.
		View view = LayoutInflater.from(this).inflate(
				R.layout.fl_lawservice_agreement_activity, null);

		contentTv = (TextView) view
				.findViewById(R.id.lawservice_agreement_contenct_tv);

		setTitle("服务协议");
		if (scrollView != null) {

			scrollView.setPullRefreshEnabled(false);
			scrollView.setPushLoadEnabled(false);
			scrollView.addTopView(view);
		}

	}

	Handler handler = new LicenseTextHandler(this);

	private void loadAgreement() {
		// The loading work runs on a separate thread started here, not on the thread running
		// onCreate.
		Thread thread = new LicenseLoadThread(this);
		thread.start();
	}

	public String readAsset(final String fileName) throws FileNotFoundException,
			Exception {
		// Opens the named asset and returns WordExtractor's text; failures to open or parse reach
		// the caller as exceptions.
		InputStream input = activity.getResources().getAssets().open(fileName);
		// 从资产文件中提取文本
		WordExtractor parser = new WordExtractor();
		return parser.extractText(input);
	}

	@Override
	public void goBack(final View view) {
		this.finish();
	}

}
