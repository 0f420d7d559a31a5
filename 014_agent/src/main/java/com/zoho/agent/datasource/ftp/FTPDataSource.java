/*
 * Wraps the JSON object of an FTP source and builds the modules and both credentials from it on
 * each call; the key names come from FTPConstants.
 */
package com.zoho.agent.datasource.ftp;

import com.zoho.agent.datasource.credential.ZRCredential;
import com.zoho.agent.datasource.ftp.credential.FTPCredential;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An FTP/FTPS/SFTP data source as it travels in a task message: CONNECTIONID, the reports
 * credential (ZR_CREDENTIAL), the server credential (FTPDATASOURCE) and the remote files
 * (FTPMODULES).
 */
public class FTPDataSource implements FTPConstants {

    private final JSONObject ftpSourceObject;

    public FTPDataSource(JSONObject ftpSourceObject) {
        this.ftpSourceObject = ftpSourceObject;
    }

    public JSONObject getFTPDataSourceObject() {
        return ftpSourceObject;
    }

    public List<FTPModule> getFTPModules() {
        // FTPMODULES is required; if it is absent, a JSONException is thrown rather than an empty
        // list returned.
        JSONArray moduleArray = ftpSourceObject.getJSONArray(FTPMODULES_STRING);
        List<FTPModule> ftpModules = new ArrayList<>();
        for (int i = 0; i < moduleArray.length(); i++) {
            ftpModules.add(new FTPModule(moduleArray.getJSONObject(i)));
        }
        return ftpModules;
    }

    public FTPCredential getFTPCredential() {
        // The server credential is required as well, while a missing ZR_CREDENTIAL below only
        // gives an empty credential.
        return new FTPCredential(getMap(ftpSourceObject.getJSONObject(FTPDATASOURCE_STRING)));
    }

    public ZRCredential getZRCredential() {
        return new ZRCredential(getMap(ftpSourceObject.optJSONObject("ZR_CREDENTIAL")));
    }

    /**
     * Copies every entry as text; a null object gives an empty map, and a nested object becomes
     * its JSON string.
     */
    private static Map<String, String> getMap(JSONObject mapObject) {
        Map<String, String> map = new HashMap<>();
        if (mapObject != null) {
            mapObject.keySet().forEach(key -> map.put(key, String.valueOf(mapObject.get(key))));
        }
        return map;
    }
}
