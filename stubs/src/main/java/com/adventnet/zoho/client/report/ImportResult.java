// Stand-in for the analytics server client library (com.adventnet.zoho.client.report, not on Maven
// Central): the server's answer to one import batch.
package com.adventnet.zoho.client.report;

import org.json.JSONObject;

public class ImportResult {

    private final JSONObject result;

    public ImportResult(JSONObject result) {
        this.result = result;
    }

    /** The id that ties the next batch of the same import to this one. */
    public String getImpIdStr() {
        return result.optString("IMPORT_STR", null);
    }
}
