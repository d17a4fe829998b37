package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Tencent XG push's receiver base class (the SDK is served by no registry). A
 * broadcast of ACTION_PUSH_MESSAGE is handed to the callback that its EXTRA_TYPE names (a
 * pass-through text message when the type is absent); the text message is built from the extras.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_ERROR_CODE = "errorCode";
	public static final String EXTRA_TAG = "tag";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	public static final String TYPE_TEXT = "text";
	public static final String TYPE_REGISTER = "register";
	public static final String TYPE_UNREGISTER = "unregister";
	public static final String TYPE_SET_TAG = "setTag";
	public static final String TYPE_DELETE_TAG = "deleteTag";
	public static final String TYPE_CLICKED = "clicked";
	public static final String TYPE_SHOWED = "showed";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			return;
		}
		String type = intent.getStringExtra(EXTRA_TYPE);
		int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		String tag = intent.getStringExtra(EXTRA_TAG);
		if (type == null || TYPE_TEXT.equals(type)) {
			onTextMessage(context, XGPushTextMessage.from(intent));
		} else if (TYPE_REGISTER.equals(type)) {
			// The register result is built empty here, so it carries no token, unlike the XG SDK,
			// whose receiver fills it from the push service's reply.
			onRegisterResult(context, errorCode, new XGPushRegisterResult());
		} else if (TYPE_UNREGISTER.equals(type)) {
			onUnregisterResult(context, errorCode);
		} else if (TYPE_SET_TAG.equals(type)) {
			onSetTagResult(context, errorCode, tag);
		} else if (TYPE_DELETE_TAG.equals(type)) {
			onDeleteTagResult(context, errorCode, tag);
		} else if (TYPE_CLICKED.equals(type)) {
			onNotifactionClickedResult(context, new XGPushClickedResult());
		} else if (TYPE_SHOWED.equals(type)) {
			onNotifactionShowedResult(context, new XGPushShowedResult());
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
