/*
 * Runs work either on a shared thread pool or on the main thread, through a Handler bound to the
 * main looper, now or after a delay.
 */
package com.lanravex.hotfix.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {

    private static Handler handler = new Handler(Looper.getMainLooper());
    // Thread
    private static LinkedBlockingDeque<Runnable> runnables = new LinkedBlockingDeque<Runnable>();
    /**
     * Because the queue is unbounded, the pool stays at its 10 core threads and later tasks wait
     * in the queue, so the limit of 20 and the 60 ms keep-alive never apply.
     */
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(10, 20, 60L, TimeUnit.MILLISECONDS,
            runnables, new ThreadFactory() {

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r);
        }
    });

    public static void execute(Runnable command) {
        threadPool.execute(command);
    }

    // Handler
    public static void executeOnMain(Runnable r) {
        handler.post(r);
    }

    /**
     * delayMillis is a delay from now, passed to postDelayed.
     */
    public static void executeOnMainAtTime(Runnable r, int delayMillis) {
        handler.postDelayed(r, delayMillis);
    }
}
