/*
 * Handles the reply to an appeal submission: a "FAIL" string re-enables the submit button and
 * shows the server message, while a JSON object becomes a result intent carrying the sid, appeal
 * id and appeal time before the activity closes. A request error also re-enables the button and
 * shows the message.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.app.Activity;
import android.content.Intent;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

import org.json.JSONException;
import org.json.JSONObject;

class AppealSubmitCallback extends ApiResponse {
    final LSBookAppealActivity activity;

    AppealSubmitCallback(LSBookAppealActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // The submit button is re-enabled only on failure; on success the activity finishes
        // instead.
        if ("FAIL".equals(getStringData())) {
            activity.submitBtn.setEnabled(true);

            Dialogs.showMessage(activity.activity, getMessage());
        } else if (getJsonObject() != null) {
            JSONObject object = null;

            object = getJsonObject();

            Intent intent = new Intent();
            intent.putExtra("sid", activity.sid);

            try {
                // A null or absent field is passed on as an empty string.
                intent.putExtra("appealid", object.isNull("id") ? "" : object.getString("id"));
                intent.putExtra("appealtime", object.isNull("inputTime") ? "" : object.getString("inputTime"));
            } catch (JSONException ex) {

            }

            activity.setResult(Activity.RESULT_OK, intent);

            Dialogs.showToast(activity.activity, "您的申诉信息已提交成功！（我们会在3个工作日完成审核）");

            activity.finish();
        }
    }

    @Override
    public void onError(Throwable error, int errorNo, String strMsg) {
        activity.submitBtn.setEnabled(true);

        Dialogs.showMessage(activity.activity, getMessage());
    }
}
