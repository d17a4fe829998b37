/*
 * Applies the reply to an on/off switch sent by LSServiceSetActivity.onToggle, whose item map is
 * attached as this callback's data. A "SUCC" reply flips the map's status between "1" and "2" in
 * place. Any other reply, or an error, shows the failure message, and the list is redrawn after
 * every onSuccess.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

import java.util.Map;

/*
    设置状态启用的回调函数
 */
class ServiceStatusCallback extends ApiResponse
{
    final LSServiceSetActivity activity;

    ServiceStatusCallback (LSServiceSetActivity activity) {
        super ();
        this.activity = activity;
    }


    public void onSuccess (Object obj)
    {
        Map<String, String> map = (Map<String, String>) getData();
        if (StringUtils.toSafeString(getStringData()).equals("SUCC")) {
            if (map.containsKey("status")) {
                // Any other status value, or a missing status key, is left unchanged.
                if (map.get("status").equals("1"))
                    map.put ("status", "2");
                else if (map.get("status").equals("2"))
                    map.put ("status", "1");
            }
        }
        else {  // 未设置成功则提示
            Dialogs.showMessage (activity.activity, "设置失败，失败原因：\n" + getMessage());
        }

        if (activity.adapter != null)   // 都更新列表
            activity.adapter.notifyDataSetChanged();
    }

    public void onError (Throwable e, int code, String msg) {
        Dialogs.showMessage (activity.activity, "设置失败，失败原因：\n" + getMessage());
    }
}
