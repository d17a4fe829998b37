/*
 * Shows an introduction page for one service, chosen by the string extra "title" on the launching
 * intent. For "findlaw", "lawtime", "lawonline" or "lawmarke" it sets a matching title,
 * description string and large icon; any other value, or no extra, leaves the generic title with
 * the layout's own text and icon. For "lawtime" it may also reveal a start-service text view,
 * whose click goes to BindLtClickListener. When a child screen answers request 11 with a "change"
 * flag, this screen closes and reports RESULT_OK to its caller.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.entity.LawTimeUser;
import com.renlalia.lawyerassistant.entity.User;

public class ServiceDetailActivity extends BaseActivity {
    private TextView detailText;
    private ImageView iconView;
    private TextView startServiceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_detail_layout);
        setBackText("返回");
        setTitleText("服务介绍");
        // 8 is View.GONE, so the title bar's right button is removed on this screen.
        setRightButtonVisibility(8);
        initViews();
    }

    private void initViews() {
        this.iconView = (ImageView) findViewById(R.id.iv_service_icon);
        this.detailText = (TextView) findViewById(R.id.tv_service_detail);
        this.startServiceText = (TextView) findViewById(R.id.tv_start_lt_service);
        // The title extra is the service name that ServiceNumActivity and ServiceNumActivityV2
        // pass through their openDetail methods.
        if (getIntent().hasExtra("title")) {
            String title = getIntent().getStringExtra("title");
            if (title.equals("findlaw")) {
                setTitleText("找法网服务");
                this.detailText.setText(getResources().getString(R.string.findlaw_text));
                this.iconView.setImageResource(R.drawable.big_findlaw_icon);
            } else if (title.equals("lawtime")) {
                setTitleText("法律快车服务");
                User user = UserSession.getUser(this);
                LawTimeUser lawTimeUser = user.getLawtimeInfo();
                // The start-service view is made visible only when the user's channel is
                // "weilv.cloud" and there is no lawtime info yet; otherwise it keeps the
                // visibility the layout gives it.
                if (user.getChannel().equals("weilv.cloud") && lawTimeUser == null) {
                    this.startServiceText.setVisibility(View.VISIBLE);
                }
                this.detailText.setText(getResources().getString(R.string.lawtime_text));
                this.iconView.setImageResource(R.drawable.big_lawtime_icon);
            } else if (title.equals("lawonline")) {
                setTitleText("好律师在线服务");
                this.detailText.setText(getResources().getString(R.string.lawonline_text));
                this.iconView.setImageResource(R.drawable.big_lawonline_icon);
            } else if (title.equals("lawmarke")) {
                setTitleText("律师营销网服务");
                this.detailText.setText(getResources().getString(R.string.lawmarke_text));
                this.iconView.setImageResource(R.drawable.big_lawmarke_icon);
            }
        }
        // The listener is attached whether or not the view was made visible above.
        this.startServiceText.setOnClickListener(new BindLtClickListener(this));
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. A reply without the boolean "change" set to true leaves this screen
        // open. ServiceNumActivityV2 opens the lawtime detail with request 11 and finishes itself
        // on RESULT_OK, so when opened from there, the setResult below closes both screens.
        if (resultCode == -1 && requestCode == 11) {
            if (data != null && data.hasExtra("change")) {
                boolean isChange = data.getBooleanExtra("change", false);
                if (isChange) {
                    setResult(-1);
                    finish();
                }
            }
        }
    }
}
