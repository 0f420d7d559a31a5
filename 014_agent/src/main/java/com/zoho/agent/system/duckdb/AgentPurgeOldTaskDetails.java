package com.zoho.agent.system.duckdb;

import com.zoho.agent.framework.Scheduler;
import com.zoho.agent.utils.AgentConstants;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every META_PURGE_SCHEDULE_TIME seconds, purges the task rows received more than
 * DEFAULT_META_PURGE_HOURS (with META_PURGE_HOURS_ENABLE) or DEFAULT_META_PURGE_DAYS ago from the
 * meta database. While it runs, the meta files are under maintenance and are not read.
 */
public class AgentPurgeOldTaskDetails implements Runnable {

    private static final AtomicBoolean MAINTENANCE = new AtomicBoolean(false);

    public static boolean isMaintenanceInProgress() {
        return MAINTENANCE.get();
    }

    /** Schedules the next purge. */
    public static void schedule() {
        long delaySecs = Long.parseLong(AgentConfigCache.getConfigProperty(AgentConstants.META_PURGE_SCHEDULE_TIME, "3600"));
        Scheduler.getInstance().scheduleOneTimeTask(new AgentPurgeOldTaskDetails(), TimeUnit.SECONDS.toMillis(delaySecs));
    }

    @Override
    public void run() {
        MAINTENANCE.set(true);
        try {
            boolean byHours = Boolean.parseBoolean(AgentConfigCache.getConfigProperty(AgentConstants.META_PURGE_HOURS_ENABLE, "true"));
            long age = byHours ? TimeUnit.HOURS.toMillis(Long.parseLong(AgentConfigCache.getConfigProperty(AgentConstants.DEFAULT_META_PURGE_HOURS, "12")))
                    : TimeUnit.DAYS.toMillis(Long.parseLong(AgentConfigCache.getConfigProperty(AgentConstants.DEFAULT_META_PURGE_DAYS, "5")));
            DuckDBUtil.executeIfAllowed(() -> {
                DuckDBAPI.deleteOldTasks(System.currentTimeMillis() - age);
                DuckDBAPI.checkPointDatabase(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
            });
        } finally {
            MAINTENANCE.set(false);
            schedule();
        }
    }
}
