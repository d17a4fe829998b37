/*
 * Picks a service city from a two-level list. Started without extras, it loads the top-level
 * cities from the server; started with a city extra, it lists that city's children without a
 * request. Taps go through CityItemClickListener, which either opens another instance of this
 * screen for the children or calls selectCity. An OK result from a nested screen is passed
 * straight back, so the choice reaches the first caller through both levels.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.entity.OnLineCity;
import com.renlalia.lawyerassistant.ui.activity.XListViewActivity;
import com.renlalia.lawyerassistant.ui.ls.adapter.CityAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class LSServiceCityActivity extends XListViewActivity
{
    LSServiceCityActivity activity;
    private CityAdapter adapter;

    private OnLineCity selectedCity;        //上级（外部）向下级传递选择信息
    /**
     * Backing list shared with CityAdapter and read by CityItemClickListener. It is filled from
     * the passed city's children or from the server reply, and is only ever appended to.
     */
    ArrayList<OnLineCity> cities = new ArrayList<OnLineCity>();


    public static void start (Activity parent, int requestCode) {
        Intent intent = new Intent (parent, LSServiceCityActivity.class);
        parent.startActivityForResult (intent, requestCode);
    }
    public static void startWithCity (Activity parent, OnLineCity city, int requestCode) {
        Intent intent = new Intent (parent, LSServiceCityActivity.class);
        intent.putExtra ("city", city);
        parent.startActivityForResult (intent, requestCode);
    }


    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
    }
    /**
     * Reads the optional city extra before setupViews, so a nested screen's adapter is built over
     * an already filled list. The request is made only for the top level.
     */
    public void initTitleBar () {
        super.initTitleBar ();
        activity = this;

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("city")) {
            selectedCity = (OnLineCity) intent.getSerializableExtra ("city");
        }
        if (selectedCity != null && selectedCity.getChilds() != null) {
            cities.addAll (selectedCity.getChilds());
        }
        setupViews ();

        if (selectedCity == null)       // 顶级城市需要加载数据
            loadCities ();
        else
            showContent();  // 显示下级城市列表
    }

    public void goBack (View view) {
        finish ();
    }
    /**
     * Requests the top-level cities whether or not this screen was opened with a city.
     */
    public void loadData () {
        loadCities ();
    }

    /**
     * Request code 1 is the one CityItemClickListener uses for nested screens. Forwarding their OK
     * result unchanged lets the selection unwind to the original caller.
     */
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                setResult (RESULT_OK, data);
                finish ();
                break;
            }
        }
    }

    private void setupViews () {
        setTitle ("服务城市");
        // Pull refresh and push load are both off, so neither gesture triggers a reload.
        setPullRefreshEnabled (false);
        setPushLoadEnabled (false);

        adapter = new CityAdapter (activity, cities);
        setListAdapter (adapter);
        setItemClickListener (new CityItemClickListener(this));
    }

    /**
     * 解析处理服务器发送的城市列表
     * @param json      服务器传递的城市列表
     */
    void handleCityList (JSONObject json)
    {
        // A null reply leaves the list untouched. Otherwise the parsed cities are appended and the
        // adapter is notified, even when nothing was parsed.
        if (json != null) {
            ArrayList<OnLineCity> list = OnLineCity.jsonToList (json);
            if (list != null && list.size() > 0)
                cities.addAll(list);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载城市数据
     */
    private void loadCities ()
    {
        if (UserSession.getUser(activity) != null && UserSession.getUser(activity).getCloudUserInfo() != null) {
            if (UserSession.getUser(activity).getCloudUserInfo().getLscn() != null) {
                LawyerApi2.getSpecialCitys (UserSession.getUser(activity).getCloudUserInfo().getLscn(),
                        new CityLoadCallback(this), activity, null);
            }
        }
    }

    /**
     * 当城市结点被选中时的处理
     * @param city      城市结点
     */
    void selectCity (OnLineCity city)
    {
        // On a nested screen the parent city is returned with the leaf stored in its select field,
        // which LSNewServiceActivity reads to build the code and the "parent-leaf" label. At the
        // top level the tapped city itself is returned.
        if (selectedCity != null)
            selectedCity.setSelect(city);

        Intent intent = new Intent();
        intent.putExtra ("city", selectedCity != null ? selectedCity : city);
        setResult (RESULT_OK, intent);
        finish ();
    }
}
