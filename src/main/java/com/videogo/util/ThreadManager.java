/*
 * Hands out worker pools: three shared pools made on first request and kept in a registry so
 * stopAll can stop them together, plus fresh login executors and named single-thread executors
 * that callers hold and stop themselves. A ThreadPool builds its executor on first use and again
 * after a stop, so a stopped shared pool still accepts later tasks.
 */
package com.videogo.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/** The app's worker pools. */
public final class ThreadManager {
    /**
     * Only pools made by pool() land here; TaskExecutor and SingleThreadExecutor instances do not,
     * so stopAll leaves them running.
     */
    private static final List<ThreadPool> POOLS = new ArrayList<ThreadPool>();
    private static ThreadPool defaultPool;
    private static ThreadPool longPool;
    private static ThreadPool singlePool;

    private ThreadManager() {
    }

    /** A pool of worker threads. */
    public static class ThreadPool {
        private ExecutorService executor;
        private final int threads;

        ThreadPool(int threads) {
            this.threads = threads;
        }

        /**
         * Rebuilds the executor when it is missing or shut down, for example after stopAll;
         * synchronized so two first calls cannot build two executors.
         */
        private synchronized ExecutorService executor() {
            if (executor == null || executor.isShutdown()) {
                executor = threads == 1 ? Executors.newSingleThreadExecutor() : Executors.newFixedThreadPool(threads);
            }
            return executor;
        }

        public void execute(Runnable task) {
            executor().execute(task);
        }

        public Future<?> submit(Runnable task) {
            return executor().submit(task);
        }

        /**
         * shutdownNow interrupts running tasks and drops queued ones; clearing the field lets the
         * next execute or submit build a new executor.
         */
        public synchronized void stop() {
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    /** The executor of the login tasks. */
    public static class TaskExecutor extends ThreadPool {
        TaskExecutor(int threads) {
            super(threads);
        }
    }

    /** A named single-thread executor of one user. */
    public static class SingleThreadExecutor {
        private final ExecutorService executor;

        /**
         * The factory gives every thread the same name.
         */
        SingleThreadExecutor(final String name) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, name);
                }
            });
        }

        public void execute(Runnable task) {
            executor.execute(task);
        }

        public Future<?> submit(Runnable task) {
            return executor.submit(task);
        }

        public void shutdown() {
            executor.shutdownNow();
        }
    }

    public static SingleThreadExecutor newSingleThreadExecutor(String name) {
        return new SingleThreadExecutor(name);
    }

    /**
     * Registers only a newly made pool; callers store the result back in their field, so each
     * shared pool is made and registered once.
     */
    private static synchronized ThreadPool pool(ThreadPool pool, int threads) {
        if (pool == null) {
            pool = new ThreadPool(threads);
            POOLS.add(pool);
        }
        return pool;
    }

    public static synchronized ThreadPool getDefaultPool() {
        return defaultPool = pool(defaultPool, 4);
    }

    public static synchronized ThreadPool getLongPool() {
        return longPool = pool(longPool, 4);
    }

    public static synchronized ThreadPool getSinglePool() {
        return singlePool = pool(singlePool, 1);
    }

    /**
     * Each call returns a new three-thread pool that is not registered, so its caller must stop
     * it.
     */
    public static TaskExecutor getDefaultExecutor() {
        return new TaskExecutor(3);
    }

    /** Some phones limit threads per app: one worker there. */
    public static TaskExecutor getCompatExecutor() {
        return new TaskExecutor(1);
    }

    public static synchronized void stopAll() {
        for (ThreadPool pool : POOLS) {
            pool.stop();
        }
    }
}
