/*
 * Deletes files later on one shared scheduler: each call queues a deletion task that runs after
 * the given number of seconds.
 */
package com.zoho.agent.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Deletes, after a delay, files that could not be deleted at once (e.g. still held open).
 */
public class AsyncFileCleaner {

    private static final Logger LOGGER = Logger.getLogger(AsyncFileCleaner.class.getName());
    /**
     * One daemon thread runs every deletion in turn and does not keep the JVM alive, so deletions
     * still pending at exit never run.
     */
    private static final ScheduledExecutorService CLEANER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "AsyncFileCleaner");
        thread.setDaemon(true);
        return thread;
    });

    private AsyncFileCleaner() {
    }

    public static void scheduleFileForDeletion(long delayInSecs, String filePath) {
        CLEANER.schedule(() -> {
            LOGGER.log(Level.INFO, "Deleting the scheduled file {0}", filePath);
            FileUtil.deleteFileIfExists(filePath);
        }, delayInSecs, TimeUnit.SECONDS);
    }
}
