/*
 * Static shortcuts that build and immediately show common dialogs and toasts for an activity. Each
 * method does nothing when the activity or message is null, and the dialog-building ones then
 * return null, so callers must check the result. Confirm dialogs replace any null button listener
 * with one that simply cancels the dialog, so every button at least closes it.
 */
package com.renlalia.aframe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.renlalia.aframe.ui.widget.CustomDialog;
import com.renlalia.aframe.ui.widget.ProgressDialog;

/**
 * 常用弹出对话框快捷调用
 */
@SuppressWarnings("UnusedParameters")
public class Dialogs {

    /**
     * loading
     *
     * @param activity
     * @param msg
     * @return
     */
    public static ProgressDialog showLoading(Activity activity, String msg, boolean cancelable) {
        // The result stays null when either argument is missing. Otherwise the dialog is returned
        // already showing, so the caller can dismiss it later.
        ProgressDialog pd = null;
        if (activity != null && msg != null) {
            pd = new ProgressDialog(activity, msg);
            pd.setCancelable(cancelable);
            pd.show();
        }
        return pd;
    }

    /**
     * 信息提示
     *
     * @param activity
     * @param msg
     * @return
     */
    public static Dialog showMessage(Activity activity, String msg) {
        Dialog dialog = null;
        if (activity != null && msg != null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setMessage(msg);
            // The single positive button gets a listener that only cancels the dialog.
            builder.setPositiveButton("确定", new DialogCancelListener());
            dialog = builder.create();
            dialog.show();
        }
        return dialog;
    }


    /**
     * 信息提示
     *
     * @param activity
     * @param msg
     * @param posilis
     * @param negalis
     * @return
     */
    public static Dialog showConfirmDialog(Activity activity, String msg,
                                           DialogInterface.OnClickListener posilis,
                                           DialogInterface.OnClickListener negalis) {
        Dialog dialog = null;
        if (activity != null && msg != null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setMessage(msg);
            // With both listeners null, either button just cancels the dialog. A supplied listener
            // replaces that default entirely, so the default cancel no longer happens for that
            // button.
            if (posilis == null) {
                posilis = new DefaultOkCancelListener();
            }
            if (negalis == null) {
                negalis = new DefaultCancelListener();
            }
            builder.setPositiveButton("确定", posilis);
            builder.setNegativeButton("取消", negalis);
            dialog = builder.create();
            dialog.show();
        }

        return dialog;
    }

    /**
     * dialog
     *
     * @param activity
     * @param msg
     * @param btnone
     * @param btntwo
     * @return
     */
    public static Dialog showConfirmWithButtons(Activity activity, String msg,
                                                String btnone, String btntwo, DialogInterface.OnClickListener
                                                        posilis, DialogInterface.OnClickListener negalis) {
        Dialog dialog = null;
        // Same flow as showConfirmDialog, except the caller picks both labels: btnone goes on the
        // positive button and btntwo on the negative.
        if (activity != null && msg != null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setMessage(msg);
            if (posilis == null) {
                posilis = new ButtonOneCancelListener();
            }
            if (negalis == null) {
                negalis = new ButtonTwoCancelListener();
            }
            builder.setPositiveButton(btnone, posilis);
            builder.setNegativeButton(btntwo, negalis);
            dialog = builder.create();
            dialog.show();
        }

        return dialog;
    }

    /**
     * toast
     *
     * @param activity
     * @param txt
     */
    public static void showToast(Activity activity, String txt) {
        // Uses the short toast duration; a null activity or null text shows nothing.
        if (activity != null && txt != null) {
            Toast.makeText(activity, txt, Toast.LENGTH_SHORT).show();
        }
    }

}
