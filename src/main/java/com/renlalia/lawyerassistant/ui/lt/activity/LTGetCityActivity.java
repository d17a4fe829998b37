/*
 * Lets the user pick a province and then a city, running as an activity started for a result.
 * Started without a City, it shows the top level from JSON cached in preferences under
 * lt_city_json, or requests it from the server if none is cached. Started with a City, it lists
 * that City's children. Clicks go to CityItemClickListener. When an activity it started with
 * request code 0 returns OK, its result is passed upward and this screen finishes, so the choice
 * reaches the first caller.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.lawyerassistant.api.LawtimeApi;
import com.renlalia.lawyerassistant.entity.City;
import com.renlalia.lawyerassistant.ui.activity.XListViewActivity;
import com.renlalia.lawyerassistant.ui.lt.adapter.CityAdapter;

import java.util.ArrayList;

public class LTGetCityActivity extends XListViewActivity{
    LTGetCityActivity self;
    /**
     * Null at the top level, otherwise set from the "city" extra.
     */
    private City parentCity = null;
    ArrayList<City> cities = new ArrayList<City>();
    CityAdapter adapter = null;
    
    /**
     * Cached JSON read by loadCity; it is null when nothing is cached.
     */
    String cityJson;
    
    public static void start(Activity parent, int requestCode){
        Intent intent = new Intent(parent, LTGetCityActivity.class);
        parent.startActivityForResult(intent, requestCode);
    }
    
    public static void start(Activity parent, int requestCode, City city){
        Intent intent = new Intent(parent, LTGetCityActivity.class);
        intent.putExtra("city", city);
        parent.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 0:
                // Relays the child's result data unchanged, so each level unwinds back to the
                // original caller.
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
            }
        }
        
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // self is set here because initView uses it as the adapter's context.
        this.self = this;
        
        Intent intent = this.getIntent();
        if(intent != null && intent.hasExtra("city")){
            this.parentCity = (City)intent.getSerializableExtra("city");
        }
        this.initView();
        
        // The top level must load its list, while a child level already has its items from
        // parentCity.
        if(parentCity == null){
            loadCity();
        }else{
            showContent();
        }
    }
    
    @Override
    public void loadData() {
        loadCity();
    }
    
    private void initView(){
        // Paging and pull-to-refresh are turned off, because the whole list is shown at once.
        this.setPushLoadEnabled(false);
        this.setPullRefreshEnabled(false);
        
        if(this.parentCity != null){
            cities.addAll(parentCity.getChilds());
        }

        adapter = new CityAdapter(self, cities);
        this.setListAdapter(adapter);
        
        this.setItemClickListener(new CityItemClickListener(this));
        
        if(parentCity == null){
            this.setTitle("请选择省");
        }else{
            this.setTitle(parentCity.getProvince());
        }
    }
    
    private void loadCity(){
        cityJson = PrefsUtils.getString(self, "lt_city_json");
        // Any non-null cached string, even an empty one, skips the network request.
        if(cityJson != null){
            showCityJson();
        }else{
            this.requestCities();
            
        }
    }
    
    private void requestCities(){
        LawtimeApi.getAllAreaList(1, new CityRequestCallback(this),self, null);
    }
    
    final void showCityJson() {
        // Handler() binds to the current thread's Looper, so the parse task runs on this thread 10
        // ms later instead of inline.
        Handler handler = new Handler();
        handler.postDelayed(new CityParseTask(this), 10);
    }
}
