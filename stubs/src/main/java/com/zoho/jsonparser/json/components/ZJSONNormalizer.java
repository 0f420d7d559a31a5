/*
 * Stand-in for com.zoho.jsonparser.json.components.ZJSONNormalizer of the maker's JSON parser
 * library (not served). A file holds one JSON array of documents, read with Jackson one at a
 * time. Each document is a row of the root table: scalar fields are columns, nested objects add
 * their fields as "a.b" columns, and an array becomes a child table named <table>_<field> whose
 * rows are its elements; every child row carries the document's primary key in the column
 * <root>_<primaryKey>.
 */
package com.zoho.jsonparser.json.components;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zoho.jsonparser.fetcher.ZJSONDataFetcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class ZJSONNormalizer {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final String jsonFilePath;
	private final String primaryKey;
	private final String tableName;

	public ZJSONNormalizer(String jsonFilePath, String primaryKey, String tableName) {
		this.jsonFilePath = jsonFilePath;
		this.primaryKey = primaryKey;
		this.tableName = tableName;
	}

	/** The tables of the first numOfNodes documents (all when it is not positive). */
	public ZJSONMetaData getMetaData(long numOfNodes) throws IOException {
		ZJSONMetaData metaData = new ZJSONMetaData();
		metaData.tables.put(tableName, new ZJSONTable(tableName));
		long[] count = {0};
		readDocuments(jsonFilePath, document -> {
			if (numOfNodes <= 0 || count[0]++ < numOfNodes) {
				normalize(document).forEach((table, rows) -> {
					ZJSONTable zjsonTable = metaData.tables.computeIfAbsent(table, ZJSONTable::new);
					rows.forEach(row -> zjsonTable.columns.addAll(row.keySet()));
				});
			}
		});
		return metaData;
	}

	public ZJSONDataFetcher getJSONDataFetcher(ZJSONMetaData metaData, String jsonFilePath) {
		return new ZJSONDataFetcher(this, jsonFilePath);
	}

	public static void readDocuments(String jsonFilePath, Consumer<JsonNode> consumer) throws IOException {
		try (JsonParser parser = MAPPER.getFactory().createParser(new File(jsonFilePath))) {
			if (parser.nextToken() != JsonToken.START_ARRAY) {
				return;
			}
			while (parser.nextToken() == JsonToken.START_OBJECT) {
				consumer.accept(MAPPER.readTree(parser));
			}
		}
	}

	/** The rows of every table that the document gives, by table name. */
	public Map<String, List<Map<String, String>>> normalize(JsonNode document) {
		Map<String, List<Map<String, String>>> rows = new LinkedHashMap<>();
		JsonNode key = document.get(primaryKey);
		Map<String, String> parentKey = new LinkedHashMap<>();
		parentKey.put(tableName + "_" + primaryKey, key == null ? "" : key.asText());
		addRow(tableName, document, new LinkedHashMap<>(), parentKey, rows);
		return rows;
	}

	private void addRow(String table, JsonNode node, Map<String, String> row, Map<String, String> parentKey, Map<String, List<Map<String, String>>> rows) {
		rows.computeIfAbsent(table, t -> new ArrayList<>()).add(row);
		if (node.isObject()) {
			addFields(table, "", node, row, parentKey, rows);
		} else {
			row.put(table.substring(table.lastIndexOf('_') + 1), node.isNull() ? "" : node.asText());
		}
	}

	private void addFields(String table, String prefix, JsonNode node, Map<String, String> row, Map<String, String> parentKey, Map<String, List<Map<String, String>>> rows) {
		node.fields().forEachRemaining(field -> {
			String column = prefix + field.getKey();
			JsonNode value = field.getValue();
			if (value.isObject()) {
				addFields(table, column + ".", value, row, parentKey, rows);
			} else if (value.isArray()) {
				String childTable = table + "_" + column.replace('.', '_');
				rows.computeIfAbsent(childTable, t -> new ArrayList<>());
				value.forEach(element -> addRow(childTable, element, new LinkedHashMap<>(parentKey), parentKey, rows));
			} else {
				row.put(column, value.isNull() ? "" : value.asText());
			}
		});
	}
}
