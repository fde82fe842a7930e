package com.lanravex.mmsdk.utils;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池代理: the pool is made on the first execute; past the core size it grows to the maximum,
 * each task on a thread of its own.
 */
public class ThreadPoolProxy {
    private ThreadPoolExecutor mExecutor;
    private int mCorePoolSize;
    private int mMaximumPoolSize;
    private long mKeepAliveTime;

    public ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
        mCorePoolSize = corePoolSize;
        mMaximumPoolSize = maximumPoolSize;
        mKeepAliveTime = keepAliveTime;
    }

    /**
     * Synchronized, so two first calls at once cannot create two pools.
     */
    public synchronized void execute(Runnable runnable) {
        if (mExecutor == null) {
            // SynchronousQueue holds no tasks. Once maximumPoolSize threads are busy, execute
            // throws RejectedExecutionException. keepAliveTime is in milliseconds.
            mExecutor = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime,
                    TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>());
        }
        mExecutor.execute(runnable);
    }
}
