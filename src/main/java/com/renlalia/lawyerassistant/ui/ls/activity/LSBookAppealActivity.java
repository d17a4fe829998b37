package com.renlalia.lawyerassistant.ui.ls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.aframe.ui.widget.MyListView;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.avatar.AnalyticsHelper;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class LSBookAppealActivity extends BaseActivity {
    LSBookAppealActivity activity;
    String sid;
    ArrayList<String> reasons = new ArrayList<String>();
    ArrayList<String> selectedReasons = new ArrayList<String>();
    ReasonAdapter adapter;
    Button submitBtn;
    private EditText reasonInput;
    private MyListView listView;

    /**
     * The id is passed under the "sid" key, which onCreate reads back. The caller receives this
     * screen's result through the given request code.
     */
    public static void start (Activity activity,String cid,int requestcode){
        Intent intent =new Intent(activity,LSBookAppealActivity.class);
        intent.putExtra("sid", cid);
        activity.startActivityForResult(intent, requestcode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ls_book_appeal_activity);
        activity = this;
        Intent intent = getIntent();
        // If the extra is missing, sid stays null and is still sent with the appeal.
        if(intent.hasExtra("sid")){
            sid = intent.getStringExtra("sid");
        }
        initTitleBar();
        // The adapter must be attached before reasons arrive, so the callback can refresh a list
        // that already exists.
        loadReasons();
    }

    private void initTitleBar(){
        setTitle("申诉");
        reasonInput = (EditText)findViewById(R.id.other_reason_input);
        submitBtn = (Button)findViewById(R.id.submit_btn);
        listView = (MyListView)findViewById(R.id.listview);

        adapter = new ReasonAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AppealItemClickListener(this));
    }
    @Override
    public void goBack(View v){
        finish();
    }
    public void submit(View v){
        boolean isValid = true;
        String errText = "";
        // Only the free-text description is required. Picking reasons from the list is optional. A
        // null view, a null text, or text that is only whitespace all count as empty.
        if(reasonInput==null || reasonInput.getText()==null || StringUtils.nullToEmpty(reasonInput.getText().toString().trim()).length()==0){
            isValid = false;
            errText = "请填写申诉的简要描述！";
        }
        if(isValid){
            submitAppeal();
        }else{
            Dialogs.showMessage(activity, errText);
        }
    }
    private void loadReasons(){
        // Reasons load only when the user, the cloud info and the lscn token are all present.
        // Otherwise the list stays empty.
        if(UserSession.getUser(activity)!=null && UserSession.getUser(activity).getCloudUserInfo()!=null && UserSession.getUser(activity).getCloudUserInfo().getLscn()!=null){
            LawyerApi2.getAppealReasonList(UserSession.getUser(activity).getCloudUserInfo().getLscn(), new AppealReasonCallback(this), activity, "正在加载申诉理由,请稍后");
        }
    }


    private void submitAppeal(){
        AnalyticsHelper.trackEvent(getApplicationContext(), "预约申述");
        // The button is disabled before the request is sent, so repeated taps cannot send a second
        // appeal while one is in flight.
        this.submitBtn.setEnabled(false);
        String reasonstr = "";
        // Each selected reason is followed by a comma, so "a" and "b" give "a,b," and no selection
        // gives "".
        Iterator iter = selectedReasons.iterator();
        while(iter.hasNext()){
            String tmp = (String)iter.next();
            reasonstr += tmp+",";
        }
        if(UserSession.getUser(activity)!=null && UserSession.getUser(activity).getCloudUserInfo()!=null && UserSession.getUser(activity).getCloudUserInfo().getLscn()!=null){
            LawyerApi2.sendAppeal(UserSession.getUser(activity).getCloudUserInfo().getLscn(), sid, reasonstr, reasonInput.getText().toString(), new AppealSubmitCallback(this), activity, "正在提交申诉，请稍后.....");
        }
    }

    /**
     * Matching uses equals, not identity, so a reason string from a fresh server load still
     * matches an earlier selection.
     */
    final boolean isReasonSelected(String reason){
        boolean isselected = false;
        Iterator iter = selectedReasons.iterator();
        while(iter.hasNext()){
            String tmp = (String)iter.next();
            if(tmp.equals(reason)){
                isselected = true;
                break;
            }
        }
        return isselected;
    }




    /**
     * Rows show the loaded reasons, and a row's image reflects whether that reason is in
     * selectedReasons.
     */
    class ReasonAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return reasons==null?0:reasons.size();
        }

        @Override
        public Object getItem(int position) {
            // The position must be in the range 0 to size-1. Only an unset list returns null.
            return reasons==null?null:reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row has id 0, so ids cannot tell rows apart. Use the position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so no selection state can leak in from a
            // recycled view.
            convertView = LayoutInflater.from(activity).inflate(R.layout.ls_book_appeal_listitem, parent,false);
            TextView reasonText = (TextView)convertView.findViewById(R.id.reason_tv);
            ImageView selectImg = (ImageView)convertView.findViewById(R.id.select_img);
            String reason = (String)this.getItem(position);
            if(reason!=null){
                if(reasonText!=null){
                    reasonText.setText(StringUtils.nullToEmpty(reason));
                }
                if(isReasonSelected(reason)){
                    selectImg.setImageResource(R.drawable.rb_btn_bg_click);
                }else{
                    selectImg.setImageResource(R.drawable.rb_btn_bg_normal);
                }
            }
            return convertView;

        }
    }



}
