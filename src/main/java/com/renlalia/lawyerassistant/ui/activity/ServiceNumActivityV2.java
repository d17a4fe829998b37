/*
 * Shows all services in one draggable list: enabled ones first, then a "title" placeholder row,
 * then the disabled ones, with titleIndex holding the placeholder's position. The title-bar button
 * toggles edit mode, which shows drag handles. ServiceNumDragListener moves rows, flips their
 * enabled state when they cross the placeholder and keeps titleIndex in step. Row clicks go to
 * ServiceNumItemClickListener, and openService opens either a service's main screen or its detail
 * page. The lawtime detail is opened with request 11, and a RESULT_OK reply finishes this screen
 * too.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlalia.aframe.ui.widget.draglistview.DragSortListView;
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

public class ServiceNumActivityV2 extends BaseActivity {
    /**
     * Same value as the literal 11 used in openDetail and onActivityResult; all three must stay
     * equal.
     */
    private static final int REQUEST_CODE_DETAIL = 11;
    private DragSortListView dragListView;
    /**
     * Package-visible; ServiceNumDragListener refreshes it after each move.
     */
    DragListAdapter adapter;
    /**
     * Enabled services except "lawservice", in buildServiceItems order; used only to build items.
     */
    private List<ChannelInfo> shownItems = new ArrayList();
    /**
     * The "title" placeholder, followed by the disabled services.
     */
    private List<ChannelInfo> hiddenItems = new ArrayList();
    /**
     * The adapter's data, shownItems followed by hiddenItems; ServiceNumDragListener reorders it
     * in place.
     */
    List<ChannelInfo> items = new ArrayList();
    private boolean editing = false;
    /**
     * Set by loadServices and recomputed inside ServiceNumDragListener before each move.
     */
    int titleIndex = 0;
    /**
     * Both listeners are created with this activity and handed to dragListView in initTitleBar.
     */
    private DragSortListView.h dropListener = new ServiceNumDragListener(this);
    private DragSortListView.m removeListener = new ServiceNumRemoveListener(this);

    public static void start(Activity context) {
        // Started for a result with request code 0, unlike ServiceNumActivity.start.
        context.startActivityForResult(new Intent(context, ServiceNumActivityV2.class), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servicenum_layout_v2);
        setBackText("返回");
        setTitleText("服务号");
        setRightButtonText("编辑");
        loadServices();
        initTitleBar();
    }

    /**
     * Calls the base handler first, then flips editing, relabels the button, and redraws the
     * adapter so the drag handles appear or disappear.
     */
    @Override // com.renlalia.lawyerassistant.ui.activity.BaseActivity
    public void doAction(View v) {
        super.doAction(v);
        if (this.editing) {
            this.editing = false;
            setRightButtonText("编辑");
        } else {
            this.editing = true;
            setRightButtonText("完成");
        }
        if (this.adapter != null) {
            this.adapter.setEditing(this.editing);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Despite its name, this sets up the drag list: it hands over the drop and remove listeners,
     * attaches the adapter over items, and sets the row click handler.
     */
    private void initTitleBar() {
        this.dragListView = (DragSortListView) findViewById(R.id.drag_listview);
        this.dragListView.a(this.dropListener);
        this.dragListView.a(this.removeListener);
        this.adapter = new DragListAdapter(this);
        this.dragListView.setAdapter(this.adapter);
        this.dragListView.b(true);
        this.dragListView.setOnItemClickListener(new ServiceNumItemClickListener(this));
    }

    /**
     * Does nothing when there is no session user or the user has no cloud info. That holds even
     * for lawtime, which reads only the lawtime info. Otherwise a non-null, non-empty credential
     * opens the service's main screen, and anything else opens its detail page. Unlike
     * ServiceNumActivity, there is no "lawservice" branch.
     */
    final void openService(String service) {
        User user = UserSession.getUser(getApplicationContext());
        if (user != null) {
            CloudUser mCloudUser = user.getCloudUserInfo();
            if (mCloudUser != null) {
                if (service.equals("findlaw")) {
                    if (mCloudUser.getFindlaw() != null && !mCloudUser.getFindlaw().equals("")) {
                        startActivity(new Intent(getApplicationContext(), FLMainActivity.class));
                    } else {
                        openDetail(service);
                    }
                } else if (service.equals("lawtime")) {
                    // A lawtime info whose authtoken is "" counts the same as no lawtime info and
                    // leads to the detail page.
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
        }
    }

    /**
     * Only the lawtime detail is opened for a result, so a change reported there closes this
     * screen through onActivityResult; the other details are started without one.
     */
    private void openDetail(String title) {
        if (title != null) {
            Intent intent = new Intent(this, ServiceDetailActivity.class);
            intent.putExtra("title", title);
            if (title.equals("lawtime")) {
                startActivityForResult(intent, 11);
            } else {
                startActivity(intent);
            }
        }
    }

    private void loadServices() {
        // The "title" entry separates shown services from hidden ones.
        ChannelInfo ci = new ChannelInfo();
        // The placeholder has only its name set. It is added before the disabled services, so it
        // sits first in hiddenItems.
        ci.setName("title");
        this.hiddenItems.add(ci);
        List<ChannelInfo> serviceList = TinyLawMainActivity.buildServiceItems(this);
        // Example: with findlaw and lawtime enabled and lawonline disabled, shownItems is
        // [findlaw, lawtime] and hiddenItems is [title, lawonline].
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).isEnabled()) {
                if (!serviceList.get(i).getName().equals("lawservice")) {
                    this.shownItems.add(serviceList.get(i));
                }
            } else {
                this.hiddenItems.add(serviceList.get(i));
            }
        }
        // items is rebuilt from scratch; with the example above it becomes [findlaw, lawtime,
        // title, lawonline].
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(this.shownItems);
            this.items.addAll(this.hiddenItems);
        }
        // The placeholder's index equals the number of shown items, 2 in the example.
        this.titleIndex = this.shownItems.size();
    }

    /**
     * Adapter that reads the activity's items list directly, so any reordering by
     * ServiceNumDragListener appears after notifyDataSetChanged.
     */
    public class DragListAdapter extends BaseAdapter {
        private Context context;
        private boolean editing = false;

        public DragListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Read in getView, so a change appears only after notifyDataSetChanged.
         */
        public void setEditing(boolean editing) {
            this.editing = editing;
        }

        @Override // android.widget.Adapter
        public int getCount() {
            if (ServiceNumActivityV2.this.items != null) {
                return ServiceNumActivityV2.this.items.size();
            }
            return 0;
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return ServiceNumActivityV2.this.items.get(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            DragViewHolder holder;
            // Inflates the row and caches its children only when no recycled view is given;
            // recycled rows reuse the holder from the tag.
            if (convertView == null) {
                DragViewHolder newHolder = new DragViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.service_num_itme_v2, null);
                newHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                newHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                newHolder.describe = (TextView) convertView.findViewById(R.id.tv_describe);
                newHolder.divider = convertView.findViewById(R.id.v_line);
                newHolder.dragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
                newHolder.body = (RelativeLayout) convertView.findViewById(R.id.rl_body);
                newHolder.titleLine = convertView.findViewById(R.id.v_title_line);
                newHolder.titleNotShow = (TextView) convertView.findViewById(R.id.tv_title_notshow);
                newHolder.titleLine2 = convertView.findViewById(R.id.v_title_line_2);
                convertView.setTag(newHolder);
                holder = newHolder;
            } else {
                holder = (DragViewHolder) convertView.getTag();
            }
            if (ServiceNumActivityV2.this.items != null) {
                ChannelInfo info = ServiceNumActivityV2.this.items.get(position);
                if (info != null) {
                    // Each bind resets the row through applyRowStyle. A recycled view that last
                    // showed the placeholder is switched back to a service row, and vice versa.
                    if (!info.getName().equals("title")) {
                        applyRowStyle(holder, 0);
                        holder.icon.setImageResource(info.getIndex());
                        holder.name.setText(info.getTitle());
                        holder.describe.setText(info.getUrl());
                        // applyRowStyle has just hidden the drag handle, so it appears only for
                        // service rows in edit mode.
                        if (this.editing) {
                            holder.dragHandle.setVisibility(View.VISIBLE);
                        } else {
                            holder.dragHandle.setVisibility(View.GONE);
                        }
                    } else {
                        applyRowStyle(holder, 1);
                    }
                    // The divider is hidden under the last shown service and under the last row.
                    // With items [findlaw, lawtime, title, lawonline] and titleIndex 2, positions
                    // 1 and 3 hide it, while 0 and 2 show it.
                    if (position == ServiceNumActivityV2.this.titleIndex - 1 || position == ServiceNumActivityV2.this.items.size() - 1) {
                        holder.divider.setVisibility(View.INVISIBLE);
                    } else {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                }
            }
            return convertView;
        }

        // i == 0 shows a service row, i == 1 shows the "not shown" title row.
        private void applyRowStyle(DragViewHolder holder, int i) {
            // 0 is View.VISIBLE and 8 is View.GONE. Style 0 shows the body and divider, style 1
            // shows the two title lines and the "not shown" label, and both styles hide the drag
            // handle.
            int visibility = 0;
            holder.body.setVisibility(i == 0 ? 0 : 8);
            holder.divider.setVisibility(i == 0 ? 0 : 8);
            holder.dragHandle.setVisibility(8);
            holder.titleLine.setVisibility(i == 1 ? 0 : 8);
            holder.titleNotShow.setVisibility(i == 1 ? 0 : 8);
            View view = holder.titleLine2;
            if (i != 1) {
                visibility = 8;
            }
            view.setVisibility(visibility);
        }

        class DragViewHolder {
            RelativeLayout body;
            ImageView icon;
            TextView name;
            TextView describe;
            View divider;
            ImageView dragHandle;
            View titleLine;
            TextView titleNotShow;
            View titleLine2;
        }
    }

    /**
     * -1 is RESULT_OK. Only the reply to the lawtime detail (request 11) closes this screen;
     * ServiceDetailActivity sends it when a change was reported.
     */
    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && requestCode == 11) {
            finish();
        }
    }
}
