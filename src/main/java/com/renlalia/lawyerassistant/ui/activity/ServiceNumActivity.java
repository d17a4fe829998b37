/*
 * Lists the user's services in two lists, built from TinyLawMainActivity.buildServiceItems: those
 * marked enabled and those that are not. The title-bar button switches both lists into an edit
 * mode that shows a toggle on each row. Each ServiceListAdapter wraps the activity's own atList or
 * notAtList object, so changes to those lists appear after notifyDataSetChanged. Row clicks go to
 * SelectedItemClickListener or UnselectedItemClickListener. openService routes a service name
 * either to that service's main screen or to ServiceDetailActivity. loadServices runs before the
 * lists are bound, so both lists are already filled when the adapters are attached.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renlalia.aframe.ui.widget.MyListView;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.entity.ChannelInfo;
import com.renlalia.lawyerassistant.entity.CloudUser;
import com.renlalia.lawyerassistant.entity.User;
import com.renlalia.lawyerassistant.ui.fl.activity.FLMainActivity;
import com.renlalia.lawyerassistant.ui.ls.activity.LSMainActivity;
import com.renlalia.lawyerassistant.ui.lt.activity.LTMainActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.LMMainActivity;

import java.util.ArrayList;
import java.util.List;

public class ServiceNumActivity extends BaseActivity {
    private MyListView atListView;
    private MyListView notAtListView;
    private ServiceListAdapter atAdapter;
    private ServiceListAdapter notAtAdapter;
    /**
     * Current edit state; doAction flips it and setEditMode pushes it into both adapters.
     */
    boolean editing = false;
    /**
     * Enabled services except "lawservice"; wrapped by atAdapter.
     */
    List<ChannelInfo> atList = new ArrayList();
    /**
     * Disabled services; a disabled "lawservice" entry is not filtered out and lands here.
     */
    List<ChannelInfo> notAtList = new ArrayList();

    /**
     * Uses a plain startActivity, so no result comes back to the caller.
     */
    public static void start(Activity context) {
        context.startActivity(new Intent(context, ServiceNumActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_num_layout);
        setBackText("返回");
        setTitleText("服务号");
        setRightButtonText("编辑");
        loadServices();
        initTitleBar();
    }

    /**
     * Despite its name, this binds the two lists. Each list gets its own adapter over the matching
     * list, both adapters share one ServiceNumSelectionListener, and each list gets its own click
     * listener.
     */
    private void initTitleBar() {
        this.atListView = (MyListView) findViewById(R.id.lv_at_show);
        this.notAtListView = (MyListView) findViewById(R.id.lv_not_at_show);
        OnItemActionListener listener = new ServiceNumSelectionListener(this);
        this.atAdapter = new ServiceListAdapter(this.atList, this, listener);
        this.notAtAdapter = new ServiceListAdapter(this.notAtList, this, listener);
        this.atListView.setAdapter(this.atAdapter);
        this.notAtListView.setAdapter(this.notAtAdapter);
        this.atListView.setOnItemClickListener(new SelectedItemClickListener(this));
        this.notAtListView.setOnItemClickListener(new UnselectedItemClickListener(this));
    }

    /**
     * Package-private, so other classes in this package can reach it. A service opens its main
     * screen only when the user's matching credential is present and non-empty: findlaw, lscn or
     * lawyermarketing on the cloud user, or the authtoken of the lawtime info. Otherwise the
     * service's detail page opens. "lawservice" opens another instance of this activity, and an
     * unknown name does nothing.
     */
    final void openService(String service) {
        User user = UserSession.getUser(getApplicationContext());
        CloudUser mCloudUser = user.getCloudUserInfo();
        if (service.equals("lawservice")) {
            start(this);
        } else if (service.equals("findlaw")) {
            // Example: a findlaw value of "" counts as not set, the same as null, and leads to the
            // detail page.
            if (mCloudUser.getFindlaw() != null && !mCloudUser.getFindlaw().equals("")) {
                startActivity(new Intent(getApplicationContext(), FLMainActivity.class));
            } else {
                openDetail(service);
            }
        } else if (service.equals("lawtime")) {
            // Unlike the other branches, lawtime reads the User's lawtime info rather than the
            // cloud user; a non-null info whose authtoken is "" still goes to the detail page.
            if (user.getLawtimeInfo() != null && !user.getLawtimeInfo().getAuthtoken().equals("")) {
                startActivity(new Intent(getApplicationContext(), LTMainActivity.class));
            } else {
                openDetail(service);
            }
        } else if (service.equals("lawonline")) {
            if (mCloudUser.getLscn() != null && !mCloudUser.getLscn().equals("")) {
                startActivity(new Intent(getApplicationContext(), LSMainActivity.class));
            } else {
                openDetail(service);
            }
        } else if (service.equals("lawmarke")) {
            if (mCloudUser.getLawyermarketing() != null && !mCloudUser.getLawyermarketing().equals("")) {
                startActivity(new Intent(getApplicationContext(), LMMainActivity.class));
            } else {
                openDetail(service);
            }
        }
    }

    /**
     * A null name opens nothing; otherwise the name travels as the "title" extra that
     * ServiceDetailActivity switches on. No result is requested here.
     */
    private void openDetail(String title) {
        if (title != null) {
            Intent intent = new Intent(this, ServiceDetailActivity.class);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }

    /**
     * Splits the built items by isEnabled. Example: [lawservice on, findlaw on, lawtime off] gives
     * atList [findlaw] and notAtList [lawtime], because an enabled "lawservice" is dropped.
     */
    private void loadServices() {
        List<ChannelInfo> serviceList = TinyLawMainActivity.buildServiceItems(this);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).isEnabled()) {
                if (!serviceList.get(i).getName().equals("lawservice")) {
                    this.atList.add(serviceList.get(i));
                }
            } else {
                this.notAtList.add(serviceList.get(i));
            }
        }
    }

    /**
     * Handles the title-bar right button: each press flips editing, relabels the button between
     * edit and done, and refreshes both adapters.
     */
    @Override // com.renlalia.lawyerassistant.ui.activity.BaseActivity
    public void doAction(View view) {
        if (this.editing) {
            this.editing = false;
            setRightButtonText("编辑");
            setEditMode(this.editing);
            return;
        }
        this.editing = true;
        setRightButtonText("完成");
        setEditMode(this.editing);
    }

    /**
     * Pushes the flag into both adapters and redraws them, so getView shows or hides the toggles.
     */
    private void setEditMode(boolean editing) {
        if (this.atAdapter != null || this.notAtAdapter != null) {
            this.notAtAdapter.setEditing(editing);
            this.atAdapter.setEditing(editing);
            this.notAtAdapter.notifyDataSetChanged();
            this.atAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over one ChannelInfo list. The constructor keeps the list reference rather than
     * copying it, and a null list gives zero rows; getItemId is just the position.
     */
    public class ServiceListAdapter extends BaseAdapter {
        Context context;
        OnItemActionListener listener;
        private List<ChannelInfo> mList;
        private boolean editing = false;

        public ServiceListAdapter(List<ChannelInfo> mList, Context context, OnItemActionListener listener) {
            this.mList = mList;
            this.context = context;
            this.listener = listener;
        }

        /**
         * Takes effect on the next getView, so callers follow it with notifyDataSetChanged.
         */
        public void setEditing(boolean editing) {
            this.editing = editing;
        }

        @Override // android.widget.Adapter
        public int getCount() {
            if (this.mList != null) {
                return this.mList.size();
            }
            return 0;
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return this.mList.get(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: a row is inflated and its child views are cached in the tag only
            // when no recycled view is passed in.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.service_num_itme, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.describe = (TextView) convertView.findViewById(R.id.tv_describe);
                holder.toggle = (ToggleButton) convertView.findViewById(R.id.tb_toggle);
                holder.divider = convertView.findViewById(R.id.v_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A row whose list entry is null keeps whatever its recycled view last showed.
            if (!(this.mList == null || this.mList.get(position) == null)) {
                // The divider is hidden under the last row only. With three items, position 2
                // hides it and positions 0 and 1 show it.
                if (position == this.mList.size() - 1) {
                    holder.divider.setVisibility(View.INVISIBLE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
                ChannelInfo info = this.mList.get(position);
                // getIndex is used as a drawable resource id, and getUrl as the description text.
                holder.icon.setImageResource(info.getIndex());
                holder.name.setText(info.getTitle());
                holder.describe.setText(info.getUrl());
                // In edit mode the toggle mirrors isEnabled and gets a fresh
                // ServiceToggleClickListener bound to this row's item, replacing any listener left
                // on a recycled view. Otherwise the toggle is hidden but keeps its space
                // (INVISIBLE).
                if (this.editing) {
                    holder.toggle.setVisibility(View.VISIBLE);
                    holder.toggle.setChecked(info.isEnabled());
                    holder.toggle.setOnClickListener(new ServiceToggleClickListener(this, info));
                } else {
                    holder.toggle.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView name;
            TextView describe;
            ToggleButton toggle;
            View divider;
        }
    }

    /**
     * Callback carrying a checked state and a service name; this activity passes one shared
     * ServiceNumSelectionListener into both adapters.
     */
    public interface OnItemActionListener {
        void onItemAction(boolean checked, String name);
    }
}
