/*
 * Wraps one module's settings as a JSON object and reads fixed keys out of it for import and query
 * tasks. Most getters call getString or getLong, which throw when the key is absent, while the few
 * that check has first return null instead. getImportParams turns the settings into the parameter
 * map for an import. getSelectQuery and getSampleQuery choose, by module type, between the stored
 * custom query text and a query that SQLSource builds from the table and schema names.
 */
package com.zoho.agent.datasource.sql;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DBModule implements DBConstants {

	private static final Logger LOGGER = Logger.getLogger(DBModule.class.getName());

	public enum ModuleType {TABLE, QUERY, PROCEDURE , JSONTABLE, JSONMULTITABLE}

	/**
	 * Held by reference: the constructors keep the object they are given, so later changes to it,
	 * or to what getJsonObject returns, change this module too.
	 */
	public JSONObject jsonObject;

	private static final String ZOHO = "ZOHO_";

	public DBModule(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	/**
	 * Writes the type name under MODTYPE into params itself, so the caller's object is changed,
	 * and getModuleType later reads the name back from it.
	 */
	public DBModule(ModuleType moduleType,JSONObject params) throws Exception {
		params.put("MODTYPE", moduleType.name());
		this.jsonObject = params;
	}

	public Long getModuleId() throws Exception {
		return this.jsonObject.getLong("OBJID");
	}

	public String getImportType() throws Exception {
		return this.jsonObject.getString("SCHEDULEIMPORTTYPE");
	}

	/**
	 * Copies every key that starts with the ZOHO prefix, then adds the local, fixed and optional
	 * entries. Because the fixed puts come later, they replace any prefixed key of the same name,
	 * so a stored ZOHO_IMPORT_TYPE is overwritten by the SCHEDULEIMPORTTYPE value. ONIMPERROR,
	 * DATEFORMAT and SCHEDULEIMPORTTYPE must be present or getString throws.
	 */
	public Map<String, String> getImportParams() throws Exception {
		Map<String, String> importParams = new HashMap<>();
		Iterator<String> it = this.jsonObject.keys();
		while(it.hasNext()) {
			String key = it.next();
			String value = key.startsWith(ZOHO) ? this.jsonObject.getString(key) : null;
			if(value != null && key.startsWith(ZOHO)) {
				importParams.put(key, value);
			}
		}
		if(jsonObject.has("CANADDNEWCOLUMN") && jsonObject.get("CANADDNEWCOLUMN") != null){
			importParams.put("ZOHO_LOCAL_CANADDNEWCOLUMN", this.jsonObject.getString("CANADDNEWCOLUMN"));
		}
		if(jsonObject.has("FIRSTROWISFIELDS") && jsonObject.get("FIRSTROWISFIELDS") != null){
			importParams.put("ZOHO_LOCAL_FIRSTROWISFIELDS", this.jsonObject.getString("FIRSTROWISFIELDS"));
		}
		if(this.jsonObject.has("TABLECONFIG") && this.jsonObject.get("TABLECONFIG") != null){
			// The table config is URL-encoded as UTF-8, so {a:1} is sent as %7Ba%3A1%7D.
			importParams.put("ZOHO_LOCAL_TABLE_CONFIG", URLEncoder.encode(this.jsonObject.getString("TABLECONFIG"),StandardCharsets.UTF_8));
		}
		importParams.put("ZOHO_ON_IMPORT_ERROR", this.jsonObject.getString("ONIMPERROR"));
		importParams.put("ZOHO_DATE_FORMAT", this.jsonObject.getString("DATEFORMAT"));
		importParams.put("ZOHO_IMPORT_TYPE", this.jsonObject.getString("SCHEDULEIMPORTTYPE"));
		// An empty MATCHINGCOLS value adds no matching-columns entry.
		if(this.jsonObject.has("MATCHINGCOLS") && this.jsonObject.get("MATCHINGCOLS") != null && !"".equals(this.jsonObject.get("MATCHINGCOLS"))){
			importParams.put("ZOHO_MATCHING_COLUMNS", this.jsonObject.getString("MATCHINGCOLS"));
		}
		return importParams;
	}

	private String getTableNameOrCustomQuery() throws Exception {
		return this.jsonObject.getString("CLOUDSOURCETABLENAME");
	}

	public String getSchemaName() throws Exception {
		if (this.jsonObject.has("CLOUDSOURCESCHEMANAME")) {
			return this.jsonObject.getString("CLOUDSOURCESCHEMANAME");
		}
		return null;
	}

	public String getConnModId() throws Exception {
		return this.jsonObject.getString("CONNMODINFOID");
	}

	public String getNotifyURL() throws Exception {return this.jsonObject.getString("notifyUrl");}

	/**
	 * Returns null both when the key is missing and when reading it raises a JSON error, which is
	 * logged rather than thrown.
	 */
	public String getTableNameInReports(){
		try {
			return this.jsonObject.has("REPORTSTABLENAME") ?  this.jsonObject.getString("REPORTSTABLENAME") : null;
		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE, "Error occurred while getting table name from dbmodule" ,e);
		}
		return null;
	}

	public String getQueryToExecute() throws Exception
	{
		return this.jsonObject.has("QUERYTOEXECUTE") ? this.jsonObject.getString("QUERYTOEXECUTE") : null;
	}

	public JSONObject getMetaToBeFetched() throws Exception
	{
		return this.jsonObject.has("METATOBEFETCHED") ? this.jsonObject.getJSONObject("METATOBEFETCHED") : null;
	}

	/**
	 * valueOf throws for any stored name that is not one of the five enum constants.
	 */
	public ModuleType getModuleType() throws Exception {
		return ModuleType.valueOf(this.jsonObject.getString("MODTYPE"));
	}

	/**
	 * For QUERY and PROCEDURE modules the stored table-name field holds the query text itself, so
	 * it is returned unchanged. Other types pass the table and the schema, which may be null, to
	 * SQLSource to build the select.
	 */
	public String getSelectQuery(SQLSource sql) throws Exception { 
		ModuleType moduleType = getModuleType();
		if(moduleType.equals(ModuleType.QUERY) || moduleType.equals(ModuleType.PROCEDURE))
			return getTableNameOrCustomQuery();
		return sql.getSelectQueryForTableName(getTableNameOrCustomQuery(), getSchemaName(), this);
	}

	public String getSampleQuery(SQLSource sql) throws Exception { 
		ModuleType moduleType = getModuleType();
		if(moduleType.equals(ModuleType.QUERY) || moduleType.equals(ModuleType.PROCEDURE))
			return getTableNameOrCustomQuery();
		return sql.getSampleSelectQueryForTableName(getTableNameOrCustomQuery(), getSchemaName(), this);
	}

	public String getTableName() throws Exception {
		return (getTableNameOrCustomQuery());
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public String getSourceTableName() throws Exception {
		return this.jsonObject.getString("SOURCETABLENAME");
	}
}
