/*
 * Builds the fixed CSV import parameters the agent sends. Each of nine keys takes the caller's
 * value from importParams when present, otherwise a built-in default. Keys in importParams outside
 * that set are dropped, so the result always has exactly these nine entries.
 */
package com.zoho.agent.utils;

import java.util.HashMap;
import java.util.Map;

public class UploadUtil
{
    public static final String ZOHO_DATE_FORMAT = "ZOHO_DATE_FORMAT";
    public static final String ZOHO_MATCHING_COLUMNS ="ZOHO_MATCHING_COLUMNS";
    public static final String ZOHO_IMPORT_TYPE = "ZOHO_IMPORT_TYPE";
    public static final String ZOHO_LOCAL_TABLE_CONFIG = "ZOHO_LOCAL_TABLE_CONFIG";
    public static final String ZOHO_LOCAL_FIRSTROWISFIELDS = "ZOHO_LOCAL_FIRSTROWISFIELDS";
    public static final String ZOHO_LOCAL_CANADDNEWCOLUMN = "ZOHO_LOCAL_CANADDNEWCOLUMN";
    public static final String ZOHO_LOCAL_FOLDER_IMPORT = "ZOHO_LOCAL_FOLDER_IMPORT";
    public static final String IS_FROM_AGENT = "isFromDataAgent";
    public static final String AGENT_ID = "agentUniqueID";
    private static final String ZOHO_FILE_ENCODING ="ZOHO_FILE_ENCODING";
    private static final String ZOHO_AUTO_IDENTIFY ="ZOHO_AUTO_IDENTIFY";
    private static final String ZOHO_ON_IMPORT_ERROR ="ZOHO_ON_IMPORT_ERROR";
    private static final String ZOHO_CANOVERRIDE ="ZOHO_CANOVERRIDE";
    private static final String ZOHO_DELIMITER ="ZOHO_DELIMITER";
    private static final String ZOHO_QUOTED="ZOHO_QUOTED";
    private static final String ZOHO_UPLOADTOOL ="ZOHO_UPLOADTOOL";
    private static final String ZOHO_CREATE_TABLE ="ZOHO_CREATE_TABLE";
    /**
     * Example: importParams {ZOHO_DELIMITER=1, ZOHO_IMPORT_TYPE=APPEND} gives ZOHO_DELIMITER=1
     * plus the other eight defaults, without ZOHO_IMPORT_TYPE. A key mapped to null yields null,
     * because getOrDefault falls back only for absent keys. importParams must not be null.
     */
    public static Map<String, String> getMandatoryCsvParams(Map<String, String> importParams)
    {
        Map<String, String> defaults = new HashMap<>();
        defaults.put(ZOHO_FILE_ENCODING, "UTF-8");
        defaults.put(ZOHO_AUTO_IDENTIFY, "false");
        defaults.put(ZOHO_CANOVERRIDE, "false");
        defaults.put(ZOHO_DELIMITER, "0");
        defaults.put(ZOHO_QUOTED, "2");
        defaults.put(ZOHO_UPLOADTOOL, "true");
        defaults.put(ZOHO_CREATE_TABLE, "true");
        defaults.put(IS_FROM_AGENT, "true");
        // The agent id is fetched on every call, even when the caller overrides it.
        defaults.put(AGENT_ID, AgentConstants.getAgentID());
        Map<String,String> finalParams = new HashMap<>();
        // Iterating the defaults, not importParams, is what limits the output to these keys.
        defaults.forEach((key,value) -> {
            String finalValue = importParams.getOrDefault(key, value);
            finalParams.put(key,finalValue);
        });
        return finalParams;
    }
}
