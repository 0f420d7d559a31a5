/*
 * Stand-in for com.zoho.jsonparser.ZJSONManager of the maker's JSON parser library (not served):
 * hands out the normaliser of a JSON file.
 */
package com.zoho.jsonparser;

import com.zoho.jsonparser.json.components.ZJSONNormalizer;

public class ZJSONManager {

	private ZJSONManager() {
	}

	public static ZJSONNormalizer getJSONNormalizer(String jsonFilePath, String primaryKey, String tableName, long batchCount) {
		return new ZJSONNormalizer(jsonFilePath, primaryKey, tableName);
	}
}
