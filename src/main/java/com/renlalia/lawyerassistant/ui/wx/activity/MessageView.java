/*
 * Callbacks that a message source uses to drive a screen; WXMessageActivity implements them and
 * registers itself with WXMsgDialog.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

public interface MessageView {
	public void showToast(String message);

	public void refresh();

	public void onLoadStart();

	public void onLoadEnd();

	public void loginOut();
}
