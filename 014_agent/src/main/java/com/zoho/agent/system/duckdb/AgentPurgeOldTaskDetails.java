package com.zoho.agent.system.duckdb;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Purges task rows older than DEFAULT_META_PURGE_DAYS from the meta database. While it runs, the
 * meta files are under maintenance and are not read.
 */
public class AgentPurgeOldTaskDetails implements Runnable {

    private static final AtomicBoolean MAINTENANCE = new AtomicBoolean(false);

    public static boolean isMaintenanceInProgress() {
        return MAINTENANCE.get();
    }

    @Override
    public void run() {
        if (!MAINTENANCE.compareAndSet(false, true)) {
            return;
        }
        try {
            long days = Long.parseLong(AgentConfigCache.getConfigProperty("DEFAULT_META_PURGE_DAYS", "5"));
            DuckDBAPI.deleteOldTasks(System.currentTimeMillis() - days * 24 * 60 * 60 * 1000);
            DuckDBAPI.checkPointDatabase(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
        } finally {
            MAINTENANCE.set(false);
        }
    }
}
