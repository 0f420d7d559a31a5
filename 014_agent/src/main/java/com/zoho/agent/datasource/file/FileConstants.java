/*
 * Holds shared constants for the file data source: an enum of fetch modes, a data source label,
 * and a lookup table from import error names to message keys. The enum builds a reverse map once,
 * when the class is initialized, so a fetch mode can be found again from its string; the lookup is
 * exact and case-sensitive, and any other string gives null.
 */
package com.zoho.agent.datasource.file;

import java.util.HashMap;
import java.util.Map;

public interface FileConstants{
    enum FetchType{
        ALLFILES("ALLFILES"),
        ONLYNEWFILES("ONLYNEWFILES"),
        ONLYMODIFIEDFILES("ONLYMODIFIEDFILES"),
        ALLMODIFIEDANDNEWFILES("ALLMODIFIEDANDNEWFILES"),
        ONLYSELECTEDFILES("ONLYSELECTEDFILES");
        private final String fetchType;
        /**
         * Keyed by each constant's string, which here matches its name, so
         * fromFetchType("ONLYNEWFILES") returns ONLYNEWFILES.
         */
        private static final Map<String,FetchType> BY_FETCH_TYPE = new HashMap<>();

        static{
            // Enum static blocks run after every constant has been built, so values() already
            // holds all five entries here.
            for(FetchType type : values()){
                BY_FETCH_TYPE.put(type.fetchType,type);
            }
        }

        FetchType(String fetchType) {
            this.fetchType = fetchType;
        }
        public static FetchType fromFetchType(String fetchType){
            // Returns null for null, unknown or differently cased input, e.g. "onlynewfiles", so
            // callers must handle a missing mode.
            return BY_FETCH_TYPE.get(fetchType);
        }
    }

    public String FILEDATASOURCE = "FILEDATASOURCE";
    // Maps import error names to their message keys
    HashMap<String, String> FILE_IMPORT_ERROR_NAME_TO_KEY_MAP = new HashMap<String, String>(){{
        put("IMPORT_STATISTICAL_PARSER_FAIL","zrpt.javaerr.import.statistical_parser_failed");
        put("IMPORT_EXCEL_PARSER_FAILED","zrpt.localfile.import.excel_parser_failed");
        put("IMPORT_EXCEL_OOXML_PARSER_FAILED","zrpt.localfile.import.excel_ooxml_parser_failed");
        put("JSON_FILE_SIZE_EXCEEDS","zrpt.javaerr.import.json_filesize_exceeds");
        put("IMPORT_JSON_PARSER_FAIL","zrpt.javaerr.import.json_parser_failed");
        put("IMPORT_XML_PARSER_FAIL","zrpt.javaerr.import.xml_parser_failed");
        put("IMPORT_FILE_NUMBER_OF_FIELDS_EXCEEDS_SIZE","zrpt.javaerr.import.number_of_fields_exceeds_size");
        put("IMPORT_FILE_EXCEEDS_LINES","zrpt.javaerr.import.maximport");
        // Several names share one key: both NON_STREAMABLE_JSON entries and
        // IMPORT_JSON_PARSER_FAIL give the JSON parser message, and IMPORT_HTML_PARSER_FAILED
        // reuses the Excel parser key.
        put("NON_STREAMABLE_JSON","zrpt.javaerr.import.json_parser_failed");
        put("NON_STREAMABLE_JSON_DUE_TO_NEW_COLUMN", "zrpt.javaerr.import.json_parser_failed");
        put("IMPORT_HTML_PARSER_FAILED","zrpt.localfile.import.excel_parser_failed");
        put("JSONPARSED_TABLE_NOTFOUND","zrpt.databasedataerr.js.parsedtable.notfound");
        put("FILE_NOT_FOUND", "zrpt.databasedata.connerr.file.not.found");
        put("UNABLE_TO_DETECT_FILETYPE", "zrpt.localfile.import.filetype_detect_error");
    }};

}
