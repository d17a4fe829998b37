/*
 * Shows the result of a coin balance query on LSMyCoinsActivity. A non-null data string is
 * rendered as HTML into coinsTv, while a missing value or a request error opens a message dialog
 * instead.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.text.Html;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

// 个人用户金币查询请求回调类
class CoinsQueryCallback extends ApiResponse
{
    final LSMyCoinsActivity activity;

    CoinsQueryCallback (LSMyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess (Object obj) {
        if (getStringData() != null) {    // 获取金币数量
            // For data 12 the markup becomes <big>12.00</big><i>个</i> before Html.fromHtml renders
            // it.
            String text = new String("<big>") + getStringData().toString() + new String(".00</big><i>个</i>");   // 显示数值
            activity.coinsTv.setText (Html.fromHtml(text));
        }
        else {
            Dialogs.showMessage(activity.activity, "查询个人金币失败");
        }
    }

    @Override
    public void onError (Throwable e, int code, String msg) {
        Dialogs.showMessage (activity.activity, getMessage());
    }
}
