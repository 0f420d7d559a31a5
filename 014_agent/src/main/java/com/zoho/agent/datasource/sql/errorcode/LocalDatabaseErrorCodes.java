/*
 * Nine error codes, 7301 to 7309 in declaration order. Each is built the same way: its name equals
 * its field name, its message key starts with zrpt.agent, and its status is SC_BAD_REQUEST. As
 * interface fields they are implicitly public static final, and every implementing class shares
 * them.
 */
package com.zoho.agent.datasource.sql.errorcode;

import com.zoho.agent.exception.errorcode.ZRAgentErrorCode;

import static com.zoho.agent.exception.errorcode.ZRAgentErrorCode.SC_BAD_REQUEST;

/**
 * Error codes of reading a local source (a database, a query result or a file) for upload.
 */
public interface LocalDatabaseErrorCodes {

    ZRAgentErrorCode FILE_NOT_FOUND = new ZRAgentErrorCode(7301, "FILE_NOT_FOUND", "zrpt.agent.file.not.found", SC_BAD_REQUEST);

    /**
     * Kept apart from SQL_EXCEPTION (7303), so a failure to open a connection reports its own code
     * rather than that of a failed statement.
     */
    ZRAgentErrorCode CONNECTION_ESTABLISH_ERROR = new ZRAgentErrorCode(7302, "CONNECTION_ESTABLISH_ERROR", "zrpt.agent.connection.establish.error", SC_BAD_REQUEST);

    ZRAgentErrorCode SQL_EXCEPTION = new ZRAgentErrorCode(7303, "SQL_EXCEPTION", "zrpt.agent.sql.exception", SC_BAD_REQUEST);

    ZRAgentErrorCode GENERAL_ERROR_KEY = new ZRAgentErrorCode(7304, "GENERAL_ERROR_KEY", "zrpt.agent.general.error", SC_BAD_REQUEST);

    ZRAgentErrorCode CSV_FILE_GENERATION_ERROR = new ZRAgentErrorCode(7305, "CSV_FILE_GENERATION_ERROR", "zrpt.agent.csv.file.generation.error", SC_BAD_REQUEST);

    ZRAgentErrorCode NUMBER_OF_FIELDS_EXCEEDS_SIZE = new ZRAgentErrorCode(7306, "NUMBER_OF_FIELDS_EXCEEDS_SIZE", "zrpt.agent.number.of.fields.exceeds.size", SC_BAD_REQUEST);

    /**
     * Each of the three timeout codes has its own message key, so the response tells which kind of
     * task ran out of time.
     */
    ZRAgentErrorCode TABLE_TASK_TIMEOUT_ERROR = new ZRAgentErrorCode(7307, "TABLE_TASK_TIMEOUT_ERROR", "zrpt.agent.table.task.timeout", SC_BAD_REQUEST);

    ZRAgentErrorCode SAMPLE_QUERY_TASK_TIMEOUT_ERROR = new ZRAgentErrorCode(7308, "SAMPLE_QUERY_TASK_TIMEOUT_ERROR", "zrpt.agent.sample.query.task.timeout", SC_BAD_REQUEST);

    ZRAgentErrorCode SELECT_QUERY_TASK_TIMEOUT_ERROR = new ZRAgentErrorCode(7309, "SELECT_QUERY_TASK_TIMEOUT_ERROR", "zrpt.agent.select.query.task.timeout", SC_BAD_REQUEST);
}
