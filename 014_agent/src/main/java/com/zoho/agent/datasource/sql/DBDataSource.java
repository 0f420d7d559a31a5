/*
 * Wraps, or builds from credentials, the JSON object of a database source. The getters read it on
 * each call and setDbModules writes into it, so every change shows through getJSONObject. The key
 * names come from DBConstants.
 */
package com.zoho.agent.datasource.sql;

import com.zoho.agent.datasource.credential.ZRCredential;
import com.zoho.agent.datasource.sql.credential.SQLCredential;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A database source as a task message carries it: the connection id, the analytics-server
 * credential (ZR_CREDENTIAL), the source credential (DBDATASOURCE) and the modules (dbmodules),
 * all in one JSON object that every getter reads.
 */
public class DBDataSource implements DBConstants {

    private final JSONObject dbSourceObject;

    public DBDataSource(JSONObject dbSourceObject) {
        this.dbSourceObject = dbSourceObject;
    }

    /**
     * Builds a source without modules, copying each credential's map into a new JSONObject. A null
     * connectionId leaves CONNECTIONID unset, because org.json removes a key that is put with
     * null.
     */
    public DBDataSource(Long connectionId, SQLCredential sqlCredential, ZRCredential zrCredential) {
        this.dbSourceObject = new JSONObject();
        this.dbSourceObject.put(CONNECTIONID, connectionId);
        this.dbSourceObject.put(ZR_CREDENTIAL, new JSONObject(zrCredential.getMap()));
        this.dbSourceObject.put(DBDATASOURCE, new JSONObject(sqlCredential.getMap()));
    }

    public List<DBModule> getDbModules() {
        List<DBModule> dbModules = new ArrayList<>();
        JSONArray moduleArray = dbSourceObject.optJSONArray(DBMODULES);
        // A missing module array gives an empty list, never null.
        for (int i = 0; moduleArray != null && i < moduleArray.length(); i++) {
            dbModules.add(new DBModule(moduleArray.getJSONObject(i)));
        }
        return dbModules;
    }

    /**
     * Replaces the whole module array with one built from the list, in list order.
     */
    public void setDbModules(List<DBModule> dbModules) {
        JSONArray moduleArray = new JSONArray();
        dbModules.forEach(module -> moduleArray.put(module.getJsonObject()));
        dbSourceObject.put(DBMODULES, moduleArray);
    }

    public Long getConnectionId() {
        return dbSourceObject.has(CONNECTIONID) ? dbSourceObject.getLong(CONNECTIONID) : null;
    }

    public SQLCredential getSQLCredential() {
        // DBDATASOURCE is required and throws a JSONException when absent, while a missing
        // ZR_CREDENTIAL below gives null.
        return new SQLCredential(getMap(dbSourceObject.getJSONObject(DBDATASOURCE)));
    }

    public ZRCredential getZRCredential() {
        return dbSourceObject.has(ZR_CREDENTIAL) ? new ZRCredential(getMap(dbSourceObject.getJSONObject(ZR_CREDENTIAL))) : null;
    }

    public JSONObject getJSONObject() {
        return dbSourceObject;
    }

    /**
     * The object must be non-null; every value is stored as its String.valueOf text.
     */
    private static Map<String, String> getMap(JSONObject mapObject) {
        Map<String, String> map = new HashMap<>();
        mapObject.keySet().forEach(key -> map.put(key, String.valueOf(mapObject.get(key))));
        return map;
    }
}
