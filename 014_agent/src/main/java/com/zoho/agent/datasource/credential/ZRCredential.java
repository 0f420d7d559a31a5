package com.zoho.agent.datasource.credential;

import com.zoho.agent.utils.AgentConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Where the data goes on the analytics server: the workspace owner, the workspace, the user the
 * import runs as and the import parameters (kept as one JSON object under IMPORTPARAMS).
 */
public class ZRCredential extends DataSourceCredential {

    public static final String DB_OWNER_EMAIL_ID = "DB_OWNER_EMAIL_ID";
    public static final String DATABASE_NAME = "DATABASENAME";
    public static final String IMPORT_USER_ZUID = "IMPORT_USER_ZUID";
    public static final String IMPORT_PARAMS = "IMPORTPARAMS";

    public ZRCredential() {
        super(AgentConstants.CredType.ReportCredential);
    }

    public ZRCredential(Map<String, String> credMap) {
        super(credMap);
    }

    public String getDbOwnerEmailId() {
        return credMap.get(DB_OWNER_EMAIL_ID);
    }

    public String getDataBaseName() {
        return credMap.get(DATABASE_NAME);
    }

    public boolean containsImportUserZuid() {
        return credMap.get(IMPORT_USER_ZUID) != null;
    }

    public Long getImportUserZuid() {
        return containsImportUserZuid() ? Long.valueOf(credMap.get(IMPORT_USER_ZUID)) : null;
    }

    public Map<String, String> getImportParams() {
        Map<String, String> params = new HashMap<>();
        String json = credMap.get(IMPORT_PARAMS);
        if (json != null) {
            JSONObject obj = new JSONObject(json);
            obj.keySet().forEach(key -> params.put(key, String.valueOf(obj.get(key))));
        }
        return params;
    }
}
