/*
 * Activity shown as a popup that lists the strings passed in the "menus" extra, using MenuAdapter
 * and a MenuItemClickListener. Touches that no child view consumes reach onTouchEvent and close
 * the activity, while the pop layout carries a no-op click listener so taps on it keep the popup
 * open.
 */
package com.renlalia.lawyerassistant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

public class SelectPicPopupWindow extends BaseActivity {
    private SelectPicPopupWindow window;
    private LinearLayout popLayout;
    private ListView menuList;
    private String[] menus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.popup_select_bottom_menu);
        window = this;

        Intent intent = getIntent();
        // Without a "menus" extra, menus stays null and the list below gets no adapter or item
        // listener.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("menus")) {
            menus = intent.getExtras().getStringArray("menus");
        }

        menuList = (ListView) findViewById(R.id.popup_menu_list);
        popLayout = (LinearLayout) findViewById(R.id.pop_layout);
        if (popLayout != null) {
            popLayout.setOnClickListener(new PopupLayoutClickListener(this));

        }

        if (menuList != null && menus != null) {
            MenuAdapter menuAdapter = new MenuAdapter(window, menus);
            menuList.setAdapter(menuAdapter);

            menuList.setOnItemClickListener(new MenuItemClickListener(this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.finish();
        return true;
    }

    /**
     * The single View parameter gives this the signature an android:onClick handler requires.
     */
    public void doCancle(View view) {
        this.finish();
    }

}
