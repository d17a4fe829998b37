/*
 * Application subclass for app-wide setup. onCreate installs CrashHandler as the default uncaught
 * exception handler, runs the onAppInit hook, then loads the emoji maps. It also exposes
 * ActivityStack helpers and uploadUserToken. uploadUserToken sends the device push token only when
 * the saved user has a cloud token and a device token is stored.
 */
package com.renlalia.lawyerassistant.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.umeng.analytics.f;
import com.renlalia.aframe.ui.ActivityStack;
import com.renlalia.aframe.ui.widget.emoji.EmojiManager;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.entity.User;

public class SysApplication extends Application {

    private static SysApplication instance;

    /**
     * The system-created instance registers itself as the static instance; getInstance builds one
     * only if none exists yet.
     */
    public SysApplication() {
        if (instance == null) {
            instance = this;
        }
    }

    // 单例模式
    public synchronized static SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    // 添加Activity方法
    public void addActivity(Activity activity) {
        ActivityStack.getInstance().push(activity);
    }

    // 遍历所有Activity并finish
    public void initFramework(Context ctx) {
        // Clears emoji state, then hands the context to ActivityStack.exitApp; the exitApp method
        // below only calls finishAll.
        EmojiManager.clear();
        ActivityStack.getInstance().exitApp(ctx);
    }

    public void exitApp() {
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onCreate() {

        // 捕获程序崩溃日志
        CrashHandler catchHandler = CrashHandler.getInstance();
        catchHandler.setContext(getApplicationContext());
        // Installed before super.onCreate so crashes during the rest of startup are also recorded.
        Thread.setDefaultUncaughtExceptionHandler(catchHandler);

        super.onCreate();

        onAppInit(this);

        f.d(this);

        EmojiManager.loadMaps(getApplicationContext());
    }

    /**
     * Called from onCreate; subclasses can override it.
     */
    public void onAppInit(Context context) {
        //默认实现为空
    }

    public void uploadUserToken() {
        User user = UserSession.getUser(getApplicationContext());

        String deviceToken = UserSession.getToken(getApplicationContext());

        // If any link in this chain is missing, the upload is skipped without notice. A null
        // getLawtimeInfo passes a null uid, and activity and loading message are null because no
        // screen is involved.
        if (user != null && user.getCloudUserInfo() != null && user.getCloudUserInfo().getFindlaw() != null && deviceToken != null) {
            LawyerApi.uploadDeviceToken(user.getCloudUserInfo().getFindlaw()
                    , deviceToken
                    , user.getLawtimeInfo() == null ? null : user.getLawtimeInfo().getUid()
                    , new TokenUploadCallback(SysApplication.this), null, null);
        }
    }


}
