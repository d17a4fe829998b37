/*
 * Picks a service specialty in two levels. Started without extras, it loads the top-level
 * specialties, and SkillItemClickListener either keeps a single leaf marked in selectedSkill or
 * opens a nested instance for a specialty with children. Started with a skill extra, it lists that
 * skill's children for multiple choice, and doAction returns the parent holding only the ticked
 * children. A nested OK result is forwarded, so LSNewServiceActivity receives the chosen skill.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.entity.OnLineSkill;
import com.renlalia.lawyerassistant.ui.activity.XListViewActivity;
import com.renlalia.lawyerassistant.ui.ls.adapter.SkillAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class LSServiceSkillActivity extends XListViewActivity
{
    LSServiceSkillActivity activity;

    SkillAdapter adapter;
    OnLineSkill selectedSkill;      //顶级列表中当前选中的专长
    OnLineSkill parentSkill;        //上级（外部）对象，用于设置选择
    /**
     * Backing list shared with SkillAdapter and SkillItemClickListener. It is filled from the
     * parent's children or appended to from the server reply.
     */
    ArrayList<OnLineSkill> skills = new ArrayList<OnLineSkill>();
    /**
     * Filled only by doAction on a nested screen and given to the parent as its new children.
     */
    private ArrayList<OnLineSkill> selectedSkills = new ArrayList<OnLineSkill>();


    public static void start (Activity parent, int requestCode) {
        Intent intent = new Intent (parent, LSServiceSkillActivity.class);
        parent.startActivityForResult (intent, requestCode);
    }
    public static void startWithSkill (Activity parent, OnLineSkill skill, int requestCode) {
        Intent intent = new Intent (parent, LSServiceSkillActivity.class);
        intent.putExtra ("skill", skill);
        parent.startActivityForResult (intent, requestCode);
    }


    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
    }
    public void initTitleBar () {
        super.initTitleBar ();
        activity = this;

        // The extra is read before setupViews, so a nested screen's adapter starts over the
        // parent's children and no request is made.
        Intent intent = getIntent ();
        if (intent != null && intent.hasExtra("skill")) {
            parentSkill = (OnLineSkill) intent.getSerializableExtra ("skill");
        }
        if (parentSkill != null && parentSkill.getChilds() != null) {
            skills.addAll (parentSkill.getChilds());
        }
        setupViews();

        if (parentSkill == null)        // 顶级专业服务需要加载数据
            loadSkills();
        else
            showContent();
    }

    public void loadData () {
        loadSkills ();
    }

    public void goBack (View view) {
        finish ();
    }

    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // Code 1 is used by SkillItemClickListener for nested screens. Forwarding their OK
            // result lets the nested choice reach the original caller.
            case 1:
                setResult (RESULT_OK, data);
                finish ();
                break;
            }
        }
    }

    private void setupViews () {
        setTitle ("服务专长");
        setRightText ("保存");
        setPullRefreshEnabled (false);
        setPushLoadEnabled (false);
        adapter = new SkillAdapter (activity, skills);
        setListAdapter (adapter);
        setItemClickListener (new SkillItemClickListener(this));
    }

    /**
     * 解析处理服务器发送的专业服务列表
     * @param json      服务器传递的专业服务列表
     */
    void handleSkillList (JSONObject json)
    {
        // A null reply leaves the list untouched. Otherwise the parsed skills are appended and the
        // adapter is notified.
        if (json != null) {
            ArrayList<OnLineSkill> list = OnLineSkill.jsonToList (json);
            if (list != null && list.size() > 0)
                skills.addAll (list);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载专业服务列表
     */
    private void loadSkills ()
    {
        if (UserSession.getUser(activity) != null && UserSession.getUser(activity).getCloudUserInfo() != null) {
            if (UserSession.getUser(activity).getCloudUserInfo().getLscn() != null) {
                LawyerApi2.getSpecialList (UserSession.getUser(activity).getCloudUserInfo().getLscn(),
                        new ServiceSkillCallback(this), activity, null);
            }
        }
    }

    public void doAction (View view)
    {
        // Nested screen: every ticked child is collected. If none is ticked, a prompt is shown and
        // the screen stays open. Otherwise the parent returns with its children replaced; a parent
        // with A, B and C and only B ticked comes back with children [B].
        if (parentSkill != null) {
            for (OnLineSkill skill : skills) {
                if (skill.isSelected())
                    selectedSkills.add (skill);
            }
            if (selectedSkills.size() <= 0) {
                Dialogs.showMessage(activity, "请选择服务类型！");
            }
            else {
                parentSkill.setChilds (selectedSkills);

                Intent intent = new Intent ();
                intent.putExtra ("skill", parentSkill);
                setResult (RESULT_OK, intent);
                finish ();
            }
        }
        else if (selectedSkill != null && selectedSkill.isSelected()) {
            Intent intent = new Intent ();
            intent.putExtra ("skill", selectedSkill);
            setResult (RESULT_OK, intent);
            finish ();
        }
        else Dialogs.showMessage (activity, "请选择服务类型！");
    }
}
