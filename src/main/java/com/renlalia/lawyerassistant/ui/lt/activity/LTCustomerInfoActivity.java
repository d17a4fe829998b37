/*
 * Shows one customer's name, phone, area and avatar, and lets the user call that phone. start puts
 * the uid and a public-chat flag into the intent; onCreate reads them and binds the views, then
 * loadInfo requests the profile with the session's auth token. showInfo fills the views from a
 * JSON object. onCall opens a menu popup, and onActivityResult places the call when the popup
 * returns item 0 and a phone number is known.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawtimeApi;
import com.renlalia.lawyerassistant.avatar.AnalyticsHelper;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.ui.SelectPicPopupWindow;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import org.json.JSONObject;

public class LTCustomerInfoActivity extends BaseActivity{
    /**
     * Self reference set in onCreate and used as the Context for the session, avatar and API
     * calls.
     */
    LTCustomerInfoActivity activity;
    
    private String uid;
    /**
     * Only chooses which analytics event name is tracked when a call is placed.
     */
    private boolean fromPublic;    
    private ImageView headImg;
    private TextView nameTv;
    private TextView areaTv;
    private TextView phoneTv;
    /**
     * Set by showInfo from the mobil field. While it is still null, choosing the call item shows
     * the error dialog.
     */
    private String phone;
    
    /**
     * Menu passed to the popup. Index 0 is the id that onActivityResult checks for the call
     * action.
     */
    private String[] menuItems = {"拨打电话"};
    
    
    /**
     * The extra keys "uid" and "ispublic" must match the keys read in onCreate.
     */
    public static void start(Activity activity, String uid , boolean fromPublicChat){
        Intent intent = new Intent(activity, LTCustomerInfoActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("ispublic", fromPublicChat);
        activity.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = null;
        // The layout must be set before initTitleBar, because findViewById needs it.
        setContentView(R.layout.fl_customerinfo_activity);
        activity = this;
        intent = this.getIntent();
 
        // Without the uid extra, uid stays null and is still passed to the request.
        if(intent != null && intent.hasExtra("uid")){
            uid = intent.getStringExtra("uid");
        }
        if(intent != null && intent.hasExtra("ispublic")){
            fromPublic = intent.getBooleanExtra("ispublic", false);
        }
        
        // The views are bound before loadInfo, so a response can fill them.
        initTitleBar();
        this.loadInfo();
    }    
    
    private void initTitleBar(){    
        if(findViewById(R.id.title_bar_title_tv) != null){
            ((TextView)findViewById(R.id.title_bar_title_tv)).setText("详细信息");
        }
        
        headImg = (ImageView)findViewById(R.id.customerinfo_head_img);
        nameTv = (TextView)findViewById(R.id.customerinfo_name_tv);
        areaTv = (TextView)findViewById(R.id.customerinfo_area_tv);
        phoneTv = (TextView)findViewById(R.id.customerinfo_phone_tv);
    }

    /**
     * A null obj is ignored, and a missing key leaves its view unchanged. Any exception stops the
     * remaining fields from being filled and is only logged.
     */
    void showInfo(JSONObject obj){
        if(obj != null){
            try {
                if(obj.has("username") && nameTv != null){
                    nameTv.setText(StringUtils.nullToEmpty(obj.getString("username")));
                }
                if(obj.has("mobil") && phoneTv != null){
                    phone = StringUtils.nullToEmpty(obj.getString("mobil"));
                    phoneTv.setText(phone);
                }
                String city = "";
                String province = "";
                if(obj.has("city")){
                    city = StringUtils.nullToEmpty(obj.getString("city"));
                }
                
                if(obj.has("province")){
                    province = StringUtils.nullToEmpty(obj.getString("province"));
                }
                
                // Builds the area text: province "P" and city "C" give "P-C"; a city alone stays
                // "C"; otherwise the province is used, which may be empty.
                if(city.length() > 0 && province.length() > 0){
                    city = province + "-" + city;
                }else if(city.length() > 0){
                    
                }else{
                    city = province;
                }
                
                if(areaTv != null){
                    areaTv.setText(city);
                }
                
                // The avatar is keyed by the id field with an empty first key, and sized from the
                // head_width and head_height dimensions.
                if (headImg != null && obj.has("id")) {
                    AvatarLoader
                            .getInstance(activity)
                            .loadAvatar(
                                    headImg,
                                    "",
                                    StringUtils.nullToEmpty(obj.getString("id")),
                                    activity.getResources().getDimensionPixelSize(
                                            R.dimen.head_width),
                                    activity.getResources().getDimensionPixelSize(
                                            R.dimen.head_height), null, false);
                }
            } catch (Exception e) {
                AppLog.infoWithException("客户信息", e);
            }
        }
    }
    
    private void loadInfo(){
        // No request is made unless the session holds a user with a lawtime auth token; in that
        // case the screen stays empty.
        if(UserSession.getUser(activity) != null
                && UserSession.getUser(activity).getLawtimeInfo() != null
                        && UserSession.getUser(activity).getLawtimeInfo().getAuthtoken() != null){
            // The last argument is the progress text shown while the request runs.
            LawtimeApi.getLeoUserInfo(uid, UserSession.getUser(activity).getLawtimeInfo().getAuthtoken(),
                    new CustomerInfoCallback(this), activity, "正在获取用户信息，请稍后...");
        }
    }
    
    @Override
    public void goBack(View v) {
        this.finish();
    }
    
    public void onCall(View v){
        Intent i = new Intent(activity, SelectPicPopupWindow.class);
        i.putExtra("menus", menuItems);
        // Request code 0 matches the case handled in onActivityResult.
        this.startActivityForResult(i, 0);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 0: {
                if (data != null && data.hasExtra("id")) {
                    // Only menu id 0 with a non-empty phone places a call; any other id, or no
                    // phone, shows the error dialog.
                    if (data.getIntExtra("id", -1) == 0 && phone != null && phone.length() > 0) {
                        AnalyticsHelper.trackEvent(this.getApplicationContext(), fromPublic ? "快车问题库拨打电话" : "快车一对一咨询拨打电话");
                        // ACTION_CALL dials directly, so the platform requires the call-phone
                        // permission.
                        startActivity(new Intent(
                                Intent.ACTION_CALL, Uri.parse(
                                        "tel:" + phone)));
                    } else {
                        Dialogs.showMessage(activity, "电话号码不正确");
                    }
                }
            }
                break;
            default:
                break;
            }

        }
    }
}
