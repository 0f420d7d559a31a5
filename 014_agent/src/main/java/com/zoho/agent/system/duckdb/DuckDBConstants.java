package com.zoho.agent.system.duckdb;

import java.util.Set;

/**
 * Names and status values of the agent's meta databases (DuckDB files under the meta folder).
 */
public interface DuckDBConstants {

    /** Task types that are sent again when the agent restarts before they finished. */
    Set<String> AGENT_RETRY_ALLOWED_TASK = Set.of("ExecuteQueryAndUploadCSVTask", "UploadFileCSVTask", "UploadFTPFileTask",
            "UploadWebFileTask", "UploadWebFilePaginationTask", "UploadCSVForElasticSearchTask");

    enum MetaDBNames {
        TaskInfoDetails("TaskInfoDetails"), AgentConfig("AgentConfig");

        private final String name;

        MetaDBNames(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** TaskDetails.Status; IN_QUEUE and IN_PROGRESS are the unfinished ones. */
    enum TaskStatus {
        IN_QUEUE(0), IN_PROGRESS(1), COMPLETED(2), FAILED(3), RETRY_STARTED(4), RETRY_LIMIT_EXCEEDED(5);

        private final int status;

        TaskStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /** TaskObjectDetails.Status of one uploaded object; READ_STARTED and UPLOAD_STARTED are unfinished. */
    enum TaskObjectStatus {
        READ_STARTED(1), UPLOAD_STARTED(2), UPLOAD_COMPLETED(3), FAILED(4);

        private final int status;

        TaskObjectStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
