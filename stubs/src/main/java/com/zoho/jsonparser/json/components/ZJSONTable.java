/*
 * Stand-in for com.zoho.jsonparser.json.components.ZJSONTable of the maker's JSON parser library
 * (not served): one table of normalised JSON and its columns, in the order first seen.
 */
package com.zoho.jsonparser.json.components;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ZJSONTable {

	private final String name;
	final Set<String> columns = new LinkedHashSet<>();

	ZJSONTable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<String> getColumnsList() {
		return new ArrayList<>(columns);
	}
}
