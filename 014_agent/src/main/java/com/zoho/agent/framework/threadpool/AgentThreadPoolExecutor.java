/*
 * Thread pool whose workers can be held back before each task. pauseAllExecutors sets a flag on
 * every pool built so far. Each worker then waits in beforeExecute on a condition guarded by the
 * pool's lock until resumeAllExecutors clears the flag and signals. Running tasks are not stopped,
 * and queued tasks stay queued while paused.
 */
package com.zoho.agent.framework.threadpool;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A pool of the agent's task threads that can be paused: while paused (e.g. during meta database
 * maintenance) no new task starts; running tasks go on.
 */
public class AgentThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Each constructed pool registers here; copy-on-write lets the static pause and resume loops
     * run while other threads create pools.
     */
    private static final List<AgentThreadPoolExecutor> EXECUTORS = new CopyOnWriteArrayList<>();

    private final ReentrantLock pauseLock = new ReentrantLock();
    private final Condition unpaused = pauseLock.newCondition();
    private boolean isPaused;

    public AgentThreadPoolExecutor(String name, int corePoolSize, int maxPoolSize, long keepAliveSecs, int queueSize) {
        // Math.max keeps the maximum at least the core size, which ThreadPoolExecutor would
        // otherwise reject. Past queueSize queued tasks, extra threads up to the maximum start,
        // then submissions are rejected.
        super(corePoolSize, Math.max(corePoolSize, maxPoolSize), keepAliveSecs, TimeUnit.SECONDS, new ArrayBlockingQueue<>(queueSize), new NamedThreadFactory(name));
        EXECUTORS.add(this);
    }

    public static void pauseAllExecutors() {
        EXECUTORS.forEach(AgentThreadPoolExecutor::pause);
    }

    public static void resumeAllExecutors() {
        EXECUTORS.forEach(AgentThreadPoolExecutor::resume);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        pauseLock.lock();
        try {
            while (isPaused) {
                // Waits in a loop, so a wakeup without a resume waits again.
                unpaused.await();
            }
        } catch (InterruptedException ie) {
            // On interrupt the flag is set again on the worker, and the task then runs without
            // waiting for a resume.
            t.interrupt();
        } finally {
            pauseLock.unlock();
        }
    }

    private void pause() {
        pauseLock.lock();
        try {
            isPaused = true;
        } finally {
            pauseLock.unlock();
        }
    }

    private void resume() {
        pauseLock.lock();
        try {
            isPaused = false;
            unpaused.signalAll();
        } finally {
            pauseLock.unlock();
        }
    }

    private static final class NamedThreadFactory implements java.util.concurrent.ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        private NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, name + "-" + count.incrementAndGet());
        }
    }
}
