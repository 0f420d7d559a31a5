/*
 * Wraps the JSON settings of one file import module and reads typed values from them on demand,
 * with no cached state. Many getters return null or a fixed default when a key is absent, and log
 * and swallow a JSONException when a value has the wrong shape. getModuleId and
 * getFileImportParams let their errors propagate instead. getFileImportParams flattens the
 * ZOHO_-prefixed keys, plus a few renamed local settings, into one map of strings.
 */
package com.zoho.agent.datasource.file;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileModule {
	private static final Logger LOGGER = Logger.getLogger(FileModule.class.getName());
	private static final String ZOHO = "ZOHO_";
	/**
	 * Every getter reads this object live, so changes made to it after construction are seen on
	 * the next call.
	 */
	public JSONObject jsonObject;

	public FileModule(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public FileModule(ModuleType modtype, JSONObject moduleInfo) throws Exception {
		// Changes the caller's object: the enum is stored under MODTYPE and that same instance
		// becomes the backing JSON. MODTYPE lacks the ZOHO_ prefix, so getFileImportParams never
		// copies it.
		moduleInfo.put("MODTYPE", modtype);
		jsonObject = moduleInfo;
	}

	public enum ModuleType {
		CSV, JSON, XML, EXCEL, STATISTICAL, HTML, PARQUET, AVRO, PDF;
	}

	public Long getModuleId() throws Exception {
		// A missing or non-numeric OBJID throws a JSONException to the caller; nothing is caught
		// here.
		return jsonObject.getLong("OBJID");
	}

	public String getTableNameInReports() {
		try {
			return jsonObject.has("REPORTSTABLENAME") ? jsonObject.getString("REPORTSTABLENAME") : null;
		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE, "Error occurred while fetching the reports table name", e);
			return null;
		}
	}

	public String getFilePath() {
		try {
			return jsonObject.has("FILEPATH") ? jsonObject.getString("FILEPATH") : null;
		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE, "Error occurred while fetching the filepath", e);
			return null;
		}
	}

	public String getLocalFileType() {
		try {
			// There is no has() check, so an absent FILETYPE raises a JSONException that is logged
			// and returned as null.
			return jsonObject.getString("FILETYPE");
		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting FileType ::: ", e.getMessage());
			return null;
		}
	}

	public int getMaxFetchSize() {
		try {
			// An absent key gives 0 through the catch, but a non-numeric string throws a
			// NumberFormatException, which this catch does not handle.
			return Integer.parseInt(jsonObject.getString("MAXFETCHLIMIT"));
		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE, "Error occurred while fetching the max fetch limit", e);
			return 0;
		}
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public Map<String, String> getFileImportParams() throws Exception {
		Map<String, String> importParams = new HashMap<>();
		// The result is a HashMap, so the key order of the JSON is not kept.
		Iterator<String> it = jsonObject.keys();
		while (it.hasNext()) {
			String key = it.next();
			// Only ZOHO_ values are read: other keys may hold arrays or objects (FILE_READ_TIMES).
			String value = key.startsWith(ZOHO) ? jsonObject.getString(key) : null;
			if (value != null && key.startsWith(ZOHO)) {
				importParams.put(key, value);
			}
		}
		// These copies run after the loop, so they replace any same-named entry the loop added.
		// With MATCHINGCOLS "a,b", ZOHO_MATCHING_COLUMNS becomes "a,b"; an empty MATCHINGCOLS is
		// skipped and any earlier value stays.
		if(jsonObject.has("MATCHINGCOLS") && jsonObject.get("MATCHINGCOLS") != null && !jsonObject.getString("MATCHINGCOLS").isEmpty()){
			importParams.put("ZOHO_MATCHING_COLUMNS",jsonObject.getString("MATCHINGCOLS"));
		}
		if (jsonObject.has("CANADDNEWCOLUMN") && jsonObject.get("CANADDNEWCOLUMN")!=null){
			importParams.put("ZOHO_LOCAL_CANADDNEWCOLUMN",jsonObject.getString("CANADDNEWCOLUMN"));
		}
		if (jsonObject.has("FIRSTROWISFIELDS") && jsonObject.get("FIRSTROWISFIELDS")!=null){
			importParams.put("ZOHO_LOCAL_FIRSTROWISFIELDS",jsonObject.getString("FIRSTROWISFIELDS"));
		}
		// The loop has already copied this key raw, since it starts with ZOHO_; this line
		// overwrites it with the UTF-8 URL-encoded form, so a space becomes "+".
		if (jsonObject.has("ZOHO_LOCAL_TABLE_CONFIG") && jsonObject.getString("ZOHO_LOCAL_TABLE_CONFIG")!=null){
			importParams.put("ZOHO_LOCAL_TABLE_CONFIG",URLEncoder.encode(jsonObject.getString("ZOHO_LOCAL_TABLE_CONFIG"), StandardCharsets.UTF_8));
		}
		return importParams;
	}

	public String getImportType() throws Exception {
		try {
			// An absent key and any failure both end at an empty string, never null.
			if (!jsonObject.has("ZOHO_IMPORT_TYPE")) {
				return "";
			}
			return jsonObject.getString("ZOHO_IMPORT_TYPE");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting import type ::: ", e.getMessage());
		}
		return "";
	}

	/**
	 * Three outcomes: the stored flag, false when the key is absent, and null when the value
	 * cannot be read as a boolean.
	 */
	public Boolean getRetainColumns() {
		try {
			if (jsonObject.has("RETAIN_COLNAMES")) {
				return jsonObject.getBoolean("RETAIN_COLNAMES");
			}

		} catch (JSONException je) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting RetainColumns ::: ", je.getMessage());
			return null;
		}
		return false;
	}

	public String getSelectedSheetName() {
		try {
			if (!jsonObject.has("SHEETNAME")) {
				return null;
			}
			return jsonObject.getString("SHEETNAME");
		} catch (JSONException je) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting RetainColumns ::: ", je.getMessage());
		}
		return null;
	}

	/**
	 * Defaults to true both when the key is absent and when its value is malformed, unlike
	 * getRetainColumns, which returns null on error.
	 */
	public Boolean getHiddenRows() {
		try {
			if (jsonObject.has("SHOWHIDDENROWS")) {
				return jsonObject.getBoolean("SHOWHIDDENROWS");
			}

		} catch (JSONException je) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting hidden rows check ::: ", je.getMessage());
		}
		return true;
	}

	public Boolean getHiddenCols() {
		try {
			if (jsonObject.has("SHOWHIDDENCOLS")) {
				return jsonObject.getBoolean("SHOWHIDDENCOLS");
			}
		} catch (JSONException je) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting hidden columns check ::: ", je.getMessage());
		}
		return true;
	}

	public String getPdfTableNameValue() {
		try{
			if(!jsonObject.has("PDF_TABLENAME_VALUE")){
				return null;
			}
			return jsonObject.getString("PDF_TABLENAME_VALUE");
		}
		catch(JSONException je){
			LOGGER.log(Level.SEVERE,"JSON Error Occurred while getting PDF table name value ::: ",je.getMessage());
			return null;
		}
	}

	public String getPdfPageNameValue() {
		try{
			if(!jsonObject.has("PDF_PAGENAME_VALUE")){
				return null;
			}
			return jsonObject.getString("PDF_PAGENAME_VALUE");
		}
		catch(JSONException je){
			LOGGER.log(Level.SEVERE,"JSON Error Occurred while getting PDF table name value ::: ",je.getMessage());
			return null;
		}
	}

	/**
	 * Catches any exception, so a non-array value or an unreadable element gives null rather than
	 * a partial list. An empty array gives an empty list, which differs from the null returned for
	 * an absent key.
	 */
	public ArrayList<String> getAllowedNodes() {
		try{
			if(!jsonObject.has("ALLOWEDNODES")){
				return null;
			}
			ArrayList<String> allowedNodes = new ArrayList<>();
			JSONArray arrayNodes=jsonObject.getJSONArray("ALLOWEDNODES");
			for (int i = 0; i < arrayNodes.length(); i++) {
				allowedNodes.add(arrayNodes.getString(i));
			}
			return allowedNodes;

		} catch (Exception je) {
			LOGGER.log(Level.SEVERE, "Error Occurred while getting Allowed nodes ::: ", je.getMessage());
		}
		return null;
	}

	/**
	 * Each value is read as a string; one bad entry makes the whole result null.
	 */
	public Map<String, String> getNodeDispMap() {
		try{
			if(!jsonObject.has("NODEDISPMAP")){
				return null;
			}
				HashMap<String, String> nodeMap = new HashMap<>();
				JSONObject nodesObj=jsonObject.getJSONObject("NODEDISPMAP");
				Iterator<String> keys=nodesObj.keys();
				while(keys.hasNext()){
					String key=keys.next();
					nodeMap.put(key,nodesObj.getString(key));
			}
				return nodeMap;

		} catch (Exception je) {
			LOGGER.log(Level.SEVERE, "Error Occurred while getting NodeDisplayMap ::: ", je.getMessage());
		}
		return null;
	}

	public String fetchFolderPath(){
		try{
			return jsonObject.has("FOLDER_PATH") ? jsonObject.getString("FOLDER_PATH") : null;
		}
		catch(JSONException je){
			LOGGER.log(Level.SEVERE, "JSON error occurred while fetching folder path ::: ",je.getMessage());
		}
		return null;
	}

	public String fetchFilePattern(){
		try{
			return jsonObject.has("FILE_PATTERN") ? jsonObject.getString("FILE_PATTERN") : null;
		}
		catch(JSONException je){
			LOGGER.log(Level.SEVERE,"JSON error occurred while fetching file pattern ::: ",je.getMessage());
		}
		return null;
	}

	public Boolean isSubFoldersIncluded(){
		try{
			// The && short-circuits, so an absent key gives false without calling getBoolean; a
			// present but non-boolean value gives null through the catch.
			return jsonObject.has("INCLUDE_SUBFOLDERS") && jsonObject.getBoolean("INCLUDE_SUBFOLDERS");
		}
		catch(JSONException je){
			LOGGER.log(Level.SEVERE,"JSON error occurred while checking is subfolders included ::: ",je.getMessage());
		}
		return null;
	}

	public LinkedHashSet<String> fetchFilePaths(){
		try{
			if(!jsonObject.has("SELECTED_FILE_PATHS")){
				return null;
			}
			// The set drops repeated paths and keeps first-seen order: ["a","b","a"] yields [a,
			// b].
			LinkedHashSet<String> filePaths = new LinkedHashSet<>();
			JSONArray paths = jsonObject.getJSONArray("SELECTED_FILE_PATHS");
			for(int i = 0;i< paths.length();i++){
				filePaths.add(paths.getString(i));
			}
			return filePaths;
		}
		catch(JSONException je){
			LOGGER.log(Level.SEVERE,"Error occurred while fetching file paths ::: ",je.getMessage());
		}
		return null;
	}

	public String getFetchType(){
		try{
			// Returns the raw string, not a FetchType; FetchType.fromFetchType can map it and
			// yields null for unknown values.
			return jsonObject.has("FETCH_TYPE") ? jsonObject.getString("FETCH_TYPE") : null;
		}
		catch(JSONException je){
			LOGGER.log(Level.SEVERE,"JSON error occurred while getting fetch type ::: ",je.getMessage());
		}
		return null;
	}

	public JSONObject fetchFilesReadTime(){
		try{
			// An absent key gives null, and a value that is not an object is logged and also gives
			// null.
			if(!jsonObject.has("FILE_READ_TIMES")){
				return null;
			}
			return jsonObject.getJSONObject("FILE_READ_TIMES");
		}
		catch(JSONException je){
			LOGGER.log(Level.SEVERE,"JSON error occurred while fetching file read times ::: ",je.getMessage());
		}
		return null;
	}
}
