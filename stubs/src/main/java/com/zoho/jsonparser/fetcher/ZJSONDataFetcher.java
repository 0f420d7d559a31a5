/*
 * Stand-in for com.zoho.jsonparser.fetcher.ZJSONDataFetcher of the maker's JSON parser library
 * (not served): writes chosen tables of a normalised JSON file as CSV, a header line and then
 * one line a row, in the given column order.
 */
package com.zoho.jsonparser.fetcher;

import com.zoho.jsonparser.json.components.ZJSONNormalizer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZJSONDataFetcher {

	private final ZJSONNormalizer normalizer;
	private final String jsonFilePath;
	private final Map<String, List<String>> tableColumns = new LinkedHashMap<>();
	private final Map<String, Writer> tableWriters = new LinkedHashMap<>();

	public ZJSONDataFetcher(ZJSONNormalizer normalizer, String jsonFilePath) {
		this.normalizer = normalizer;
		this.jsonFilePath = jsonFilePath;
	}

	public void addTableToFetch(String tableName, List<String> columns, Writer writer) {
		tableColumns.put(tableName, columns);
		tableWriters.put(tableName, writer);
	}

	public void execute() throws IOException {
		for (Map.Entry<String, List<String>> entry : tableColumns.entrySet()) {
			writeLine(tableWriters.get(entry.getKey()), entry.getValue());
		}
		try {
			ZJSONNormalizer.readDocuments(jsonFilePath, document -> normalizer.normalize(document).forEach((table, rows) -> {
				List<String> columns = tableColumns.get(table);
				if (columns != null) {
					rows.forEach(row -> writeLine(tableWriters.get(table), columns.stream().map(column -> row.getOrDefault(column, "")).toList()));
				}
			}));
		} catch (UncheckedIOException e) {
			throw e.getCause();
		}
		for (Writer writer : tableWriters.values()) {
			writer.flush();
		}
	}

	private static void writeLine(Writer writer, List<String> values) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			String value = values.get(i);
			line.append(i > 0 ? "," : "").append('"').append(value.replace("\"", "\"\"")).append('"');
		}
		try {
			writer.write(line.append("\n").toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
