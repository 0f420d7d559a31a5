/*
 * Wraps calls from this server to a remote internal REST API that manages organizations and their
 * users, and caches org lookups. Each public entry point builds a path under the internal base
 * URL, adds a ticket or authtoken query parameter when one is current, and assembles a JSON body
 * wrapped under a key named after the endpoint. The request then goes through getResponseAsString,
 * which appends a signature, the current user and the service name and performs the HTTP call.
 * getRequestStatus turns the reply's JSON status_code into true or a ZohoOneException.
 * getZohoOneOrg resolves a service org or app account to its parent org id, then
 * getZohoOneOrgByOrgId fetches that org through a static LRU cache shared by all threads, whose
 * entries carry their own validated_time.
 */
package com.zoho.zohoone;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.security.LRUCacheMap;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AccountsUtil;
import com.zoho.resource.util.RESTUtil;
import com.zoho.zohoone.ZohoOneException.ErrorCode;
import com.zoho.zohoone.ZohoOneUtil.Operation;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZohoOneAPIUtil {
	private static final Logger LOGGER = Logger.getLogger(ZohoOneAPIUtil.class.getName());

	/**
	 * Two minutes (120000 ms). The cache map is built with this value, and isCacheExpired also
	 * compares each entry's validated_time against it.
	 */
	private static final int SERVICE_CACHE_VALIDITY = 2 * 60 * 1000;
	/**
	 * Keyed by the parent org id, not the child zaaid. The sizing arguments are interpreted by
	 * LRUCacheMap itself.
	 */
	private static final LRUCacheMap<Long, ZohoOneOrg> ZOHO_ONE_ORG_CACHE = new LRUCacheMap<Long, ZohoOneOrg>(10000, 500, SERVICE_CACHE_VALIDITY,TimeUnit.MILLISECONDS);


	/**
	 * Returns -1 as the "no parent org" sentinel that every caller in this class tests for.
	 * App-account types read the parent from the account record. Other types look up the service
	 * org and accept its parent only for the listed parent types; any other parent type yields -1.
	 */
	public static long getAssociatedOrgId(int orgType, long zaaid) throws ZohoOneException {
		long parentZaaid = -1;
		if (AccountsConstants.OrgType.isAppAccountType(orgType)) {
			AccountsProto.Account.AppAccount aa = ZohoOneUtil.getAppAccount(zaaid);
			// An account without a parent zaaid yields -1 rather than failing.
			parentZaaid = aa.hasParentZaaid() ? IAMUtil.getLong(aa.getParentZaaid()) : -1;
		} else {
			ServiceOrg sorg = ZohoOneUtil.getServiceOrg(orgType, zaaid);
			// Two enums are checked for the directory type, plus ONE and the literal 16. A parent
			// of any other type is treated as not linked.
			if (sorg.getParentOrgType() == AccountsConstants.ServiceOrgType.DIRECTORY.getType() || sorg.getParentOrgType() == 16 || sorg.getParentOrgType() == AccountsConstants.OrgType.DIRECTORY.getType()
					|| sorg.getParentOrgType() == AccountsConstants.OrgType.ONE.getType()) {
				parentZaaid = sorg.getParentZaaid();
			} else {
				parentZaaid = -1;
			}
		}
		return parentZaaid;
	}

	//Business Layer
	public static ZohoOneOrg getZohoOneOrg(int orgType, long zaaid) throws Exception {
		// A child with no qualifying parent returns null here without any remote call.
		long associatedOrgId = getAssociatedOrgId(orgType, zaaid);
		if (associatedOrgId == -1) {
			return null;
		}

		ZohoOneOrg zoOrg = getZohoOneOrgByOrgId(associatedOrgId);
		if(zoOrg == null) {
			LOGGER.log(Level.WARNING, "Unknown ZohoONE Org. ZSOID : {0}, ZohoOne ZAAID : {1}", new Object[] { zaaid, associatedOrgId });
			return null;
		}
		
		return zoOrg;
	}

	//Data Layer
	public static ZohoOneOrg getZohoOneOrgByOrgId(long zohoOneOrgId) throws Exception {
		// Guards the -1 sentinel from getAssociatedOrgId, so a direct caller passing it gets null
		// rather than a request for org -1.
		if (zohoOneOrgId == -1) {
			return null;
		}
		
		// Read before the freshness check so that the same entry, even when stale, can serve as a
		// fallback below.
		ZohoOneOrg zohoOneOrg = ZOHO_ONE_ORG_CACHE.get(zohoOneOrgId);
		// Served directly only when caching is enabled and the entry is fresh. For example, an
		// entry validated at t and read at t+90000 ms is returned, while at t+130000 ms it is
		// fetched again.
		if (ZohoOneUtil.isInMemoryCacheEnabled() && zohoOneOrg != null && !isCacheExpired(AccountsUtil.getLong(zohoOneOrg.getProperty("validated_time")))) {
			return zohoOneOrg;
		}

		try {
			String apiURL = getZohoOneInternalAPIBaseURL() + "/serviceinteg/orgs/" + zohoOneOrgId;
			// A GET with null params, so the query carries only the signature, current user and
			// service name.
			String responseStr = getResponseAsString(apiURL, null, true);
			LOGGER.log(Level.FINER, "Response received from ZohoOne. API URL : {0}, Response : {1}", new Object[] { apiURL, responseStr });

			JSONObject json = new JSONObject(responseStr);
			int statusCode = AccountsUtil.getInt(json.opt("status_code"));
			
			// When the remote side answers 502 or 503 and a cached entry exists, that stale entry
			// is returned instead of failing. Without one, the non-200 branch below throws.
			if((statusCode == 503 || statusCode == 502) && zohoOneOrg != null) {
				LOGGER.log(Level.WARNING, "Response received from ZOHO_ONE_ORG_CACHE. Status Code : {0}, Org ID : {1}", new Object[] { statusCode, zohoOneOrg.getOrgId() });
				return zohoOneOrg;
			}
			
			if (statusCode != 200) {
				LOGGER.log(Level.FINE, "Invalid API Response. Status Code : {0}", statusCode);
				throw new ZohoOneException(ErrorCode.INVALID_API_RESPONSE);
			}

			ZohoOneOrg zoOrg = new ZohoOneOrg(json.optJSONObject("serviceintegorgs"));
			// Stamped at fetch time, so freshness is measured from the last successful fetch, not
			// from first insertion.
			zoOrg.addProperty("validated_time", System.currentTimeMillis());
			if (ZohoOneUtil.isInMemoryCacheEnabled()) {
				ZOHO_ONE_ORG_CACHE.put(zohoOneOrgId, zoOrg);
			}

			return zoOrg;
		} catch (ZohoOneException e) {
			// Rethrown as-is so the generic catch below does not rewrap it as UNKNOWN_ERROR.
			throw e;
		} catch (ConnectException ce) {
			// A refused connection is handled like a 502/503: the stale entry if present,
			// otherwise UNKNOWN_ERROR carrying the cause.
			if(zohoOneOrg != null) {
				LOGGER.log(Level.WARNING, "Response received from ZOHO_ONE_ORG_CACHE. Reason : Connection Refused. Org ID : {0}", zohoOneOrg.getOrgId());
				return zohoOneOrg;
			}else {
				throw new ZohoOneException(ErrorCode.UNKNOWN_ERROR, ce);
			}
		} catch (Exception e) {
			throw new ZohoOneException(ErrorCode.UNKNOWN_ERROR, e);
		}
	}
	
	private static boolean isCacheExpired(long startTime) {
		// Strictly greater than, so an entry exactly 120000 ms old still counts as fresh.
		return (System.currentTimeMillis() - startTime) > SERVICE_CACHE_VALIDITY;
	}
	
	public static boolean activateUsers(long zohoOneOrgId, List<Long> zuids, List<String> emails, long currentUserId, String appName, long zaaid, JSONObject params) throws ZohoOneException {
		// Sends a PUT, tunnelled as POST by getResponseAsString. At least one of zuids or emails
		// must be non-empty. It returns true on 200/201 and never returns false, because
		// getRequestStatus throws otherwise.
		if (zohoOneOrgId == -1) {
			throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
		}
		if ((emails == null || emails.isEmpty()) && (zuids == null || zuids.isEmpty()) ) {
			throw new ZohoOneException(ErrorCode.INVALID_REQUST_DATA);
		}

		try {
			String apiURL = getZohoOneInternalAPIBaseURL() + "/serviceinteg/orgs/" + zohoOneOrgId + "/activateusers";
			StringBuilder requestParams = new StringBuilder();
			String ticketParam = getTicketParam();
			if (ticketParam != null) {
				// The ticket goes first, so with zaaid 5 and appName "app1" the query reads
				// "ticket=X&zaaid=5&x_app_name=app1", or starts at zaaid when there is no ticket.
				requestParams.append(ticketParam).append("&");
			}
			requestParams.append("zaaid=").append(zaaid).append("&x_app_name=").append(appName);
			JSONObject resourceJson = new JSONObject();
			if (params != null) {
				resourceJson.putOpt("other_info", params);
			}
			resourceJson.putOpt("current_user", currentUserId);
			// An empty but non-null list is still sent as an empty array; a null list is omitted
			// from the body.
			if (zuids != null) {
				resourceJson.putOpt("zuids", new JSONArray(zuids));
			}
			if (emails != null) {
				resourceJson.putOpt("emails", new JSONArray(emails));
			}
			JSONObject data = new JSONObject().putOpt("activateusers", resourceJson);

			return getRequestStatus(apiURL, requestParams.toString(), "PUT", data);
		} catch (ZohoOneException e) {
			throw e;
		} catch (Exception e) {
			throw new ZohoOneException(ErrorCode.UNKNOWN_ERROR, e);
		}
	}
	
	public static boolean changeUsersType(long zohoOneOrgId, int userType, List<Long> zuids, List<String> emails, long zaaid, JSONObject params) throws ZohoOneException {
		// Same contract as activateUsers, but zaaid and user_type travel in the body rather than
		// the query.
		if (zohoOneOrgId == -1) {
			throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
		}
		if ((emails == null || emails.isEmpty()) && (zuids == null || zuids.isEmpty())) {
			throw new ZohoOneException(ErrorCode.INVALID_REQUST_DATA);
		}

		try {
			String apiURL = getZohoOneInternalAPIBaseURL() + "/serviceinteg/orgs/" + zohoOneOrgId + "/changeuserstype";
			String ticketParam = getTicketParam();
			// With no ticket, the empty string fails getResponseAsString's isEmpty check, so no
			// stray "&" is added.
			StringBuilder requestParams = new StringBuilder(ticketParam != null ? ticketParam : "");
			JSONObject resourceJson = getResourceObjectOfChangeUsersType(zaaid, userType, zuids, emails, params);
			JSONObject data = new JSONObject().putOpt("changeuserstype", resourceJson);

			return getRequestStatus(apiURL, requestParams.toString(), "PUT", data);
		} catch (ZohoOneException e) {
			throw e;
		} catch (Exception e) {
			throw new ZohoOneException(ErrorCode.UNKNOWN_ERROR, e);
		}
	}
	
	/**
	 * Public so the same body can be built elsewhere. other_info is included only when params is
	 * non-null, and user_type and zaaid are always set.
	 */
	public static JSONObject getResourceObjectOfChangeUsersType(long zaaid, int userType, List<Long> zuids, List<String> emails, JSONObject params) throws JSONException{
		JSONObject resourceJson = new JSONObject();
		if (params != null) {
			resourceJson.putOpt("other_info", params);
		}
		if (zuids != null) {
			resourceJson.putOpt("zuids", new JSONArray(zuids));
		}
		if (emails != null) {
			resourceJson.putOpt("emails", new JSONArray(emails));
		}
		resourceJson.putOpt("user_type", userType);
		resourceJson.putOpt("zaaid", zaaid);
		return resourceJson;
	}

    public static boolean sendServiceNotification(long zohoOneOrgId, long zaaid, String action, Operation operation, JSONObject resourceObject, JSONObject params) throws ZohoOneException {
    	// POSTs a JSON notification about a resource. zaaid -1 is rejected here, unlike the user
    	// operations, which do not check it.
    	if (zohoOneOrgId == -1) {
			throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
		}
    	if (resourceObject == null || action == null || operation == null || zaaid == -1) {
			throw new ZohoOneException(ErrorCode.INVALID_REQUST_DATA);
		}
    	
        try {
            String zohoOneAPIBaseURL = getZohoOneInternalAPIBaseURL();
            String actionURL = zohoOneAPIBaseURL + "/serviceinteg/orgs/" + zohoOneOrgId + "/servicenotification";
            // The caller's params object is reused and mutated. The four keys below overwrite any
            // same-named keys the caller supplied.
            JSONObject dataJson = (params == null) ? new JSONObject() : params;

            // Both values are lowercased, so an enum constant named ADD would be sent as "add".
            dataJson.put("action", action.toLowerCase());
            dataJson.put("operation", operation.name().toLowerCase());
            dataJson.put("zaaid", zaaid);
            dataJson.put("resource_object", resourceObject);

            // Staying null is allowed, because getResponseAsString skips null params.
            String queryParams = null;
            String ticketParam = getTicketParam();
            if(ticketParam != null) {
            	queryParams = ticketParam;
            }
            dataJson = new JSONObject().put("servicenotification", dataJson);
            return getRequestStatus(actionURL, queryParams, "POST", dataJson);
        }catch (ZohoOneException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ZohoOneException(ErrorCode.UNKNOWN_ERROR, ex);
		}
    }
    
    public static boolean sendServiceImageNotification(long zohoOneOrgId, long zaaid, String action, Operation operation, byte[] bytes) throws ZohoOneException {
	   	
	   	if (zohoOneOrgId == -1) {
			throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
		}
	   	if (bytes == null || action == null || operation == null || zaaid == -1) {
			throw new ZohoOneException(ErrorCode.INVALID_REQUST_DATA);
		}
	   	
	    DataOutputStream dataOutputStream = null;

		try {
			String zohoOneAPIBaseURL = getZohoOneInternalAPIBaseURL();
			StringBuilder urlSB = new StringBuilder(zohoOneAPIBaseURL).append("/serviceinteg/orgs/").append(zohoOneOrgId).append("/servicenotification?");
			// URL without the ticket and signature query parameters, used for logging
			String logURL = zohoOneAPIBaseURL + "/serviceinteg/orgs/" + zohoOneOrgId + "/servicenotification";
			String ticketParam = getTicketParam();
			if (ticketParam != null) {
				urlSB.append(ticketParam).append('&');
			}
			try {
				// A signing failure is logged at FINE and the request is sent without a signature.
				String iscsignature = SecurityUtil.sign();
				urlSB.append("iscsignature=").append(iscsignature).append('&');
			} catch (Exception e) {
				LOGGER.log(Level.FINE, null, e);
			}
			if (IAMUtil.getCurrentUser() != null) {
				urlSB.append("current_user=").append(IAMUtil.getCurrentUser().getZUID()).append('&');
			}
			urlSB.append("servicename=").append(IAMProxy.getInstance().getCurrentServiceName());

			URL url = new URL(urlSB.toString());
			LOGGER.log(Level.FINE, "Uploading file to URL : {0}", new Object[] { logURL });

			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(2 * 60 * 1000);
			connection.setRequestProperty("Connection", "Keep-Alive");
			// The boundary token here must match the "--__BOUNDARY__" delimiters written below;
			// changing one means changing all of them.
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=__BOUNDARY__");

			HttpServletRequest currentRequest = IAMUtil.getCurrentRequest();
			if (currentRequest != null) {
				String remoteIp = IAMUtil.getRemoteUserIPAddress(currentRequest);
				connection.addRequestProperty("X-Forwarded-For", remoteIp);
				connection.addRequestProperty("REMOTE_USER_IP", remoteIp);
			}

			// Parts are written in this order: the image as "<orgId>.png", then action, operation
			// and zaaid. The final delimiter ends with "--" to close the multipart body.
			// writeBytes keeps only the low byte of each char, so text values survive unchanged
			// only if they are ASCII.
			dataOutputStream = new DataOutputStream(connection.getOutputStream());
			dataOutputStream.writeBytes("--__BOUNDARY__\r\n");
			dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"servicenotification[file_image]\"; filename=\"" + zohoOneOrgId + ".png\"\r\nContent-Type:application/octet-stream\r\n\r\n");
			dataOutputStream.write(bytes, 0, bytes.length);
			dataOutputStream.writeBytes("\r\n--__BOUNDARY__\r\n");
			dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"servicenotification[action]\"\r\n\r\n");
			dataOutputStream.writeBytes(action.toLowerCase());
			dataOutputStream.writeBytes("\r\n--__BOUNDARY__\r\n");
			dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"servicenotification[operation]\"\r\n\r\n");
			dataOutputStream.writeBytes(operation.name().toLowerCase());
			dataOutputStream.writeBytes("\r\n--__BOUNDARY__\r\n");
			dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"servicenotification[zaaid]\"\r\n\r\n");
			dataOutputStream.writeBytes(String.valueOf(zaaid));
			dataOutputStream.writeBytes("\r\n--__BOUNDARY__--\r\n\r\n");
			dataOutputStream.flush();
			// Closing here completes the body before getResponseCode. The finally block's
			// safeClose then covers the early-failure path.
			dataOutputStream.close();

			connection.connect();
			// The HTTP status is only logged; success is judged by status_code in the JSON body.
			// An HTTP error status makes getInputStream throw, which surfaces as UNKNOWN_ERROR.
			int responseCode = connection.getResponseCode();
			LOGGER.log(Level.FINE, "URL : {0}, Response Code : {1}", new Object[] { logURL, responseCode });

			String responseStr = AccountsUtil.convertToString(connection.getInputStream());
			LOGGER.log(Level.FINER, "Response received from ZohoOne. API URL : {0}, Response : {1}", new Object[] { logURL, responseStr });

			JSONObject json = new JSONObject(responseStr);
			int statusCode = AccountsUtil.getInt(json.opt("status_code"));
			if (statusCode == 200 || statusCode == 201) {
				return true;
			} else {
				LOGGER.log(Level.FINE, "Invalid API Response. Status Code : {0}", statusCode);
				ZohoOneException exception = new ZohoOneException(ErrorCode.INVALID_API_RESPONSE);
				// Only the first errors entry's code is kept. The message is read with getString,
				// so a reply without "message" throws JSONException, which is wrapped as
				// UNKNOWN_ERROR.
				if(json.has("errors")) {
		           	JSONArray errorArray = json.optJSONArray("errors");
		           	exception.setCustomErrorCode(errorArray.optJSONObject(0).optString("code"));
				}
				exception.setErrorMessage(json.getString("message"));
				
                throw exception;
			}
		} catch (ZohoOneException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ZohoOneException(ErrorCode.UNKNOWN_ERROR, ex);
		} finally {
			RESTUtil.safeClose(dataOutputStream);
		}
	}
	
	public static boolean getRequestStatus(String uri, String params, String method, JSONObject data) throws ZohoOneException {
		// Shared by activateUsers, changeUsersType and sendServiceNotification. A body status_code
		// of 200 or 201 gives true; anything else throws INVALID_API_RESPONSE with the first error
		// code and the message attached.
		try {
			String responseStr = getResponseAsString(uri, params, method, data, true);
			LOGGER.log(Level.FINER, "Response received from ZohoOne. API URL : {0}, Response : {1}", new Object[] { uri, responseStr });

			JSONObject json = new JSONObject(responseStr);
			int statusCode = AccountsUtil.getInt(json.opt("status_code"));
			if (statusCode == 200 || statusCode == 201) {
				return true;
			} else {
				LOGGER.log(Level.FINE, "Invalid API Response. Status Code : {0}", statusCode);
				ZohoOneException exception = new ZohoOneException(ErrorCode.INVALID_API_RESPONSE);
				if(json.has("errors")) {
		           	JSONArray errorArray = json.optJSONArray("errors");
		           	exception.setCustomErrorCode(errorArray.optJSONObject(0).optString("code"));
				}
				// getString throws when "message" is absent; the catch below then reports
				// UNKNOWN_ERROR instead of INVALID_API_RESPONSE.
				exception.setErrorMessage(json.getString("message"));
				
                throw exception;
			}
		} catch (ZohoOneException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ZohoOneException(ErrorCode.UNKNOWN_ERROR, ex);
		}
	}

	public static String getResponseAsString(String url, String params, String method, JSONObject data, boolean includeISCSign) throws Exception {
		// The query is assembled as params, signature, current_user, then servicename, which is
		// always last so the URL never ends in "&". For example, params "a=1" gives
		// url?a=1&iscsignature=S&current_user=9&servicename=N.
		StringBuilder urlSB = new StringBuilder(url).append('?');
		String overrideMethod = method;
		
		// Any verb other than GET or POST, such as PUT, is sent as POST and the real verb travels
		// in X-HTTP-Method-Override. For GET and POST the header simply repeats the method.
		if(!method.equals("GET") && !method.equals("POST")) {
			overrideMethod = method;
			method = "POST";
		}
		
		if (params != null && !params.isEmpty()) {
			urlSB.append(params).append('&');
		}
		if(includeISCSign) {
			try {
				String iscsignature = SecurityUtil.sign();
				urlSB.append("iscsignature=").append(iscsignature).append('&');
			} catch (Exception e) {
				LOGGER.log(Level.FINE, null, e);
			}
		}
		if (IAMUtil.getCurrentUser() != null) {
			urlSB.append("current_user=").append(IAMUtil.getCurrentUser().getZUID()).append('&');
		}
		urlSB.append("servicename=").append(IAMProxy.getInstance().getCurrentServiceName());

		OutputStream os = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(urlSB.toString()).openConnection();
			// The base url is logged rather than urlSB, so the ticket and signature stay out of
			// the log.
			LOGGER.log(Level.FINE, "Connecting to {0}", url);
			connection.setRequestMethod(method);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(2 * 60 * 1000);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			connection.setRequestProperty("X-HTTP-Method-Override", overrideMethod);
			
			// Outside a servlet request there is no current request, and no forwarded-IP headers
			// are sent.
			HttpServletRequest currentRequest = IAMUtil.getCurrentRequest();
			if (currentRequest != null) {
				String remoteIp = IAMUtil.getRemoteUserIPAddress(currentRequest);
				connection.addRequestProperty("X-Forwarded-For", remoteIp);
				connection.addRequestProperty("REMOTE_USER_IP", remoteIp);
			}

			// A body is written only for POST, including tunnelled verbs; a GET ignores data. The
			// body is JSON bytes in UTF-8 even though the Content-Type names form encoding.
			if (method.equals("POST") && data != null) {
				os = connection.getOutputStream();
				os.write(data.toString().getBytes("UTF-8"));
				os.flush();
			}
			connection.connect();

			int responseCode = connection.getResponseCode();
			LOGGER.log(Level.FINE, "URL : {0}, Response Code : {1}", new Object[] { url, responseCode });

			// The HTTP status is only logged here; each caller reads status_code from the returned
			// JSON text.
			String responseStr = AccountsUtil.convertToString(connection.getInputStream());
			return responseStr;
		} catch (Exception e) {
			throw e;
		} finally {
			RESTUtil.safeClose(os);
		}
	}

	public static String getResponseAsString(String url, String params, boolean includeISCSign) throws Exception {
		// GET convenience overload with no body.
		return getResponseAsString(url, params, "GET", null, includeISCSign);
	}

	public static String getZohoOneAPIBaseURL() {
		// The internal base is this value plus "/internal", as built by
		// getZohoOneInternalAPIBaseURL; every API call in this class uses that internal form.
		return AccountsConfiguration.ZOHOONE_INTERNAL_SERVER_URL.getValue() + "/api/v1";
	}
	
	public static String getZohoOneLauncherURL(long orgId, String zaaid, String appName) {

		// Built on the public server URL, not the internal one used for API calls. appName, orgId
		// and zaaid are appended as given.
		final StringBuilder launcherURLSB = new StringBuilder().append(AccountsConfiguration.ZOHOONE_SERVER_URL.getValue().toString());
		launcherURLSB.append("/zd/library.js");
		launcherURLSB.append("?app_name=").append(appName).append("&org_id=").append(orgId).append("&zaaid=").append(zaaid);

		return launcherURLSB.toString();
	}

	public static String getZohoOneInternalAPIBaseURL() {
		return getZohoOneAPIBaseURL() + "/internal";
	}

	// Business Layer
	public static String isAllowedToCreate(long zuid, String serviceName) throws ZohoOneException {
		// Returns null when creation is allowed or the check was skipped. Otherwise it returns
		// redirect_url, which optString turns into an empty string if the key is missing.
		JSONObject respJson = isAllowedToCreate(zuid, serviceName, null);
		// A null response means the check was skipped
		boolean isAllowed = respJson == null || respJson.optBoolean("is_allowed");
		if(isAllowed) {
			return null;
		}
		// The full response is logged only at FINE; at INFO only the zuid is logged.
		if(LOGGER.isLoggable(Level.FINE)) {
			LOGGER.log(Level.FINE, "{0} user is not allowed to create account. Response JSON : {1}", new Object[] { zuid, respJson });
		}else {
			LOGGER.log(Level.INFO, "{0} user is not allowed to create account.", zuid);
		}
		return respJson.optString("redirect_url");
	}

	// Data Layer
	public static JSONObject isAllowedToCreate(long zuid, String serviceName, String params) throws ZohoOneException {
		try {
			// With the configuration switch off, null is returned, which the overload above treats
			// as allowed.
			if(!AccountsConfiguration.ZOHOONE_CHECK_ALLOWD_TO_SIGNUP.toBooleanValue()) {
				return null;
			}
			
			String apiURL = getZohoOneInternalAPIBaseURL() + "/serviceinteg/allowedtocreate/" + zuid;
			// Caller params are placed first and filter_appname last, so "x=1" with service "svc"
			// becomes "x=1&filter_appname=svc".
			params = (params != null ? (params + "&") : "") + "filter_appname=" + serviceName;
			String responseStr = getResponseAsString(apiURL, params, true);
			LOGGER.log(Level.FINER, "Response received from ZohoOne. API URL : {0}, Params : {1} Response : {2}", new Object[] { apiURL, params, responseStr });

			JSONObject responseJSON = new JSONObject(responseStr);
			int statusCode = AccountsUtil.getInt(responseJSON.opt("status_code"));

			// A 502 or 503 is treated like the check being off, so the caller allows creation.
			if (statusCode == 502 || statusCode == 503) {
				LOGGER.log(Level.WARNING, "HTTP Connection Exception skipped for isAllowedToCreate method. Status Code : {0}, ZUID : {1}", new Object[] { statusCode, zuid });
				return null;
			}

			// This exception is caught by the generic catch below and rewrapped as UNKNOWN_ERROR
			// with it as cause, since this method has no separate ZohoOneException catch.
			if (statusCode != 200) {
				LOGGER.log(Level.FINE, "Invalid API Response. Status Code : {0}", statusCode);
				throw new ZohoOneException(ErrorCode.INVALID_API_RESPONSE);
			}

			return responseJSON.optJSONObject("allowedtocreate");
		} catch (ConnectException ex){
			// A refused connection also returns null, which means allowed; any other failure
			// throws.
			LOGGER.log(Level.WARNING, "Connection Refused Exception skipped for isAllowedToCreate method. ZUID : " + zuid, ex);
			return null;
		} catch (Exception e) {
			throw new ZohoOneException(ErrorCode.UNKNOWN_ERROR, e);
		}
	}

	public static JSONObject confirmPendingUser(long orgId, String appName, long zsoid, String emailId, JSONObject params) throws ZohoOneException {
		// POSTs one pending user for confirmation. Only 201 counts as success. On failure the
		// whole response JSON is attached through setErrorInfo, not just the message.
		if (orgId == -1 || zsoid == -1 || emailId == null) {
			throw new ZohoOneException(ErrorCode.INVALID_REQUST_DATA);
		}

		try {
			String apiURL = getZohoOneInternalAPIBaseURL() + "/serviceinteg/orgs/" + orgId + "/confirmpendingusers";
			JSONObject resourceJson = new JSONObject();
			resourceJson.put("app_name", appName);
			// zaaid is sent as a string here, while other bodies in this class send numeric ids.
			resourceJson.put("zaaid", String.valueOf(zsoid));
			resourceJson.put("email_id", emailId);
			if (params != null) {
				resourceJson.putOpt("other_info", params);
			}
			JSONObject dataJSON = new JSONObject().put("confirmpendingusers", resourceJson);

			// May be null, in which case only the signature, current user and service name form
			// the query.
			String urlParams = getTicketParam();
			String responseStr = getResponseAsString(apiURL, urlParams, "POST", dataJSON, true);
			LOGGER.log(Level.FINER, "Response received from ZohoOne. API URL : {0}, JSON : {1} Response : {2}", new Object[] { apiURL, dataJSON, responseStr });

			JSONObject responseJSON = new JSONObject(responseStr);
			int statusCode = AccountsUtil.getInt(responseJSON.opt("status_code"));

			LOGGER.log(Level.FINE, "ZSOID :{0}, Response JSON : {1}", new Object[] { zsoid, responseJSON });
			if (statusCode != 201) {
				LOGGER.log(Level.FINE, "Invalid API Response. Status Code : {0}", statusCode);
				ZohoOneException zex = new ZohoOneException(ErrorCode.INVALID_API_RESPONSE);
				if(responseJSON.has("errors")) {
		           	JSONArray errorArray = responseJSON.optJSONArray("errors");
		           	zex.setCustomErrorCode(errorArray.optJSONObject(0).optString("code"));
				}
				zex.setErrorInfo(responseJSON);
				throw zex;
			}
			
			return responseJSON.optJSONObject("confirmpendingusers");
		} catch (Exception e) {
			// The instanceof test keeps ZohoOneException unwrapped while every other failure
			// becomes UNKNOWN_ERROR.
			if(e instanceof ZohoOneException) {
				throw (ZohoOneException) e;
			}
			throw new ZohoOneException(ErrorCode.UNKNOWN_ERROR, e);
		}
	}

	public static JSONObject addUser(long orgId, String appName, long zaaid, String emailId, String firstName, String lastName, JSONObject otherParams) throws ZohoOneException {
		// Requires 201, like confirmPendingUser. The caller's otherParams object is mutated:
		// email_id, first_name and last_name are put into it, overwriting those keys.
		if (orgId == -1 || zaaid == -1 || emailId == null) {
			throw new ZohoOneException(ErrorCode.INVALID_REQUST_DATA);
		}

		try {
			String apiURL = getZohoOneInternalAPIBaseURL() + "/serviceinteg/orgs/" + orgId + "/addusers";
			JSONObject resourceJson = otherParams != null ? otherParams : new JSONObject();
			resourceJson.put("email_id", emailId);
			resourceJson.put("first_name", firstName);
			resourceJson.put("last_name", lastName);
			JSONObject dataJSON = new JSONObject().put("addusers", resourceJson);

			String ticketParam = getTicketParam();
			// Without a ticket the query begins with "&", as in "&zaaid=5&x_app_name=app1".
			StringBuilder urlParamsSB = new StringBuilder(ticketParam != null ? ticketParam : "").append("&zaaid=").append(zaaid).append("&").append("x_app_name=").append(appName);
			String responseStr = getResponseAsString(apiURL, urlParamsSB.toString(), "POST", dataJSON, true);
			LOGGER.log(Level.FINER, "Response received from ZohoOne. API URL : {0}, JSON : {1} Response : {2}", new Object[] { apiURL, dataJSON, responseStr });

			JSONObject responseJSON = new JSONObject(responseStr);
			int statusCode = AccountsUtil.getInt(responseJSON.opt("status_code"));

			LOGGER.log(Level.FINE, "ZSOID :{0}, Response JSON : {1}", new Object[] { zaaid, responseJSON });
			if (statusCode != 201) {
				LOGGER.log(Level.FINE, "Invalid API Response. Status Code : {0}", statusCode);
				ZohoOneException zex = new ZohoOneException(ErrorCode.INVALID_API_RESPONSE);
				if(responseJSON.has("errors")) {
		           	JSONArray errorArray = responseJSON.optJSONArray("errors");
		           	zex.setCustomErrorCode(errorArray.optJSONObject(0).optString("code"));
				}
				zex.setErrorInfo(responseJSON);
				throw zex;
			}
			
			return responseJSON.optJSONObject("addusers");
		} catch (Exception e) {
			if(e instanceof ZohoOneException) {
				throw (ZohoOneException) e;
			}
			throw new ZohoOneException(ErrorCode.UNKNOWN_ERROR, e);
		}
	}

	/**
	 * return null if the ZohoONE api responds with 404
	 * JSONObject contains the following keys:
	 * users - type JSONArray
	 * 
	 * @param orgId
	 * @param appName
	 * @param isActive
	 * @param userType
	 * @param page
	 * @param perPage
	 * @param params
	 * @return JSONObject holding the users, or null
	 * @throws ZohoOneException
	 */
	public static JSONObject getUsers(long orgId, String appName, Boolean isActive, String userType, int page, int perPage, JSONObject params) throws ZohoOneException {
		// page and perPage must both be at least 1. isActive and userType are optional filters
		// that are omitted when null.
		if (orgId == -1 || appName == null || page <= 0 || perPage <= 0) {
			throw new ZohoOneException(ErrorCode.INVALID_REQUST_DATA);
		}

		try {
			String apiURL = getZohoOneInternalAPIBaseURL() + "/serviceinteg/orgs/" + orgId + "/users";
			StringBuilder paramsBuilder = new StringBuilder();
			if (isActive != null) {
				// A true value filters to "active" and false to "inactive".
				paramsBuilder.append("filter_status=").append(isActive ? "active" : "inactive").append("&");
			}
			if (userType != null) {
				paramsBuilder.append("filter_usertype=").append(userType).append("&");
			}
			String ticketParam = getTicketParam();
			if (ticketParam != null) {
				paramsBuilder.append(ticketParam).append('&');
			}
			paramsBuilder.append("page=").append(page).append("&per_page=").append(perPage);

			String responseStr = getResponseAsString(apiURL, paramsBuilder.toString(), true);
			LOGGER.log(Level.FINER, "Response received from ZohoOne. API URL : {0}, Response : {1}", new Object[] { apiURL, responseStr });

			JSONObject json = new JSONObject(responseStr);
			int statusCode = AccountsUtil.getInt(json.opt("status_code"));

			// 404 maps to null, as the method's doc states. Any status other than 200 then throws.
			if (statusCode == 404) {
				return null;
			}
			if (statusCode == 200) {
				JSONArray users = json.optJSONArray("users");
				// Only the users array is kept. putOpt skips a null value, so a reply without
				// users yields an empty object rather than null.
				JSONObject usersJson = new JSONObject().putOpt("users", users);
				return usersJson;
			}
			LOGGER.log(Level.FINE, "Invalid API Response. Status Code : {0}", statusCode);
			throw new ZohoOneException(ErrorCode.INVALID_API_RESPONSE);
		} catch (ZohoOneException e) {
			throw e;
		}catch (Exception ex) {
			throw new ZohoOneException(ErrorCode.UNKNOWN_ERROR, ex);
		}
	}
	
	private static String getTicketParam() {
		// Returns null when no ticket is current. The parameter is named authtoken when an ISC
		// ticket hash exists, and ticket otherwise.
		String ticket = IAMUtil.getCurrentTicket();
		if(ticket == null) {
			return null;
		}
		
		String ticketParamName = IAMUtil.getCurrentISCTicketHash() != null ? "authtoken=" : "ticket=";
		return ticketParamName + ticket;
	}
	
    public static void removeFromZohoOneOrgCache(long zaaid) {
		// The cache is keyed by the parent org id passed to getZohoOneOrgByOrgId, so the value
		// given here must be that id for an entry to be removed.
		ZOHO_ONE_ORG_CACHE.remove(zaaid);
    }
}
