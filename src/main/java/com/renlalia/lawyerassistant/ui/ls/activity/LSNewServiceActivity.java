/*
 * Form for adding a service. The user picks an area through LSServiceCityActivity and a specialty
 * through LSServiceSkillActivity, each started for a result, and onActivityResult stores the
 * returned codes and shows the choices. doAdd checks that both are chosen, then submitService
 * sends them with the logged-in user's lscn. AddServiceCallback reports the outcome and calls
 * finishWithResult on success.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.entity.OnLineCity;
import com.renlalia.lawyerassistant.entity.OnLineSkill;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import java.util.ArrayList;

public class LSNewServiceActivity extends BaseActivity
{
    /**
     * These request codes are passed to the picker screens and matched again in onActivityResult
     * to tell which picker answered.
     */
    private static final int REQUEST_CITY = 0;
    private static final int REQUEST_SKILL = 1;

    /**
     * Set to this instance in onCreate; the callback classes use it as the Context for dialogs,
     * and submitService passes it to the API call.
     */
    LSNewServiceActivity activity;
    private TextView areaText;
    private TextView skillText;
    private Button addButton;

    /**
     * Code of the chosen area: the nested leaf's code when one was picked, otherwise the top-level
     * city's own code. It is null until a city comes back, which doAdd treats as missing.
     */
    private String cityCode = null;
    /**
     * Code of the chosen top-level specialty; while it is null, doAdd refuses to submit.
     */
    private String skillCode = null;
    /**
     * Comma-joined codes of the chosen sub-specialties, for example "11,12". It stays null until a
     * skill result arrives, and becomes empty when that skill has no children.
     */
    private String skillCodes = null;

    public static void start (Activity from, int requestCode) {
        Intent intent = new Intent (from, LSNewServiceActivity.class);
        from.startActivityForResult (intent, requestCode);
    }

    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView(R.layout.ls_newservice_activity);

        activity = this;
        initTitleBar();
    }

    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK) {
            OnLineCity city, self;
            OnLineSkill skill;
            ArrayList<OnLineSkill> childs;
            // Collects the sub-specialty names, separated by spaces, for the label only.
            String skills = "";
            switch (requestCode) {
            case REQUEST_CITY:      // 选择服务区域的回调
                if (data != null && data.hasExtra("city")) {
                    city = (OnLineCity) data.getSerializableExtra ("city");
                    if (city != null) {
                        self = city.getSelect();
                        // A city returned from a nested screen carries the picked leaf in its
                        // select field, so the leaf's code is used. A city picked at the top level
                        // has no select, so its own code is used.
                        cityCode = (self == null ? city.getCode() : self.getCode ());
                        if (areaText != null) {
                            // The label is the city name, plus "-" and the leaf name when a
                            // non-empty leaf exists; city A with leaf B shows "A-B".
                            areaText.setText (StringUtils.toSafeString(city.getName()) + ((self!=null && self.getName().length()>0) ? "-"+self.getName() : ""));
                        }
                    }
                }
                break;
            case REQUEST_SKILL:     // 选择专业服务类型的回调
                if (data != null && data.hasExtra("skill")) {
                    skill = (OnLineSkill) data.getSerializableExtra("skill");
                    if (skill != null) {
                        skillCode = skill.getCode();
                        // A specialty chosen in a sub-list comes back with its children replaced
                        // by the ticked ones in LSServiceSkillActivity.doAction, so these children
                        // are the user's picks.
                        childs = skill.getChilds();
                        String codes = "";
                        if (childs != null && childs.size() > 0) {
                            skills = "";
                            codes = "";
                            for (OnLineSkill item : childs) {
                                skills += item.getName() + " ";
                                codes += item.getCode() + ",";
                            }
                        }
                        // Drops the trailing comma left by the loop, turning "11,12," into
                        // "11,12". An empty string stays empty.
                        skillCodes = (codes.length() > 0 ? codes.substring(0, codes.length()-1) : codes);
                        if (skillText != null) {
                            // Shows the specialty name, plus "-" and the space-separated sub-names
                            // when there are any; the loop's trailing space stays in the text.
                            skillText.setText (StringUtils.toSafeString(skill.getName()) + (skills.length() > 0 ? "-"+skills : ""));
                        }
                    }
                }
                break;
            }
        }
    }

    public void goBack (View view)
    {
        finish();
    }

    /**
     * 打开服务城市设置
     * @param view		单击的按钮
     */
    public void toServicArea (View view)
    {
        LSServiceCityActivity.start (activity, REQUEST_CITY);
    }

    /**
     * 打开专业技能设置
     * @param view		单击的按钮
     */
    public void toServicSkill (View view)
    {
        LSServiceSkillActivity.start (activity, REQUEST_SKILL);
    }

    /**
     * 提交按钮点击时的处理
     * @param view		单击的按钮
     */
    public void doAdd (View view)
    {
        // The checks run in order, so only the first missing choice is reported: with no area and
        // no specialty, only the area message appears.
        boolean ok = true;
        String message = "";

        if (cityCode == null) {
            ok = false;
            message = "请选择服务地区！";
        }
        if (ok && skillCode == null) {
            ok = false;
            message = "请选择服务专长！";
        }

        if (ok) {
            submitService (cityCode, skillCode, skillCodes);
        }
        else Dialogs.showMessage (activity, message);
    }


    private void initTitleBar ()
    {
        // The title view is looked up first, so a layout without it is skipped rather than
        // dereferenced.
        if (findViewById (R.id.title_bar_title_tv) != null) {
            ((TextView)findViewById(R.id.title_bar_title_tv)).setText ("新增服务");
        }
        areaText = (TextView) findViewById (R.id.online_newservice_area_tv);
        skillText = (TextView) findViewById (R.id.online_newservice_type_tv);
        addButton = (Button) findViewById (R.id.online_newservice_add_btn);
    }

    /**
     * AddServiceCallback calls this after each reply. The null check covers a layout without the
     * button.
     */
    void setAddEnabled (boolean enabled) {
        if (addButton != null)
            addButton.setEnabled (enabled);
    }

    private void submitService (String area, String skills, String others)
    {
        // Nothing is sent, and no message is shown, unless the session has a user with cloud info
        // and a non-null lscn.
        if (UserSession.getUser(activity) != null && UserSession.getUser(activity).getCloudUserInfo() != null) {
            if (UserSession.getUser(activity).getCloudUserInfo().getLscn() != null) {
                LawyerApi2.submitNewSpecial (UserSession.getUser(activity).getCloudUserInfo().getLscn(), area, skills, others,
                        null, new AddServiceCallback(this), activity, "正在添加新服务项目，请稍后...");
            }
        }
    }

    /**
     * Returns RESULT_OK with no data. LSServiceSetActivity reacts to this on request code 0 by
     * reloading its list.
     */
    final void finishWithResult ()
    {
        this.setResult (RESULT_OK, null);
        finish ();
    }
}
