/*
 * Shows the signed-in user's own auctions as a paged list. initTitleBar builds the adapter and
 * requests page 1, and refresh and load-more request further pages. handleHistoryList turns each
 * response page into string maps, and the bid time is shown as a clock time for today or as a date
 * otherwise. The maps are merged into historyItems, the list the adapter draws. The page has no
 * timer.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.ui.activity.XListViewActivity;
import com.renlalia.lawyerassistant.ui.ls.adapter.AuctionHistoryAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的竞拍页面
 *
 */
public class LSAuctionHistoryActivity extends XListViewActivity {

	LSAuctionHistoryActivity context;
	private AuctionHistoryAdapter adapter;

	/**
	 * One list instance, shared with the adapter; it is changed in place and never replaced, so
	 * the adapter always sees the current rows.
	 */
	ArrayList<Map<String, String>> historyItems = new ArrayList<Map<String,String>>();
	AdapterView.OnItemClickListener itemClickListener = new AuctionHistoryItemClickListener(this);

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
		// context must be set before initViews and loadHistory, which both use it.
		context = this;		
		initViews();
		loadHistory(1);
	}
	
	/**
	 * 加载数据
	 */
	@Override
	public void loadData() {
		loadHistory(1);
	}
	
	
	/**
	 * UI初始化
	 */
	private void initViews() {
		setTitle("我的竞拍");
		
		adapter = new AuctionHistoryAdapter(context, historyItems);
		setListAdapter(adapter);
		
		setItemClickListener(itemClickListener);
	}
	
	/**
	 * 处理历史竞拍列表数据
	 * @param object 接口返回的数据
	 */
	void handleHistoryList(JSONObject object) {
		if (object == null) return;		
		try {
			// This local list shadows the field, so a parse failure partway through leaves the
			// rows already shown untouched.
			ArrayList<Map<String, String>> historyItems = new ArrayList<Map<String, String>>();
			if (object.has("list") && object.get("list") != null) {
				JSONArray histories = object.getJSONArray("list");
				for (int i = 0; i < histories.length(); i++) {
					JSONObject history = histories.getJSONObject(i);
					if (history == null)
						continue;
					Map<String, String> historyItem = new HashMap<String, String>();
					historyItem
							.put("cid",
									history.has("cid") ? StringUtils.safeString(history
											.getString("cid")) : "");
					historyItem
							.put("name",
									history.has("name") ? StringUtils.safeString(history
											.getString("name")) : "");
					historyItem
							.put("caseArea",
									history.has("caseArea") ? StringUtils.safeString(history
											.getString("caseArea")) : "");
					historyItem
							.put("special",
									history.has("special") ? StringUtils.safeString(history
											.getString("special")) : "");
					historyItem
							.put("caseComment",
									history.has("caseComment") ? StringUtils
											.safeString(history
													.getString("caseComment"))
											: "");
					historyItem
							.put("amount",
									history.has("amount") ? StringUtils.safeString(history
											.getString("amount")) : "");
					historyItem
							.put("coinNum",
									history.has("coinNum") ? StringUtils.safeString(history
											.getString("coinNum")) : "");

					// auctionTime is taken as seconds and multiplied by 1000 for Date. A bid
					// placed on the device's current date shows as "HH:mm", and a bid on any other
					// day shows as "yyyy-MM-dd". A missing, zero or negative value leaves an empty
					// string.
					long auctionTime = 0;
					String auctionTimeStr = "";
					if (history.has("auctionTime")) {
						auctionTime = StringUtils.parseLong(history
								.getString("auctionTime"));
					}
					if (auctionTime > 0) {
						Date auctionDate = new Date(auctionTime *1000);
						Date today = new Date();

						String atdStr = StringUtils.formatDate(auctionDate,
								"yyyy-MM-dd");
						String todayStr = StringUtils.formatDate(today,
								"yyyy-MM-dd");

						if (atdStr != null && todayStr != null
								&& atdStr.equals(todayStr)) {
							auctionTimeStr = StringUtils.formatDate(auctionDate,
									"HH:mm");
						} else {
							auctionTimeStr = StringUtils.formatDate(auctionDate,
									"yyyy-MM-dd");
						}
					}
					historyItem.put("auctionTime", auctionTimeStr);
					historyItems.add(historyItem);
				}
			}

			// A pull-to-refresh drops the old rows first, while load-more only appends.
			if (refreshing) {
				this.historyItems.clear();
			}
			
			// 刷新列表
			if (historyItems != null && historyItems.size() > 0) {
				this.historyItems.addAll(historyItems);
			}

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			// Load-more stays on only while a full page arrives, judged by this page's size: with
			// pageSize 10, 10 rows keep it on and 9 turn it off.
			setPushLoadEnabled(historyItems.size() >= pageSize);
		} catch (Exception e) {
			AppLog.infoWithException("我的竞拍", e);
		}
	}

	private void loadHistory(int pageNum) {
		// Without a user, cloud info and lscn, no request is made and the shown rows stay as they
		// are.
		if (UserSession.getUser(context) == null
				|| UserSession.getUser(context).getCloudUserInfo() == null
				|| UserSession.getUser(context).getCloudUserInfo().getLscn() == null) {
			return;
		}		
		LawyerApi2.getMyAuctionList(UserSession.getUser(context).getCloudUserInfo().getLscn(), pageNum, pageSize,
				new AuctionHistoryLoadCallback(this), context, null);
	}
	
	@Override
	public void goBack(View view) {
		this.finish();
	}	

	// 下拉刷新处理
	@Override
	public void onRefresh(int direct, int lastViewIndex) {
		super.onRefresh(direct, lastViewIndex);
		loadHistory(1);
	}

	// 上拉自动加载更多
	@Override
	public void onLoadMore(int direct, int lastViewIndex) {
		loadHistory(direct);
	}
}
