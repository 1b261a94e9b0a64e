/*
 * Runs tasks one at a time, in the order they are submitted, on a single shared worker thread.
 */
package com.walker.app.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
