package com.renlalia.lawyerassistant.ui.ls.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.avatar.AnalyticsHelper;
import com.renlalia.lawyerassistant.ui.SelectPicPopupWindow;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;
import com.renlalia.lawyerassistant.ui.activity.LoadWebView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows one booking with its order data. It offers an appeal only when none exists yet, and it can
 * call the client.
 */
public class LSBookInfoActivity extends BaseActivity {
    LSBookInfoActivity activity;
    private String qid = null;
    private String name = null;
    private boolean hasAppeal;
    private String appealId = null;
    private String appeal = null;
    private String appealTime = null;
    private TextView nameTv;
    private TextView mobileTv;
    private TextView typeTv;
    private TextView areaTv;
    private TextView moneyTv;
    private TextView orderNoTv;
    private TextView stateTv;
    private TextView lostMoneyTv;
    private TextView orderTypeTv;
    private TextView timeTv;
    private TextView contentTv;
    private TextView appealTimeTv;
    private TextView appealStatusTv;
    private String mobile = null;

    private static String[] callMenu = new String[] { "拨打电话" };

    /**
     * aid, status and time describe an existing appeal. They are shown only when hasAppeal is
     * true.
     */
    public static void start (Activity activity,int requestcode,String qid,String name,boolean hasAppeal,String aid,String status,String time){
        Intent intent =new Intent(activity,LSBookInfoActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("name", name);
        intent.putExtra("hasAppeal", hasAppeal);
        intent.putExtra("appealid", aid);
        intent.putExtra("appeal", status);
        intent.putExtra("appealtime", time);
        activity.startActivityForResult(intent, requestcode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ls_bookinfo_activity);
        activity = this;
        Intent intent = this.getIntent();
        if(intent!=null){
            if(intent.hasExtra("qid")){
                qid = intent.getStringExtra("qid");
            }
            if(intent.hasExtra("name")){
                name = intent.getStringExtra("name");
            }
            // A missing extra leaves hasAppeal false, which shows the appeal button.
            if(intent.hasExtra("hasAppeal")){
                hasAppeal = intent.getBooleanExtra("hasAppeal", false);
            }
            if(intent.hasExtra("appealid")){
                appealId = intent.getStringExtra("appealid");
            }
            if(intent.hasExtra("appeal")){
                appeal = intent.getStringExtra("appeal");
            }
            if(intent.hasExtra("appealtime")){
                appealTime = intent.getStringExtra("appealtime");
            }
        }
        initTitleBar();
        loadDetail();
    }
    private void initTitleBar(){
        if(name!=null){
            this.setTitle(name);
        }
        // The right-hand "申诉" action appears only for bookings without an appeal. doAction opens
        // the appeal screen.
        if(!hasAppeal){
            this.setRightText("申诉");
        }

        nameTv = (TextView)findViewById(R.id.online_order_info_name_tv);
        mobileTv = (TextView)findViewById(R.id.online_order_info_mobile_tv);
        typeTv = (TextView)findViewById(R.id.online_order_info_type_tv);
        areaTv = (TextView)findViewById(R.id.online_order_info_target_area_tv);
        moneyTv = (TextView)findViewById(R.id.online_order_info_money_tv);
        contentTv = (TextView)findViewById(R.id.online_order_info_content_tv);
        orderNoTv = (TextView)findViewById(R.id.online_order_info_orderno_tv);
        stateTv = (TextView)findViewById(R.id.online_order_info_state_tv);
        lostMoneyTv = (TextView)findViewById(R.id.online_order_info_lostmoney_tv);
        orderTypeTv = (TextView)findViewById(R.id.online_order_info_ordertype_tv);
        timeTv = (TextView)findViewById(R.id.online_order_info_time_tv);

        // The appeal block stays hidden unless an appeal exists. Null status or time values show
        // as blank text.
        if(hasAppeal){
            findViewById(R.id.appeal_detail_rt).setVisibility(View.VISIBLE);
            appealTimeTv = (TextView)findViewById(R.id.appeal_time_tv);
            appealStatusTv = (TextView)findViewById(R.id.appeal_statue_tv);
            appealTimeTv.setText(appealTime==null?"":appealTime);
            appealStatusTv.setText(appeal==null?"":appeal);
        }
    }
    void fillDetail(JSONObject detail){
        // Any JSON error stops the filling at that field. Fields already set keep their values,
        // and the error is only logged.
        try{
            if(detail!=null){
                if(detail.has("book_detail") && detail.get("book_detail")!=null){
                    JSONObject bookDetail = detail.getJSONObject("book_detail");
                    if(bookDetail.has("name") && nameTv!=null){
                        // An empty name is shown as "匿名" rather than blank.
                        nameTv.setText(StringUtils.isEmpty(bookDetail.getString("name"))?"匿名":StringUtils.nullToEmpty(bookDetail.getString("name")));
                    }
                    if(bookDetail.has("mobile") && mobileTv!=null){
                        // The number is kept so the call action in onActivityResult can dial it.
                        // It stays null if the key is absent.
                        mobile = StringUtils.nullToEmpty(bookDetail.getString("mobile"));
                        mobileTv.setText(mobile);
                    }
                    if(bookDetail.has("special") && typeTv!=null){
                        typeTv.setText(StringUtils.nullToEmpty(bookDetail.getString("special")));
                    }
                    if(bookDetail.has("caseArea") && areaTv!=null){
                        areaTv.setText(StringUtils.nullToEmpty(bookDetail.getString("caseArea")));
                    }
                    if(bookDetail.has("content") && contentTv!=null){
                        contentTv.setText(StringUtils.nullToEmpty(bookDetail.getString("content")));
                    }
                    if(bookDetail.has("amount") && moneyTv!=null){
                        String amount = StringUtils.nullToEmpty(bookDetail.getString("amount"));
                       // A value of zero or below shows "无". Otherwise "万" is appended, so "3.5"
                       // shows "3.5万".
                       if (StringUtils.toDouble(amount) <= 0)
                          moneyTv.setText("无");
                       else
                          moneyTv.setText(new StringBuilder(String.valueOf(amount)).append("万").toString());

                    }
                }
                if(detail.has("order_detail") && detail.get("order_detail")!=null){
                    JSONObject orderDetail = detail.getJSONObject("order_detail");
                    if(orderDetail.has("order") && orderNoTv!=null){
                        orderNoTv.setText(StringUtils.nullToEmpty(orderDetail.getString("order")));
                    }
                    if(orderDetail.has("num") && lostMoneyTv!=null){
                        // The spent amount gets the "金币" suffix, so "20" shows "20金币".
                        lostMoneyTv.setText(new StringBuilder(String.valueOf(StringUtils.nullToEmpty(orderDetail.getString("num")))).append("金币").toString());
                    }
                    if(orderDetail.has("remark") && orderTypeTv!=null){
                        orderTypeTv.setText(StringUtils.nullToEmpty(orderDetail.getString("remark")));
                    }
                    if(orderDetail.has("spendTime") && timeTv!=null){
                        // spendTime is in seconds and Date expects milliseconds, so 1500000000
                        // becomes 1500000000000 ms.
                        long spendTime = StringUtils.toLong(orderDetail.getString("spendTime"));
                        String date= "";
                        // A time of zero or below leaves the field blank instead of showing the
                        // epoch.
                        if(spendTime>0){
                            Date tmpDate = new Date(spendTime*1000);
                            date = StringUtils.formatDate(tmpDate, null);
                        }
                        timeTv.setText(date);
                    }
                }
            }
        }catch(Exception e){
            AppLog.infoWithException("预约详情", e);
        }
    }
    private void loadDetail(){
        if(UserSession.getUser(activity)!=null && qid!=null){
            // qid and a logged-in user are both required. Without them the screen shows only the
            // title and the appeal fields.
            LawyerApi2.getBookingDetail(UserSession.getUser(activity).getCloudUserInfo().getLscn(), qid, new BookInfoCallback(this), activity, "正在获取预约详情，请稍后...");
        }
    }

    @Override
    public void doAction(View v){
        // Request code 1 is matched in onActivityResult, which forwards the appeal result and
        // closes this screen.
        LSBookAppealActivity.start(activity, qid, 1);
    }
    @Override
    public void goBack(View v){
        finish();
    }
    public void doCall(View v){
        Intent intent = new Intent(activity,SelectPicPopupWindow.class);
        intent.putExtra("menus", callMenu);
        // Request code 0 marks the result as coming from this menu. Index 0 is its only entry,
        // "拨打电话".
        this.startActivityForResult(intent, 0);
    }
    public void appealdetail(View v){
        // Without an appeal id there is no detail page to open, so the tap does nothing.
        if(appealId!=null){
            Map<String,String> item1 = new HashMap<String,String>();
            item1.put("authtoken", UserSession.getUser(activity).getCloudUserInfo().getLscn());
            ArrayList<Map<String,String>> params = new ArrayList<Map<String,String>>();
            params.add(item1);
            LoadWebView.startWithUrlAndParams("申诉详情","https://lawportal.example/?g=Api&m=appwebview&appkey=YOUR_APP_KEY&a=AppealDetail&id="+appealId, activity, params);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored for both request codes.
        if(resultCode==Activity.RESULT_OK){
            switch(requestCode){
                case 0:
                    if(data!=null && data.hasExtra("id")){
                        int id = data.getIntExtra("id", -1);
                        // The index 0 is the "拨打电话" entry of callMenu.
                        if(id==0){
                            // mobile is null until fillDetail sees a "mobile" key, so calling
                            // before the detail loads shows an error.
                            if(mobile==null || mobile.equals("")){
                                Dialogs.showMessage(activity, "手机号码不正确");
                            }else{
                                AnalyticsHelper.trackEvent(getApplicationContext(), "预约拨打电话");
                                // ACTION_CALL dials directly without the dialer, so the CALL_PHONE
                                // permission is needed.
                                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+mobile));
                                activity.startActivity(phoneIntent);
                            }
                        }
                    }

                    break;
                case 1:
                    // The appeal screen's data is passed back to this screen's caller, which then
                    // sees the booking as appealed.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }
}
