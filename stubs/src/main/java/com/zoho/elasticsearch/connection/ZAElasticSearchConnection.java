/*
 * Stand-in for com.zoho.elasticsearch.connection.ZAElasticSearchConnection of the maker's
 * Elasticsearch connector library (not served): reads one index over Elasticsearch's REST API
 * (_count, _search with from/size, and the scroll API) with java.net. An error answer comes back
 * as its JSON body ("error", "status"). setKeys renames the answer keys it reads ("count").
 */
package com.zoho.elasticsearch.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

public class ZAElasticSearchConnection {

    private final String hostUrl;
    private final String userName;
    private final String password;
    private final JSONObject query;
    private String indexName;
    private int batchDocCount = 1000;
    private int scrollMinutes = 30;
    private int scrollDocCount = 2000;
    private String scrollId;
    private final JSONObject keys = new JSONObject().put("count", "count");

    /**
     * @param payload the search body's query as JSON text, or null/empty to match all documents
     */
    public ZAElasticSearchConnection(String hostUrl, String userName, String password, String payload) {
        this.hostUrl = hostUrl.endsWith("/") ? hostUrl.substring(0, hostUrl.length() - 1) : hostUrl;
        this.userName = userName;
        this.password = password;
        this.query = payload == null || payload.isBlank() ? null : new JSONObject(payload);
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public void setBatchSizeParamValues(int batchDocCount, int scrollMinutes, int scrollDocCount) {
        this.batchDocCount = batchDocCount;
        this.scrollMinutes = scrollMinutes;
        this.scrollDocCount = scrollDocCount;
    }

    public void setKeys(JSONObject keys) {
        keys.keySet().forEach(key -> this.keys.put(key, keys.get(key)));
    }

    public void setScrollId(String scrollId) {
        this.scrollId = scrollId;
    }

    private JSONObject searchBody(int from, int size) {
        JSONObject body = new JSONObject().put("size", size).put("sort", new org.json.JSONArray().put("_doc"));
        if (from >= 0) {
            body.put("from", from);
        }
        if (query != null) {
            body.put("query", query.has("query") ? query.get("query") : query);
        }
        return body;
    }

    private JSONObject call(String method, String path, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(hostUrl + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", "application/json");
        if (userName != null && !userName.isEmpty()) {
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((userName + ":" + password).getBytes(StandardCharsets.UTF_8)));
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JSONObject answer = text.isBlank() ? new JSONObject() : new JSONObject(text);
            if (code >= 400 && !answer.has("error")) {
                answer.put("error", "HTTP " + code).put("status", code);
            }
            return answer;
        }
    }

    public int getCountOfDocsForIndex() throws IOException {
        JSONObject body = query == null ? null : new JSONObject().put("query", query.has("query") ? query.get("query") : query);
        JSONObject answer = call("POST", "/" + indexName + "/_count", body);
        if (answer.has("error")) {
            throw new IOException(String.valueOf(answer.get("error")));
        }
        return answer.getInt(keys.getString("count"));
    }

    public JSONObject fetchResponseForSingleIndex(int from) throws IOException {
        return call("POST", "/" + indexName + "/_search", searchBody(from, batchDocCount));
    }

    public JSONObject fetchResponseForSingleIndexUsingScrollAPI() throws IOException {
        return call("POST", "/" + indexName + "/_search?scroll=" + scrollMinutes + "m", searchBody(-1, scrollDocCount));
    }

    public JSONObject fetchConsecutiveResponseForIndexUsingScrollAPI() throws IOException {
        JSONObject answer = call("POST", "/_search/scroll", new JSONObject().put("scroll", scrollMinutes + "m").put("scroll_id", scrollId));
        if (answer.has("_scroll_id")) {
            scrollId = answer.getString("_scroll_id");
        }
        return answer;
    }
}
