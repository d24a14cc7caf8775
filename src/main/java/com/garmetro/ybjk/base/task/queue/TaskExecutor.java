/*
 * Lazily builds one shared thread pool sized from the CPU count. Its threads run at background
 * priority and are named AbThread #1, #2 and so on. TaskQueue runs its loop on this pool.
 */
package com.garmetro.ybjk.base.task.queue;

import android.os.Process;

import com.garmetro.ybjk.utils.DeviceUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务队列使用的线程池
 */
public class TaskExecutor {
    /* 自定义执行器 */
    public static Executor executor;
    /* 线程工厂 */
    private static final ThreadFactory threadFactory = new TaskThreadFactory();
    /* 任务队列，容量为10 */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);

    public static Executor getExecutor() {
        if (executor == null) {
            int cpuCount = DeviceUtils.getCpuCount();
            // With 4 CPUs this gives 20 core threads, up to 256 threads, and a 20-second idle
            // keep-alive. Threads beyond the core start only once the 10-slot queue is full, and a
            // submission made when the queue is full and 256 threads are busy throws
            // RejectedExecutionException.
            int poolSizeCore = cpuCount * 5;
            int poolMaxCore = cpuCount * 64;
            executor = new ThreadPoolExecutor(poolSizeCore, poolMaxCore, poolSizeCore, TimeUnit.SECONDS, workQueue, threadFactory);
        }
        return executor;
    }


    /**
     * Creates threads named "AbThread #n"
     */
    private static class TaskThreadFactory implements ThreadFactory {

        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(final Runnable r) {
            return new Thread(new Runnable() {
                public void run() {
                    // The priority is set inside the new thread because this call changes the
                    // priority of the calling thread.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    r.run();
                }
            }, "AbThread #" + counter.getAndIncrement());
        }
    }
}
