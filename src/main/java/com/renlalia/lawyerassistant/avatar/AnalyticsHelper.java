/*
 * Passes a context and event name to a static call in the Umeng analytics package, skipping either
 * null.
 */
package com.renlalia.lawyerassistant.avatar;

import android.content.Context;

public class AnalyticsHelper {
    public static void trackEvent(Context context, String event) {
        if (context == null || event == null) {
            return;
        }
        com.umeng.analytics.f.b(context, event);
    }
}
