/*
 * Lets the user pick a service city and a skill on two child screens, then returns both ids to the
 * caller and records the pair in the LTSearchCache history. onActivityResult fills cityId and
 * skillId with their display names, and search checks that both are set before it calls setResult,
 * caches the pair and finishes. Saved history is loaded into historyList 500 ms after onCreate and
 * shown by the adapter. Tapping a row restores its ids and names and then runs search; sliding a
 * row deletes it from both the list and the cache.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.renlalia.aframe.util.TextFormat;
import com.renlalia.aframe.ui.ToastUtil;
import com.renlalia.aframe.ui.widget.delistview.DelSlideListView;
import com.renlalia.aframe.ui.widget.delistview.SlideListener;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.database.LTSearchCache;
import com.renlalia.lawyerassistant.entity.City;
import com.renlalia.lawyerassistant.entity.PublicSkill;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;
import com.renlalia.lawyerassistant.ui.fl.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 搜索条件选择Activity
 */
public class LTQuestionSearchActivity extends BaseActivity 
implements SlideListener{

	
	/** 请求城市 */
	private int REQUEST_CITY = 0;
	/** 请求专长 */
	private int REQUEST_SKILL = 1; 
	
	/**
	 * When a search completes, the caller's onActivityResult gets an intent whose "city" and
	 * "skill" extras hold the chosen ids.
	 */
	public static void start(Activity from, int requestCode){
		Intent intent = new Intent(from, LTQuestionSearchActivity.class);
    	from.startActivityForResult(intent, requestCode);
	}
	
	private LTQuestionSearchActivity activity;
	
	/** 显示选中城市的textview */
	private TextView cityText;
	/** 显示选中专长的tetview */
	private TextView typeText;
	
	/** 搜索的服务城市 */
	private String cityId;
	/** 搜索的服务专长 */
	private String skillId;
	
	private String cityName;
	private String skillName;
	

	private DelSlideListView historyListView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_publicsearch_activity);
		activity = this;
		initViews();
		loadHistoryDelayed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result other than RESULT_OK, such as returning without a pick, leaves the earlier
		// selection unchanged.
		if(resultCode == Activity.RESULT_OK){
			if (requestCode == REQUEST_CITY) {
				if(data != null && data.hasExtra("city")){
					//从LTGetCityActivity返回时的分支
					City city = (City) data.getSerializableExtra("city");
					if(city != null){
						// Builds "province-city": province "A" with city "B" gives "A-B", and an
						// empty province with city "B" gives "-B".
						cityName = (city.getProvince() == null || city.getProvince().equals("")) ? "" : city.getProvince();
						cityName += (city.getCity() == null || city.getCity().equals("")) ? "" : "-" + city.getCity();
						if(cityText != null){
							cityText.setText(TextFormat.format(cityName));
						}
						cityId = city.getId();
					}
				}
			}else if(requestCode == REQUEST_SKILL){
				if(data != null && data.hasExtra("skill")){
					PublicSkill skill = (PublicSkill) data.getSerializableExtra("skill");
					if(skill != null){
						//专长名称
						if(skill.getGrade().equals("1")){
							skillName = skill.getSort1();
						}else{
							skillName = new StringBuffer(skill.getSort1()).append("-").append(skill.getSort2()).toString();
						}
						
						if(typeText != null){
							typeText.setText(TextFormat.format(skillName));
						}
						//专长id
						skillId = skill.getSid();
					}
				}
			}
		}
	}
	
	
	public void onEmptyClick(View v) {
		
	}
	
	/** 
	 * 选择城市
	 */
	public void selectCity(View v){
		LTGetCityActivity.start(activity, REQUEST_CITY);
	}
	/** 
	 * 选择类型
	 */
	public void selectType(View v){
		LTGetSkillActivity.start(activity, REQUEST_SKILL);
	}
	/** 
	 * 开始搜索
	 */
	public void search(View v){
		// The city is checked before the skill, so only the first missing choice is reported in
		// the toast.
		boolean canSearch = true;
		//提示用语
		String errText = "";
		if(cityId == null){
			canSearch = false;
			errText = "请选择服务城市！";
		}
		if(canSearch){
			if(skillId == null){
				canSearch = false;
				errText = "请选择服务专长！";
			}
		}
		
		if(canSearch){
			//搜索条件
			Intent intent = new Intent();
			intent.putExtra("city", cityId);
			intent.putExtra("skill", skillId);
			setResult(RESULT_OK, intent);
			//加入数据库缓存
			LTSearchCache cache = LTSearchCache.create();
			// The history label is cityName and skillName joined by "+"; the row click handler
			// splits it back at the first "+".
			cache.add(cityId, skillId, new StringBuilder(String.valueOf(cityName)).append("+").append(skillName).toString());
			finish();
		}else{
			//提示
			ToastUtil.show(activity, errText);
		}
		
	}
	
	private void initViews() {
		setTitleText("筛选条件");
		cityText = (TextView) findViewById(R.id.city_tv);
		typeText = (TextView) findViewById(R.id.type_tv);
		historyListView = (DelSlideListView) findViewById(R.id.history_listview);
		// The adapter is given the same historyList instance, so a later addAll or remove followed
		// by notifyDataSetChanged refreshes the list view.
		historyAdapter = new HistoryAdapter(activity, historyList);

		historyListView.setAdapter(historyAdapter);
		historyListView.setSlideListener(this);
		historyAdapter.setSlideListener(this);
		historyAdapter.setListView(historyListView);
		historyListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				//和DelSlideListView配合，加入个延时
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// The position captured at click time is read here after the 300 ms delay.
						Map<String, String> map = historyList.get(position);
						if(map != null){
							cityId = map.get("areacode");
							skillId = map.get("sid");
							// The stored label is cityName and skillName joined by "+".
							String label = map.get("search");
							int sep = label == null ? -1 : label.indexOf("+");
							// With label "A-B+X" the split gives cityName "A-B" and skillName "X";
							// without any "+" the whole label becomes cityName and skillName is
							// empty.
							cityName = sep < 0 ? label : label.substring(0, sep);
							skillName = sep < 0 ? "" : label.substring(sep + 1);
							// The stored "search" is the combined city+skill label, so the city row
							// shows both.
							cityText.setText(map.get("search"));
							//跳转
							search(null);
						}
					}
				}, 300);
				
			}
		});
	}

	
	/** 查询历史搜索条件 */
	HistoryAdapter historyAdapter = null;
	ArrayList<Map<String, String>> historyList = new ArrayList<Map<String,String>>();

	
	/**
	 * This must run after initViews, because the posted task uses historyAdapter, which is created
	 * there; the handler posts to the thread that runs onCreate.
	 */
	private void loadHistoryDelayed(){
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				LTSearchCache cache = LTSearchCache.create();
				// getSearchList gives null when there is no history yet.
				if (cache.getSearchList() != null) {
					historyList.addAll(cache.getSearchList());
				}
				historyAdapter.notifyDataSetChanged();
			}
		}, 500);
	}

	@Override
	public boolean canDelete(int position) {
		// Every row may be slid open for deletion.
		return true;
	}

	@Override
	public void onDelete(int position) {
		// Positions outside the list are ignored; otherwise the row is removed from the list
		// first, and its "id" entry selects the cache record to delete.
		if(position < historyList.size() && position >= 0){
			Map<String, String> map = historyList.remove(position);
			historyAdapter.notifyDataSetChanged();
			if(map != null){
				LTSearchCache.create().delSearch(map.get("id"));;
			}
		}
	}

	@Override
	public void onSlideClosed() {
		
	}

	
}
