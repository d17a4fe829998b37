/*
 * Receives the top-level city list requested by LSServiceCityActivity.loadCities. On success the
 * JSON is appended to the list and the content is shown, and on error only onLoadComplete is
 * called.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;

/*
    服务城市的加载回调
 */
class CityLoadCallback extends ApiResponse
{
    final LSServiceCityActivity activity;

    CityLoadCallback (LSServiceCityActivity activity) {
        super ();
        this.activity = activity;
    }


    public void onSuccess (Object obj) {
        activity.handleCityList (getJsonObject());
        activity.showContent ();
    }

    public void onError (Throwable e, int code, String msg) {
        activity.onLoadComplete ();
    }
}
