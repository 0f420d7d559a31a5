/*
 * Declares agent error codes as interface constants, so each one is implicitly public, static and
 * final. Each code is built from a number, its own name as a string, a message key, and a final
 * value that is 400 for every entry shown. The numbers run one after another from 7211 to 7227.
 * The message key is what callers such as DataUploader put in a failure response as the reason.
 */
package com.zoho.agent.exception.errorcode;

public interface ZRAgentErrorCodes {
	
	/**
	 * Argument order: numeric code, name, message key, then the trailing value.
	 */
	ZRAgentErrorCode ERROR_DURING_DESERIALIZATION = new ZRAgentErrorCode(7211, "ERROR_DURING_DESERIALIZATION", "zrop.error.during.deserialization", 400);
	
	ZRAgentErrorCode CANNOT_INSTANTIATE_TASKOBJECT = new ZRAgentErrorCode(7212, "CANNOT_INSTANTIATE_TASKOBJECT", "zrop.error.during.taskobject", 400);
	
	ZRAgentErrorCode ERROR_DURING_SERIALIZATION = new ZRAgentErrorCode(7213, "ERROR_DURING_SERIALIZATION", "zrop.error.during.serialization", 400);
	
	ZRAgentErrorCode ILLEGAL_ARGUMENT_PASSED = new ZRAgentErrorCode(7214, "ILLEGAL_ARGUMENT_PASSED", "zrop.illegal.argument.passed", 400);
	
	ZRAgentErrorCode INVALID_HANDLER = new ZRAgentErrorCode(7215, "INVALID_HANDLER","zrpt.invalid.handler.passed", 400);
	
	/**
	 * Its message key is the same literal that DataUploader.uploadCSVFile sends as the reason for
	 * any exception that is not a ZRAgentException.
	 */
	ZRAgentErrorCode UNKNOWN_ERROR = new ZRAgentErrorCode(7216, "UNKNOWN_ERROR","zrpt.unknown.js.error", 400);
		
	ZRAgentErrorCode HANDLER_CLASS_INITIALIZATION_ERROR = new ZRAgentErrorCode(7217, "HANDLER_CLASS_INITIALIZATION_ERROR","zrpt.class.initializaation.error", 400);
	
	ZRAgentErrorCode INITIAL_PROPS_NULL = new ZRAgentErrorCode(7218, "INITIAL_PROPS_NULL","zrpt.initial.props.null", 400);
	
	ZRAgentErrorCode INVALID_PARAMS = new ZRAgentErrorCode(7219, "INVALID_PARAMS","zrpt.invalid.params",400);
	
	ZRAgentErrorCode CSV_UPLOAD_ERROR = new ZRAgentErrorCode(7220, "CSV_UPLOAD_ERROR","zrpt.file.upload.error", 400);
	
	ZRAgentErrorCode CSV_FILE_CREATION_ERROR = new ZRAgentErrorCode(7221, "CSV_FILE_CREATION_ERROR","zrpt.file.creation.error", 400);

	ZRAgentErrorCode ERROR_REACHING_AGENT = new ZRAgentErrorCode(7222, "ERROR_REACHING_AGENT", "zrpt.error.reaching.agent", 400);

	ZRAgentErrorCode CLASS_NOT_FOUND = new ZRAgentErrorCode(7223, "CLASS_NOT_FOUND","zrpt.error.classnotfound.agent", 400);
	
	ZRAgentErrorCode NO_TABLES_FOUND = new ZRAgentErrorCode(7224, "NO_TABLES_FOUND", "zrpt.databasedataerr.notable.indatasource", 400);
	
	ZRAgentErrorCode JSONPARSED_TABLE_NOTFOUND = new ZRAgentErrorCode(7225, "JSONPARSED_TABLE_NOTFOUND", "zrpt.databasedataerr.js.parsedtable.notfound", 400);
	
	/**
	 * A distinct code from the connectivity code that ODBCTaskExecutor throws for process
	 * failures.
	 */
	ZRAgentErrorCode ODBC_CONNECTIVITY_ERROR = new ZRAgentErrorCode(7226, "ODBC_CONNECTIVITY_ERROR","zrpt.odbc.connectivity.error",400);
	
	ZRAgentErrorCode TUNNEL_ERROR = new ZRAgentErrorCode(7227, "TUNNEL_ERROR", "zrpt.sshext_error",400);
	
}
