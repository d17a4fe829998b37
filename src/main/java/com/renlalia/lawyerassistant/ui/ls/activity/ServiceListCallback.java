/*
 * Receives the service-item list for LSServiceSetActivity. A JSON array is parsed into its
 * services; a reply without an array keeps the old list. An empty list then shows the empty-state
 * text and a non-empty one the content, while an error only calls onLoadComplete.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;

/*
    加载服务项目的回调函数
 */
class ServiceListCallback extends ApiResponse
{
    final LSServiceSetActivity activity;

    ServiceListCallback (LSServiceSetActivity activity) {
        super ();
        this.activity = activity;
    }


    public void onSuccess (Object obj)
    {
        if (getJsonArray() != null) {   // 有数据
            activity.parseServices (getJsonArray());
        }
        if (activity.services.size() == 0)
            activity.showEmptyState ("您当前还没有设置服务项目...");
        else
            activity.showContent ();
    }

    public void onError (Throwable e, int code, String msg) {
        activity.onLoadComplete ();
    }
}
