/*
 * Stand-in for com.zoho.jsonparser.json.adapter.JSONOrderedObject of the maker's JSON parser
 * library (not served): a JSON object that keeps its keys in insertion order, written with
 * json-simple.
 */
package com.zoho.jsonparser.json.adapter;

import java.util.LinkedHashMap;

import org.json.simple.JSONAware;
import org.json.simple.JSONObject;

public class JSONOrderedObject extends LinkedHashMap<String, Object> implements JSONAware {

	@Override
	public String toJSONString() {
		return JSONObject.toJSONString(this);
	}

	@Override
	public String toString() {
		return toJSONString();
	}
}
