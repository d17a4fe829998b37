/*
 * Wraps Android Log behind three static switches. info and infoWithException log at info level
 * under tag "debug" when logEnabled is set, logDebug logs at debug level under "debug" when
 * debugEnabled is set, and logActivityState logs under "activity_state" when its own flag is set.
 */
package com.renlalia.aframe;

import android.util.Log;

/**
 * Log 调试
 *
 */
public final class AppLog {
    public static boolean logEnabled = true;
    public static boolean debugEnabled = true;
    public static boolean activityStateEnabled = true;
    
    /**
     * Sets both general switches together and leaves activityStateEnabled unchanged.
     */
    public static final void setEnabled(boolean enabled){
    	logEnabled = enabled;
    	debugEnabled = enabled;
    }
    
    public static final void setActivityStateEnabled(boolean enabled){
    	activityStateEnabled = enabled;
    }

    /**
     * 记录信息
     */
    public static final void info(final String text) {
        if (logEnabled)
            Log.i("debug", text);
    }
    
    /**
     * 记录信息
     */
    public static final void infoWithException(final String text, final Throwable t) {
        if (logEnabled)
            Log.i("debug", text, t);
    }

    /**
     * 页面生命周期描述（onPause，onResume...）
     */
    public static final void logActivityState(final String activityTag, final String text) {
        // Tag and text are joined with no separator, so "Main" and "onResume" log as
        // "MainonResume".
        if (activityStateEnabled)
            Log.d("activity_state", activityTag + text);
    }

    /**
     * 调试信息
     */
    public static final void logDebug(final String tag, final String text) {
        if (debugEnabled)
            Log.d("debug", tag + text);
    }
}
