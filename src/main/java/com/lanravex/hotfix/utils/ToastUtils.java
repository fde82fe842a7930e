/*
 * Shows short or long toasts from any thread by posting to the given activity's UI thread, keeping
 * one static toast so each new message cancels the one before instead of queuing behind it. Toasts
 * are built with the context stored by setContext, so that must be called first; the activity only
 * supplies the thread.
 */
package com.lanravex.hotfix.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
    protected static Toast toast;

    protected static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    public static void ToastShort(Activity activity, CharSequence cs) {
        showToast(activity, cs, Toast.LENGTH_SHORT);
    }

    public static void ToastLong(Activity activity, CharSequence cs) {
        showToast(activity, cs, Toast.LENGTH_LONG);

    }

    private static void showToast(Activity activity,
                                  final CharSequence cs, final int dur) {
        activity.runOnUiThread(new Runnable() {
            @SuppressLint("ShowToast")
            public void run() {
                // Both branches create a fresh toast; the else branch first cancels the one still
                // on screen.
                if (toast == null) {
                    toast = Toast.makeText(mContext, cs, dur);
                } else {
                    toast.cancel();
                    toast = Toast.makeText(mContext, cs, dur);
                }
                //系统Toast文本控件居中显示; 新版本系统getView返回null时按原样显示
                int messageId = Resources.getSystem().getIdentifier("message", "id", "android");
                TextView tv = toast.getView() == null ? null : (TextView) toast.getView().findViewById(messageId);
                if (tv != null) {
                    tv.setGravity(Gravity.CENTER);
                }
                toast.show();
            }
        });
    }

}
