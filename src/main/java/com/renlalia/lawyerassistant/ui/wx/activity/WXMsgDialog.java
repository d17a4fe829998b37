/*
 * One shared instance holds the registered MessageViews, and every fan-out loops over a copy from
 * views(). refresh, refreshUnreadCount and notifyNewMessages all come down to refresh or
 * requestMessages.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import android.content.Context;

import com.renlalia.aframe.ui.ActivityStack;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.WeixinApi;
import com.renlalia.lawyerassistant.entity.WXUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众号会话：拉取消息列表存入 WXMessageCache，并通知登记的界面（主页、消息列表、聊天页）刷新。
 */
public class WXMsgDialog {

	/** 每次拉取的消息条数 */
	static final int COUNT = 20;
	/** 拉取最近几天的消息 */
	static final int DAY = 7;

	private static WXMsgDialog instance;

	/**
	 * Registration order is kept and each view appears only once. Views stay here until unregister
	 * is called.
	 */
	private final List<MessageView> views = new ArrayList<MessageView>();

	private WXMsgDialog() {
	}

	/**
	 * Created on first use; synchronized so two first callers cannot make two instances.
	 */
	public static synchronized WXMsgDialog getInstance() {
		if (instance == null) {
			instance = new WXMsgDialog();
		}
		return instance;
	}

	public void register(MessageView view) {
		if (view != null && !views.contains(view)) {
			views.add(view);
		}
	}

	public void unregister(MessageView view) {
		views.remove(view);
	}

	/** 登记界面的副本，界面在回调中注销自己时不影响遍历 */
	List<MessageView> views() {
		return new ArrayList<MessageView>(views);
	}

	public void refresh() {
		for (MessageView view : views()) {
			view.refresh();
		}
	}

	/** 某个会话已读后重新统计未读数 */
	public void refreshUnreadCount() {
		// Same as refresh; it adds no other work.
		refresh();
	}

	public void loginOut() {
		for (MessageView view : views()) {
			view.loginOut();
		}
	}

	/** 轮询发现新消息（应用在前台）时调用 */
	public void notifyNewMessages() {
		requestMessages();
	}

	/**
	 * 从服务器拉取消息列表，结果由 MessageListCallback 存入缓存并刷新界面。没有登录公众号时什么也不做。
	 */
	public void requestMessages() {
		// The top activity in ActivityStack serves as the context. With none on screen, no request
		// is made.
		Context context = ActivityStack.getInstance().top();
		if (context == null) {
			return;
		}
		WXUser user = UserSession.getWxUser(context);
		if (user == null) {
			return;
		}
		// Views registered now get onLoadStart. The callback ends loading for whichever views are
		// registered when the reply arrives.
		for (MessageView view : views()) {
			view.onLoadStart();
		}
		WeixinApi.getMessageList(user.getToken(), COUNT, DAY, new MessageListCallback(this, context), context);
	}
}
