package com.zoho.accounts.logs;

import com.adventnet.iam.IAMUtil;
import com.zoho.resource.CodecUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Keeps per-request log fields as attributes on the current HTTP request. Setters that go through
 * setAttribute do nothing when no request is bound to the thread.
 */
public class LogsThreadLocal {

	public static final String ZAID = "IAM_ZAID";
	public static final String ZOID = "IAM_ZOID";
	public static final String ZUID = "IAM_ZUID";
	public static final String TICKET_DIGEST = "IAM_TICKET";
	public static final String FORWARDED_USER_AGENT = "IAM_FORWARDED_USER_AGENT";
	public static final String OAUTH_ZID = "IAM_OAUTH_ZID";
	public static final String INTERNAL_IP = "IAM_INTERNAL_IP";
	/**
	 * Unlike the IAM_ keys, these two are keys inside the _custom_fields map, not request
	 * attribute names of their own.
	 */
	public static final String TEMP_ZUID = "_c_temp_zuid";
	public static final String TOKEN_CREATION_STATUS = "_c_tc";
	
	private static final Logger LOGGER = Logger.getLogger(LogsThreadLocal.class.getName());
	
	/**
	 * It sets real ticket with original zuid. 
	 */
	public static void encryptAndSetUserInfo(String token, String zuid, String zoid) {
		// Set User Info and current orgId to the current request object
		setUserInfo(token, zuid, zoid);
	}
	
	/*
	 * 1. Set the user details
	 * 
	 * key - com/zoho/accounts/logs/LogsThreadLocal.ZUID, 
	 * com/zoho/accounts/logs/LogsThreadLocal.ZAID,
	 * com/zoho/accounts/logs/LogsThreadLocal.TICKET_DIGEST 
	 */
	public static void setUserInfo(String ticket, String zuid, String zoid) {
		
		// The raw ticket is never put on the request, only its digest, which is keyed with zuid.
		setTicket(ticket, zuid);

		setZUID(zuid);
		
		setZOID(zoid);
	}

	/*
	 * 1. Set the validate details
	 * 
	 * key - com/zoho/accounts/logs/LogsThreadLocal.ZUID, 
	 * com/zoho/accounts/logs/LogsThreadLocal.ZAID,
	 * com/zoho/accounts/logs/LogsThreadLocal.INTERNAL_IP,
	 * com/zoho/accounts/logs/LogsThreadLocal.FORWARDED_USER_AGENT 
	 */
	public static void setvalidateInfo(String zuid, String zoid, String ipAddress, String userAgent) {

		setZUID(zuid);

		setZOID(zoid);

		setInternalIP(ipAddress);

		setForwardedUserAgent(userAgent);
	}

	/**
	 * Set the organisation id of the current organisation used by the {@link User}
	 *
	 * @param zoid cuurent organisation
	 */
	private static void setZOID(String zoid) {
		setAttribute(LogsThreadLocal.ZAID, zoid);
	}

	/**
	 * Set the ticket value to the current request
	 *
	 * @param ticket ticket for current login
	 */
	private static void setTicket(String ticket, String zuid) {
		// A null ticket or a hashing failure sets null here, and under the Servlet API that
		// removes any earlier digest.
		ticket = encrypt(ticket, zuid);
		setAttribute(LogsThreadLocal.TICKET_DIGEST, ticket);
	}
	
	/**
	 * Set the organisation id of the current organisation used by the {@link User}
	 *
	 * @param orgID cuurent organisation
	 */
	public static void setCurrentOrgId(String orgID) {
		setAttribute(LogsThreadLocal.ZOID, orgID);
	}
	
	/**
	 * set user Current ipAddress(internal IP) to the current request.
	 *
	 * @param ipAddress IpAddress of client with internal IP.
	 */
	private static void setInternalIP(String ipAddress) {
		setAttribute(LogsThreadLocal.INTERNAL_IP, ipAddress);
	}
	
	/**
	 * set forwarded user agent
	 *
	 * @param userAgent forwarded user agent of the client.
	 */
	public static void setForwardedUserAgent(String userAgent) {
		setAttribute(LogsThreadLocal.FORWARDED_USER_AGENT, userAgent);
	}


	/**
	 * set user id of the current user logged in. - set it to all requests.
	 *
	 * @param zuid ZUID of the current login.

	 */
	public static void setZUID(String zuid) {
		setAttribute(LogsThreadLocal.ZUID, zuid);
	}

	/**
	 * set the ZID of the OAuth client to the current request.
	 *
	 * @param clientZID ZID of the OAuth client.
	 */
	public static void setOAuthClientZID(String clientZID) {
		setAttribute(LogsThreadLocal.OAUTH_ZID, clientZID);
	}
	
	public static void setTempZID(String zuid) {
		setCustomFields(TEMP_ZUID, zuid);
	}

	/**
	 * To set any key-value to the current HTTP request object
	 * @param name key
	 * @param value value
	 */
	private static void setAttribute(String name, Object value) {
		HttpServletRequest req = getCurrentRequest();
		// With no request on this thread there is nowhere to keep the value, so it is dropped
		// without notice.
		if(req != null) {
			req.setAttribute(name, value);
		}
	}
	
	/**
	 * Get the HttpServletRequest object used in the current request thread
	 * @return returns HttpServletRequest
	 */
	public static HttpServletRequest getCurrentRequest() 
	{
		// Callers in this class treat a null result as no request being bound.
		return IAMUtil.getCurrentRequest();
	}
	
	/**
	 * Sets the ticket digest and current org id to the request.
	 *
	 * @param ticket ticket for current login
	 * @param zuid ZUID of the current login.
	 * @param orgID current organisation
	 */
	public static void setAppAccountInfo(String ticket, String zuid, String orgID) {
		setTicket(ticket, zuid);

		setCurrentOrgId(orgID);
	}

	// Hashes half of the ticket together with the zid, so the raw ticket is never stored
	private static String encrypt(String ticket, String zid) {
		if (ticket != null) {
			try {
				// Only the first half is kept, rounded down. For example, "abcdefghi" with zid 7
				// becomes "abcd_7" before hashing.
				ticket = ticket.substring(0, ticket.length() / 2);
				// A null zid is appended as the text "null".
				ticket = ticket + "_" + zid;
				return CodecUtil.getTruncatedSHA512Hash(null, 32, ticket);
			} catch (Exception e) {
				// Failures are logged and fall through to return null rather than propagate.
				LOGGER.log(Level.WARNING, null, e);
			}
		}
		return null;
	}

	public static void setTokenCreationStatus(String status) {
		setCustomFields(TOKEN_CREATION_STATUS, status);
	}

	public static void setCustomFields(String customFieldName , Object customFieldValue) {
		HttpServletRequest req = getCurrentRequest();
		if(req == null) {
			return;
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> customFields = (Map<String, Object>) req.getAttribute("_custom_fields");
		// The first custom field of a request creates the map. Later calls add to it, and a
		// repeated name replaces the earlier value.
		if(customFields == null) {
			customFields = new HashMap<>();
		}
		customFields.put(customFieldName, customFieldValue);
		// Writing the attribute back is what attaches a newly created map. For an existing map it
		// stores the same object again.
		setAttribute("_custom_fields", customFields);
	}
}
