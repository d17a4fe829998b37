/*
 * Shows the service agreement, whose text is extracted from a Word file in assets. The agreement
 * layout is inflated and placed in an XScrollView with pull-refresh and pull-load turned off.
 * Loading starts on AgreementLoadThread, and AgreementHandler holds this activity.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renlalia.aframe.ui.widget.xlistview.XScrollView;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.LoadStateView;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.textmining.text.extraction.WordExtractor;

public class FlLawServiceAgreementActivity extends BaseActivity{
	private FlLawServiceAgreementActivity activity;
	private XScrollView scrollView;
	TextView agreementView;
	LoadStateView loadingState;
	/**
	 * Created during construction on the main thread, so this Handler is bound to the main looper.
	 */
	Handler handler = new AgreementHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_load_xscrollview);
		activity = this;
		initTitleBar();
		loadAgreement();
	}
	/**
	 * 初始化视图。
	 */
	private void initTitleBar() {

		scrollView = (XScrollView) findViewById(R.id.xscrollview);
		loadingState = (LoadStateView) findViewById(R.id.loadingStateBox);

		// Inflated with no parent and handed to the scroll view through setView below.
		View aboutView = LayoutInflater.from(this).inflate(
				R.layout.fl_lawservice_agreement_activity, null);
		agreementView = (TextView) aboutView
				.findViewById(R.id.lawservice_agreement_contenct_tv);
		setTitle("服务协议");
		if (scrollView != null) {
			scrollView.setPullRefreshEnable(false);
			scrollView.setPullLoadEnable(false);
			scrollView.setView(aboutView);
		}
	}

	private void loadAgreement(){
		new AgreementLoadThread(activity).start();
	}
	/**
	 * The argument is a path inside the assets folder; a missing file throws
	 * FileNotFoundException, and extraction errors surface as Exception.
	 */
	public String readAsset(String params) throws FileNotFoundException,
			Exception {
		InputStream stream = activity.getResources().getAssets().open(params);
		WordExtractor extractor = new WordExtractor();
		return extractor.extractText(stream);
	}

	@Override
	public void goBack(View v) {
		finish();
	}
}
