/*
 * Holds one fixed-size ThreadPoolExecutor, which only init creates and only destory shuts down, so
 * getCustomThreadPoolExecutor returns null until init has run.
 */
package com.meldavik.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自定义线程池，用于并行执行任务
 */
public class CustomThreadPoolExecutor {

    private ThreadPoolExecutor mThreadPoolExecutor;

    /**
     * 创建线程池，线程数为 CPU 核数加一，至少两个线程
     */
    public void init() {
        int poolSize = Runtime.getRuntime().availableProcessors() + 1;
        // Core and maximum size are equal and the queue is unbounded, so the pool never grows past
        // poolSize and extra tasks wait in the queue; the zero keep-alive has no effect because
        // core threads do not time out by default.
        mThreadPoolExecutor = new ThreadPoolExecutor(poolSize, poolSize,
                0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * 获取线程池
     * @return ThreadPoolExecutor
     */
    public ThreadPoolExecutor getCustomThreadPoolExecutor() {
        return mThreadPoolExecutor;
    }

    /**
     * 关闭线程池
     */
    public void destory() {
        // Before init the field is null, so the call does nothing; shutdown lets queued tasks
        // finish but refuses new ones.
        if (mThreadPoolExecutor != null) {
            mThreadPoolExecutor.shutdown();
        }
    }
}
