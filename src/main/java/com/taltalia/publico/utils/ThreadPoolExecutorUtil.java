/*
 * The single instance is built when the class loads and owns a cached thread pool, which reuses
 * idle threads and starts a new one whenever none is free, so jobs never wait in a queue.
 */
package com.taltalia.publico.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the SDK's short background jobs.
 */
public class ThreadPoolExecutorUtil {
    private static final ThreadPoolExecutorUtil INSTANCE = new ThreadPoolExecutorUtil();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPoolExecutorUtil getInstance() {
        return INSTANCE;
    }

    public void referThread(Runnable runnable) {
        executor.execute(runnable);
    }
}
