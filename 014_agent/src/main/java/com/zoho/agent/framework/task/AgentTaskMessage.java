/*
 * Wraps one JSONObject as the whole message. serialize and deserializeTaskMessage convert it to
 * and from JSON text, and the getters turn stored values back into strings, string maps or string
 * lists.
 */
package com.zoho.agent.framework.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The parameters of one task as the analytics server sends them: a JSON object whose "T" names the
 * task class, with plain values, maps and lists under their keys.
 */
public class AgentTaskMessage {

    private final JSONObject params;

    private AgentTaskMessage(JSONObject params) {
        this.params = params;
    }

    /**
     * AGENT_ID and tc are stored as strings, so getParam returns them unchanged.
     */
    public AgentTaskMessage(long agentId, String taskCategory) {
        this(new JSONObject());
        setParam("AGENT_ID", String.valueOf(agentId));
        setParam("tc", taskCategory);
    }

    public AgentTaskMessage(long agentId, long zsoId, String taskCategory) {
        this(agentId, taskCategory);
        setParam("ZSOID", String.valueOf(zsoId));
    }

    public static AgentTaskMessage deserializeTaskMessage(String message) {
        return new AgentTaskMessage(new JSONObject(message));
    }

    public String serialize() {
        return params.toString();
    }

    /** The fully qualified name of the task class. */
    public String getTaskType() {
        return getParam("T");
    }

    public String getParam(String key) {
        return getParam(key, null);
    }

    public String getParam(String key, String defaultValue) {
        Object value = params.opt(key);
        // Turns any stored value into text: a stored 5 is returned as "5". A missing key or JSON
        // null returns the default.
        return value == null || JSONObject.NULL.equals(value) ? defaultValue : String.valueOf(value);
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public boolean getBooleanParam(String key, boolean defaultValue) {
        String value = getParam(key);
        // Any text other than "true" (case ignored) parses to false, so the default applies only
        // when the key is missing.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public Map<String, String> getMap(String key) {
        JSONObject map = params.optJSONObject(key);
        if (map == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        for (String name : map.keySet()) {
            Object value = map.get(name);
            // Turns every value into text, so 7 becomes "7", while JSON null becomes a Java null.
            result.put(name, JSONObject.NULL.equals(value) ? null : String.valueOf(value));
        }
        return result;
    }

    public void setMap(String key, Map<String, String> map) {
        // A null map removes the key, because org.json's put drops null values, so getMap then
        // returns null.
        params.put(key, map == null ? null : new JSONObject(map));
    }

    public JSONObject getJsonObject(String key) {
        return params.optJSONObject(key);
    }

    public void setJSONObject(String key, JSONObject value) {
        params.put(key, value);
    }

    public List<String> getList(String key) {
        // A missing key or a non-array value gives an empty list, never null, unlike getMap.
        JSONArray array = params.optJSONArray(key);
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Turns each element into text, so [1, "a"] becomes ["1", "a"] and a JSON null
                // element becomes "null".
                list.add(String.valueOf(array.get(i)));
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return serialize();
    }
}
