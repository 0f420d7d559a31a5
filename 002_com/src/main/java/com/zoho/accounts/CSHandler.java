package com.zoho.accounts;

import com.adventnet.iam.AppAccount;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.LRUCacheMap;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.TicketManager;
import com.zoho.resource.ResourceException;

import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract class, which provides the required support for the applications in the developers' side
 * to handle user creation and login signup service.
 */
public abstract class CSHandler 
{
	/**
	 * Returns the current service organisation for the request; null by default.
	 * @param request - application servlet request.
	 * @return
	 */
	public ServiceOrg getServiceOrg(HttpServletRequest request)
	{
		// Default returns null. getInternalServiceOrg then caches nothing and calls this again on
		// every request.
		return null;
	}

	public AppAccount getAppAccount()
	{
		return null;
	}

	/**
	 * Returns whether user space is needed for the init orgID for the oAuth wo U context
	 * 
	 * @param request
	 * @return boolean
	 */
	public boolean getIsUserNeededForOrgOAuth(HttpServletRequest request)
	{
		// Default is false, so the user space is not required for org OAuth.
		return false;
	}

	/**
	 * This method will be invoked by the SDK while initiating the Unauth task by the ticket context. 
	 * One has to implement this method and will be invoked by SDK on initiating the Unauth task via the ticket context. 
	 * This method returns the identification parameter from the ticket context. 
	 * The get service org from apps too will be invoked back to get the service org object. 
	 * @param request
	 */
	public String getUnAuthIdentificationParam(HttpServletRequest request) 
	{
		// Default returns null.
		return null;
	}
	
	static final Logger LOGGER = Logger.getLogger(TicketManager.class.getName());
	
    /**
     * Maximum number of entries to store in Map
     */
    static final int MAX_ENTRIES = 5000;
    /**
     * Entry count to be evicted at the same time whenever Map reached the max count
     */
    static final int EVICTION_BATCH_SIZE = 500;

    /**
     * Time for which the entries persist in the Map.
     */
    static int TICKET_CACHE_VALIDITY = 10 * 60 * 1000;
    
    /**
     * Both caches are keyed by the identification parameter: up to 5000 entries, evicted 500 at a
     * time, each valid for ten minutes.
     */
    static final LRUCacheMap<String, ServiceOrg> SORGS = new LRUCacheMap<String, ServiceOrg>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    
    static final LRUCacheMap<String, AppAccount> APPACCS = new LRUCacheMap<String, AppAccount>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);

    /**
     * Initialise the service-org, based on which the unauth ticket is validated
     */
    public final ServiceOrg getInternalServiceOrg(HttpServletRequest request, String identyParam)
    {
    	// Only non-null results are cached. Until getServiceOrg returns an org, every call reaches
    	// the subclass.
    	if (SORGS.get(identyParam) != null)
    	{
    		return SORGS.get(identyParam);
    	}
    	ServiceOrg sorg =getServiceOrg(request);
    	if (sorg != null)
    	{
    		SORGS.put(identyParam, sorg);
    	}
    	return sorg;
    }

    /**
     * Initialise the app-account, based on which the unauth ticket is validated
     */
    public final AppAccount getInternalAppAccount(HttpServletRequest request, String identyParam)
    {
    	// Same caching rule as for service orgs: a null app account is never cached.
    	if (APPACCS.get(identyParam) != null)
    	{
    		return APPACCS.get(identyParam);
    	}
    	// getAppAccount takes no request, so the request and identification parameter only serve
    	// as the cache key here.
    	AppAccount aps =getAppAccount();
    	if (aps != null)
    	{
    		APPACCS.put(identyParam, aps);
    	}
    	return aps;
    }

	/**
	 * This method will be invoked by the SDK for particular application to obtain the current work context to portray the space to work-with. 
	 * The application has to return the token in the form of 
	 * ORG:38722239 to invoke the org space
	 * <p>
	 * U:38722239 to invoke the user space
	 * </p>
	 * @param request - application servlet request
	 * @param appAccounts - application appAccounts array
	 * @param zuid - ZUID of a particular application user
	 * @return string - ORG:<zid-value> or, U:<zuid-value>
	 */
	public abstract String getCurrentAppAccount(HttpServletRequest request, AppAccount[] appAccounts, String zid, String zuid);


	/**
	 * This method will be invoked by the SDK for particular application to find whether the current work context is the user space.
	 * @param request - application servlet request
	 * @param identifier
	 * @return true for user space, false for org space
	 */
	public abstract boolean isUserSpace(HttpServletRequest request, String identifier);

	/**
	 * Invoked by applications having Default/ App OAuth Scope to account for end SignIn signup with the service specified
	 * @param request
	 * @param response
	 * @throws IAMException
	 */
	public void handleAppAccount(AppAccount appAccount, HttpServletRequest request, HttpServletResponse response) throws IAMException 
	{

	}

	/**
     * Trigged from SDK before updating/deleting service specific fields.
	 * @param zid
	 * @param fields
	 * @throws ResourceException
	 * @return validationfields
	 */
	public abstract JSONObject validateFields(String zid , JSONObject fields) throws ResourceException;

	/**
     * Trigged from SDK after successfully updating/deleting service specific field in Accounts Server.
	 * @param zid
	 * @param fields
	 * @throws ResourceException
	 * @return updatedFields
	 */
	public abstract JSONObject updateFields(String zid, JSONObject fields) throws ResourceException;

	/**
	 * Should Return AdditionalScopes Array of JSONObjects.
	 * JSONObject has to contain the Following Fields
     * `scopes: `Additional Scopes`
     * `resources`: List of Additional Data Fields.
	 * @param zid 
	 * @param request
	 * @param response
	 * @throws IAMException 
	 * @return Additional scopes.
	 */
	 public JSONArray getOAuthSubScope(String zid, HttpServletRequest request, HttpServletResponse response) throws IAMException{
		 // The default throws UnsupportedOperationException. A subclass whose caller uses
		 // additional scopes must override this.
		 throw new UnsupportedOperationException("Need to implement");
	 }

}
