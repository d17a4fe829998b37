/*
 * Lists the user's service items and lets each one be switched on or off, or a new one be added.
 * loadServices requests the list, and ServiceListCallback passes it to parseServices, which
 * rebuilds the services maps shown by ServiceSetAdapter. A toggle in the adapter comes back
 * through onToggle, which sends the switch request with the item attached to a
 * ServiceStatusCallback. The new-service form is opened with request code 0, so a successful add
 * triggers a reload.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.ui.activity.XListViewActivity;
import com.renlalia.lawyerassistant.ui.ls.adapter.ServiceSetAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的设置——服务项目设置界面
 */
public class LSServiceSetActivity extends XListViewActivity implements ServiceSetAdapter.ToggleListener
{
    LSServiceSetActivity activity;
    ServiceSetAdapter adapter;
    /**
     * Each map holds the keys id, type, city, status and amount as strings, with an empty string
     * for a missing value. ServiceStatusCallback changes status in place.
     */
    ArrayList<Map<String,String>> services = new ArrayList<Map<String,String>>();

    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
    }

    public void initTitleBar () {
        super.initTitleBar ();
        activity = this;

        setupViews();
        loadServices ();
    }

    /**
     * A pull refresh reloads the whole list from the server.
     */
    public void onRefresh (int oldState, int newState) {
        super.onRefresh (oldState, newState);
        loadServices ();
    }

    public void loadData() {
        loadServices ();
    }

    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // Code 0 matches the request made in doAction. RESULT_OK comes from
            // LSNewServiceActivity.finishWithResult after a successful add.
            case 0:     // 新增服务的回调
                loadServices ();
                break;
            }
        }
    }

    /**
     * 服务项目状态的点击切换回调函数
     * @param position      服务项目在服务数组中的位置
     * @param item          服务项目数据
     * @param status        是否启用
     */
    @Override
    public void onToggle (int position, Map<String, String> item, boolean status)
    {
        // The item map is attached to the callback, so the reply can flip that exact map's status
        // without looking it up by position.
        ApiResponse callback = new ServiceStatusCallback(this);
        callback.setData (item);
        if (UserSession.getUser(activity) != null && UserSession.getUser(activity).getCloudUserInfo() != null) {
            if (UserSession.getUser(activity).getCloudUserInfo().getLscn() != null) {
                // The item's id is sent; for an item parsed without an id, this is the empty
                // string.
                LawyerApi2.switchSpecial (UserSession.getUser(activity).getCloudUserInfo().getLscn(), item.get("id"),
                        status, callback, activity, "正在设置，请稍后...");
            }
        }
    }

    /**
     * 返回按钮点击时的处理
     * @param view              触发的组件
     */
    public void goBack (View view)
    {
        finish ();
    }
    /**
     * 右上角菜单点击时的处理
     * @param view              触发的组件
     */
    public void doAction (View view)
    {
        LSNewServiceActivity.start (activity, 0);
    }


    /**
     * 设置界面显示项目
     */
    private void setupViews ()
    {
        setLeftButton ("我的");
        setTitle ("服务项目");
        setRightText ("新增服务");
        adapter = new ServiceSetAdapter (activity, services);
        adapter.setListener (this);
        setListAdapter (adapter);
        setPushLoadEnabled (false);
    }

    /**
     * 解析服务器传回的服务项目列表
     * @param json      服务器数据
     */
    void parseServices (JSONArray json)
    {
        // A null array keeps the old list. Otherwise the list is cleared and refilled. An
        // exception partway through leaves a partial list, which is still shown.
        if (json != null) {
            services.clear ();
            try {
                JSONObject item, store;
                Map<String,String> map;
                for (int i=0; i<json.length(); i++) {
                    item = json.getJSONObject(i);
                    if (item != null) {
                        map = new HashMap<String, String>();
                        // Each field falls back to an empty string when its key is absent, so
                        // every map has all five keys.
                        map.put ("id", item.has("id") ? StringUtils.toSafeString(item.getString("id")) : "");
                        // type comes from the nested special object's name, so
                        // {"special":{"name":"X"}} gives type X. A missing special object or name
                        // gives an empty string.
                        store = item.has("special") ? item.getJSONObject("special") : null;
                        map.put ("type", store != null ? (store.has("name") ? StringUtils.toSafeString(store.getString("name")) : "") : "");
                        map.put ("city", item.has("city") ? StringUtils.toSafeString(item.getString("city")) : "");
                        map.put ("status", item.has("status") ? StringUtils.toSafeString(item.getString("status")) : "");
                        map.put ("amount", item.has("amount") ? StringUtils.toSafeString(item.getString("amount")) : "");
                        services.add (map);
                    }
                }
            }
            catch (Exception e) {
                AppLog.infoWithException ("服务项目设置", e);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * 从服务器加载数据
     */
    private void loadServices ()
    {
        // Nothing is requested unless the session has a user with cloud info and a non-null lscn.
        if (UserSession.getUser(activity) != null && UserSession.getUser(activity).getCloudUserInfo() != null) {
            if (UserSession.getUser(activity).getCloudUserInfo().getLscn() != null) {
                LawyerApi2.getMySpecials (UserSession.getUser(activity).getCloudUserInfo().getLscn(),
                        new ServiceListCallback(this), activity, null);
            }
        }
    }
}
