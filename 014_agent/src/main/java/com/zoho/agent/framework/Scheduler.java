/*
 * Keeps one process-wide scheduled executor with two daemon threads, which callers use to run a
 * job once after a delay given in milliseconds.
 */
package com.zoho.agent.framework;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the agent's own jobs (registration, the messaging link, notices) after a delay.
 */
public class Scheduler {

    private static final Scheduler INSTANCE = new Scheduler();

    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "AgentScheduler");
        // Daemon threads mean pending jobs do not keep the JVM running at shutdown.
        thread.setDaemon(true);
        return thread;
    });

    private Scheduler() {
    }

    public static Scheduler getInstance() {
        return INSTANCE;
    }

    public void scheduleOneTimeTask(Runnable task, long delayInMillis) {
        executor.schedule(task, delayInMillis, TimeUnit.MILLISECONDS);
    }
}
