/*
 * Thin wrapper over android.util.Log that writes every message under one tag and drops messages
 * whose priority the level switch filters out. init changes the tag from MMSDK to MMSDK- plus the
 * package name; calls made before init use the plain tag.
 */
package com.lanravex.mmsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanravex.mmsdk.MMConst;

/**
 * SDK日志: goes through android.util.Log. MMConst.getLogLevel() is how many levels are on, counted down
 * from ASSERT: 0 logs nothing, 7 logs every level.
 */
public class MMLog {

    private static String sPrefix = "MMSDK";

    public static void init(Context context) {
        sPrefix = "MMSDK-" + context.getPackageName();
    }

    private static boolean isOn(int priority) {
        // Example with ASSERT being 7: a level of 3 passes priorities above 4, that is WARN, ERROR
        // and ASSERT, so e and isExceptionInfo log but v, d and i do not.
        return priority > Log.ASSERT - MMConst.getLogLevel();
    }

    public static void v(String tag, String... msgs) {
        if (isOn(Log.VERBOSE)) {
            Log.v(sPrefix, tag + ": " + TextUtils.join(" | ", msgs));
        }
    }

    public static void d(String tag, String msg) {
        if (isOn(Log.DEBUG)) {
            Log.d(sPrefix, tag + ": " + msg);
        }
    }

    public static void i(String tag, Object... msgs) {
        if (isOn(Log.INFO)) {
            Log.i(sPrefix, tag + ": " + TextUtils.join(" | ", msgs));
        }
    }

    public static void e(String msg) {
        if (isOn(Log.ERROR)) {
            Log.e(sPrefix, String.valueOf(msg));
        }
    }

    public static void isExceptionInfo(Throwable e) {
        if (isOn(Log.ERROR)) {
            Log.e(sPrefix, Log.getStackTraceString(e));
        }
    }
}
