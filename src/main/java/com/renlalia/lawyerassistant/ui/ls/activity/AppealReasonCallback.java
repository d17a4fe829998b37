/*
 * Fills the activity's reason list from the JSON array in a server response and refreshes the list
 * adapter; a missing array or a request error shows a message dialog instead.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

import org.json.JSONException;

class AppealReasonCallback extends ApiResponse {

    final LSBookAppealActivity activity;

    AppealReasonCallback(LSBookAppealActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        if (getJsonArray() != null) {
            // An entry that cannot be read as a string is logged and skipped, so the rest of the
            // array still loads.
            for (int i = 0; i < getJsonArray().length(); i++) {
                try {
                    activity.reasons.add(getJsonArray().getString(i));
                } catch (JSONException ex) {
                    AppLog.infoWithException("申诉理由", ex);
                } catch (Exception ex) {
                    AppLog.infoWithException("申诉理由", ex);
                }
            }
        } else {
            Dialogs.showMessage(activity.activity, "加载数据失败！");
        }

        // Runs in both branches, so the list redraws even when no array came back.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable error, int errorNo, String strMsg) {
        Dialogs.showMessage(activity.activity, getMessage());
    }
}
