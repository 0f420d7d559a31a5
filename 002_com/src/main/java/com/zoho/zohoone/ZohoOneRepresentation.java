/*
 * Holds the status, payload and error fields of one response and turns them into a JSONObject.
 * Callers fill it through either constructor or the chained setters, each of which returns this
 * same instance, and call toJSONObject last. Optional fields left null, and the property map or
 * error list before anything is added, are left out of the output.
 */
package com.zoho.zohoone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZohoOneRepresentation {
	private static final Logger LOGGER = Logger.getLogger(ZohoOneRepresentation.class.getName());
	private final int VERSION = 1;
	/**
	 * Defaults to 200, so a representation built with the no-argument constructor reports that
	 * status unless changed; result, by contrast, defaults to false.
	 */
	private int statusCode = 200;
	private String zid = null;
	private boolean result;
	private String message;
	private Object data = null;
	/**
	 * Created on the first addCustomProperty call; until then it stays null and adds nothing to
	 * the JSON.
	 */
	private HashMap<String, Object> customProperties;
	// Error Object Properties
	private String errorCode = null;
	private String errorMessage = null;
	private String customErrorCode = null;
	private Object errorInfo = null;
	private List<JSONObject> customErrorObject = null;

	public ZohoOneRepresentation() {
	}

	/**
	 * Success form: every error field stays null, so toJSONObject emits version, status_code,
	 * result and, when non-null, zid and data.
	 */
	public ZohoOneRepresentation(int statusCode, String zid, boolean result, Object data) {
		this.statusCode = statusCode;
		this.zid = zid;
		this.result = result;
		this.data = data;
	}

	/**
	 * Error form: result stays false and zid stays null, so the output carries status_code, result
	 * false and whichever error keys are non-null.
	 */
	public ZohoOneRepresentation(int statusCode, String errorCode, String errorMessage, Object errorInfo, String customErrorCode) {
		this.statusCode = statusCode;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorInfo = errorInfo;
		this.customErrorCode = customErrorCode;
	}

	public ZohoOneRepresentation setStatusCode(int code) {
		this.statusCode = code;
		return this;
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public ZohoOneRepresentation setZID(String zid) {
		this.zid = zid;
		return this;
	}

	public String getZID() {
		return this.zid;
	}

	public ZohoOneRepresentation setResult(boolean result) {
		this.result = result;
		return this;
	}

	public boolean getResult() {
		return this.result;
	}

	public ZohoOneRepresentation setMessage(String message) {
		this.message = message;
		return this;
	}

	public String getMessage() {
		return this.message;
	}

	public ZohoOneRepresentation setData(Object data) {
		this.data = data;
		return this;
	}

	public Object getData() {
		return this.data;
	}

	public ZohoOneRepresentation addCustomProperty(String propKey, Object propValue) {
		if (this.customProperties == null) {
			this.customProperties = new HashMap<>();
		}
		// A repeated key replaces the earlier value; the keys end up at the top level of the JSON.
		this.customProperties.put(propKey, propValue);
		return this;
	}

	public Object getCustomProperty(String propKey) {
		return this.customProperties != null ? this.customProperties.get(propKey) : null;
	}

	/**
	 * Returns the map itself, not a copy, so changes made through it show up in toJSONObject; null
	 * before any property was added.
	 */
	public HashMap<String, Object> getCustomProperties() {
		return customProperties;
	}

	public ZohoOneRepresentation setErrorCode(String errCode) {
		this.errorCode = errCode;
		return this;
	}

	public String getErrorCode() {
		return this.errorCode;
	}

	public ZohoOneRepresentation setErrorMessage(String errMessage) {
		this.errorMessage = errMessage;
		return this;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public ZohoOneRepresentation setCustomErrorCode(String customErrCode) {
		this.customErrorCode = customErrCode;
		return this;
	}

	public String getCustomErrorCode() {
		return this.customErrorCode;
	}

	public ZohoOneRepresentation setErrorInfo(Object errInfo) {
		this.errorInfo = errInfo;
		return this;
	}

	public Object getErrorInfo() {
		return this.errorInfo;
	}

	// custom error objects
	public ZohoOneRepresentation addCustomError(JSONObject errorObj) {
		if (this.customErrorObject == null) {
			this.customErrorObject = new ArrayList<>();
		}
		this.customErrorObject.add(errorObj);
		return this;
	}

	/**
	 * Keeps the given list itself, so a later addCustomError appends to that same list; passing
	 * null drops the key from the output, as clearCustomErrors does.
	 */
	public ZohoOneRepresentation setCustomErrorObject(List<JSONObject> customErrorList) {
		this.customErrorObject = customErrorList;
		return this;
	}

	/**
	 * Null omits the customErrorObjects key entirely, whereas an empty list would still produce an
	 * empty array.
	 */
	public ZohoOneRepresentation clearCustomErrors() {
		this.customErrorObject = null;
		return this;
	}

	public List<JSONObject> getCustomErrorObjects() {
		return this.customErrorObject;
	}

	public JSONObject toJSONObject() {
		try {
			// Creating json obj of representation
			JSONObject json = new JSONObject();
			json.putOpt("version", VERSION);
			json.putOpt("status_code", statusCode);
			json.putOpt("result", result);

			if (this.zid != null) {
				json.putOpt("zid", zid);
			}

			if (this.message != null) {
				json.putOpt("message", message);
			}

			if (this.data != null) {
				json.putOpt("data", data);
			}

			// Custom properties are written after version, status_code, result, zid, message and
			// data, so a property with one of those names replaces it; the error keys written next
			// in turn replace any property of the same name. Example: addCustomProperty("result",
			// "x") makes "result" read "x".
			if (this.getCustomProperties() != null) {
				for (Map.Entry<String, Object> property : this.getCustomProperties().entrySet()) {
					json.putOpt(property.getKey(), property.getValue());
				}
			}

			// error obj
			if (this.errorCode != null) {
				json.putOpt("error_code", errorCode);
			}
			if (this.errorMessage != null) {
				json.putOpt("error_message", errorMessage);
			}

			if (this.customErrorCode != null) {
				json.putOpt("custom_error_code", customErrorCode);
			}

			if (this.errorInfo != null) {
				json.putOpt("error_info", errorInfo);
			}

			// The stored JSONObjects are wrapped in a JSONArray under the key customErrorObjects.
			if (this.customErrorObject != null) {
				JSONArray customErrorObjects = new JSONArray(getCustomErrorObjects());
				json.putOpt("customErrorObjects", customErrorObjects);
			}

			return json;
		} catch (JSONException ex) {
			// A failed put is only logged; the method then falls through and returns null, so
			// callers of toJSONObject must expect null.
			LOGGER.log(Level.WARNING, null, ex);
		}
		return null;
	}
}
