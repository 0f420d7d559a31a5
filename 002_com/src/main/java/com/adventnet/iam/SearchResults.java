/*
 * Holds search results as a list of Result rows and derives the row count, column names and column
 * count from that list, treating a null list as no rows.
 */
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class SearchResults extends VO
{
	@IAM2ProtoAnnotations.WireField(name="RESULTS",number = 1)
	ArrayList<Result> results = null;

	public SearchResults() {		
	}

	public SearchResults(Map<String, Object> map) {
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map) {
		// Rows are read from the "com.adventnet.iam.Result" key when it is present, and otherwise
		// from "RESULTS", the same key getData writes.
		this.results = ((ArrayList)(map.containsKey("com.adventnet.iam.Result") ? map.get("com.adventnet.iam.Result"): map.get("RESULTS")));
		super.initialize(map);
	}

	@Override
	public Map<String, Object> getData() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("RESULTS", this.results);
		return map;
	}

	public Iterator getRowsIterator()
	{
		if(results == null) {
			return null;
		}
		return results.iterator();
	}

	public ArrayList getRowsCollection()
	{
		if(results == null) {
			return null;
		}
		return this.results;
	}
	ArrayList<String> columnNames = null;

	/**
	 * Column names come from the first row and are kept after the first success, so rows added
	 * later with addResult do not change them.
	 */
	public ArrayList<String> getColumnNames() {
		if(results == null) {
			return null;
		}
		if(columnNames != null) {
			return columnNames;
		}
		// Columns come from the first row and are cached; an empty list has no columns.
		if(results.isEmpty()) {
			return null;
		}
		columnNames = results.get(0).getColumnNames();
		return columnNames;
	}

	public int getRowCount() {
		if(results == null) {
			return 0;
		}
		return results.size();
	}

	public int getColumnCount() {
		if(results == null) {
			return 0;
		}
		// Counts the keys of the first row viewed as a Map; an empty list has no columns.
		if(results.isEmpty()) {
			return 0;
		}
		// Treats the first row as a Map and counts its keys.
		return ((Map) results.get(0)).size();
	}

	/**
	 * Creates the list on first use, so the row count goes from 0 to 1.
	 */
	public void addResult(Map map) {
		if(results == null ) {
			results = new ArrayList<Result>();
		}
		results.add(new Result(map));
	}

}
