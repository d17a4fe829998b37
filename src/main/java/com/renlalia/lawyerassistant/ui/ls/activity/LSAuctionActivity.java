/*
 * Shows a paged list of open auctions, each with a live countdown, and lets the user open "my
 * auctions" or drop an entry that another screen reports back by qid. initTitleBar builds the
 * adapter and requests page 1, and later pages come from refresh and load-more. handleAuctionList
 * turns each response page into string maps and merges them into auctionItems, the list the
 * adapter draws. After the first response it starts one background thread that ticks every row's
 * countdown about once a second and posts a message to the handler so the list can redraw.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.ui.activity.XListViewActivity;
import com.renlalia.lawyerassistant.ui.ls.adapter.AuctionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 竞拍中心页面
 *
 */
public class LSAuctionActivity extends XListViewActivity {

	LSAuctionActivity context;
	AuctionAdapter adapter;

	/**
	 * One list instance, shared with the adapter and the countdown thread; it is changed in place
	 * and never replaced, so the adapter always sees the current rows.
	 */
	ArrayList<Map<String, String>> auctionItems = new ArrayList<Map<String,String>>();  // 竞拍列表
	/**
	 * Keeps it to one countdown thread per activity; it is set before the thread starts and never
	 * reset.
	 */
	private boolean timerStarted = false; // 倒计时定时器是否已启动
	private Thread timerThread = null; // 倒计时定时器线程
	
	AdapterView.OnItemClickListener itemClickListener = new AuctionItemClickListener(this);	// 竞拍项点击事件监听器
	/**
	 * Receives the message with what set to 1 that the countdown thread sends after each pass.
	 */
	private final Handler handler = new AuctionHandler(this);  // 实现定时器功能的消息队列处理器

	// 初始化并装载UI
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 初始化标题栏
	 */
	@Override
	public void initTitleBar() {
		super.initTitleBar();
		// context is assigned here rather than in onCreate, and it must come before initViews and
		// loadAuctions because both use it.
		context = this;		
		initViews();
		loadAuctions(1);   // 加载第一页竞拍数据
	}
	
	/**
	 * 加载数据
	 */
	@Override
	public void loadData() {
		loadAuctions(1);
	}
	
	
	/**
	 * UI初始化
	 */
	private void initViews() {
		setTitle("竞拍中心");
		setRightText("我的竞拍");
		
		adapter = new AuctionAdapter(context, auctionItems);
		setListAdapter(adapter);
		
		setItemClickListener(itemClickListener);
	}
	
	/**
	 * 处理竞拍列表数据
	 * @param object 接口返回的数据
	 */
	void handleAuctionList(JSONObject object) {
		if (object == null) return;		
		try {
			// This local list shadows the field, so an exception partway through parsing leaves
			// the rows already shown untouched.
			ArrayList<Map<String, String>> auctionItems = new ArrayList<Map<String, String>>();
			if (object.has("list") && object.get("list") != null) {
				JSONArray auctions = object.getJSONArray("list");
				for (int i = 0; i < auctions.length(); i++) {
					JSONObject auction = auctions.getJSONObject(i);
					if (auction == null)
						continue;
					Map<String, String> auctionItem = new HashMap<String, String>();
					auctionItem.put("qid",
							auction.has("qid") ? StringUtils.safeString(auction
									.getString("qid")) : "");
					auctionItem.put("name",
							auction.has("name") ? StringUtils.safeString(auction
									.getString("name")) : "");
					auctionItem.put("caseArea",
							auction.has("caseArea") ? StringUtils.safeString(auction
									.getString("caseArea")) : "");
					auctionItem
							.put("special",
									auction.has("special") ? StringUtils.safeString(auction
											.getString("special")) : "");
					auctionItem.put("amount",
							auction.has("amount") ? StringUtils.safeString(auction
									.getString("amount")) : "");

					// Remaining time is endTime minus serverTime, clamped at zero: serverTime 1000
					// and endTime 1090 give dtime "90". Equal or past times, or a missing field,
					// give "0" and "00:00". dtime holds the raw number the thread decrements, and
					// downTime holds the text shown.
					long downTime = 0;
					String downTimeStr = "00:00";
					if (auction.has("endTime") && auction.has("serverTime")) {
						long serverTime = StringUtils.parseLong(auction
								.getString("serverTime"));
						long endTime = StringUtils.parseLong(auction
								.getString("endTime"));
						downTime = endTime > serverTime ? endTime - serverTime : 0;
					}
					if (downTime > 0) {
						downTimeStr = StringUtils.formatCountdown(downTime);
					}
					auctionItem.put("dtime", String.valueOf(downTime));
					auctionItem.put("downTime", downTimeStr != null ? downTimeStr
							: "");
					auctionItems.add(auctionItem);
				}
			}

			// A pull-to-refresh drops the old rows before the new page is added, while load-more
			// only appends.
			if (refreshing) {
				this.auctionItems.clear();
			}
			
			// 刷新列表
			if (auctionItems != null && auctionItems.size() > 0) {
				this.auctionItems.addAll(auctionItems);
			}

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			// Load-more stays on only while a full page arrives: with pageSize 10, a page of 7
			// rows turns it off. The size checked is this page's, not the total.
			setPushLoadEnabled(auctionItems.size() >= pageSize);

			// 启动定时器,给页面中进行倒计时
			if (!timerStarted) {
				timerStarted = true;
				timerThread = new Thread(new AuctionTimerTask());
				timerThread.start();
			}
		} catch (Exception e) {
			AppLog.infoWithException("我的竞拍", e);
		}
	}

	/**
	 * 加载竞拍数据
	 * @param pageNum 当前页码
	 */
	private void loadAuctions(int pageNum) {
		// Without a user, cloud info and lscn, nothing is requested and the list keeps its current
		// rows.
		if (UserSession.getUser(context) == null
				|| UserSession.getUser(context).getCloudUserInfo() == null
				|| UserSession.getUser(context).getCloudUserInfo().getLscn() == null) {
			return;
		}		
		LawyerApi2.getAuctionList(UserSession.getUser(context).getCloudUserInfo().getLscn(), pageNum, pageSize,
				new AuctionLoadCallback(this), context, null);
	}
	
	
	/**
	 * 标题栏左侧返回按钮点击事件处理方法
	 * @param view
	 */
	@Override
	public void goBack(View view) {
		this.finish();
	}
	
	/**
	 * 标题栏右侧‘我的竞拍’按钮点击事件处理方法
	 * @param view
	 */
	@Override
	public void doAction(View view) {
		
		Intent intent = new Intent(context, LSAuctionHistoryActivity.class);
		startActivity(intent);
	}	

	/**
	 * 下拉刷新加载事件处理，进行刷新
	 */
	@Override
	public void onRefresh(int direct, int lastViewIndex) {
		super.onRefresh(direct, lastViewIndex);
		loadAuctions(1);
	}

	/**
	 * 上拉自动加载事件处理，进行加载更多
	 */
	@Override
	public void onLoadMore(int direct, int lastViewIndex) {
		loadAuctions(direct);
	}
	
	/**
	 * 活动页面销毁处理
	 */
	@Override
	protected void onDestroy() {
		try{
			// The interrupt wakes the thread's sleep with InterruptedException, which makes run
			// return; without it the thread keeps ticking after the page is gone.
			if (timerThread!=null) {
				timerThread.interrupt();
				timerThread = null;
			}
		}catch(Exception e){
			AppLog.infoWithException("我的竞拍,onDestroy()", e);
		}
		super.onDestroy();
	}
	
	//活动页面回调处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 0 with a "qid" extra, the first row with that qid is removed and the
		// list redrawn; an unknown qid changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data!=null && data.hasExtra("qid")) {
					String qid = StringUtils.safeString(data.getStringExtra("qid"));
					for (int i = 0; i < auctionItems.size(); i++) {
						Map<String, String> caseItem = auctionItems.get(i);
						if (caseItem != null && qid.equals(caseItem.get("qid"))) {
							auctionItems.remove(i);
							break;
						}
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}					
				}
				break;
			}			
		}		
	}
	
	/**
	 * 更新倒计时定时器
	 *
	 */
	public class AuctionTimerTask implements Runnable {
		@Override
		public void run() {
			for (;;) {
				try {
					// Each pass shows the current value, then stores one less: dtime 3 shows
					// formatCountdown(3) and becomes 2. At 0 it stays 0 and shows "00:00".
					for (int i = 0; i < auctionItems.size(); i++) {
						Map<String, String> auctionItem = auctionItems.get(i);
						if (auctionItem != null) {
							long ot = StringUtils.parseLong(auctionItem.get("dtime"));
							String downTimeStr = "00:00";
							if (ot > 0) {
								downTimeStr = StringUtils.formatCountdown(ot);
								ot--;
							}
							auctionItem.put("dtime", String.valueOf(ot));
							auctionItem.put("downTime", downTimeStr != null ? downTimeStr : "");
						}
					}
					// Waits about a second, then posts the refresh message. Exceptions other than
					// an interrupt are swallowed, so the loop keeps running.
					Thread.sleep(1000);
					
					// 发送消息，通知UI刷新界面数据
					Message message = new Message(); 
					message.what = 1; 
					handler.sendMessage(message); 					
				} catch (InterruptedException e) {
					// 页面销毁时中断线程，停止倒计时
					return;
				} catch (Exception e) {
				}
			}

		}
	}
}
