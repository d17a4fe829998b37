/*
 * Records uncaught exceptions before the process ends. SysApplication installs the singleton as
 * the default handler. On a crash, the handler prefixes the stack trace with a timestamp, appends
 * it to a log file at the root of external storage, then kills its own process. Any failure while
 * writing is swallowed, so the kill always happens. The version lookup reads the package manager
 * from the context given to setContext.
 */
package com.renlalia.lawyerassistant.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 捕获应用程序最为致命的异常
 * 在捕获的时机对信息进行记录
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static CrashHandler instance;

    private Context context;

    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static synchronized CrashHandler getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new CrashHandler();
            return instance;
        }
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // 导出异常信息到SD卡中
            String err = stackTraceToString(ex);
            err = dateFormat.format(new Date()) + "\n" + err;
            writeLog(err);
        } catch (Exception e) {

        }
        // The previous default handler is not kept or called, so the process ends here.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * 记录日志
     */
    public void writeLog(String str) throws Exception {
        appendToFile("weilv.log", str);
    }

    /**
     * 写入文件
     */
    public void appendToFile(String fileName, String content) throws Exception {
        // The stream opens in append mode, so each crash adds to the end of the same file, and
        // createNewFile runs only when the file is absent. getBytes uses the platform default
        // charset.
        File file = new File(Environment.getExternalStorageDirectory() + "/"
                + fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream fOut = new FileOutputStream(file, true);
        fOut.write(content.getBytes());
        fOut.close();
    }

    /**
     * 异常转为字符串
     */
    private String stackTraceToString(Throwable throwable) {
        // printStackTrace writes the full trace, including causes, into the in-memory writer.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    /**
     * 获取设备信息
     */
    private String getDeviceInfo() {
        StringBuffer sb = new StringBuffer();
        try {
            // Reads every declared field of Build and writes one name=value line for each. A field
            // that fails ends the loop, and the lines gathered so far are returned.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                String value = field.get(null).toString();
                sb.append(name + "=" + value);
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 获取版本名称
     */
    private String getVersionName() {
        // This placeholder is returned when the package lookup throws.
        String versionName = "版本号未知";

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
