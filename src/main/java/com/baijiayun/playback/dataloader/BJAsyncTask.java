/*
 * Sets up shared executors for background tasks: a bounded thread pool sized from the CPU count,
 * and a serial executor that feeds that pool one runnable at a time. Each task given to the serial
 * executor runs on a pool thread, yet no two overlap, because each wrapper schedules the next only
 * when its own run ends. The Status enum names the PENDING, RUNNING and FINISHED stages a task
 * passes through.
 */
package com.baijiayun.playback.dataloader;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BJAsyncTask<Params, Progress, Result> {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives 5 core threads and at most 9. Threads beyond the core start
     * only after the 128-slot queue is full, and those extra threads stop after 1 idle second.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 1;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * Holds at most 128 entries; once the queue is full and every thread is busy (9 threads on 4
     * CPUs), the pool throws RejectedExecutionException for further tasks.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

    /**
     * An {@link Executor} that executes tasks one at a time in serial
     * order.  This serialization is global to a particular process.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * The default {@link Executor}, initially {@link #SERIAL_EXECUTOR}.
     */
    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;

    /**
     * Indicates the current status of the task.
     */
    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished.
         */
        FINISHED,
    }

    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        @Override
        public synchronized void execute(final Runnable runnable) {
            // The finally runs scheduleNext even when the task throws, so one failing task does
            // not stall the rest of the queue.
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Only the first task after an idle spell starts the chain; later tasks wait in the
            // deque until the running wrapper finishes.
            if (active == null) {
                scheduleNext();
            }
        }

        /**
         * Synchronized with execute, so active and the deque change under the same lock. When the
         * deque is empty, active becomes null, and the next execute call restarts the chain.
         */
        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }
}
