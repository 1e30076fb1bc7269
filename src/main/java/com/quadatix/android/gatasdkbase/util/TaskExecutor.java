/*
 * GATA's one background worker: tasks run one at a time in the order they were queued, off the
 * caller's thread, so identifier look-ups and uploads never hold up the app. A task that throws is
 * logged and the next one runs.
 */
package com.quadatix.android.gatasdkbase.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "gata-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(final Runnable task) {
        worker.execute(() -> {
            try {
                task.run();
            } catch (Exception e) {
                GATALogger.exception(e);
            }
        });
    }
}
