/*
 * Lets the user pick a service city and a skill on two child screens, then returns their ids and
 * the city grade to the caller and records the pair in the search cache. Picks come back through
 * onActivityResult and are matched by request codes 0 and 1. search() finishes only when both ids
 * are set. A slide-to-delete history list is filled after a short delay, and deleting a row
 * removes it from the in-memory list and then from the cache by the row's "id" entry.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.renlalia.aframe.ui.ToastUtil;
import com.renlalia.aframe.ui.widget.delistview.DelSlideListView;
import com.renlalia.aframe.ui.widget.delistview.SlideListener;
import com.renlalia.aframe.util.TextFormat;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.database.SearchCache;
import com.renlalia.lawyerassistant.entity.City;
import com.renlalia.lawyerassistant.entity.PublicSkill;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;
import com.renlalia.lawyerassistant.ui.fl.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Acts as the slide listener for both the list view and its adapter, so row deletions from either
 * one come back to onDelete.
 */
public class FLPublicSearch extends BaseActivity implements SlideListener {


    private FLPublicSearch activity;

    private TextView cityText;
    private TextView typeText;
    private DelSlideListView historyListView;
    /**
     * The selection state is written only by onActivityResult. A null cityId or skillId means that
     * pick has not been made, which search() checks before returning anything.
     */
    private String cityName;
    private String cityId;
    private String skillId;
    private String skillName;
    private String grade;
    /**
     * The two request codes let onActivityResult tell which child screen replied.
     */
    private int requestCity = 0;
    private int requestSkill = 1;

    HistoryAdapter historyAdapter = null;

    /**
     * This list is shared with the adapter: onDelete removes from it and then notifies the
     * adapter, so the list and the adapter stay in step.
     */
    ArrayList<Map<String,String>> historyList = new ArrayList<>();

    /**
     * The caller gets "city", "skill" and "grade" string extras in its own onActivityResult under
     * the requestCode it passed.
     */
    public static void start(Activity activity,int requestCode){
        Intent intent = new Intent(activity,FLPublicSearch.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_publicsearch_activity);
        activity = this;
        initViews();

        // Runs after initViews so the adapter and list already exist when the history arrives.
        scheduleHistoryLoad();

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick is ignored, so any earlier selection stays in place.
        if(resultCode == RESULT_OK){
            if(requestCode == requestCity){
                if(data!=null && data.hasExtra("city")){
                    City city = (City) data.getSerializableExtra("city");
                    if(city!=null){
                        // Joins the non-empty parts with "-". For example, province "A", city "B"
                        // and an empty country give "A-B". An empty province with city "B" gives
                        // "-B".
                        cityName = city.getProvince()!=null && !city.getProvince().equals("")?city.getProvince():"";
                        cityName += city.getCity()!=null&&!city.getCity().equals("")?"-"+city.getCity():"";
                        cityName += city.getCountry()!=null && !city.getCountry().equals("")?"-"+city.getCountry():"";
                        if(cityText!=null){
                            cityText.setText(TextFormat.emptyIfNull(cityName));
                        }
                        cityId = city.getId();
                        grade = String.valueOf(city.getGrade());
                    }

                }
            }else if(requestCode == requestSkill){
                if(data!=null && data.hasExtra("skill")){
                    PublicSkill skill = (PublicSkill) data.getSerializableExtra("skill");
                    if(skill!=null){
                        // A skill of grade "1" is labelled with its first-level sort name, and any
                        // other grade with its second-level name.
                        if(skill.getGrade().equals("1")){
                            skillName = skill.getSort1();
                        }else{
                            skillName = skill.getSort2();
                        }
                        if(typeText!=null){
                            typeText.setText(TextFormat.emptyIfNull(skillName));
                        }
                        skillId = skill.getSid();

                    }

                }
            }
        }
    }

    public void onEmptyClick(View v){

    }

    public void selectCity(View view){
        FLGetCityActivity.start(activity,requestCity);

    }

    public void selectType(View view){

        FLGetSkillActivity.start(activity,requestSkill);

    }

    public void search(View view){

        // The checks run in order and the first failure wins. With neither pick made, only the
        // city prompt is shown.
        boolean b = true;
        String s ="";

        if(cityId==null){
            b = false;
            s = "请选择服务城市！";
        }
        if(b && skillId==null){
            b = false;
            s = "请选择服务专长！";
        }

        if(b){
            Intent intent = new Intent();
            intent.putExtra("city",cityId);
            intent.putExtra("skill",skillId);
            intent.putExtra("grade",grade);
            // The result is set before finish() so the caller receives it.
            setResult(RESULT_OK,intent);
            SearchCache searchCache = SearchCache.create();


            // Stores the label as cityName and skillName joined by "+". For example, "A-B" and
            // "Civil" give "A-B+Civil".
            searchCache.add(cityId,skillId,new StringBuilder(cityName).append("+").append(skillName).toString(),grade);


            finish();
        }else{
            ToastUtil.show(activity,s);
        }

    }

    private void initViews(){
        setTitleText("筛选条件");
        cityText = (TextView)findViewById(R.id.city_tv);
        typeText = (TextView)findViewById(R.id.type_tv);

        historyListView = (DelSlideListView)findViewById(R.id.history_listview);

        historyAdapter =new HistoryAdapter(activity,historyList);

        historyListView.setAdapter(historyAdapter);

        historyListView.setSlideListener(this);
        historyAdapter.setSlideListener(this);
        historyAdapter.setListView(historyListView);

        // Row taps go to a separate listener that holds this activity.
        historyListView.setOnItemClickListener(new HistoryItemClickListener(this));


    }

    // Loads the saved search history after a short delay.
    private void scheduleHistoryLoad(){

        Handler handler = new Handler();

        // The history loads 500 ms after creation, on the thread that created this Handler.
        handler.postDelayed(new LoadHistoryTask(this), 500);

    }

    @Override
    public boolean isSlideEnabled(int position) {
        // Every row may slide, whatever its position.
        return true;
    }

    @Override
    public void onSlideReset() {

    }

    @Override
    public void onDelete(int position) {

        // Positions outside the list are ignored. A valid row is removed from memory and from the
        // screen first, and then its cache record is deleted by the map's "id" value.
        if(position<historyList.size() && position >=0 ){
            Map<String,String> map = historyList.remove(position);
            historyAdapter.notifyDataSetChanged();
            if(map!=null){
                SearchCache cache = SearchCache.create();
                cache.delSearch(map.get("id"));

            }
        }

    }
}
