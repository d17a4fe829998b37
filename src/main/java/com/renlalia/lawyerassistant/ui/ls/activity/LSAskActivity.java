/*
 * Hosts a two-tab consultation screen whose pages are AskListFragment lists for all asks and for
 * the user's own answers, keyed by a channel read from the launch intent. When a screen started
 * with request code 0 returns OK with a "qid", the matching ask moves from the first tab's list to
 * the second. The title-bar action opens LSAskSetActivity with the channel and its token.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renlalia.lawyerassistant.ui.activity.TabPagerActivity;
import com.renlalia.lawyerassistant.ui.ls.consult.AskListFragment;

import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.entity.Ask;

import java.util.ArrayList;

public class LSAskActivity extends TabPagerActivity {
    /**
     * Stays null when the launch intent has no "channel" extra, and authToken then picks the LS
     * token.
     */
    public String channel;

    public static void launch(Activity activity, String channel) {
        Intent intent = new Intent(activity, LSAskActivity.class);
        intent.putExtra("channel", channel);
        activity.startActivity(intent);
    }

    /**
     * The token the asks of a channel go with: the findlaw one for "findlaw.cn", the LS one for
     * any other channel.
     */
    public static String authToken(Context context, String channel) {
        return "findlaw.cn".equals(channel) ? UserSession.getUser(context).getCloudUserInfo().getFindlaw() : UserSession.getUser(context).getCloudUserInfo().getLscn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent.hasExtra("channel")) {
            channel = intent.getStringExtra("channel");
        }

        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case 0:

                    if (data != null) {
                        if (data.hasExtra("qid")) {
                            String qid = data.getStringExtra("qid");

                            // Relies on the tab order set in initViews: index 0 holds all asks,
                            // index 1 the user's answers.
                            AskListFragment All = (AskListFragment)fragments.get(0);
                            AskListFragment My = (AskListFragment)fragments.get(1);

                            // 从之前的问题列表中移除此项
                            Ask jsonObject = All.removeAsk(qid);

                            // 放入我的问题
                            My.addAsk(jsonObject);
                        }
                    }

                    break;
            }
        }
    }

    @Override
    public void doAction(View view) {
        LSAskSetActivity.start(this, channel, authToken(this, channel));
    }

    private void initViews() {
        setTitle("移动咨询");
        setLeftText("订阅");

        // The titles must stay in the same order as the fragments added below, one per tab.
        setTitles(new String[]{"全部问题", "我的解答"});

        ArrayList<Fragment> fragments = new ArrayList<>();
        // The first argument selects which list a fragment shows; both fragments share the
        // activity's pager.
        fragments.add(new AskListFragment(0, pager));
        fragments.add(new AskListFragment(1, pager));

        setFragments(fragments);

        initTitleBar();
    }
}
