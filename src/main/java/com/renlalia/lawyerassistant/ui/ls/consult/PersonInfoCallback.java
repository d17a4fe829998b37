/*
 * Receives the lawyer-info API response for an OnlinePersonFragment: a JSON object is stored on
 * the fragment, cached in UserSession and shown, while a missing object or an error shows a
 * message dialog instead.
 */
package com.renlalia.lawyerassistant.ui.ls.consult;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.UserSession;

class PersonInfoCallback extends ApiResponse {

    final OnlinePersonFragment owner;

    PersonInfoCallback(OnlinePersonFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object obj) {
        if (getJsonObject() != null) {
            owner.userInfo = getJsonObject();
            // Cached so the next onActivityCreated shows it without a request.
            UserSession.saveLsPersonInfo(owner.context, owner.userInfo);
            owner.showUserInfo(owner.userInfo);
        } else {
            Dialogs.showMessage(owner.getActivity(), "获取个人信息失败");
        }
    }

    @Override
    public void onError(Throwable t, int errorNo, String strMsg) {
        Dialogs.showMessage(owner.getActivity(), getMessage());
    }

}
