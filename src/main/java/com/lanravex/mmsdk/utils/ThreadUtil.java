package com.lanravex.mmsdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 工具类.
 */
public class ThreadUtil {
    /**
     * The handler is tied to the main looper, so posted runnables always run on the UI thread,
     * whichever thread calls them.
     */
    private  static  Handler handler = new Handler(Looper.getMainLooper());
    static volatile ThreadPoolProxy mNormalPool;
    /**
     * 在子线程中运行.
     */
    public static void execute(Runnable runnable) {
        ThreadUtil.getNormalPool().execute(runnable);
    }

    /**
     * 在主线程中执行.
     */
    public static void executeOnMain(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * 在主线程中执行.
     */
    public static void executeOnMainAtTime(Runnable runnable, int delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * 获得一个普通的线程池代理对象.
     *
     * @return 线程池代理对象
     */
    public static ThreadPoolProxy getNormalPool() {
        if (mNormalPool == null) {
            synchronized (ThreadUtil.class) {
                if (mNormalPool == null) {
                    // The pool is created lazily with double-checked locking; the volatile field
                    // publishes the new pool safely across threads.
                    mNormalPool = new ThreadPoolProxy(5, 100, 3000L);
                }
            }
        }
        return mNormalPool;
    }
}
