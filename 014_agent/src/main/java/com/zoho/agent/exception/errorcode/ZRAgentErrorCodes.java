/*
 * Declares the agent's error catalogue as interface constants. Each is built once, in textual
 * order, when the interface is initialised, and that construction also registers it in
 * ZRAgentErrorCode's code, name and message-key maps. The codes lie in the 7211 to 7248 band.
 * Every entry answers with HTTP 400 except INVALID_ODATA_USERNAME_PASSWORD, which uses 401.
 */
package com.zoho.agent.exception.errorcode;

import static com.zoho.agent.exception.errorcode.ZRAgentErrorCode.SC_BAD_REQUEST;
import static com.zoho.agent.exception.errorcode.ZRAgentErrorCode.SC_UNAUTHORIZED;

@SuppressWarnings("ALL")
public interface ZRAgentErrorCodes {

    /**
     * Each constructor call here runs during interface initialisation, so any duplicate-key log
     * line from ZRAgentErrorCode appears at that moment.
     */
    ZRAgentErrorCode ERROR_DURING_DESERIALIZATION = new ZRAgentErrorCode(7211, "ERROR_DURING_DESERIALIZATION", "zrop.error.during.deserialization", SC_BAD_REQUEST);

    ZRAgentErrorCode CANNOT_INSTANTIATE_TASKOBJECT = new ZRAgentErrorCode(7212, "CANNOT_INSTANTIATE_TASKOBJECT", "zrop.error.during.taskobject", SC_BAD_REQUEST);

    ZRAgentErrorCode ERROR_DURING_SERIALIZATION = new ZRAgentErrorCode(7213, "ERROR_DURING_SERIALIZATION", "zrop.error.during.serialization", SC_BAD_REQUEST);

    ZRAgentErrorCode ILLEGAL_ARGUMENT_PASSED = new ZRAgentErrorCode(7214, "ILLEGAL_ARGUMENT_PASSED", "zrop.illegal.argument.passed", SC_BAD_REQUEST);

    /**
     * From this entry onward the message keys use the zrpt prefix; the four entries above use
     * zrop.
     */
    ZRAgentErrorCode INVALID_HANDLER = new ZRAgentErrorCode(7215, "INVALID_HANDLER", "zrpt.invalid.handler.passed", SC_BAD_REQUEST);

    ZRAgentErrorCode UNKNOWN_ERROR = new ZRAgentErrorCode(7216, "UNKNOWN_ERROR", "zrpt.unknown.js.error", SC_BAD_REQUEST);

    ZRAgentErrorCode HANDLER_CLASS_INITIALIZATION_ERROR = new ZRAgentErrorCode(7217, "HANDLER_CLASS_INITIALIZATION_ERROR", "zrpt.class.initializaation.error", SC_BAD_REQUEST);

    ZRAgentErrorCode INITIAL_PROPS_NULL = new ZRAgentErrorCode(7218, "INITIAL_PROPS_NULL", "zrpt.initial.props.null", SC_BAD_REQUEST);

    ZRAgentErrorCode INVALID_PARAMS = new ZRAgentErrorCode(7219, "INVALID_PARAMS", "zrpt.invalid.params", SC_BAD_REQUEST);

    /**
     * The CSV upload and file creation errors share the zrpt.file prefix in their message keys.
     */
    ZRAgentErrorCode CSV_UPLOAD_ERROR = new ZRAgentErrorCode(7220, "CSV_UPLOAD_ERROR", "zrpt.file.upload.error", SC_BAD_REQUEST);

    ZRAgentErrorCode CSV_FILE_CREATION_ERROR = new ZRAgentErrorCode(7221, "CSV_FILE_CREATION_ERROR", "zrpt.file.creation.error", SC_BAD_REQUEST);

    ZRAgentErrorCode ERROR_REACHING_AGENT = new ZRAgentErrorCode(7222, "ERROR_REACHING_AGENT", "zrpt.error.reaching.agent", SC_BAD_REQUEST);

    ZRAgentErrorCode CLASS_NOT_FOUND = new ZRAgentErrorCode(7223, "CLASS_NOT_FOUND", "zrpt.error.classnotfound.agent", SC_BAD_REQUEST);

    /**
     * The database data errors keep their message keys under zrpt.databasedataerr.
     */
    ZRAgentErrorCode NO_TABLES_FOUND = new ZRAgentErrorCode(7224, "NO_TABLES_FOUND", "zrpt.databasedataerr.notable.indatasource", SC_BAD_REQUEST);

    ZRAgentErrorCode NO_COLUMNS_FOUND = new ZRAgentErrorCode(7228, "NO_COLUMNS_FOUND", "zrpt.databasedataerr.nocolumn.indatasource", SC_BAD_REQUEST);

    ZRAgentErrorCode JSONPARSED_TABLE_NOTFOUND = new ZRAgentErrorCode(7225, "JSONPARSED_TABLE_NOTFOUND", "zrpt.databasedataerr.js.parsedtable.notfound", SC_BAD_REQUEST);

    ZRAgentErrorCode THIRDPARTY_CONNECTIVITY_ERROR = new ZRAgentErrorCode(7226, "THIRDPARTY_CONNECTIVITY_ERROR", "zrpt.thirdparty.connectivity.error", SC_BAD_REQUEST);

    ZRAgentErrorCode TUNNEL_ERROR = new ZRAgentErrorCode(7227, "TUNNEL_ERROR", "zrpt.sshext_error", SC_BAD_REQUEST);

    ZRAgentErrorCode TOKEN_NOT_FOUND = new ZRAgentErrorCode(7228, "TOKEN_NOT_FOUND", "zrpt.databasedataerr.token.not.found", SC_BAD_REQUEST);

    ZRAgentErrorCode THIRDPARTY_FILE_NOTFOUND = new ZRAgentErrorCode(7229, "THIRDPARTY_FILE_NOTFOUND", "zrpt.thirdparty.file.not.found", SC_BAD_REQUEST);

    /**
     * The stored errorName is ERROR_DURING_GETINDICES, not the constant's name, so equals matches
     * that string.
     */
    ZRAgentErrorCode GET_INDICES_ERROR = new ZRAgentErrorCode(7230, "ERROR_DURING_GETINDICES", "zrpt.elasticsearch.import.js.getindices.error", SC_BAD_REQUEST);

    /**
     * As with GET_INDICES_ERROR, the stored name ERROR_DURING_GETTING_JSONRESPONSE is what equals
     * compares.
     */
    ZRAgentErrorCode GET_JSON_RESPONSE_ERROR = new ZRAgentErrorCode(7231, "ERROR_DURING_GETTING_JSONRESPONSE", "zrpt.elasticsearch.import.js.getjsonresponse.error", SC_BAD_REQUEST);

    /**
     * The local-file import errors, here and from SOURCE_FOLDER_NOT_FOUND on, keep their keys
     * under zrpt.localfile.import.
     */
    ZRAgentErrorCode UNABLE_TO_DETECT_FILETYPE = new ZRAgentErrorCode(7232, "UNABLE_TO_DETECT_FILETYPE", "zrpt.localfile.import.filetype_detect_error", SC_BAD_REQUEST);

    ZRAgentErrorCode SOURCE_FILE_NOT_FOUND = new ZRAgentErrorCode(7233, "SOURCE_FILE_NOT_FOUND", "zrpt.localfile.import.source_file_not_found", SC_BAD_REQUEST);

    ZRAgentErrorCode FILETYPE_MISMATCHED = new ZRAgentErrorCode(7234, "FILETYPE_MISMATCHED", "zrpt.localfile.import.file_type_mismatched", SC_BAD_REQUEST);

    /**
     * The four OData entries keep their message keys under zrpt.url.not.valid.
     */
    ZRAgentErrorCode ODATA_URL_REQUIRED = new ZRAgentErrorCode(7235, "ODATA_URL_REQUIRED", "zrpt.url.not.valid.odata", SC_BAD_REQUEST);

    ZRAgentErrorCode INVALID_ODATA_URL = new ZRAgentErrorCode(7236, "INVALID_ODATA_URL", "zrpt.url.not.valid.odataurl", SC_BAD_REQUEST);

    ZRAgentErrorCode ODATA_ENTITYSET_REQUIRED = new ZRAgentErrorCode(7237, "ODATA_ENTITYSET_REQUIRED", "zrpt.url.not.valid.odataurl", SC_BAD_REQUEST);

    /**
     * This is the one entry built with SC_UNAUTHORIZED, so it carries status 401 where every other
     * entry carries 400.
     */
    ZRAgentErrorCode INVALID_ODATA_USERNAME_PASSWORD = new ZRAgentErrorCode(7238, "INVALID_ODATA_USERNAME_PASSWORD", "zrpt.url.not.valid.username.password.odataurl", SC_UNAUTHORIZED);

    ZRAgentErrorCode SOURCE_FOLDER_NOT_FOUND = new ZRAgentErrorCode(7239, "SOURCE_FOLDER_NOT_FOUND", "zrpt.localfile.import.source_folder_not_found", SC_BAD_REQUEST);

    ZRAgentErrorCode INVALID_FILE_PATH = new ZRAgentErrorCode(7240, "INVALID_FILE_PATH", "zrpt.localfile.import.invalid_file_path", SC_BAD_REQUEST);

    ZRAgentErrorCode INVALID_FOLDER_PATH = new ZRAgentErrorCode(7241, "INVALID_FOLDER_PATH", "zrpt.localfile.import.invalid_folder_path", SC_BAD_REQUEST);

    ZRAgentErrorCode NO_FILES_FOUND_IN_DIRECTORY = new ZRAgentErrorCode(7242, "NO_FILES_FOUND_IN_DIRECTORY", "zrpt.localfile.import.no_file_found_in_dir", SC_BAD_REQUEST);

    /**
     * The directory-import entries, through NO_FILES_FOUND_FOR_SCH_IMPORT, add a dirimp segment to
     * the key.
     */
    ZRAgentErrorCode DIR_FILE_SEL_LIMIT_EXCEEDED = new ZRAgentErrorCode(7243, "DIR_FILE_SEL_LIMIT_EXCEEDED", "zrpt.localfile.import.dirimp.files_limit_exceeded", SC_BAD_REQUEST);

    ZRAgentErrorCode PARAMS_MISSING_FOR_FILE_FETCH = new ZRAgentErrorCode(7244, "PARAMS_MISSING_FOR_FILE_FETCH", "zrpt.localfile.import.dirimp.params_missing_for_file_fetch", SC_BAD_REQUEST);

    /**
     * The stored name uses the singular FILE, unlike the constant name, and equals goes by the
     * stored string.
     */
    ZRAgentErrorCode NO_FILES_FOUND_FOR_SCH_IMPORT = new ZRAgentErrorCode(7245, "NO_FILE_FOUND_FOR_SCH_IMPORT", "zrpt.localfile.import.dirimp.no_files_found_for_sch", SC_BAD_REQUEST);

    ZRAgentErrorCode SOURCE_FILE_OR_FOLDER_NOT_FOUND = new ZRAgentErrorCode(7246, "SOURCE_FILE_OR_FOLDER_NOT_FOUND", "zrpt.localfile.import.source_file_or_folder_not_found", SC_BAD_REQUEST);

    ZRAgentErrorCode INVALID_PATH_OR_UNSUPPORTED_FILETYPE = new ZRAgentErrorCode(7247, "INVALID_PATH_OR_UNSUPPORTED_FILETYPE", "zrpt.localfile.import.invalid_path_or_unsupported_filetype", SC_BAD_REQUEST);

    ZRAgentErrorCode PATH_IS_DIRECTORY = new ZRAgentErrorCode(7248, "PATH_IS_DIRECTORY", "zrpt.localfile.import.path_is_directory", SC_BAD_REQUEST);

}
