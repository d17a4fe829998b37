package com.renlalia.lawyerassistant.ui.ls.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.bitmap.ImageLoader;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lawyer home screen. It shows the profile, loads stats and unread asks, and links to
 * bookings, auctions, coins and service settings.
 */
public class LSMainActivity extends BaseActivity implements View.OnClickListener {
    LSMainActivity activity;

    /**
     * This fixed name is what pairs the analytics page start in onResume with the page end in
     * onPause.
     */
    private final String pageName = "LSHomeFragment";
    int pageIndex = 0;
    JSONObject userInfo;

    private TextView nameTv; // name
    private TextView lawyerRoomTv; // lawyer room
    private TextView loginNameTv; // login name
    private ImageView headImg;

    private TextView unreadBadge;
    private TextView badgeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ls_main_activity);
        activity = this;
        // Views are bound before any request is started, so callbacks filling them find non-null
        // fields.
        this.bindViews();
        loadPersonalInfo();
        loadStats();
        // Despite its name, this requests the unread ask count from the server.
        this.initTitleBar();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    private void bindViews() {
        if (findViewById(R.id.online_work_customer_lay) != null) {
            findViewById(R.id.online_work_customer_lay).setOnClickListener(this);
        }
        if (findViewById(R.id.online_work_question_lay) != null) {
            findViewById(R.id.online_work_question_lay).setOnClickListener(this);
        }
        if (findViewById(R.id.online_person_services_lay) != null) {
            findViewById(R.id.online_person_services_lay).setOnClickListener(this);
        }
        if (findViewById(R.id.online_person_coins_lay) != null) {
            findViewById(R.id.online_person_coins_lay).setOnClickListener(this);
        }
        nameTv = (TextView) findViewById(R.id.online_person_name_tv);
        this.loginNameTv = (TextView) findViewById(R.id.online_person_loginuser_tv);
        this.lawyerRoomTv = (TextView) findViewById(R.id.online_person_room_tv);
        this.headImg = (ImageView) findViewById(R.id.online_person_head_img);
        this.badgeCount = (TextView) findViewById(R.id.online_work_customer_badge_tv);
        this.unreadBadge = (TextView) findViewById(R.id.online_work_question_badge_tv);
        this.setRightButton("", R.drawable.login_ls);
    }

    /**
     * 显示角标数量，超过99时显示99+
     */
    final void setBadgeCount(int count) {
        // A count of zero or below hides the badge. A null view is ignored. For example, 5 shows
        // "5" and 100 shows "99+".
        if (badgeCount != null) {
            if (count > 0) {
                badgeCount.setVisibility(View.VISIBLE);
                badgeCount.setText(count<=99?(count+""):"99+");
            } else {
                badgeCount.setVisibility(View.GONE);
            }
        }
    }

    final void refreshUnreadBadge() {
        if (unreadBadge != null) {
            // Unlike setBadgeCount, this count is shown without a cap, so 150 shows "150".
            int unrecount = UserSession.getUnreadCount();
            if (unrecount > 0) {
                unreadBadge.setVisibility(View.VISIBLE);
                unreadBadge.setText(String.valueOf(unrecount));
            } else {
                unreadBadge.setVisibility(View.GONE);
            }
        }
    }

    private void loadStats() {
        if (UserSession.getUser(activity) != null && UserSession.getUser(activity).getCloudUserInfo() != null
                && UserSession.getUser(activity).getCloudUserInfo().getLscn() != null) {
            // No loading message is passed, so this request runs without a progress prompt.
            LawyerApi2.getBookingUnreadNum(UserSession.getUser(activity).getCloudUserInfo().getLscn(), new MainInfoCallback(this), activity, null);
        }
    }

    public void initTitleBar() {
        if (UserSession.getUser(activity) != null && UserSession.getUser(activity).getCloudUserInfo() != null
                && UserSession.getUser(activity).getCloudUserInfo().getLscn() != null) {
            LawyerApi2.getUnreadNum(UserSession.getUser(activity).getCloudUserInfo().getLscn(), new UnReadAskCallback(this), activity, null);
        }
    }

    @Override
    public void onPause() {
        // The page end must pair with the page start in onResume, or the analytics page time is
        // not recorded.
        super.onPause();

        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(pageName);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.online_work_customer_lay:
                Intent customerIntent = new Intent(activity, LSBookActivity.class);
                startActivity(customerIntent);
                break;
            case R.id.online_work_question_lay:
                Intent questionIntent = new Intent(activity, LSAuctionActivity.class);
                startActivity(questionIntent);
                break;
            case R.id.online_person_coins_lay:
                Intent coinsIntent = new Intent(activity, LSMyCoinsActivity.class);
                startActivity(coinsIntent);
                break;
            case R.id.online_person_services_lay:
                Intent servicesIntent = new Intent(activity, LSServiceSetActivity.class);
                startActivity(servicesIntent);
                break;
        }
    }

    void applyPersonalInfo(JSONObject infoJson) {
        try {
            if (infoJson != null) {
                // Each field is set only when its key is present. A missing key keeps the layout's
                // default text.
                if (nameTv != null && infoJson.has("name")) {
                    nameTv.setText(StringUtils.nullToEmpty(infoJson.getString("name")));
                }
                if (lawyerRoomTv != null && infoJson.has("lawyerRoom")) {
                    lawyerRoomTv.setText(StringUtils.nullToEmpty(infoJson.getString("lawyerRoom")));
                }
                if (this.loginNameTv != null && UserSession.getUser(this) != null) {
                    // The login name comes from the session, not from the server response.
                    this.loginNameTv.setText(UserSession.getUser(this).getLoginname());
                }
                if (this.headImg != null && infoJson.has("photo")) {
                    String photoPath = StringUtils.nullToEmpty(infoJson.getString("photo"));
                    if (photoPath.length() > 0) {
                        String url = "";
                        // Any path containing "http" is used as a full URL. Otherwise it is
                        // appended to photoBaseUrl, so "/a.jpg" becomes photoBaseUrl + "/a.jpg".
                        if (photoPath.indexOf("http") != -1) {
                            url = photoPath;
                        } else {
                            url = AppConstants.photoBaseUrl + photoPath;
                        }
                        ImageLoader imageLoader = ImageLoader.getInstance(activity);
                        // The image is drawn rounded using the corner radius and size from the
                        // dimension resources.
                        imageLoader.display(this.headImg, url, null, true, this.getResources().getDimensionPixelSize(R.dimen.mainhead_round),
                                this.getResources().getDimensionPixelSize(R.dimen.mainhead_width),
                                this.getResources().getDimensionPixelSize(R.dimen.mainhead_height));
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error stops filling at that field. Fields already set stay as they are.
            AppLog.infoWithException("优法个人信息", e);
        }
    }

    private void loadPersonalInfo() {
        if (UserSession.getUser(activity) != null && UserSession.getUser(activity).getCloudUserInfo() != null
                && UserSession.getUser(activity).getCloudUserInfo().getLscn() != null) {
            LawyerApi2.getLawyerInfo(UserSession.getUser(activity).getCloudUserInfo().getLscn(), new ProfileCallback(this), this, "正在获取个人信息...");
        }
    }

}
