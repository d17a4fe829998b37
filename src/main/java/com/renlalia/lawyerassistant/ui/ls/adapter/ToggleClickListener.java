/*
 * Turns a tap on a row's open/close toggle into a call to the adapter's ToggleListener, passing
 * the row position stored in the button's tag, that row's item and the button's new checked state.
 */
package com.renlalia.lawyerassistant.ui.ls.adapter;

import android.view.View;
import android.widget.ToggleButton;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;

import java.util.Map;

class ToggleClickListener implements View.OnClickListener {   // 开启／关闭按钮点击事件
    final ServiceSetAdapter adapter;

    ToggleClickListener(ServiceSetAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v.getId() == R.id.online_listitem_serviceset_open_btn && v instanceof ToggleButton) {
            int position = StringUtils.toInt(v.getTag().toString());
            boolean isOpen = ((ToggleButton) v).isChecked();

            if (adapter.listener != null) {
                adapter.listener.onToggle(position, (Map<String, String>) adapter.getItem(position), isOpen);
            }
        }
    }
}
