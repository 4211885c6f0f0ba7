/*
 * Runs a Runnable on a newly created executor of the requested kind, reached through a lazily
 * created singleton. Each call makes its own executor, so tasks from separate calls do not queue
 * behind each other.
 */
package com.dalbemex.tyhealthapp.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具，管理线程工类，不要自己创建线程，用这个
 * newSingleThreadExecutor
 * newFixedThreadPool
 */
public class ThreadTool {

    private static ThreadTool threadTool = null;
    private ExecutorService cachedThreadPool = null;

    private ThreadTool() {

    }

    /**
     * Double-checked creation, so only the first calls take the lock.
     */
    public static ThreadTool getInstance() {
        if (threadTool == null) {
            synchronized (ThreadTool.class) {
                if (threadTool == null) {
                    threadTool = new ThreadTool();
                }
            }
        }

        return threadTool;
    }

    /**
     * 单个线程顺序执行
     */
    public void newSingleThreadPool(Runnable runnable) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(runnable);
        // shutdown() lets the submitted task finish and then ends the thread. Ordering holds only
        // within this one executor, not across calls.
        executorService.shutdown();
    }

    /**
     * 创建固定大小的线程池,每次提交一个任务就创建一个线程，直到线程达到线程池的最大大小。
     * 线程池的大小一旦达到最大值就会保持不变，如果某个线程因为执行异常而结束，那么线程池会补充一个新线程
     */
    public void newFixedThreadPool(Runnable runnable, int threadNum) {
        // Only one task is submitted, so at most one of the threadNum threads ever runs.
        ExecutorService executorService = Executors.newFixedThreadPool(threadNum);
        executorService.execute(runnable);
        executorService.shutdown();
    }


    /**
     * 创建无界线程池
     * newCachedThreadPool创建一个可缓存的线程池，如果线程池的大小超过了处理任务所需要的线程
     * 那么就会回收部分空闲（60秒不执行任务）的线程，当任务数增加时，此线程池又可以智能的添加新线程来处理任务
     * 此线程池不会对线程池的大小做限制，使用的是Integer.MAX_VALUE
     */
    public void newCachedThreadPool(Runnable runnable, int threadNum) {
        ExecutorService executorService = Executors.newCachedThreadPool();
        // This executor is not shut down. Its idle worker ends after 60 seconds.
        executorService.execute(runnable);
    }

}
