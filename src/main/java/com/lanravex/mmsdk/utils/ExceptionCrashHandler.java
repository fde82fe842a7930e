/*
 * Crash hook for the whole process. init puts this object in place of the default
 * uncaught-exception handler and remembers the one it replaced. uncaughtException records the
 * crash first, then forwards it to that earlier handler.
 */
package com.lanravex.mmsdk.utils;

import android.content.Context;
import android.util.Log;

import com.lanravex.mmsdk.logic.MMAnomalyInfoCheck;

/**
 * 崩溃捕获: stores the crash through MMAnomalyInfoCheck (posted on the next menu refresh), then
 * hands the crash on to the handler that was there before.
 */
public class ExceptionCrashHandler implements Thread.UncaughtExceptionHandler {

    private static ExceptionCrashHandler instance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static synchronized ExceptionCrashHandler getInstance() {
        if (instance == null) {
            instance = new ExceptionCrashHandler();
        }
        return instance;
    }

    private ExceptionCrashHandler() {
    }

    public void init(Context context) {
        // Without this check, a second init would save this object as mDefaultHandler, and
        // uncaughtException would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // A failure while recording is only logged, so the earlier handler still receives the
        // crash.
        try {
            new MMAnomalyInfoCheck().exceptionArrive(Log.getStackTraceString(e), mDefaultHandler, t, e);
        } catch (Exception ex) {
            MMLog.isExceptionInfo(ex);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }
}
