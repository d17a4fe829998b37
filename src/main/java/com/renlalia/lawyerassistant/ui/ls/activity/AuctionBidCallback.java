/*
 * Handles the reply to an auction bid: the strings "need_pass" and "err_pass" reopen the password
 * dialog with a matching prompt, and any other reply marks the auction submitted and finished,
 * stops the countdown, updates the state view and reloads the detail.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

class AuctionBidCallback extends ApiResponse {
    final LSAuctionInfoActivity activity;

    AuctionBidCallback(LSAuctionInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        if (StringUtils.nullToEmpty(getStringData()).equals("need_pass")) {
            // 请输入交易密码
            activity.showInputDialog("密码不能为空，请输入密码");
        } else if (StringUtils.nullToEmpty(getStringData()).equals("err_pass")) {
            //　密码错误
            activity.showInputDialog("密码错误，请输入正确的密码");
        }  else {
            activity.isAuctionSubmitted = true;

            activity.finished = true;
            // The timer is cancelled and cleared before the state update, so no further tick runs
            // against the finished auction.
            if (activity.countDownTimer != null) {
                activity.countDownTimer.cancel();
                activity.countDownTimer = null;
            }

            // Passes the flag just set to true, so the state view shows the auction as over.
            activity.updateAuctionState(activity.finished, true);
            activity.requestDetail();

            Dialogs.showToast(activity.activity, "竞拍成功...");
        }
    }

    @Override
    public void onError(Throwable error, int errorNo, String strMsg) {
        Dialogs.showMessage(activity.activity, getMessage());
    }
}
