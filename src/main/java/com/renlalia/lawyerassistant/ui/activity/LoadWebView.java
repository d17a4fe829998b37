/*
 * Opens a web page in a WebView. The static starters put "url", "title" and, for the POST case, a
 * serialized list of maps under "params" into an Intent. onCreate reads those extras, plus an
 * optional "left_title", and initTitleBar sets up the WebView with JavaScript enabled, then either
 * posts the params to the URL or loads it. Back moves through page history before closing the
 * screen.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.ui.widget.ProgressDialog;
import com.renlalia.lawyerassistant.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class LoadWebView extends BaseActivity {
	LoadWebView activity;
	WebView webView;
	ProgressDialog progressDialog;
	private String url;
	private String title;
	private String leftTitle;
	
	private ArrayList<Map<String, String>> params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadwebview_activity);
		activity = this;
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("url")) {
				url = intent.getStringExtra("url");
			}
			if (intent.hasExtra("title")) {
				title = intent.getStringExtra("title");
			}
			if (intent.hasExtra("left_title")) {
				leftTitle = intent.getStringExtra("left_title");
			}
			if (intent.hasExtra("params")) {
				params = (ArrayList<Map<String, String>>) intent
						.getSerializableExtra("params");
			}
			
		}

		initTitleBar();
	}

	/**
	 * 开启一个LoadWebView加载到指定的url
	 * 
	 * @param url
	 *            url
	 * @param context
	 *            上下文
	 * */
	public static void startWithUrl(String title, String url, Context context) {
		if (null != context) {
			Intent intent = new Intent(context, LoadWebView.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			context.startActivity(intent);
		}
	}

	/**
	 * 开启一个LoadWebView加载到指定的url，并POST方式提交参数
	 * 
	 * @param url
	 *            url
	 * @param context
	 *            上下文
	 * */
	public static void startWithUrlAndParams(String title,
			String url,
			Context context, 
			ArrayList<Map<String, String>> params) {
		if (null != context) {
			Intent intent = new Intent(context, LoadWebView.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("params", params);
			context.startActivity(intent);
		}
	}

	/**
	 * 初始化TitleBar
	 * */
	private void initTitleBar() {
		if(leftTitle != null){
			setLeftButton( leftTitle);
		}
		
		setTitle(StringUtils.nullToEmpty(title));
		
		webView = (WebView) findViewById(R.id.loadwebview_webview);
		if (webView != null) {
			webView.setWebChromeClient(new LoadWebChromeClient(this));
			webView.setOnKeyListener(new WebBackKeyListener(this));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
					true);
			webView.setWebViewClient(new LoadWebViewClient(this));
		}
		
		// A non-empty params list takes precedence: the page is POSTed with the form body built
		// below, and the URL is loaded with a plain GET only when there are no params.
		if(params != null && params.size() != 0){
			String postParams = "";
			for (Map<String, String> map : params) {
				Iterator<String> iterator = map.keySet().iterator();
				// Only the first key of each map is read, so a map with more pairs adds just one
				// field; for example, [{a=1},{b=x y}] gives "a=1&b=x+y&".
				if (iterator.hasNext()) {
					String key = iterator.next().toString();
					String value = map.get(key);
					postParams += key
							+ "="
							+ URLEncoder
									.encode(value)
							+ "&";
				}
			}
					
			try {
				// The body is sent as UTF-8 bytes; Java always supports UTF-8, so the catch only
				// prints a trace.
				webView.postUrl(url, postParams.getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else if (StringUtils.nullToEmpty(url).length() > 0 && webView != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy so its resources go with the activity.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView's history and closes the screen only when there is no
		// earlier page, whereas the title-bar button in goBack closes at once.
		if (webView.canGoBack()) {
			webView.goBack();
		} else
			finish();
	}

	@Override
	public void goBack(View view) {
		finish();
	}

}
