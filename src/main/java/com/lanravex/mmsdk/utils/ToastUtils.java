package com.lanravex.mmsdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravex.mmsdk.logic.MMContext;

/**
 * Toast工具类
 */
public class ToastUtils {

    /**
     * Toast类.
     */
    private static Toast toast;
    /**
     * 上下文.
     */
    private static Context mContext;

    static {
        // The application context is captured once, when the class loads, so MMContext must
        // already be set up before any toast is shown.
        MMContext.getI();
        mContext = MMContext.getApplicationContext();
    }

    /**
     * 短时间显示Toast.
     *
     * @param message 消息
     */
    public static void ToastShort(CharSequence message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示Toast.
     *
     * @param message 消息
     */
    public static void ToastLong(CharSequence message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    /**
     * 显示Toast.
     *
     * @param message  消息
     * @param duration 显示时长
     */
    private static void showToast(final CharSequence message, final int duration) {
        // The toast is built on the game activity's UI thread, so that activity must exist when a
        // toast is requested, whichever thread calls.
        MMContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(mContext, message, duration);
                } else {
                    // Cancelling the previous toast lets a new message replace it at once instead
                    // of waiting in the queue.
                    toast.cancel();
                    toast = Toast.makeText(mContext, message, duration);
                }
                // The system toast layout's message TextView is looked up by id. getView
                // returns null on newer Android versions, and then the toast is shown as it is.
                int resid = Resources.getSystem().getIdentifier("message", "id", "android");
                TextView tv = toast.getView() == null ? null : (TextView) toast.getView().findViewById(resid);
                if (tv != null) {
                    tv.setGravity(Gravity.CENTER);
                }
                toast.show();
            }
        });
    }
}
