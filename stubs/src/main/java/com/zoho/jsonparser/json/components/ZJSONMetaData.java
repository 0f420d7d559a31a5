/*
 * Stand-in for com.zoho.jsonparser.json.components.ZJSONMetaData of the maker's JSON parser
 * library (not served): the tables that normalising a JSON file gives, the root table first.
 */
package com.zoho.jsonparser.json.components;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZJSONMetaData {

	final Map<String, ZJSONTable> tables = new LinkedHashMap<>();

	public List<String> getTablesList() {
		return new ArrayList<>(tables.keySet());
	}

	public ZJSONTable getTable(String tableName) {
		return tables.get(tableName);
	}
}
