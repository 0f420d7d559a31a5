/*
 * Records identifiers for the current HTTP request (user, org, client, IP, user agent, session and
 * a hashed form of the ticket) as servlet request attributes, so later code handling the same
 * request can read them. Every setter ends in setAttribute or setCustomFields, and both look up
 * the current request through IAMUtil and do nothing when there is none. Custom fields are
 * gathered into one map stored under the "_custom_fields" attribute, not as separate attributes.
 * The raw ticket is never stored: setTicket replaces it with a truncated SHA-512 digest first.
 */
package com.zoho.accounts.logs;

import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.resource.CodecUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class LogsThreadLocal
{
	public static final String ZAID = "IAM_ZAID";
    public static final String ZOID = "IAM_ZOID";
	public static final String ZUID = "IAM_ZUID";
	public static final String TICKET_DIGEST = "IAM_TICKET";
	public static final String FORWARDED_USER_AGENT = "IAM_FORWARDED_USER_AGENT";
    public static final String OAUTH_ZID = "IAM_OAUTH_ZID";
    public static final String INTERNAL_IP = "IAM_INTERNAL_IP";
    public static final String TEMP_ZUID = "_c_temp_zuid";
    public static final String REFRESH_TOKEN_SESSION_ID = "rt_sid";
    public static final String RESULT_TYPE = "_c_result_type";
    public static final String TOKEN_CREATION_STATUS="_c_tc";
    public static final String AUDIT_TICKET_DIGEST = "_c_tokendigest";
	
	private static final Logger LOGGER = Logger.getLogger(LogsThreadLocal.class.getName());

	
	/**
	 * Only delegates to setUserInfo; the ticket is hashed inside setTicket, not here.
	 */
	public static void encryptAndSetUserInfo(String token, String zuid, String zoid) {
		setUserInfo(token, zuid, zoid);
	}

	/**
	 * A null digest is skipped, so any value already in the custom-field map is kept rather than
	 * overwritten.
	 */
	public static void setAuditTicketDigest(String ticketDigest) {
		if(ticketDigest != null) {
			setCustomFields(AUDIT_TICKET_DIGEST, ticketDigest);
		}
	}
	public static void setUserInfo(String ticket, String zuid, String zoid) {
		setTicket(ticket, zuid);
		setZUID(zuid);
		setZOID(zoid);
	}
	
	public static void setvalidateInfo(String zuid, String zoid, String ipAddress, String userAgent)
	{
		setZUID(zuid);
		setZOID(zoid);
		setInternalIP(ipAddress);
		setForwardedUserAgent(userAgent);
	}
	
	
	private static void setZOID(String zoid) {
		setAttribute(ZAID, zoid);
	}

	/**
	 * The stored value is the output of encrypt, so a null ticket or a hashing failure stores
	 * null, which under the Servlet API has the same effect as removing the attribute.
	 */
	private static void setTicket(String ticket, String zuid) {
		ticket = encrypt(ticket, zuid);
		setAttribute(TICKET_DIGEST, ticket);
	}

	public static void setCurrentOrgId(String orgID)
	{
		setAttribute(ZOID, orgID);
	}	
	
	private static void setInternalIP(String ipAddress) {
		setAttribute(INTERNAL_IP, ipAddress);
    }

    public static void setForwardedUserAgent(String userAgent){
		setAttribute(FORWARDED_USER_AGENT, userAgent);
	}
	
	public static void setZUID(String zuid)
	{
		setAttribute(ZUID, zuid);
	}
	
	public static void setOAuthClientZID(String clientZID)
	{
		setAttribute(OAUTH_ZID, clientZID);
	}
	
	public static void setTempZID(String zuid)
    {
        setCustomFields(TEMP_ZUID, zuid);
    }
	
	public static void setRefreshTokenSessionId(String sessionId) {
		setAttribute(REFRESH_TOKEN_SESSION_ID,sessionId);
	}
		
	/**
	 * When no request is bound, the value is dropped without any log, so every public setter here
	 * is a no-op outside request handling.
	 */
	private static void setAttribute(String name, Object value)
	{
		HttpServletRequest req = getCurrentRequest();
		if (req != null) 
		{
			req.setAttribute(name, value);
		}
	}
	
	public static HttpServletRequest getCurrentRequest()
	{
		return IAMUtil.getCurrentRequest();
	}
	
	
    public static void setAppAccountInfo(String ticket, String zuid, String orgID) {
		setTicket(ticket, zuid);
		setCurrentOrgId(orgID);
    }

    /**
     * Keeps only the first half of the ticket (integer division), appends "_" and the zid, then
     * hashes with a length argument of 98 minus the zid length. Example: ticket "abcdef" and zid
     * "42" give "abc_42" with length argument 96; a null zid gives "abc_null" with 98.
     */
    private static String encrypt(String ticket, String zid) {
    	if(ticket != null) {
			try {
				
				ticket = ticket.substring(0, (ticket.length()/2));
				ticket = ticket + "_" + zid;
				return CodecUtil.getTruncatedSHA512Hash(zid, (98 - (zid ==null?0:zid.length())),ticket) ;
			} catch (Exception e) {
				LOGGER.log(Level.WARNING,null,e);
			}
    	}
    	return null;
    }
	
	public static void setTokenCreationStatus(String status) {
		setCustomFields(TOKEN_CREATION_STATUS, status);
	}
    
	public static void setCustomFields(String customFieldName,Object customFieldValue)
	{
		HttpServletRequest req = getCurrentRequest();
		if (req == null)
		{
			return;
		}
		// Reuses the map already on the request, so repeated calls add to one map and a repeated
		// name replaces the earlier value.
		Map customFields = (Map)req.getAttribute("_custom_fields");
		if (customFields == null)
		{
			customFields = new HashMap();
		}
		customFields.put(customFieldName, customFieldValue);
		
		// Needed only when the map was just created; otherwise it stores the same map again.
		setAttribute("_custom_fields", customFields);		
	}		
	
	/**
	 * Returns a 32-length truncated digest only when token and zuid are non-null, the
	 * "enable.tokendigest.unification" setting is configured and signinTime is strictly later than
	 * it. Example: setting 1000 and signinTime 1500 gives the digest; signinTime 1000, a setting
	 * of -1 or any exception gives null.
	 */
	public static String digestTicketForWeb(String zuid,String token,long signinTime) {	
        try {      
	       	long tokenUnificationTime = AccountsConfiguration.getConfigurationTyped("enable.tokendigest.unification",-1L);      
        	if(token != null && zuid != null && signinTime > -1 && tokenUnificationTime != -1 && signinTime > tokenUnificationTime) {
				token = CodecUtil.getTruncatedSHA512Hash(zuid,32,token);
			} else {
        		LOGGER.log(Level.WARNING, "Invalid Token Value, zuid: {0}, signinTime: {1}", new Object[]{zuid,signinTime});
        		return null;
        	} 
        } catch (Exception e) {
        	LOGGER.log(Level.WARNING, "@@@Exception",e);
        	return null;
        }
		return token;
	}
}
