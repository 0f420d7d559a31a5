/*
 * Wraps one data-source configuration JSON object and turns its keys into what a web import needs:
 * import parameters, URL and HTTP method, request parameters, payload, authentication, pagination
 * settings and a default or paginated connection object. Nearly every accessor catches JSON
 * errors, logs them and returns a fallback (null, false, 0 or true), so a missing or mistyped key
 * yields a default rather than an exception. The connection builders combine the other accessors
 * with the timeout and import-time limits read from the agent config cache and the stored last
 * sync time. The JSON object is the only state; no method writes to it, so calls may come in any
 * order, and builders rebuild their parts on every call.
 */
package com.zoho.agent.datasource.web;

import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.url.connection.ZAURLConnectionSettings;
import com.zoho.web.authentication.ZWebAWSAuth;
import com.zoho.web.authentication.ZWebAuthentication;
import com.zoho.web.authentication.ZWebBasicAuth;
import com.zoho.web.authentication.ZWebDigestAuth;
import com.zoho.web.authentication.ZWebHawkAuth;
import com.zoho.web.authentication.ZWebOAuth1Auth;
import com.zoho.web.authentication.ZWebOAuth2Auth;
import com.zoho.web.connection.ZWebDefaultURLConnection;
import com.zoho.web.connection.ZWebPaginationURLConnection;
import com.zoho.web.connection.ZWebURLConnection;
import com.zoho.web.parameter.ZWebPaginationParameter;
import com.zoho.web.parameter.ZWebPayload;
import com.zoho.web.parameter.ZWebURLParameter;
import com.zoho.web.webimport.ZWebFileUtil;

import java.io.File;
import java.net.Proxy;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebModule
{
	private static final Logger LOGGER = Logger.getLogger(WebModule.class.getName());
	/**
	 * Key prefix that decides which top-level entries getImportParams copies directly as string
	 * import parameters.
	 */
	public static final String ZOHO  = "ZOHO_";
	/**
	 * Held by reference from the constructor, so changes the caller makes to the object later are
	 * seen by every later accessor call.
	 */
	private final JSONObject dataSourceJsonObject;

	public WebModule(JSONObject jsonObject)
	{
		this.dataSourceJsonObject = jsonObject;
	}

	/**
	 * Package-private twin of getDataSourceJsonObject; both return the same object.
	 */
	JSONObject getJsonObject()
	{
		return this.dataSourceJsonObject;
	}

	public JSONObject getDataSourceJsonObject() {
		return dataSourceJsonObject;
	}
	
	public String getFilepath() {
		
		// The trailing separator lets callers append a file name directly.
		return AgentConstants.DATA_FOLDER_PATH+File.separator;
	}	
	
	public String getTableNameInReports() {		
		try
		{
			// getString throws when the key is absent, so a missing name is logged and null is
			// returned.
			return dataSourceJsonObject.getString("REPORTSTABLENAME");
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting REPORTSTABLENAME ::: ", e.getMessage());
		}
		return null;
	}	
	
	public Boolean getIsSchedule() {		
		try
		{
			// Three outcomes: absent gives false, a valid value is returned, and a value that is
			// not a boolean falls through to null.
			if(dataSourceJsonObject.has("ISSCHEDULE")) {
				return dataSourceJsonObject.getBoolean("ISSCHEDULE");
			}else {
				return false;
			}			
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting IS_SCHEDULE ::: ", e.getMessage());
		}
		return null;
	}	
	
	public boolean getCanAddNewColumn() {		
		try
		{
			if (!dataSourceJsonObject.has("CANADDNEWCOLUMN")) 
			{
				return false;
			}
			// Unlike getIsSchedule, every failure here collapses to false, so callers never see
			// null.
			return dataSourceJsonObject.getBoolean("CANADDNEWCOLUMN");
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting CANADDNEWCOLUMN ::: ", e.getMessage());
		}
		return false;
	}

	public String getImportType()
	{
		try
		{
			// No presence check, so an absent key is logged as an error and yields null.
			return dataSourceJsonObject.getString("ZOHO_IMPORT_TYPE") ;
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting Import Type ::: ", e.getMessage());
		}
		return null;
	}

	public Map<String, String> getImportParams()
	{
		Map<String, String> importParams = new HashMap<>();

		Iterator<String> it = dataSourceJsonObject.keys();
		try {
			while (it.hasNext()) {
				String key = it.next();
				// Only ZOHO_ values are read: other keys may hold arrays or objects (ALLOWEDNODES).
				String value = key.startsWith(ZOHO) ? dataSourceJsonObject.getString(key) : null;
				if (value == null) {
					continue;
				}
				if (key.startsWith(ZOHO)) {
					importParams.put(key, value);
				}
			}
			// MATCHINGCOLS is copied under ZOHO_MATCHING_COLUMNS unless absent or an empty string,
			// replacing any value the loop stored under that key.
			if(dataSourceJsonObject.has("MATCHINGCOLS") && dataSourceJsonObject.get("MATCHINGCOLS") != null && !"".equals(dataSourceJsonObject.get("MATCHINGCOLS"))) {
				importParams.put("ZOHO_MATCHING_COLUMNS",dataSourceJsonObject.getString("MATCHINGCOLS"));
			}
			if(dataSourceJsonObject.has("CANADDNEWCOLUMN") && dataSourceJsonObject.get("CANADDNEWCOLUMN") != null) {
				importParams.put("ZOHO_LOCAL_CANADDNEWCOLUMN",dataSourceJsonObject.getString("CANADDNEWCOLUMN"));
			}
			if(dataSourceJsonObject.has("FIRSTROWISFIELDS") && dataSourceJsonObject.get("FIRSTROWISFIELDS") != null) {
				importParams.put("ZOHO_LOCAL_FIRSTROWISFIELDS",dataSourceJsonObject.getString("FIRSTROWISFIELDS"));
			}
			// The loop already stored this key raw because it carries the prefix; this put
			// overwrites it with the UTF-8 URL-encoded form, so a b&c becomes a+b%26c.
			if(dataSourceJsonObject.has("ZOHO_LOCAL_TABLE_CONFIG") && dataSourceJsonObject.getString("ZOHO_LOCAL_TABLE_CONFIG") != null) {
				importParams.put("ZOHO_LOCAL_TABLE_CONFIG",URLEncoder.encode(dataSourceJsonObject.getString("ZOHO_LOCAL_TABLE_CONFIG"),StandardCharsets.UTF_8));
			}
			return importParams;
		}
		catch (Exception e)
		{
			// Any exception drops the whole map and returns null, never a partly filled map.
			LOGGER.log(Level.SEVERE,"JSON Error Occurred while getting ImportParams ::: ", e.getMessage());
		}
		return null;
	}

	public Long getObjId()
	{		
		try
		{
			// Returns a boxed Long so that a missing or non-numeric OBJID can be reported as null.
			return dataSourceJsonObject.getLong("OBJID");
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting OBJID ::: ", e.getMessage());
		}
		return null;
	}

	public String getURL() 
	{		
		try
		{
			return dataSourceJsonObject.getString("URL");
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting URL ::: ", e.getMessage());
		}
		return null;
	}

	public String getUrlMethod() 
	{		
		try
		{
			// When ADDITIONALPARAMS has entries, the method comes from the fourth slot of the
			// first entry and URLMETHOD is ignored; each getAdditionalParams call rebuilds the
			// list from the JSON.
			if(getAdditionalParams()!=null&&!getAdditionalParams().isEmpty()) {
				return getURLMethodFromParams(getAdditionalParams());
			}
			else {
				return dataSourceJsonObject.getString("URLMETHOD");
			}
			
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting URL Method ::: ", e.getMessage());
		}
		return null;
	}

	public String getFileType() 
	{		
		try
		{
			return dataSourceJsonObject.getString("FILETYPE");
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting FileType ::: ", e.getMessage());
		}
		return null;
	}

	public ZWebURLParameter[] getParameters()
	{		
		try 
		{
			// Unlike getParametersForPagination, this path folds the pagination first-page
			// settings into the list.
			ArrayList<Object[]> additionalParams = getAdditionalParams();
			ZWebPaginationParameter paginationObject = getWebPaginationObject();

			if(paginationObject != null)
			{
				if(additionalParams == null)
				{
					additionalParams = new ArrayList<>();
				}
				// The list is handed over before the emptiness check, so its contents after this
				// call decide whether null is returned; the empty list created above keeps this
				// call from receiving null.
				paginationObject.setFirstPageParameter(additionalParams);
			}

			if(additionalParams == null || additionalParams.size() == 0 )
			{
				return null;
			}

			// Entries are converted using getUrlMethod, which itself reads the stored
			// ADDITIONALPARAMS rather than the list changed above.
			return ZWebURLParameter.getURLParamListAsObjectArray(additionalParams, getUrlMethod());
		} 
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error Occurred while getting URL Parameters ::: ", e.getMessage());
		}
		return null;
	}

	public ZWebURLParameter[] getParametersForPagination()
	{		
		try 
		{			
			ArrayList<Object[]> additionalParams = getAdditionalParams();			

			// The raw list, possibly null, is converted without the pagination first-page step,
			// because the paginated connection takes its paging values separately.
			return ZWebURLParameter.getURLParamListAsObjectArray(additionalParams, getUrlMethod());
		} 
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error Occurred while getting Pagination Parameters ::: ", e.getMessage());
		}
		return null;
	}

	public ArrayList<Object[]> getAdditionalParams()
	{
		try
		{
			// Absent or empty ADDITIONALPARAMS both give null, never an empty list.
			if (!dataSourceJsonObject.has("ADDITIONALPARAMS")) 
			{
				return null;
			}
			JSONArray params = dataSourceJsonObject.getJSONArray("ADDITIONALPARAMS");
			ArrayList<Object[]> additionalParams = new ArrayList<>();
			Object[] addParams = null;
			JSONArray paramsJSONArray; 
			if(params == null || params.length() == 0) {
				return null;
			}
			// Each entry is a JSON array of up to five values, stored as strings
			for(int i = 0; i < params.length(); i++) {
				// Each element must itself be a JSON array; anything else fails the cast.
				paramsJSONArray = (JSONArray) params.get(i);
				// Entries may hold at most five values; unused slots stay null, so a three-value
				// entry becomes [v0, v1, v2, null, null].
				addParams = new Object[5];
				for(int j = 0; j < paramsJSONArray.length(); j++) {
					// toString turns numbers and booleans into strings, so 5 is stored as "5".
					addParams[j] = paramsJSONArray.get(j).toString();
				}
				additionalParams.add(addParams);
			}
			return additionalParams;
		} 
		catch(JSONException e) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting AdditionalParams ::: ", e.getMessage());
		}
		return null;
	}

	public ZWebAuthentication getAuthenticationObject() {		
		try 
		{
			// AUTHTYPE is required: when it is absent getInt throws and the method returns null;
			// type 0 or a missing AUTHENTICATION object also gives null.
			int authType = dataSourceJsonObject.getInt("AUTHTYPE");
			if(authType == 0 || !dataSourceJsonObject.has("AUTHENTICATION")) {
				return null;
			}
			// URL and URLMETHOD are read straight from the top-level keys, not through
			// getUrlMethod, so a method held in ADDITIONALPARAMS does not reach the auth object.
			String URL = dataSourceJsonObject.getString("URL");
			String urlMethod = dataSourceJsonObject.getString("URLMETHOD");
			JSONObject authentication = dataSourceJsonObject.getJSONObject("AUTHENTICATION");
			ZWebAuthentication authObject = null;

			// Credentials come from the nested AUTHENTICATION object, while getters such as
			// getClientId read the outer object. A type outside 1 to 6 leaves authObject null, and
			// any missing credential key throws, so the whole method returns null.
			switch(authType) {
			case 1 :authObject = (authentication.getString("USERNAME") != null && authentication.getString("PASSWORD") != null) ? new ZWebBasicAuth(URL, urlMethod, authentication.getString("USERNAME"), authentication.getString("PASSWORD")) : null;
			break;
			case 2 :authObject = new ZWebOAuth1Auth(URL, urlMethod, authentication.getString("CONSUMERKEY"), authentication.getString("CONSUMERSECRET"), authentication.getString("TOKENPREFIX"), authentication.getInt("APPENDTOKENIN"), authentication.getString("ACCESSTOKEN"), authentication.getString("TOKENSECRET"));
			break;
			case 3 :
				String oauthDomain = authentication.getString("OAUTHDOMAINS");
				// Split on commas without trimming: "a,b" gives {"a","b"}, while "a, b" keeps the
				// leading space in " b".
				String[] OAuthDomain = oauthDomain.split(",");
				// The type 3 object also receives the connection settings built by
				// getURLConnectionSettings.
				authObject = new ZWebOAuth2Auth(URL, urlMethod, authentication.getString("CLIENTID"), authentication.getString("CLIENTSECRET"), authentication.getInt("GRANTTYPE"), authentication.getString("ACCESSTOKENURL"), authentication.getString("REFRESHTOKENURL"), authentication.getString("SCOPE"), authentication.getString("TOKENPREFIX"), authentication.getInt("APPENDTOKENIN"), authentication.getInt("CLIENTCREDENTIALS"), authentication.getString("ACCESSTOKEN"), authentication.getString("TOKENSECRET"), authentication.getString("USERNAME"), authentication.getString("PASSWORD"), authentication.getLong("EXPIRYTIME"), authentication.getBoolean("EXTRAPARAMINBODY"), OAuthDomain,getURLConnectionSettings());
			break;
			case 4 :authObject = (authentication.getString("DIGESTUSERNAME") != null && authentication.getString("DIGESTPASSWORD") != null) ? new ZWebDigestAuth(URL, urlMethod, authentication.getString("DIGESTUSERNAME"), authentication.getString("DIGESTPASSWORD")) : null;
			break;
			case 5 :authObject = new ZWebHawkAuth(URL, urlMethod, authentication.getString("HAWKID"), authentication.getString("HAWKKEY"), authentication.getInt("HAWKALGORITHM"));
			break;
			case 6 :authObject = new ZWebAWSAuth(URL, urlMethod, authentication.getString("AWSACCESSKEY"), authentication.getString("AWSSECRETKEY"), authentication.getString("SERVICENAME"), authentication.getString("AWSREGION"), authentication.getString("AWSSESSIONTOKEN"));
			break;
			}
			return authObject;
		}
		catch(JSONException e) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting Authentication ::: ", e.getMessage());
		}
		return null;
	}

	public String getClientId() {
		try
		{
			// These OAuth getters read top-level keys, not the AUTHENTICATION object used by
			// getAuthenticationObject.
			return dataSourceJsonObject.getString("CLIENTID");
		}
		catch(JSONException e) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting OAUth Client ID ::: ", e.getMessage());
		}
		return null;
	}

	public String getClientSecret() {
		try
		{
			return dataSourceJsonObject.getString("CLIENTSECRET");
		}
		catch(JSONException e) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting OAUth Client Secret ::: ", e.getMessage());
		}
		return null;
	}	

	public int getClientAuthType() {
		try
		{
			// Returns 0 on failure, which callers cannot tell apart from a stored 0.
			return dataSourceJsonObject.getInt("CLIENTAUTHTYPE");
		}
		catch(JSONException e) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting OAuth client auth type ::: ", e.getMessage());
		}
		return 0;
	}

	public Boolean getExtraPramInBody() {
		try
		{
			// Reads EXTRAPARAM from the outer object, whereas the auth type 3 object gets
			// EXTRAPARAMINBODY from AUTHENTICATION.
			return dataSourceJsonObject.getBoolean("EXTRAPARAM");
		}
		catch(JSONException e) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting OAuth extra param in body ::: ", e.getMessage());
		}
		return null;
	}

	public String getScope() {
		try
		{
			return dataSourceJsonObject.getString("SCOPE");
		}
		catch(JSONException e) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting OAuth scope ::: ", e.getMessage());
		}
		return null;
	}

	public String getUserName() {
		try
		{
			return dataSourceJsonObject.getString("USERNAME");
		}
		catch(JSONException e) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting OAuth username ::: ", e.getMessage());
		}
		return null;
	}

	public String getPassword() {
		try
		{
			return dataSourceJsonObject.getString("PASSWORD");
		}
		catch(JSONException e) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting OAuth password ::: ", e.getMessage());
		}
		return null;
	}

	public int getOAuthGrantType() {
		try
		{
			return dataSourceJsonObject.getInt("GRANTTYPE");
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting OAuth grant type ::: ", e.getMessage());
		}
		return 0;
	}

	public String getRefreshToken() 
	{
		try
		{
			return dataSourceJsonObject.getString("REFRESHTOKEN");
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting OAuth Refresh Token ::: ", e.getMessage());
		}
		return null;
	}

	public String getRefreshTokenURL() 
	{
		try
		{
			return dataSourceJsonObject.getString("REFRESHTOKENURL");
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting OAuth Refresh Token URL ::: ", e.getMessage());
		}
		return null;
	}	

	public String getOauthDomains() {
		try
		{
			return dataSourceJsonObject.getString("OAUTHDOMAINS");
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting OAuth Domains ::: ", e.getMessage());
		}
		return null;
	}	

	public String getPayloadDetails() {		
		try 
		{
			if(!dataSourceJsonObject.has("PAYLOAD")) {
				return null;
			}
			// PAYLOAD is held as a string containing JSON text, which getPayloadObject parses.
			return dataSourceJsonObject.getString("PAYLOAD");
		}
		catch(JSONException e) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting Payload ::: ", e.getMessage());
		}
		return null;
	}

	public ZWebPayload getPayloadObject() {		
		try
		{
			String payloadDetails = getPayloadDetails();

			if(payloadDetails == null || payloadDetails.isEmpty()) {
				return null;
			}

			// For example, the text {"TYPE":1,"VALUE":"x"} produces a payload with type 1 and
			// value "x"; text that is not valid JSON is logged and gives null.
			JSONObject payloadJson = new JSONObject(payloadDetails);

			return new ZWebPayload(payloadJson.getInt("TYPE"),payloadJson.getString("VALUE"));
		}
		catch(JSONException e) {
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while Constructing Payload Object ::: ", e.getMessage());
		}
		return null;
	}

	public ZWebPaginationParameter getWebPaginationObject()
	{		
		try
		{			
			if(!dataSourceJsonObject.has("PAGINATIONDETAILS")) 
			{ 
				return null; 
			}			
			JSONObject paginationDetails = dataSourceJsonObject.getJSONObject("PAGINATIONDETAILS");

			// TYPE -1 means no pagination object; any other value is passed on unchecked.
			if(paginationDetails.getInt("TYPE") == -1) 
			{ 
				return null; 
			}

			// Both values come from the outer object, not from PAGINATIONDETAILS; if either is
			// missing the whole object is null, and getParameters then skips the first-page step.
			int maxReqCount = dataSourceJsonObject.getInt("GETMAXREQCOUNTFORPAGINATION");
			String nextPagePath = dataSourceJsonObject.getString("NEXTPAGEPATH");	

			return new ZWebPaginationParameter(paginationDetails, maxReqCount, nextPagePath);
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting Pagination Details ::: ", e.getMessage());
		}		
		return null;
	}	

	public String getNextPagePathForPagination()
	{
		try
		{			
			if(!dataSourceJsonObject.has("PAGINATIONDETAILS")) 
			{ 
				return null; 
			}			
			JSONObject paginationDetails = dataSourceJsonObject.getJSONObject("PAGINATIONDETAILS");

			// Only type 2 carries a URL property path; the same key feeds the type 2 connection in
			// getPaginationURLConnection.
			if(paginationDetails.getInt("TYPE") != 2) 
			{ 
				return null; 
			}
			return paginationDetails.getString("URLPROPERTYPATH");
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting Next Page Details ::: ", e.getMessage());
		}		
		return null;
	}	

	public JSONArray getRowHeadersForJSON() 
	{		
		try 
		{
			if (!dataSourceJsonObject.has("DISPLAYHEADERS")) 
			{
				return null;
			}
			return dataSourceJsonObject.getJSONArray("DISPLAYHEADERS");
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting JSON headers ::: ", e.getMessage());
		}
		return null;
	}

	public JSONArray getRowNodesForJSON() 
	{		
		try 
		{
			if (!dataSourceJsonObject.has("JSONNODES")) 
			{
				return null;
			}
			return dataSourceJsonObject.getJSONArray("JSONNODES");
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting JSON nodes ::: ", e.getMessage());
		}
		return null;
	}	

	public ZWebURLConnection getPaginationURLConnection() 
	{
		try
		{
			// There is no presence check here: an absent PAGINATIONDETAILS throws, is logged with
			// its stack trace and yields null.
			JSONObject paginationDetails = dataSourceJsonObject.getJSONObject("PAGINATIONDETAILS");	
			ZWebURLConnection urlConn = null;

			int paginationType = paginationDetails.getInt("TYPE");

			// Type 0 reads a page parameter name, type 1 offset and limit names plus a limit
			// value, and type 2 a URL property path; any other type returns null. A missing or
			// non-numeric URLTIMEOUT or URLIMPORTTIME reaches the generic catch.
			switch(paginationType) 
			{
			case 0:
				// When LASTSYNCTIME is absent, 0 is passed in its place; getFileType is mapped
				// through the pagination file-type table.
				urlConn = new ZWebPaginationURLConnection(
						false, 
						Integer.parseInt(AgentConfigCache.getConfigProperty("URLTIMEOUT")),
						getParametersForPagination(),
						getAuthenticationObject(), 
						ZWebFileUtil.PAGINATION_FILE_TYPE_MAP.get(getFileType()),
						paginationDetails.getString("PAGEPARAMETERNAME"),  
						paginationDetails.getInt("INITIALVALUE"), 
						paginationDetails.getInt("NUMBEROFREQUEST"),
						dataSourceJsonObject.getInt("GETMAXREQCOUNTFORPAGINATION"),
						Long.parseLong(AgentConfigCache.getConfigProperty("URLIMPORTTIME")),  
						dataSourceJsonObject.has("LASTSYNCTIME") ? dataSourceJsonObject.getLong("LASTSYNCTIME") : 0 
						);
				break;
			case 1:
				urlConn = new ZWebPaginationURLConnection(
						false, 
						Integer.parseInt(AgentConfigCache.getConfigProperty("URLTIMEOUT")), 
						getParametersForPagination(), 
						getAuthenticationObject(), 
						ZWebFileUtil.PAGINATION_FILE_TYPE_MAP.get(getFileType()),
						paginationDetails.getString("OFFSETPARAMETERNAME"),  
						paginationDetails.getString("LIMITPARAMETERNAME"),  
						paginationDetails.getInt("LIMITPARAMETERVALUE"), 
						paginationDetails.getInt("INITIALVALUE"), 
						paginationDetails.getInt("NUMBEROFREQUEST"),
						dataSourceJsonObject.getInt("GETMAXREQCOUNTFORPAGINATION"),
						Long.parseLong(AgentConfigCache.getConfigProperty("URLIMPORTTIME")),  
						dataSourceJsonObject.has("LASTSYNCTIME") ? dataSourceJsonObject.getLong("LASTSYNCTIME") : 0 
						);

				break;
			case 2:
				// Type 2 passes the parameters before the timeout, a different constructor
				// argument order from types 0 and 1.
				urlConn = new ZWebPaginationURLConnection(
						false, 
						getParametersForPagination(), 
						Integer.parseInt(AgentConfigCache.getConfigProperty("URLTIMEOUT")),
						getAuthenticationObject(), 
						ZWebFileUtil.PAGINATION_FILE_TYPE_MAP.get(getFileType()), 
						paginationDetails.getString("URLPROPERTYPATH"), 
						0,
						dataSourceJsonObject.getInt("GETMAXREQCOUNTFORPAGINATION"),
						Long.parseLong(AgentConfigCache.getConfigProperty("URLIMPORTTIME")),  
						dataSourceJsonObject.has("LASTSYNCTIME") ? dataSourceJsonObject.getLong("LASTSYNCTIME") : 0 
						);
				break;
			}

			return urlConn;
		}
		catch(JSONException e) 
		{
			LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting Pagination URL Connection Details ::: ", e);
		}
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error Occurred while Constructing Pagination URL Connection Object ::: ", e);
		}
		return null;
	}

	public ZWebURLConnection getConnectionObject()	{		
		try 
		{
			// Uses getParameters, so first-page pagination values are included; a failure
			// anywhere, including parsing the config values, gives null.
			return new ZWebDefaultURLConnection(
					false, 
					getParameters(),
					Integer.parseInt(AgentConfigCache.getConfigProperty("URLTIMEOUT")),
					getAuthenticationObject(),					
					Long.parseLong(AgentConfigCache.getConfigProperty("URLIMPORTTIME")),
					dataSourceJsonObject.has("LASTSYNCTIME")?dataSourceJsonObject.getLong("LASTSYNCTIME"):0
					);
		}
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error Occurred while Constructing Default URL Connection Object ::: ", e);
		}
		return null;
	}

	public Boolean getRetainColumns()
	{
		try
		{
			// Absent gives false and a non-boolean value gives null.
			if(dataSourceJsonObject.has("RETAIN_COLNAMES")) 
			{ 
				return dataSourceJsonObject.getBoolean("RETAIN_COLNAMES");
			}
			return false;
		} 
		catch(JSONException je)
		{
			LOGGER.log(Level.SEVERE,"JSON Error Occurred while getting RetainColumns ::: ", je.getMessage());
		}
		return null;
	}

	public ArrayList<String> getAllowedNodes()
	{
		try
		{
			if(!dataSourceJsonObject.has("ALLOWEDNODES")) 
			{
				return null;
			}
			ArrayList<String> allowedNodes = new ArrayList<>();
			JSONArray arrayNodes=dataSourceJsonObject.getJSONArray("ALLOWEDNODES");
			// A single non-string element fails the whole list, so null is returned rather than a
			// partial list.
			for(int i=0;i<arrayNodes.length();i++)
			{
				allowedNodes.add(arrayNodes.getString(i));
			}
			return allowedNodes;
		} 
		catch(Exception je)
		{
			LOGGER.log(Level.SEVERE,"Error Occurred while getting Allowed nodes ::: ", je.getMessage());
		}
		return null;
	}	

	public Map<String,String> getNodeDispMap()
	{
		try
		{
			if(!dataSourceJsonObject.has("NODEDISPMAP")) 
			{
				return null;
			}
			HashMap<String,String> nodeMap = new HashMap<String,String>(); 
			JSONObject nodesObj=dataSourceJsonObject.getJSONObject("NODEDISPMAP");
			Iterator<String> keys = nodesObj.keys();
			while (keys.hasNext()) 
			{
				String key=keys.next();
				// Every value must be a string; one bad value makes the method return null.
				nodeMap.put(key, nodesObj.getString(key));
			}
			return nodeMap;
		} 
		catch(Exception je)
		{
			LOGGER.log(Level.SEVERE,"Error Occurred while getting NodeDisplayMap ::: ", je.getMessage());
		}
		return null;		
	}

	public String getSelectedSheetName() 
	{
		try
		{
			if(!dataSourceJsonObject.has("SHEETNAME")) 
			{
				return null;
			}
			return dataSourceJsonObject.getString("SHEETNAME");			
		} 
		catch(JSONException je)
		{
			LOGGER.log(Level.SEVERE,"JSON Error Occurred while getting SelectedSheetName ::: ", je.getMessage());
		}
		return null;
	}

	public Boolean getHiddenRows()
	{
		try
		{
			// Absent or invalid values default to true; getHiddenCols follows the same rule.
			if(dataSourceJsonObject.has("SHOWHIDDENROWS")) 
			{
				return dataSourceJsonObject.getBoolean("SHOWHIDDENROWS");
			}
		} 
		catch(JSONException je)
		{
			LOGGER.log(Level.SEVERE,"JSON Error Occurred while getting hidden rows check ::: ", je.getMessage());
		}
		return true;
	}

	public Boolean getHiddenCols()
	{
		try 
		{
			if(dataSourceJsonObject.has("SHOWHIDDENCOLS")) 
			{
				return dataSourceJsonObject.getBoolean("SHOWHIDDENCOLS");
			}
		} 
		catch(JSONException je)
		{
			LOGGER.log(Level.SEVERE,"JSON Error Occurred while getting hidden columns check ::: ", je.getMessage());
		}		
		return true;
	}

	public boolean getIsFromScheduleCheck()
	{
		try
		{
			// The presence check runs first, so an absent key gives false without an exception;
			// any other failure also gives false.
			return dataSourceJsonObject.has("ISFROMSCHEDULE") && dataSourceJsonObject.getBoolean("ISFROMSCHEDULE");
		} 
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE,"Exception Occurred while getting ISFROMSCHEDULE check ::: ",e.getMessage());
		}
		return false;
	}

	public int getZohoSkipTopRows()
	{
		try
		{
			// Returns 0 both when the key is absent and when it is invalid.
			if(!dataSourceJsonObject.has("ZOHO_SKIPTOP")) 
			{
				return 0;
			}
			return dataSourceJsonObject.getInt("ZOHO_SKIPTOP");
		}
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE,"Exception Occurred while getting ZOHO_SKIPTOP Value ::: ",e.getMessage());
		}
		return 0;
	}

	public ZAURLConnectionSettings getURLConnectionSettings() {
		// A new settings object on each call: it turns off the private-IP check, accepts any URL
		// in validateUrl by doing nothing and returns no proxy; getAuthenticationObject passes it
		// to the type 3 auth object.
		return new ZAURLConnectionSettings() {
			public boolean needPrivateIpCheck() throws Exception {
				return false;
			}
			public void validateUrl(String requestTokenURL) throws Exception {
			}
			public Proxy getProxy() throws Exception {
				return null;
			}
		};
	}	

	// The HTTP method is stored in the fourth field of the first parameter entry
	public String getURLMethodFromParams(ArrayList<Object[]> additionalParams) {
		// The list must be non-empty and its first entry must have a fourth value; otherwise
		// indexing or toString throws.
		return additionalParams.get(0)[3].toString();
	}

	public String getNotifyURL() throws Exception {
		// optString returns an empty string rather than null when the key is absent, so nothing
		// here actually throws.
		return this.dataSourceJsonObject.optString("notifyUrl");
	}	

	public String getConnModId() throws Exception {
		return this.dataSourceJsonObject.optString("CONNMODINFOID");
	}
		
	public String getPdfTableNameValue() 
	{
		try
		{
			// Absent gives null without logging; a non-string value is logged and also gives null.
			if(!dataSourceJsonObject.has("PDF_TABLENAME_VALUE")) 
			{
				return null;
			}
			return dataSourceJsonObject.getString("PDF_TABLENAME_VALUE");
		}
		catch(JSONException je)
		{
			LOGGER.log(Level.SEVERE,"JSON Error Occurred while getting PDF table name value ::: ", je.getMessage());
			
		}
		return null;
	}
	
	public String getPdfPageNameValue() 
	{
		try
		{
			if(!dataSourceJsonObject.has("PDF_PAGENAME_VALUE")) 
			{
				return null;
			}
			return dataSourceJsonObject.getString("PDF_PAGENAME_VALUE");
		}
		catch(JSONException je)
		{
			LOGGER.log(Level.SEVERE,"JSON Error Occurred while getting PDF page name value ::: ", je.getMessage());
			
		}
		return null;
	}	
	
	public int getSelectedTableNumber() 
	{
		try
		{
			// Absent or invalid values both give 0, so callers cannot tell them from a stored 0.
			if(!dataSourceJsonObject.has("SHEETNO")) 
			{
				return 0;
			}
			return dataSourceJsonObject.getInt("SHEETNO");
		} 
		catch(JSONException je)
		{
			LOGGER.log(Level.SEVERE,"JSON Error Occurred while getting selected table number ::: ", je.getMessage());
		}
		return 0;
	}

}
