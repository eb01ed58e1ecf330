/*
 * Gives callers two ways to run background work: execute hands a task to a lazily built
 * CustomThreadPoolExecutor for parallel runs, and execSingle queues it on one worker thread so
 * tasks run one at a time in submission order.
 */
package com.meldavik.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工具类
 */
public class ExecutorServiceUtils {

    public static final ExecutorService FIXED_POOL_SERVICE = Executors.newFixedThreadPool(3);
    public static final ExecutorService SINGLE_SERVICE	 = Executors.newSingleThreadExecutor();

    /**
     * 并行执行任务
     * @param run Runnable
     */
    public static void execute(Runnable run) {
        getThreadPoolExecutor().getCustomThreadPoolExecutor().execute(run);
    }

    /**
     * 串行执行任务
     * @param run Runnable
     */
    public static void execSingle(Runnable run) {
        SINGLE_SERVICE.execute(run);
    }

    /**
     * volatile lets the unsynchronized first null check in getThreadPoolExecutor see an instance
     * published by another thread.
     */
    private static volatile CustomThreadPoolExecutor sInstance = null;

    public static CustomThreadPoolExecutor getThreadPoolExecutor() {
        if (sInstance == null) {
            synchronized (ExecutorServiceUtils.class) {
                if (sInstance == null) {
                    sInstance = new CustomThreadPoolExecutor();
                    sInstance.init();
                }
            }
        }
        return sInstance;
    }

    public static void destroyThreadPoolExecutor() {
        if (sInstance != null) {
            synchronized (ExecutorServiceUtils.class) {
                if (sInstance != null) {
                    sInstance.destory();
                    // Clearing the field means the next getThreadPoolExecutor or execute call
                    // builds and inits a fresh pool.
                    sInstance = null;
                }
            }
        }
    }
}
