/*
 * Gives the whole process one executor, shared through getInstance; execute and submit both hand
 * the task to the same cached thread pool.
 */
package com.veldania.priritor.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's shared pool of background threads.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    /**
     * A cached pool has no thread limit: each task takes an idle thread or gets a new one.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public Future<?> submit(Runnable task) {
        // Unlike execute, this returns a Future through which the caller can wait for the task,
        // cancel it or see its exception.
        return executor.submit(task);
    }
}
