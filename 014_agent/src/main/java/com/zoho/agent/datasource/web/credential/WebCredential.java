/*
 * Holds the settings of a web data source as strings in the inherited credential map and builds
 * request objects for the web library from them. Several entries hold JSON text: authentication,
 * additional parameters, payload and pagination details. These are parsed again on every call,
 * with nothing cached. The two connection builders combine the parsed parameters, an
 * authentication object and the agent's configured timeout and import-time values. Most parse
 * failures are logged and returned as null rather than thrown, so callers have to handle null
 * results.
 */
package com.zoho.agent.datasource.web.credential;

import com.zoho.agent.datasource.credential.DataSourceCredential;
import com.zoho.agent.datasource.web.WebConstants;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.AgentTaskUtil;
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

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebCredential extends DataSourceCredential implements WebConstants {
	
	private static final Logger LOGGER = Logger.getLogger(WebCredential.class.getName());

	/**
	 * Creates an empty credential tagged with the web credential type, to be filled through the
	 * setters.
	 */
	public WebCredential() {
        super(AgentConstants.CredType.WebCredential);
    }

    /**
     * Wraps an already populated map, such as one loaded from storage, so every getter reads the
     * keys it already holds.
     */
    public WebCredential(Map<String, String> credMap) {
        super(credMap);
    }

    public String getURL() {
        return this.credMap.get("URL");
    }

    /**
     * URL, method and file type go through AgentTaskUtil.stringValidate before they are stored;
     * the other setters store their argument unchanged, null included.
     */
    public void setURL(final String url) {
        AgentTaskUtil.stringValidate(url);
        this.credMap.put("URL", url);
    }

    public String getUrlMethod() {
        return this.credMap.get("URLMETHOD");
    }

    public void setUrlMethod(final String urlMethod) {
        AgentTaskUtil.stringValidate(urlMethod);
        this.credMap.put("URLMETHOD", urlMethod);
    }

    public String getFileType() {
        return this.credMap.get("FILETYPE");
    }

    public void setFileType(final String fileType) {
        AgentTaskUtil.stringValidate(fileType);
        this.credMap.put("FILETYPE", fileType);
    }

    /**
     * A missing AUTHTYPE reads as 0, which getAuthenticationObject treats as no authentication; a
     * non-numeric value throws NumberFormatException here.
     */
    public int getAuthType() {
        return (this.credMap.get("AUTHTYPE") != null) ? Integer.parseInt(this.credMap.get("AUTHTYPE")) : 0;
    }

    public void setAuthType(final int authType) {
        this.credMap.put("AUTHTYPE", String.valueOf(authType));
    }

    public String getAuthentication() {
        return this.credMap.get("AUTHENTICATION");
    }

    public void setAuthentication(final String authentication) {
        this.credMap.put("AUTHENTICATION", authentication);
    }

    public String getAdditionalParams() {
        return this.credMap.get("ADDITIONALPARAMS");
    }

    public void setAdditionalParams(final String additionalParams) {
        this.credMap.put("ADDITIONALPARAMS", additionalParams);
    }

    public String getPayload() {
        return this.credMap.get("PAYLOAD");
    }

    public void setPayload(final String payload) {
        this.credMap.put("PAYLOAD", payload);
    }

    public String getPaginationDetails() {
        return this.credMap.get("PAGINATIONDETAILS");
    }

    public void setPaginationDetails(final String paginationDetails) {
        this.credMap.put("PAGINATIONDETAILS", paginationDetails);
    }

    /**
     * A missing value reads as 0, and that 0 is passed on to both connection builders as the last
     * sync time.
     */
    public long getLastSyncTime() {
        return (this.credMap.get("LASTSYNCTIME") != null) ? Long.parseLong(this.credMap.get("LASTSYNCTIME")) : 0L;
    }

    public void setLastSyncTime(final long lastSyncTime) {
        this.credMap.put("LASTSYNCTIME", String.valueOf(lastSyncTime));
    }

    /**
     * Blank or whitespace-only values come back as null and others come back trimmed, so callers
     * need only a null check; for example "  " gives null.
     */
    public String getRootUrl() {
        final String rootUrl = this.credMap.get("ROOTURL");
        return (rootUrl == null || rootUrl.trim().isEmpty()) ? null : rootUrl.trim();
    }

    public void setRootUrl(final String rootUrl) {
        this.credMap.put("ROOTURL", rootUrl);
    }

    public String getODataVersion() {
        final String version = this.credMap.get("ODATAVERSION");
        return (version == null || version.trim().isEmpty()) ? null : version.trim();
    }

    public void setODataVersion(final String odataVersion) {
        this.credMap.put("ODATAVERSION", odataVersion);
    }

    /**
     * Defaults to enabled when the key is absent; otherwise Boolean.parseBoolean applies, so only
     * "true" in any letter case counts as enabled.
     */
    public boolean isODataPaginationEnabled() {
        return this.credMap.get("ODATAPAGINATION") == null || Boolean.parseBoolean(this.credMap.get("ODATAPAGINATION"));
    }

    public void setODataPaginationEnabled(final boolean odataPagination) {
        this.credMap.put("ODATAPAGINATION", String.valueOf(odataPagination));
    }

    /**
     * Expects a JSON array of arrays, one inner array per parameter row. Each row is copied as
     * strings into a five-slot array, and slots past the row's length stay null. Null or empty
     * input returns null instead of an empty list, and callers tell the two apart.
     */
    public ArrayList<Object[]> getParsedAdditionalParams() {
        try {
            final String params = this.getAdditionalParams();
            if (params == null || params.isEmpty()) {
                return null;
            }
            final JSONArray paramsArray = new JSONArray(params);
            final ArrayList<Object[]> additionalParams = new ArrayList<Object[]>();
            for (int i = 0; i < paramsArray.length(); ++i) {
                // The cast assumes every element is itself an array; a non-array element throws
                // ClassCastException, which the JSONException handler below does not catch.
                final JSONArray paramsJSONArray = (JSONArray) paramsArray.get(i);
                final Object[] addParams = new Object[5];
                for (int j = 0; j < paramsJSONArray.length(); ++j) {
                    addParams[j] = paramsJSONArray.get(j).toString();
                }
                additionalParams.add(addParams);
            }
            return additionalParams;
        } catch (final JSONException e) {
            LOGGER.log(Level.SEVERE, "JSON Error Occurred while parsing AdditionalParams ::: ", e.getMessage());
            return null;
        }
    }

    /**
     * The method in slot 3 of the first parameter row wins over the stored URLMETHOD. If that row
     * has fewer than four entries, the slot is null, toString throws, and the handler falls back
     * to the stored method.
     */
    public String getUrlMethodResolved() {
        try {
            final ArrayList<Object[]> additionalParams = this.getParsedAdditionalParams();
            if (additionalParams != null && !additionalParams.isEmpty()) {
                return additionalParams.get(0)[3].toString();
            }
            return this.getUrlMethod();
        } catch (final Exception e) {
            LOGGER.log(Level.SEVERE, "Error Occurred while resolving URL Method ::: ", e.getMessage());
            return this.getUrlMethod();
        }
    }

    /**
     * Returns null when AUTHTYPE is 0 or the authentication JSON is missing or empty. AUTHTYPE
     * values 1 to 6 select basic, OAuth 1, OAuth 2, digest, Hawk and AWS signing, and any other
     * value also gives null. Each object receives the URL and the resolved method, which
     * getUrlMethodResolved may take from the additional parameters.
     */
    public ZWebAuthentication getAuthenticationObject() {
        try {
            final int authType = this.getAuthType();
            final String authStr = this.getAuthentication();
            if (authType == 0 || authStr == null || authStr.isEmpty()) {
                return null;
            }
            final String url = this.getURL();
            final String urlMethod = this.getUrlMethodResolved();
            final JSONObject authentication = new JSONObject(authStr);
            ZWebAuthentication authObject = null;
            switch (authType) {
                case 1: {
                    // getString throws JSONException for a missing key, so a missing username or
                    // password ends in the catch below and returns null.
                    authObject = ((authentication.getString("USERNAME") != null && authentication.getString("PASSWORD") != null) ? new ZWebBasicAuth(url, urlMethod, authentication.getString("USERNAME"), authentication.getString("PASSWORD")) : null);
                    break;
                }
                case 2: {
                    authObject = new ZWebOAuth1Auth(url, urlMethod, authentication.getString("CONSUMERKEY"), authentication.getString("CONSUMERSECRET"), authentication.getString("TOKENPREFIX"), authentication.getInt("APPENDTOKENIN"), authentication.getString("ACCESSTOKEN"), authentication.getString("TOKENSECRET"));
                    break;
                }
                case 3: {
                    // Domains are split on commas with no trimming: "a.com, b.com" gives "a.com"
                    // and " b.com", the second keeping its leading space.
                    final String oauthDomain = authentication.getString("OAUTHDOMAINS");
                    final String[] OAuthDomain = oauthDomain.split(",");
                    // OAuth 2 is the only type that also receives connection settings, taken from
                    // getURLConnectionSettings below. Every listed key, including EXPIRYTIME and
                    // EXTRAPARAMINBODY, must be present or the whole object is dropped.
                    authObject = new ZWebOAuth2Auth(url, urlMethod, authentication.getString("CLIENTID"), authentication.getString("CLIENTSECRET"), authentication.getInt("GRANTTYPE"), authentication.getString("ACCESSTOKENURL"), authentication.getString("REFRESHTOKENURL"), authentication.getString("SCOPE"), authentication.getString("TOKENPREFIX"), authentication.getInt("APPENDTOKENIN"), authentication.getInt("CLIENTCREDENTIALS"), authentication.getString("ACCESSTOKEN"), authentication.getString("TOKENSECRET"), authentication.getString("USERNAME"), authentication.getString("PASSWORD"), authentication.getLong("EXPIRYTIME"), authentication.getBoolean("EXTRAPARAMINBODY"), OAuthDomain, this.getURLConnectionSettings());
                    break;
                }
                case 4: {
                    authObject = ((authentication.getString("DIGESTUSERNAME") != null && authentication.getString("DIGESTPASSWORD") != null) ? new ZWebDigestAuth(url, urlMethod, authentication.getString("DIGESTUSERNAME"), authentication.getString("DIGESTPASSWORD")) : null);
                    break;
                }
                case 5: {
                    authObject = new ZWebHawkAuth(url, urlMethod, authentication.getString("HAWKID"), authentication.getString("HAWKKEY"), authentication.getInt("HAWKALGORITHM"));
                    break;
                }
                case 6: {
                    authObject = new ZWebAWSAuth(url, urlMethod, authentication.getString("AWSACCESSKEY"), authentication.getString("AWSSECRETKEY"), authentication.getString("SERVICENAME"), authentication.getString("AWSREGION"), authentication.getString("AWSSESSIONTOKEN"));
                    break;
                }
            }
            return authObject;
        } catch (final JSONException e) {
            LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting Authentication ::: ", e.getMessage());
            return null;
        }
    }

    /**
     * Builds the query or body parameters for a plain, non-paginated request. When pagination is
     * set up, the pagination object is handed the list first. The list is created empty when
     * absent so that call always gets a non-null list.
     */
    public ZWebURLParameter[] getParameters() {
        try {
            ArrayList<Object[]> additionalParams = this.getParsedAdditionalParams();
            final ZWebPaginationParameter paginationObject = this.getWebPaginationObject();
            if (paginationObject != null) {
                if (additionalParams == null) {
                    additionalParams = new ArrayList<Object[]>();
                }
                paginationObject.setFirstPageParameter(additionalParams);
            }
            // This check runs after setFirstPageParameter, so the result depends on the list as it
            // stands after that call; with no pagination, zero rows give null.
            if (additionalParams == null || additionalParams.isEmpty()) {
                return null;
            }
            // The resolved method is passed along with the rows, so it matches the method given to
            // the authentication object.
            return ZWebURLParameter.getURLParamListAsObjectArray(additionalParams, this.getUrlMethodResolved());
        } catch (final Exception e) {
            LOGGER.log(Level.SEVERE, "Error Occurred while getting URL Parameters ::: ", e.getMessage());
            return null;
        }
    }

    /**
     * Unlike getParameters, this skips the pagination first-page step and passes the parsed list
     * straight through, null included when no parameters are stored.
     */
    public ZWebURLParameter[] getParametersForPagination() {
        try {
            final ArrayList<Object[]> additionalParams = this.getParsedAdditionalParams();
            return ZWebURLParameter.getURLParamListAsObjectArray(additionalParams, this.getUrlMethodResolved());
        } catch (final Exception e) {
            LOGGER.log(Level.SEVERE, "Error Occurred while getting Pagination Parameters ::: ", e.getMessage());
            return null;
        }
    }

    public String getPayloadDetails() {
        return this.getPayload();
    }

    /**
     * The payload JSON needs an integer TYPE and a string VALUE; either one missing makes this
     * return null.
     */
    public ZWebPayload getPayloadObject() {
        try {
            final String payloadDetails = this.getPayloadDetails();
            if (payloadDetails == null || payloadDetails.isEmpty()) {
                return null;
            }
            final JSONObject payloadJson = new JSONObject(payloadDetails);
            return new ZWebPayload(payloadJson.getInt("TYPE"), payloadJson.getString("VALUE"));
        } catch (final JSONException e) {
            LOGGER.log(Level.SEVERE, "JSON Error Occurred while Constructing Payload Object ::: ", e.getMessage());
            return null;
        }
    }

    /**
     * A TYPE of -1 means pagination is off and gives null, the same as missing details. The
     * request-count cap defaults to 0 and the next-page path to null when those keys are absent.
     */
    public ZWebPaginationParameter getWebPaginationObject() {
        try {
            final String paginationStr = this.getPaginationDetails();
            if (paginationStr == null || paginationStr.isEmpty()) {
                return null;
            }
            final JSONObject paginationDetails = new JSONObject(paginationStr);
            if (paginationDetails.getInt("TYPE") == -1) {
                return null;
            }
            final int maxReqCount = paginationDetails.optInt("GETMAXREQCOUNTFORPAGINATION", 0);
            final String nextPagePath = paginationDetails.optString("NEXTPAGEPATH", null);
            return new ZWebPaginationParameter(paginationDetails, maxReqCount, nextPagePath);
        } catch (final JSONException e) {
            LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting Pagination Details ::: ", e.getMessage());
            return null;
        }
    }

    /**
     * Only TYPE 2 pagination has a next-page path, read from URLPROPERTYPATH; types 0 and 1 give
     * null.
     */
    public String getNextPagePathForPagination() {
        try {
            final String paginationStr = this.getPaginationDetails();
            if (paginationStr == null || paginationStr.isEmpty()) {
                return null;
            }
            final JSONObject paginationDetails = new JSONObject(paginationStr);
            if (paginationDetails.getInt("TYPE") != 2) {
                return null;
            }
            return paginationDetails.getString("URLPROPERTYPATH");
        } catch (final JSONException e) {
            LOGGER.log(Level.SEVERE, "JSON Error Occurred while getting Next Page Details ::: ", e.getMessage());
            return null;
        }
    }

    /**
     * Chooses the constructor by TYPE: 0 for a page-number parameter, 1 for offset and limit
     * parameters, 2 for a next-page URL read from the response at URLPROPERTYPATH. Any other TYPE,
     * -1 included, leaves urlConn null.
     */
    public ZWebURLConnection getPaginationURLConnection() {
        try {
            final String paginationStr = this.getPaginationDetails();
            if (paginationStr == null || paginationStr.isEmpty()) {
                return null;
            }
            final JSONObject paginationDetails = new JSONObject(paginationStr);
            ZWebURLConnection urlConn = null;
            // TYPE is read with getInt, so a missing TYPE throws and the outer handler returns
            // null.
            final int paginationType = paginationDetails.getInt("TYPE");
            final int maxReqCount = paginationDetails.optInt("GETMAXREQCOUNTFORPAGINATION", 0);
            final long lastSyncTime = this.getLastSyncTime();
            switch (paginationType) {
                case 0: {
                    // Timeout and import time come from AgentConfigCache as strings. A missing or
                    // non-numeric value throws here, and because the handler catches Exception,
                    // the whole builder returns null.
                    urlConn = new ZWebPaginationURLConnection(false, Integer.parseInt(AgentConfigCache.getConfigProperty("URLTIMEOUT")), this.getParametersForPagination(), this.getAuthenticationObject(), (Integer) ZWebFileUtil.PAGINATION_FILE_TYPE_MAP.get(this.getFileType()), paginationDetails.getString("PAGEPARAMETERNAME"), paginationDetails.getInt("INITIALVALUE"), paginationDetails.getInt("NUMBEROFREQUEST"), maxReqCount, Long.parseLong(AgentConfigCache.getConfigProperty("URLIMPORTTIME")), lastSyncTime);
                    break;
                }
                case 1: {
                    urlConn = new ZWebPaginationURLConnection(false, Integer.parseInt(AgentConfigCache.getConfigProperty("URLTIMEOUT")), this.getParametersForPagination(), this.getAuthenticationObject(), (Integer) ZWebFileUtil.PAGINATION_FILE_TYPE_MAP.get(this.getFileType()), paginationDetails.getString("OFFSETPARAMETERNAME"), paginationDetails.getString("LIMITPARAMETERNAME"), paginationDetails.getInt("LIMITPARAMETERVALUE"), paginationDetails.getInt("INITIALVALUE"), paginationDetails.getInt("NUMBEROFREQUEST"), maxReqCount, Long.parseLong(AgentConfigCache.getConfigProperty("URLIMPORTTIME")), lastSyncTime);
                    break;
                }
                case 2: {
                    // For this type the parameter array comes before the timeout, the reverse of
                    // cases 0 and 1, and the fixed 0 fills the slot that the other cases give to a
                    // value from the details.
                    urlConn = new ZWebPaginationURLConnection(false, this.getParametersForPagination(), Integer.parseInt(AgentConfigCache.getConfigProperty("URLTIMEOUT")), this.getAuthenticationObject(), (Integer) ZWebFileUtil.PAGINATION_FILE_TYPE_MAP.get(this.getFileType()), paginationDetails.getString("URLPROPERTYPATH"), 0, maxReqCount, Long.parseLong(AgentConfigCache.getConfigProperty("URLIMPORTTIME")), lastSyncTime);
                    break;
                }
            }
            return urlConn;
        } catch (final Exception e) {
            LOGGER.log(Level.SEVERE, "Error Occurred while Constructing Pagination URL Connection Object ::: ", e);
            return null;
        }
    }

    /**
     * Builds the single-request connection from getParameters, so any pagination first-page step
     * is applied, plus the same auth, timeout, import-time and last-sync values as the paginated
     * builder.
     */
    public ZWebURLConnection getConnectionObject() {
        try {
            return new ZWebDefaultURLConnection(false, this.getParameters(), Integer.parseInt(AgentConfigCache.getConfigProperty("URLTIMEOUT")), this.getAuthenticationObject(), Long.parseLong(AgentConfigCache.getConfigProperty("URLIMPORTTIME")), this.getLastSyncTime());
        } catch (final Exception e) {
            LOGGER.log(Level.SEVERE, "Error Occurred while Constructing Default URL Connection Object ::: ", e);
            return null;
        }
    }

    /**
     * Returns a new anonymous settings object on each call; getAuthenticationObject passes it only
     * to the OAuth 2 case.
     */
    public ZAURLConnectionSettings getURLConnectionSettings() {
        // Settings without private IP check, URL validation or proxy
        return new ZAURLConnectionSettings() {
            public boolean needPrivateIpCheck() throws Exception {
                return false;
            }

            // The empty body accepts any token URL without throwing.
            public void validateUrl(final String requestTokenURL) throws Exception {
            }

            public Proxy getProxy() throws Exception {
                return null;
            }
        };
    }
	
}
