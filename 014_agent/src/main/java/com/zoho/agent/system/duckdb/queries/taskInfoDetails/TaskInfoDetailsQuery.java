package com.zoho.agent.system.duckdb.queries.taskInfoDetails;

/**
 * The TaskInfoDetails meta database: tables TaskDetails (one row a task) and TaskObjectDetails (one
 * row an uploaded object of a task), as conf/DBMetaConfig.json declares them.
 */
public interface TaskInfoDetailsQuery {

    String TASK_DETAILS_TABLE = "TaskDetails";

    String TASK_OBJECT_DETAILS_TABLE = "TaskObjectDetails";
}
