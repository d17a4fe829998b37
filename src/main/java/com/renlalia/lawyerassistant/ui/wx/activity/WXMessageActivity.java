/*
 * Lists public-account message threads from the local WXMessageCache. initTitleBar builds the
 * list, registers this screen with the WXMsgDialog singleton and asks it for messages. refresh, a
 * MessageView callback, reloads the head image and the first cache page, and onDestroy unregisters
 * the screen. Pull-to-refresh also goes through WXMsgDialog, while load-more reads further cache
 * pages directly.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.aframe.util.DensityUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.ImageLoader;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.database.WXMessageCache;
import com.renlalia.lawyerassistant.entity.WXMessage;
import com.renlalia.lawyerassistant.ui.activity.XListViewActivity;
import com.renlalia.lawyerassistant.ui.wx.adapter.WXMessageListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众号消息列表
 * 
 */
public class WXMessageActivity extends XListViewActivity implements MessageView {

	/** 消息列表 */
	ArrayList<WXMessage> messages = null;
	WXMessageListAdapter adapter = null;
	/** 是否设置了头像 */
	boolean headImageLoaded;
	WXMessageActivity activity;

	/******************* BEGIN 生命周期 **********************/
	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, WXMessageActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		WXMsgDialog.getInstance().unregister(this);
		super.onDestroy();
	}

	/******************* END 生命周期 **********************/
	/*********************** BEGIN DETAIL *********************************/
	@Override
	public void initTitleBar() {
		super.initTitleBar();
		// The setup happens here rather than in onCreate, and activity must be assigned before
		// initView, which uses it for the adapter and for UserSession.
		activity = this;
		initView();
		WXMsgDialog.getInstance().register(this);
		WXMsgDialog.getInstance().requestMessages();
	}

	@Override
	public void loadData() {
		WXMsgDialog.getInstance().requestMessages();
	}

	@Override
	public void onRefresh(int direction, int delay) {
		super.onRefresh(direction, delay);
		WXMsgDialog.getInstance().requestMessages();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore(int pn, int pageSize) {
		loadMessages(pn);
	}

	/**
	 * 查看用户详细信息
	 */
	@Override
	public void doAction(View v) {
		// Request code 1 is matched in onActivityResult, which closes this list when the info
		// screen returns RESULT_OK after a logout.
		WXInfoActivity.start(activity, 1);
	}

	private void initView() {
		setTitleText("公众号消息");
		loadHeadImage();
		// Load-more starts off and is turned on only by loadMessages, when a page comes back full.
		setPushLoadEnabled(false);
		messages = new ArrayList<WXMessage>();
		adapter = new WXMessageListAdapter(activity, messages);
		this.setListAdapter(adapter);
		this.setItemClickListener(new MessageClickListener(this));
	}

	private void loadHeadImage() {
		// Skipped once HeadImageListener has set the title bitmap, or when the stored user has no
		// fake_id.
		if (!headImageLoaded && UserSession.getWxUser(activity).getFake_id() != null) {
			StringBuffer headBuffer = new StringBuffer(AppConstants.weixinUrl);
			headBuffer.append("/misc/getheadimg?token=").append(UserSession.getWxUser(activity).getToken()).append("&fakeid=").append(UserSession.getWxUser(activity).getFake_id());
			// The image goes into a throwaway ImageView and is requested at 25 dp by 25 dp; only
			// HeadImageListener's callback puts it on screen.
			ImageLoader.getInstance(activity).display(new ImageView(activity), headBuffer.toString(), new HeadImageListener(this), false, 0, DensityUtils.dpToPx(activity, 25f),
					DensityUtils.dpToPx(activity, 25f));
		}
	}

	/**
	 * 加载微信消息
	 */
	private void loadMessages(int pn) {
		boolean hasMore = true;
		List<WXMessage> infos = WXMessageCache.create().getMsgList(UserSession.getWxUser(activity).getName(), pn, pageSize);
		// Page 1 replaces the list and resets the list view; any other page appends to it.
		if (pn == 1) {
			messages.clear();
			listView.reset();
		}
		if (infos != null && infos.size() > 0) {
			messages.addAll(infos);
			// A short page ends load-more: with a pageSize of 20, a page of 12 turns it off and a
			// page of 20 keeps it on. An empty page leaves the setting unchanged.
			setPushLoadEnabled(infos.size() < pageSize ? false : hasMore);
		}
		adapter.notifyDataSetChanged();
		// The empty state depends on the whole accumulated list, not on the latest page.
		if (messages.size() == 0)
			showEmptyState("暂无消息!");
		else
			showContent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			finish();
		}
	}

	@Override
	public void refresh() {
		loadHeadImage();
		loadMessages(1);
	}

	/*********************** END DETAIL ***********************************/
	/****************** BEGIN MESSAGE VIEW ******************/
	@Override
	public void showToast(String message) {
		Dialogs.showToast(activity, message);
	}

	@Override
	public void onLoadStart() {

	}

	@Override
	public void onLoadEnd() {
	}

	@Override
	public void loginOut() {

	}
	/*********************** END MESSAGE VIEW ***********************************/
}
