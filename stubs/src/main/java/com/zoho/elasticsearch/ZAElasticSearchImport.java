/*
 * Stand-in for com.zoho.elasticsearch.ZAElasticSearchImport of the maker's Elasticsearch connector
 * library (not served): writes the hits of successive search answers into one temporary JSON file
 * (an array of the documents' _source with their _id) and counts them. setKeys renames the answer
 * keys it reads ("hits", "source", "id").
 */
package com.zoho.elasticsearch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZAElasticSearchImport {

    private JSONObject jsonResponse;
    private final File jsonTempFile;
    private final long flushRowCount;
    private final long maxFileSize;
    private final JSONObject keys = new JSONObject().put("hits", "hits").put("source", "_source").put("id", "_id");
    private Writer writer;
    private int docCount;
    private long written;
    private int totalDocCount;

    public ZAElasticSearchImport(JSONObject jsonResponse, String indexName, String folderPath, boolean isSample, long flushRowCount, long maxFileSize) {
        this.jsonResponse = jsonResponse;
        this.jsonTempFile = new File(folderPath, indexName + "_" + System.nanoTime() + ".json");
        this.flushRowCount = flushRowCount;
        this.maxFileSize = maxFileSize;
    }

    public void setTotalDocCount(int totalDocCount) {
        this.totalDocCount = totalDocCount;
    }

    public void setKeys(JSONObject keys) {
        keys.keySet().forEach(key -> this.keys.put(key, keys.get(key)));
    }

    public void setJsonResponse(JSONObject jsonResponse) {
        this.jsonResponse = jsonResponse;
    }

    public void writeToJSONFileForSingleIndex() throws IOException {
        if (writer == null) {
            jsonTempFile.getParentFile().mkdirs();
            writer = new OutputStreamWriter(new FileOutputStream(jsonTempFile), StandardCharsets.UTF_8);
            writer.write("[");
        }
        JSONArray hits = jsonResponse.getJSONObject(keys.getString("hits")).getJSONArray(keys.getString("hits"));
        for (int i = 0; i < hits.length() && docCount < totalDocCount; i++) {
            JSONObject hit = hits.getJSONObject(i);
            JSONObject document = hit.optJSONObject(keys.getString("source"), new JSONObject());
            document.put(keys.getString("id"), hit.opt(keys.getString("id")));
            String text = (docCount == 0 ? "\n" : ",\n") + document;
            written += text.length();
            if (maxFileSize > 0 && written > maxFileSize) {
                throw new IOException("Elasticsearch data exceeds " + maxFileSize + " bytes");
            }
            writer.write(text);
            if (++docCount % Math.max(flushRowCount, 1) == 0) {
                writer.flush();
            }
        }
    }

    public int getDocCount() {
        return docCount;
    }

    public void closeJSONWriter() throws IOException {
        if (writer == null && !jsonTempFile.exists()) {
            // No document came: an empty file tells the caller there is nothing to import.
            jsonTempFile.getParentFile().mkdirs();
            jsonTempFile.createNewFile();
        }
        if (writer != null) {
            writer.write("\n]\n");
            writer.close();
            writer = null;
        }
    }

    public File getJsonTempFileObj() {
        return jsonTempFile;
    }
}
