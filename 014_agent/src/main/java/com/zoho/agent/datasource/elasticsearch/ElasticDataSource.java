/*
 * Wraps the JSON object of a data source by reference, so getJSONObject returns that same object
 * and each getter rebuilds its result from it on every call.
 */
package com.zoho.agent.datasource.elasticsearch;

import com.zoho.agent.datasource.credential.ZRCredential;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An Elasticsearch data source as it travels in a task message: CONNECTIONID, the reports
 * credential (ZR_CREDENTIAL) and the servers to read (ELASTICMODULES).
 */
public class ElasticDataSource {

    private final JSONObject elasticSourceObject;

    public ElasticDataSource(JSONObject elasticSourceObject) {
        this.elasticSourceObject = elasticSourceObject;
    }

    public JSONObject getJSONObject() {
        return elasticSourceObject;
    }

    public List<ElasticModule> getElasticModules() {
        // ELASTICMODULES must be present: getJSONArray throws a JSONException when it is missing
        // or is not an array.
        JSONArray moduleArray = elasticSourceObject.getJSONArray("ELASTICMODULES");
        List<ElasticModule> elasticModules = new ArrayList<>();
        for (int i = 0; i < moduleArray.length(); i++) {
            elasticModules.add(new ElasticModule(moduleArray.getJSONObject(i)));
        }
        return elasticModules;
    }

    public Long getConnectionId() {
        return elasticSourceObject.has("CONNECTIONID") ? elasticSourceObject.getLong("CONNECTIONID") : null;
    }

    /**
     * A missing ZR_CREDENTIAL yields a credential with an empty map. Each value becomes text
     * through String.valueOf, so a number 5 is stored as "5".
     */
    public ZRCredential getZRCredential() {
        Map<String, String> map = new HashMap<>();
        JSONObject credential = elasticSourceObject.optJSONObject("ZR_CREDENTIAL");
        if (credential != null) {
            credential.keySet().forEach(key -> map.put(key, String.valueOf(credential.get(key))));
        }
        return new ZRCredential(map);
    }
}
