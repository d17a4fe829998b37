/*
 * Keeps a process-wide record of open activities so code outside any one activity can reach the
 * most recent one, find one by class, and finish some or all of them. Activities are added with
 * push and leave the record when finished through finishActivity, the class-based finish methods
 * or finishAll. The record is a static field reached through a lazily created singleton. It exists
 * only after the first push, so every other method expects push to have run first. exitApp builds
 * on finishAll and then ends the process.
 */
package com.renlalia.aframe.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 管理Activity 栈
 * </p>
 */
public final class ActivityStack {

    /**
     * Shared by all callers because it is static. It stays null until the first push, so size,
     * findActivity and the finish methods throw NullPointerException before then.
     */
    private static Stack<Activity> activities;

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and class
     * initialization makes that happen exactly once.
     */
    private static class SingletonHolder {
        private static final ActivityStack INSTANCE = new ActivityStack();
    }

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取当前栈中Activity数量
     *
     * @return
     */
    public int size() {
        return activities.size();
    }

    /**
     * 入栈
     *
     * @param activity
     */
    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    /**
     * Returns the most recently pushed activity still recorded, or null when the stack is empty;
     * throws with a message if nothing was ever pushed.
     */
    public Activity top() {
        if (activities == null) {
            throw new NullPointerException("Activity stack is Null");
        }
        if (activities.isEmpty()) {
            return null;
        }
        return activities.lastElement();
    }

    /**
     * Linear scan from the oldest entry. It returns the first activity whose runtime class equals
     * cls exactly, so subclasses do not match, or null if none does.
     */
    public Activity findActivity(Class<?> cls) {
        Activity activity = null;
        for (Activity aty : activities) {
            if (aty.getClass().equals(cls)) {
                activity = aty;
                break;
            }
        }
        return activity;
    }

    /**
     * Throws if the stack is empty, since lastElement has nothing to return.
     */
    public void finishTop() {
        Activity activity = activities.lastElement();
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Stack.remove uses equals and drops only the first occurrence, so an activity pushed
            // twice leaves one entry behind.
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivitiesOf(Class<?> cls) {
        // 遍历副本，finishActivity 会从栈中移除元素
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束指定类名外的所有的Activity
     */
    public void finishActivitiesExcept(Class<?> clas) {
        // 遍历副本，finishActivity 会从栈中移除元素
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.getClass().equals(clas)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAll() {
        // Activities are finished directly rather than through finishActivity, so the list does
        // not shrink while it is indexed; clear then empties it in one step.
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    /**
     * 退 出应用程序
     */
    public void exitApp(Context context) {
        try {
            finishAll();
            // Activities are finished before the process is killed. Any exception on the way, such
            // as from a null context, falls back to System.exit(-1).
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            System.exit(-1);
        }
    }
}
