package com.zoho.agent.datasource.elasticsearch;

import com.zoho.agent.datasource.web.WebModule;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An Elasticsearch server to import from: its URL, USERNAME and PASSWORD as for a web module, and
 * the indices to read (TABLEDETAILS), each with its OBJID, TABLENAME, ZOHO_IMPORT_TYPE, PAYLOAD,
 * REPORTSTABLENAME and import parameters.
 */
public class ElasticModule extends WebModule {

    public ElasticModule(JSONObject jsonObject) {
        super(jsonObject);
    }

    public JSONArray getTableDetailsForElasticSearch() {
        return getDataSourceJsonObject().optJSONArray("TABLEDETAILS", new JSONArray());
    }

    /**
     * The import parameters of one index, read from its table details like a web module's.
     */
    public Map<String, String> getImportParamsForEachTable(JSONObject tableDetails) {
        return new WebModule(tableDetails).getImportParams();
    }
}
