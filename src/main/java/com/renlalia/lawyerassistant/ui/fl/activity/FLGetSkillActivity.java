/*
 * Lets the user pick a skill category from a two-level list. Without a "skill" extra it shows the
 * top-level list. That list comes from the publicskill_json cache, or from
 * LawyerApi.getConsultSortList when the cache is empty. With a "skill" extra it shows that skill's
 * children and loads nothing. Any OK result from a screen opened here is handed back to this
 * screen's caller.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renlalia.aframe.LogUtil;
import com.renlalia.aframe.util.JsonStore;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.entity.PublicSkill;
import com.renlalia.lawyerassistant.ui.activity.BaseListActivity;
import com.renlalia.lawyerassistant.ui.fl.adapter.CityListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public class FLGetSkillActivity extends BaseListActivity {
    FLGetSkillActivity activity;
    ArrayList<PublicSkill> skillList = new ArrayList<>();

    private CityListAdapter adapter = null;

    /**
     * Parent skill passed by startWithSkill. When it is set, the list holds its children and the
     * title is its getSort1 value.
     */
    private PublicSkill selectedSkill = null;

    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, FLGetSkillActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startWithSkill(Activity context, int requestCode, PublicSkill selectedSkill) {
        Intent intent = new Intent(context, FLGetSkillActivity.class);
        intent.putExtra("skill", selectedSkill);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Forwarded for every request code, so the chosen data reaches this screen's caller
            // unchanged.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void initData() {
        super.initData();

        activity = this;

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("skill")) {
            selectedSkill = (PublicSkill) intent.getSerializableExtra("skill");
        }

        // Must run before loading, because it creates the adapter that fillSkills notifies.
        initViews();

        if (selectedSkill != null) {
            // The children were already added in initViews, so only the loading state is closed.
            onLoadComplete();
        } else {
            loadSkills();
        }
    }

    @Override
    public void refresh() {
        loadSkills();
    }

    private void initViews() {
        super.setRefreshEnabled(false);
        super.setLoadMoreEnabled(false);

        if (selectedSkill == null) {
            setTitleText("请选择专长");
        } else {
            setTitleText(selectedSkill.getSort1());
        }
        if (selectedSkill != null) {
            skillList.addAll(selectedSkill.getChilds());
        }

        adapter = new CityListAdapter(activity, skillList);
        setListAdapter(adapter);
        setOnItemClickListener(new SkillItemClickListener(this));
    }

    private void loadSkills() {
        String skillData = JsonStore.read(activity, "publicskill_json");
        // An empty cached string counts as no cache and triggers a request.
        if (skillData == null || skillData.length() == 0) {
            requestSkills();
        } else {
            try {
                JSONArray jArray = new JSONArray(skillData);
                fillSkills(jArray);
            } catch (Exception ex) {
                LogUtil.log("公开专长", ex);
            }
        }
    }

    private void requestSkills() {
        LawyerApi.getConsultSortList(new SkillListCallback(this), null, null);
    }

    void fillSkills(JSONArray jArray) {
        ArrayList<PublicSkill> list = (ArrayList<PublicSkill>) PublicSkill.jsonToList(jArray);
        // A null or empty result keeps the current list, yet onLoadComplete still runs.
        if (list != null && list.size() > 0) {
            skillList.clear();
            skillList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        onLoadComplete();
    }
}
