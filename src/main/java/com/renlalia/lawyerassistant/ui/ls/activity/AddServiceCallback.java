/*
 * Handles the server reply to the add-service request sent by LSNewServiceActivity.submitService.
 * Either way it enables the add button. A "SUCC" data string shows a toast and closes the form
 * with RESULT_OK, while any other reply, or an error, shows the server message in a dialog.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/*
    新增服务的回调函数
 */
class AddServiceCallback extends ApiResponse
{
    final LSNewServiceActivity activity;

    AddServiceCallback (LSNewServiceActivity activity) {
        super ();
        this.activity = activity;
    }


    public void onSuccess (Object obj)
    {
        activity.setAddEnabled (true);
        if (StringUtils.toSafeString(getStringData()).equals("SUCC")) {
            Dialogs.showToast (activity.activity, "添加成功...");
            activity.finishWithResult ();
        }
        else Dialogs.showMessage (activity.activity, "设置失败，失败原因：\n" + getMessage());
    }

    public void onError (Throwable e, int code, String msg) {
        activity.setAddEnabled (true);
        Dialogs.showMessage (activity.activity, getMessage());
    }
}
