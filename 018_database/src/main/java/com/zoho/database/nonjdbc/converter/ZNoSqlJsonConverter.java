/*
 * Turns BSON Document or Jackson JsonNode records into ordered JSON objects, recursing into nested
 * objects and arrays. convert picks the path by input type and returns null for anything else. The
 * JsonNode path maps by node type: booleans and numbers keep their JSON types, and null or missing
 * become empty strings. The Document path maps by the value's simple class name: it stringifies
 * strings, ObjectIds and booleans, formats dates, and cuts unknown types to 10000 characters.
 */
package com.zoho.database.nonjdbc.converter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.zoho.database.nonjdbc.ZNoSqlConstants;
import com.zoho.jsonparser.json.adapter.JSONOrderedObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

import org.bson.Document;
import org.bson.types.Decimal128;
import org.bson.types.ObjectId;
import org.json.simple.JSONArray;

public class ZNoSqlJsonConverter implements ZNoSqlConstants {

	
	public static JSONOrderedObject convert(Object data) {

		if(data instanceof Document) {
			return iterateDocumentJsonObject(data);
		}else if(data instanceof JsonNode) {
			return iterateJsonNodeObject(data);
		}
		return null;
	}

	private static JSONOrderedObject iterateJsonNodeObject(Object data) {
		
		JSONOrderedObject jsonObject = new JSONOrderedObject();
		((JsonNode) data).fields().forEachRemaining(e -> {
			
			String key = e.getKey();
			JsonNode value = e.getValue();
			// Branches compare enum names as strings, one JsonNodeType per branch.
			String jsonNodeType = value.getNodeType().name();
		
			if(jsonNodeType.equals(JsonNodeType.BOOLEAN.name())) {
				jsonObject.put(key, value.asBoolean());
			}
			else if(jsonNodeType.equals(JsonNodeType.NULL.name()) || jsonNodeType.equals(JsonNodeType.MISSING.name())) {
				// Null and missing both become "", so this path never writes a JSON null for a
				// field.
				jsonObject.put(key, "");
			}
			else if(jsonNodeType.equals(JsonNodeType.OBJECT.name())) {
				jsonObject.put(key, iterateJsonNodeObject(value));
			}
			else if(jsonNodeType.equals(JsonNodeType.NUMBER.name())) {
				// Integral values of any width are written as Long through asLong.
				if(value.isIntegralNumber() || value.isInt() || value.isLong() || value.isShort()) {
					jsonObject.put(key, value.asLong());
				}
				else if(value.isFloat() || value.isDouble()){
					jsonObject.put(key, value.asDouble());
				}else {
					// Other numeric nodes, such as decimal ones, keep their text form; for
					// example, 1.50 stays "1.50".
					jsonObject.put(key, value.asText());
				}
				
			}
			else if(jsonNodeType.equals(JsonNodeType.ARRAY.name())) {
				jsonObject.put(key, iterateJsonNodeArray(value));
			}
			else {
				jsonObject.put(key, value.asText(""));
			}
		});
		return jsonObject;
	}
	
	/**
	 * Applies the same type mapping as iterateJsonNodeObject to each element, keeping element
	 * order.
	 */
	private static JSONArray iterateJsonNodeArray(JsonNode node) {

		JSONArray data = new JSONArray();
		node.forEach(value -> {
			
			String jsonNodeType = value.getNodeType().name();
			
			if(jsonNodeType.equals(JsonNodeType.BOOLEAN.name())) {
				data.add(value.asBoolean());
			}
			else if(jsonNodeType.equals(JsonNodeType.NULL.name()) || jsonNodeType.equals(JsonNodeType.MISSING.name())) {
				data.add("");
			}
			else if(jsonNodeType.equals(JsonNodeType.OBJECT.name())) {
				data.add(iterateJsonNodeObject(value));
			}
			else if(jsonNodeType.equals(JsonNodeType.NUMBER.name())) {
				if(value.isIntegralNumber() || value.isInt() || value.isLong() || value.isShort()) {
					data.add(value.asLong());
				}
				else if(value.isFloat() || value.isDouble()){
					data.add(value.asDouble());
				}else {
					data.add(value.asText());
				}
				
			}
			else if(jsonNodeType.equals(JsonNodeType.ARRAY.name())) {
				data.add(iterateJsonNodeArray(value));
			}
			else {
				data.add(value.asText(""));
			}
		});
		return data;
	}

	private static JSONOrderedObject iterateDocumentJsonObject(Object data) {
		
		JSONOrderedObject jsonObject = new JSONOrderedObject();
		// The cast holds because convert only routes Document instances here, and Document is a
		// Map.
		Document document = new Document((Map<String, Object>) data);

		document.forEach((keyName, value) -> {

			if (value == null) {
				jsonObject.put(keyName, "");
			} else {
				// Matching is by simple name, so a subclass such as java.sql.Timestamp skips the
				// date branch and falls to the default one.
				String className = value.getClass().getSimpleName();
				if (className.equals(String.class.getSimpleName()) || className.equals(ObjectId.class.getSimpleName())
						|| className.equals(Boolean.class.getSimpleName())) {
					// Booleans become the strings "true" or "false", unlike the JsonNode path,
					// which keeps them boolean.
					jsonObject.put(keyName, String.valueOf(value));
				} else if (className.equals(Date.class.getSimpleName())) {
					// A new formatter per value avoids sharing SimpleDateFormat across calls; it
					// formats in the JVM default time zone.
					SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					jsonObject.put(keyName, formatter.format(value));
				} else if (className.equals(Integer.class.getSimpleName())
						|| className.equals(Long.class.getSimpleName())) {
					// Integers are widened to Long through their string form, so 42 becomes 42L.
					jsonObject.put(keyName, Long.valueOf(String.valueOf(value)));
				} else if (className.equals(Double.class.getSimpleName())) {
					// For example, "12.0" matches and is truncated to 12 then stored as 12.0,
					// while "12.5" or "1.0E10" do not match and are stored as parsed.
					String integerPattern = "[0-9]*.0";
					boolean intFlag = Pattern.matches(integerPattern, String.valueOf(value));
					jsonObject.put(keyName, intFlag
							? (double) Double.valueOf(String.valueOf(value)).longValue()
							: Double.valueOf(String.valueOf(value)));
				} else if (className.equals(Decimal128.class.getSimpleName())) {
					// Decimal128 values go in as the object itself, without conversion.
					jsonObject.put(keyName, value);
				} else if (className.equals(ArrayList.class.getSimpleName())) {
					jsonObject.put(keyName, iterateDocumentJsonArray((ArrayList) value));
				} else if (className.equals(Document.class.getSimpleName())) {
					jsonObject.put(keyName, iterateDocumentJsonObject(value));
				} else {
					// Any other type is turned into a string and cut to at most 10000 characters;
					// a 12000-character value keeps its first 10000.
					jsonObject.put(keyName, String.valueOf(value).substring(0,Math.min(String.valueOf(value).length(), 10000)));
				}
			}
		});

		return jsonObject;
	}

	/**
	 * Mirrors the Document field mapping for each list element, in list order.
	 */
	private static JSONArray iterateDocumentJsonArray(ArrayList jsonArray) {
		
		JSONArray data = new JSONArray();
		// Null elements become "" before the type checks, so getClass is never called on null.
		jsonArray.stream().map(value -> value != null ? value : "").forEach(value -> {

			String className = value.getClass().getSimpleName();
			if (className.equals(String.class.getSimpleName()) || className.equals(ObjectId.class.getSimpleName())
					|| className.equals(Boolean.class.getSimpleName())) {
				data.add(String.valueOf(value));
			} else if (className.equals(Date.class.getSimpleName())) {
				SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				data.add(formatter.format(value));
			} else if (className.equals(Integer.class.getSimpleName())
					|| className.equals(Long.class.getSimpleName())) {
				data.add(Long.valueOf(String.valueOf(value)));
			}else if (className.equals(Decimal128.class.getSimpleName())) {
				data.add(value);
			} else if (className.equals(Double.class.getSimpleName())) {
				String integerPattern = "[0-9]*.0";
				boolean intFlag = Pattern.matches(integerPattern, String.valueOf(value));
				data.add(intFlag ? (double) Double.valueOf(String.valueOf(value)).longValue()
						: Double.valueOf(String.valueOf(value)));
			} else if (className.equals(ArrayList.class.getSimpleName())) {
				data.add(iterateDocumentJsonArray((ArrayList) value));
			} else if (className.equals(Document.class.getSimpleName())) {
				data.add(iterateDocumentJsonObject(value));
			} else {
				data.add(String.valueOf(value).substring(0,Math.min(String.valueOf(value).length(), 10000)));
			}

		});

		return data;
	}

}
