/*
 * Shows the lawyer's booking list under a header line with today's new clients and coins spent.
 * Setup happens in initTitleBar, not onCreate. It assigns activity, inflates the header and
 * attaches the adapter over bookList, then requests the statistics and page 1. The responses go to
 * callback objects built around this activity. bindStatistics fills the header, and bindList turns
 * each booking into a string map, replacing the list when the base class is refreshing.
 * Pull-to-refresh reloads both the statistics and page 1, load-more fetches the requested page,
 * and a result for request code 0 marks one row's appeal as pending.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.ui.activity.XListViewActivity;
import com.renlalia.lawyerassistant.ui.ls.adapter.BookAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LSBookActivity extends XListViewActivity {

	/**
	 * Assigned in initTitleBar before initViews and the loads, which use it as the Context.
	 */
	LSBookActivity activity;
	BookAdapter adapter;
	
	private TextView summaryText;
	
	/**
	 * Backing list shared with BookAdapter; it is changed in place and then notifyDataSetChanged
	 * is called, so the adapter keeps holding this same list.
	 */
	ArrayList<Map<String,String>> bookList = new ArrayList<Map<String,String>>();
	
	/* *************************************[******列表区域*****start***********************************]   */	
	AdapterView.OnItemClickListener itemClickListener = new BookItemClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initTitleBar() {
		super.initTitleBar();
		// Must be set before initViews, which inflates the header with it.
		activity = LSBookActivity.this;
		initViews();
		loadStatistics();
		loadPage(1);
	}
	
	/* *************************************[******列表区域*****end***********************************]   */	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 0 with RESULT_OK, the first row whose qid equals the returned sid is marked
		// as having an appeal in progress, with the returned id and time. When no row matches,
		// nothing changes, but the adapter is still notified.
		switch(requestCode)
		{
			case 0:
				if(resultCode == RESULT_OK)
				{
					if(data!=null && data.hasExtra("sid"))
					{
						String sid = data.getStringExtra("sid");
						
						for(Map<String,String> map:bookList)
						{
							// Rows here come only from bindList, which always stores a qid, at
							// worst an empty string.
							if(map.get("qid").equals(sid))
							{
								map.put("hasAppeal", "true");
								map.put("appeal", "客服受理中");
								map.put("appealid", data.getStringExtra("appealid"));
								String appealtime =data.getStringExtra("appealtime");
								// A time that converts to 0 or less is stored blank.
								map.put("appealtime", (StringUtils.toLong(appealtime)>0)?StringUtils.formatTimestamp(appealtime,null):"");
								break;
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
			break;
		}
	}
	
	/**
	 * Loads page 1 only, without the statistics that onRefresh also reloads.
	 */
	@Override
	public void loadData() {
		loadPage(1);
	}
	
	/* *************************************[******数据区域*****start***********************************]   */	
	private void initViews()
	{
		//title text
		setTitleText("预约管理");
		//头部统计view
		LayoutInflater inflater = LayoutInflater.from(activity);
		View statisticsView = inflater.inflate(R.layout.ls_book_activity, null);
		addTopView(statisticsView);
		summaryText = (TextView)statisticsView.findViewById(R.id.online_fargment_order_tag_tv);
		
		//adapter and bind
		adapter = new BookAdapter(activity,bookList);
		setListAdapter(adapter);
		setItemClickListener(itemClickListener);
	}
	/**
	 * Missing keys count as 0. If parsing throws, the error is logged and the header still shows
	 * what was parsed; a failure on consumeCoins, for example, keeps the new-client count and
	 * shows 0 coins.
	 */
	void bindStatistics(JSONObject json)
	{
		if(json!=null)
		{
			int newTotal = 0;
			int consume = 0;
			try {
				newTotal = json.has("newClients")?StringUtils.toInt(json.getString("newClients")):0;
				consume = json.has("consumeCoins")?StringUtils.toInt(json.getString("consumeCoins")):0;
			} catch (Exception e) {
				AppLog.infoWithException("预约管理", e);
			}
			if(summaryText!=null)
			{
				summaryText.setText("今日新增预约客户："+newTotal+"人    消费金币数量："+consume+"个");
			}
		}
	}
	
	private void loadStatistics()
	{
		if(UserSession.getUser(activity)!=null && 
				UserSession.getUser(activity).getCloudUserInfo()!=null && 
				UserSession.getUser(activity).getCloudUserInfo().getLscn()!=null)
		{
			BookLoadCallback listCallback = new BookLoadCallback(this);
			LawyerApi2.getNewBookingInfo(UserSession.getUser(activity).getCloudUserInfo().getLscn(), listCallback, activity,null);
		}
	}
	
	/**
	 * All rows are built into tempList first and merged only afterwards, so an error on any row is
	 * logged and the whole page is dropped, leaving the list unchanged.
	 */
	void bindList(JSONObject json)
	{
		if(json!=null)
		{
			try{
				//新增
				ArrayList<Map<String,String>> tempList = new ArrayList<Map<String,String>>();
				if(json.has("list") && json.get("list")!=null)
				{
					JSONArray orders = json.getJSONArray("list");
					for(int i=0; i<orders.length(); i++)
					{
						JSONObject obj = orders.getJSONObject(i);
						if(obj!=null)
						{
							Map<String,String> map = new HashMap<String,String>();
							map.put("qid",obj.has("qid")?StringUtils.toSafeString(obj.getString("qid")):"");
							map.put("lawyerId",obj.has("lawyerId")?StringUtils.toSafeString(obj.getString("lawyerId")):"");
							map.put("mobile", obj.has("mobile")?StringUtils.toSafeString(obj.getString("mobile")):"");
							// An empty name shows as 匿名, and a missing one as an empty string.
							map.put("name", obj.has("name")?(StringUtils.isEmpty(obj.getString("name"))?"匿名":StringUtils.toSafeString(obj.getString("name"))):"");
							map.put("caseArea", obj.has("caseArea")?StringUtils.toSafeString(obj.getString("caseArea")):"");
							map.put("special", obj.has("special")?StringUtils.toSafeString(obj.getString("special")):"");
							map.put("isread", obj.has("isread")?StringUtils.toSafeString(obj.getString("isread")):"0");
							// inputTime is read as seconds. A booking from today shows as HH:mm,
							// an older one as yyyy-MM-dd, and 0 or a missing time as blank.
							long date = (obj.has("inputTime"))?StringUtils.toLong(obj.getString("inputTime")):0;
							String time = date>0?StringUtils.formatDate(new Date(date*1000),"yyyy-MM-dd"):"";
							if(time!=null)
							{
								String today = StringUtils.formatDate(new Date(), "yyyy-MM-dd");
								if(today!=null && time.equals(today))
								{
									time = StringUtils.formatDate(new Date(date*1000),"HH:mm");
								}
							}
							map.put("inputTime",time);
							map.put("content", obj.has("content")?StringUtils.toSafeString(obj.getString("content")):"");
							String amount = obj.has("amount")?StringUtils.toSafeString(obj.getString("amount")):"";
							// Amounts that convert to 0 or less show as 无; 30 becomes 30万.
							if(StringUtils.toDouble(amount)<=0)
							{
								map.put("amount", "无");
							}else{
								map.put("amount", new StringBuilder(String.valueOf(amount)).append("万").toString());
							}
							map.put("coinNum", obj.has("coinNum")?StringUtils.toSafeString(obj.getString("coinNum")):"");
							boolean hasAppeal = false;
							// Only an appeal object with a non-null id counts as an appeal;
							// hasAppeal is then stored as the string true or false.
							if(!obj.isNull("appeal") && obj.get("appeal") instanceof JSONObject)
							{
								JSONObject appealJson = obj.getJSONObject("appeal");
								if(!appealJson.isNull("id"))
								{
									hasAppeal = true;
									map.put("appealid", appealJson.getString("id"));
									String appeal="";
									// A missing status or result counts as 0. Status 1 with result
									// 0 still shows as pending, result 1 as success and any other
									// result as failure. A status other than 0, 1 or 2 leaves the
									// text empty.
									int status = appealJson.isNull("status")?0:StringUtils.toInt(appealJson.getString("status"));
									int result = appealJson.isNull("result")?0:StringUtils.toInt(appealJson.getString("result"));
									if(status==0)//0-申诉中  1-处理完毕  2-忽略(不显示处理结果)
									{
										appeal="客服受理中";
									}else if(status==1)//已经处理(申诉成功和申诉失败)
									{
										appeal=(result==0)?"客服受理中":((result==1)?"申诉成功":"申诉失败");//0-申诉中  1-申诉成功  2-申诉失败
									}else if(status==2){
										appeal="已屏蔽忽略";
									}
									
									map.put("appeal", appeal);
									String appealtime= appealJson.isNull("inputTime")?"":appealJson.getString("inputTime");
									map.put("appealtime", (StringUtils.toLong(appealtime)>0)?StringUtils.formatTimestamp(appealtime,null):"");
								}
							}
							map.put("hasAppeal", String.valueOf(hasAppeal));
							tempList.add(map);
						}
					}
				}
				
				//第1页则清空列表
				if(refreshing)
				{
					// refreshing comes from the base class; when set, the old rows are removed so
					// this page replaces the list instead of extending it.
					bookList.clear();
				}
				if(tempList.size()>0)
				{
					bookList.addAll(tempList);
				}
				//绑定数据
				if(adapter!=null)
				{
					// Load-more stays enabled only after a full page: with pageSize 10, ten rows
					// keep it on and seven turn it off.
					adapter.notifyDataSetChanged();
				}
				//是否支持上拉翻页
				setPushLoadEnabled(tempList.size()>=this.pageSize);

			}catch(Exception e){
				AppLog.infoWithException("预约管理列表", e);
			}
		}
	}
	
	/**
	 * Nothing is requested unless the user, its cloud info and lscn all exist; page and the base
	 * pageSize go straight to getBookingList.
	 */
	private void loadPage(int page){
		BookListCallback listCallback = new BookListCallback(this);
		if(UserSession.getUser(activity)!=null && 
				UserSession.getUser(activity).getCloudUserInfo()!=null && 
				UserSession.getUser(activity).getCloudUserInfo().getLscn()!=null)
		{
			LawyerApi2.getBookingList(UserSession.getUser(activity).getCloudUserInfo().getLscn(), page, this.pageSize, listCallback, activity,null);
		}
	}
	
	
	/* *************************************[******数据区域*****end***********************************]   */
	
	/* *************************************[******监听区域*****start***********************************]   */
	/**
	 * 返回
	 * @param v
	 */
	@Override
	public void goBack(View v){
		LSBookActivity.this.finish();
	}

	@Override
	public void onRefresh(int refreshId, int pageSize) {
		// The base refresh runs first, then the statistics and page 1 are reloaded.
		super.onRefresh(refreshId,pageSize);
		loadStatistics();
		loadPage(1);
	}
	
	@Override
    public void onLoadMore(int pageIndex, int pageSize) {
    	loadPage(pageIndex);
    }
	/* *************************************[******监听区域*****end***********************************]   */
}
