package com.renlalia.lawyerassistant.ui.ls.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;
import com.renlalia.lawyerassistant.ui.activity.LoadWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the coin balance and opens the web page listing income and spending.
 */
public class LSMyCoinsActivity extends BaseActivity {
    LSMyCoinsActivity activity;
    TextView coinsTv;
    private ArrayList<Map<String,String>> webParams = new ArrayList<Map<String,String>>();
    private Map<String,String> authParams = new HashMap<String,String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ls_mycoins_activity);
        activity = this;
        initTitleBar();
    }
    private void initTitleBar(){
        coinsTv = (TextView)findViewById(R.id.ls_mycoin_lay);
        this.setTitle("我的金币");
        this.setRightText("收支明细");
        // The balance loads as soon as the views are bound.
        loadCoinInfo();
    }

    private void loadCoinInfo(){

        if(UserSession.getUser(activity)!=null&&UserSession.getUser(activity).getCloudUserInfo()!=null&&
                UserSession.getUser(activity).getCloudUserInfo().getLscn()!=null){
            LawyerApi2.getMyCoin(UserSession.getUser(activity).getCloudUserInfo().getLscn(), new CoinsQueryCallback(this), this, "正在查询个人金币信息...");
        }
    }

    @Override
    public void doAction(View v){
        // The lscn token is sent to the web page as the authtoken parameter. The same map instance
        // is overwritten on every tap.
        authParams.put("authtoken",UserSession.getUser(activity).getCloudUserInfo().getLscn());
        webParams.add(authParams);
        LoadWebView.startWithUrlAndParams("收支明细", "https://www.lawportal.example/?g=Api&m=Appwebview&a=mylist&appkey=YOUR_APP_KEY", this,webParams);
    }
}
