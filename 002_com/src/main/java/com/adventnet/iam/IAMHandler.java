/*
 * Defines the callbacks a service supplies so the IAM layer can tell it about users, groups, orgs
 * and app accounts, ask it to delete or restore them, and look up its current org or app account
 * for a request. Abstract methods must be written by each subclass; the rest are defaults that
 * throw an IAMException with an error code, return null, or return a CloseAccountUtil response,
 * mostly ERROR_NOT_IMPLEMENTED. The close-account methods chain: the request-level check picks a
 * single-member or whole-account check, and closeMembers collects one closeMember result per zuid.
 * Two static caches shared by every subclass hold service orgs and app accounts keyed by an
 * identification parameter, filled by the final getInternal methods from the overridable lookups.
 */
package com.adventnet.iam;

import com.adventnet.iam.filter.AuthenticationProviderImpl;
import com.adventnet.iam.filter.IAMAgentCallbackHandlerProvider;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.CloseAccountUtil;
import com.zoho.resource.ResourceException;

import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class IAMHandler
{
    /**
     * Sizing for the SORGS and APPACCS caches: 5000 entries, an eviction batch of (int)(0.10 *
     * 5000) = 500, and a validity of 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    static final int MAX_ENTRIES = 5000;
    static final int EVICTION_BATCH_SIZE = (int)(0.10 * MAX_ENTRIES);
    /**
     * Not final, but SORGS and APPACCS read it once when the class is initialised, so changing it
     * later leaves both caches on the old validity.
     */
    static int TICKET_CACHE_VALIDITY = 10 * 60 * 1000;

	private static final Logger LOGGER = Logger.getLogger(IAMHandler.class.getName());
    
    public abstract void handleUser(final User user, final HttpServletRequest req, final HttpServletResponse res)throws IAMException;
    public abstract void handleGroup(final Group group, final HttpServletRequest req,final HttpServletResponse res)throws IAMException;
    public abstract void handleOrg(final Org org, final HttpServletRequest req, final HttpServletResponse res)throws IAMException;
    @Deprecated
    public abstract void deleteUser(final long zuid, final HttpServletRequest req,final HttpServletResponse res)throws IAMException;
    
    /**
     * Restore is rejected by default with RSTA100, and restoreMember with RSTA101; a subclass that
     * supports restore overrides these.
     */
    public JSONObject restoreApp(int orgType, String zid, HttpServletRequest request)throws Exception{
        throw new IAMException(IAMException.IAMErrorCode.RSTA100);
    }
    public JSONObject restoreMember(int orgType, String zid, JSONArray zuids, HttpServletRequest request)throws Exception{
        throw new IAMException(IAMException.IAMErrorCode.RSTA101);
    }
    

    public abstract void deleteGroup(long groupId, final HttpServletRequest req, final HttpServletResponse res)throws IAMException;
    public abstract void deleteOrg(final long orgId, final HttpServletRequest req, final HttpServletResponse res)throws IAMException;
    public abstract String getCurrentServiceOrg(final HttpServletRequest request, final ServiceOrg[] servicesOrgs, final String identyParam) throws IAMException;
    
    @Deprecated
    public abstract void handlePreCloseAction(final String orgType, final String accountId, final Properties clsAprops)throws IAMException;
    public abstract void deleteAppAccount(String requestId, HttpServletRequest request, HttpServletResponse response)throws IAMException;
    public abstract void deleteServiceOrg(String requestId, HttpServletRequest request, HttpServletResponse response)throws IAMException;
    
    public abstract void handleUserInParentAccount(String zuid, JSONObject jobj)throws IAMException;    
    public abstract JSONObject getOrgInformation(final JSONObject jobj)throws IAMException;    
    public abstract boolean updateZOID(String zuid, String zoid)throws IAMException;

    /**
     * The default gives no creation info, so callers get null unless a subclass overrides this.
     */
    public JSONObject getOrgCreationInfo(String orgId, String zuid)throws IAMException{
        return null;
    }

    @Deprecated
    public JSONArray getAvailableOrgs(String serviceName, String zuid, JSONArray orgsPossible)throws IAMException
    {
        throw new IAMException("need to implement");
    }
	
    @Deprecated
    public void handleTokenStatus(String handShakeId, boolean isActivated, String orgId)throws IAMException
     {
         
     }

    public JSONObject handlePreSAMLAccountCreation(String zaid, String zaaid, String emailId, String authdomain)
    {
    	return null;
    }
    
    
    public JSONObject handlePostSAMLAccountCreation(String zaid, String zaaid, String zuid, JSONObject jitAttr)
    {
    	return null;
    }

    /**
     * requestID and closeType are not used here. A zuid that IAMUtil.isValid accepts routes to the
     * single-member check, otherwise the whole account is checked; since the default single-member
     * check itself falls back to the account-wide one, both routes give ERROR_NOT_IMPLEMENTED
     * until a subclass overrides them.
     */
    public JSONObject preCloseMembersCheck(String requestID, String zsoidOrZaaid, CloseAccountUtil.AccountCloseType closeType, String zuid) throws IAMException
    {
        if(IAMUtil.isValid(zuid))
            return preCloseMemberCheck(zsoidOrZaaid, zuid);
        else
            return preCloseMembersCheck(zsoidOrZaaid);
    }
    
    public JSONObject preCloseMemberCheck(String zsoidOrZaaid, String zuid) throws IAMException
    {
        // The zuid is dropped, so without an override a one-member check returns the same answer
        // as the account-wide check.
        JSONObject ret = preCloseMembersCheck(zsoidOrZaaid);
        return ret;
    }
    
    public JSONObject preCloseMembersCheck(String zsoidOrZaaid) throws IAMException
    {
        JSONObject json = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
        return json;
    }
    
    /**
     * requestID is ignored; this forwards to the one-argument account check.
     */
    @Deprecated
    public JSONObject preCloseAccountCheck(String requestID, String zsoidOrZaaid) throws IAMException    
    {
        return preCloseAccountCheck(zsoidOrZaaid);
    }
    public JSONObject preCloseAccountCheck(String zsoidOrZaaid) throws IAMException    
    {
        // Unlike the member checks, the default account check reports PRE_CHECK_ACC_CAN_CLOSE, so
        // an account with no override is treated as closable.
        JSONObject json = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_ACC_CAN_CLOSE);
        return json;
    }
    
    
    /**
     * Each zuid is handled on its own; an exception from one member is logged and the loop moves
     * on, and the first such exception is thrown once every member has been handled. A null array
     * throws before any member is handled.
     */
    public void handlePreCloseMembers(String zsoidOrZaaid, String[] zuids)throws Exception{
        Exception firstFailure = null;
        for(String zuid : zuids){
            try{
                this.handlePreCloseMember(zsoidOrZaaid, zuid);
            }
            catch(Exception e){
                LOGGER.log(Level.WARNING, "Pre-close handling failed for member " + zuid + " in " + zsoidOrZaaid, e);
                if(firstFailure == null){
                    firstFailure = e;
                }
            }
        }
        if(firstFailure != null){
            throw firstFailure;
        }
    }

    public JSONObject validateChangeOwner(String zsoidOrZaaid, String newOwnerZuid, JSONObject additionalParams)throws Exception{
        throw new IAMException(IAMException.IAMErrorCode.CA105);
    }
    
    public JSONObject changeOwner(String zsoidOrZaaid, String newOwnerZuid, JSONObject additionalParams)throws Exception{
        throw new IAMException(IAMException.IAMErrorCode.CA105);
    }
    
    /**
     * No-op by default, so handlePreCloseMembers completes without error for any non-null array
     * unless this is overridden.
     */
    public void handlePreCloseMember(String zsoidOrZaaid, String zuid)throws Exception{ /* to be implemented */}
    
    /**
     * The overall status is always CLOSE_MEMBERS_SUCCESS; failures show only inside "users", keyed
     * by zuid. For example, zuids {"a","b"} where closeMember throws for "b" give users.a =
     * closeMember's result and users.b = {status_code: the CLOSE_MEMBERS_FAILED code, message: the
     * exception's message}. An empty array gives an empty users object, a duplicate zuid keeps
     * only its last result, and a null array throws before anything is closed.
     */
    public JSONObject closeMembers(String zsoidOrZaaid, String[] zuids, JSONObject additionalParams)throws Exception
    {
        JSONObject responseJson = null;
        JSONObject usersJson = new JSONObject();
        for(String zuid : zuids)
        {
            JSONObject userJson;
            try{
                userJson = closeMember(zsoidOrZaaid, zuid, additionalParams);
            }
            catch(Exception e)
            {
                userJson = new JSONObject().put("status_code", CloseAccountUtil.StatusCode.CLOSE_MEMBERS_FAILED.getCode()).put("message", e.getMessage());
            }
            usersJson.put(zuid, userJson);
        }
        
        responseJson = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.CLOSE_MEMBERS_SUCCESS);
        responseJson.put("users", usersJson);
        return responseJson;
    }
    public JSONObject closeMember(String zsoidOrZaaid, String zuid, JSONObject additionalParams) throws Exception{
        JSONObject json = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
        return json;
    }
    public JSONObject closeAccount(String zsoidOrZaaid) throws Exception
    {
        JSONObject json = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
        return json;
    }
    public JSONObject deleteMembers(String requestID, String zsoidOrZaaid) throws IAMException
    {
        JSONObject json = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
        return json;
    }

    // zsoidOrZaaid is an array of zsoids/zaaids
    public JSONObject deleteAccount(String requestID, JSONArray zsoidOrZaaid) throws IAMException
    {
        JSONObject json = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
        return json;
    }
    /**
     * Named after TicketManager, so records from this logger appear under that class's logger name
     * and settings.
     */
    static final Logger TICKET_LOGGER = Logger.getLogger(TicketManager.class.getName());

    /**
     * Static, so one pair of caches serves every handler instance; entries are keyed by the
     * identification parameter passed to getInternalServiceOrg and getInternalAppAccount.
     */
    static final LRUCacheMap<String, ServiceOrg> SORGS = new LRUCacheMap<String, ServiceOrg>(MAX_ENTRIES, EVICTION_BATCH_SIZE,TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    static final LRUCacheMap<String, AppAccount> APPACCS = new LRUCacheMap<String, AppAccount>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    
    public ReauthRule getReauthRule(HttpServletRequest request,User user){
    	// Default rule: the configured default reauth interval in seconds, with false and null for
    	// the remaining settings.
    	return new ReauthRule(AccountsConfiguration.DEFAULT_REAUTH_INTERVAL_SECONDS.toIntValue(), false, null); 
    }
    
    public String getSpaceForUnAuth(HttpServletRequest request)
    {
    	return null;
    }
    
    /**
     * Only a single-service setup that is not in the combined app and service-org model can answer
     * from configuration; in any other setup a warning is logged and null is returned, so such
     * services must override this.
     */
    public AccountsConstants.OrgType getCurrentOrgType(HttpServletRequest request)
    {
    	if( !IAMProxy.getAppSpaceSettings().isMultiServiceEnabled() && !IAMProxy.getAppSpaceSettings().isBothAppAndSorgModel()){
    		return IAMProxy.getAppSpaceSettings().getOrgTypeForDataSpace();
    	}
    	else{
    		LOGGER.log(Level.WARNING,"@@@ getCurrentOrgType should be implemented.");
			return null;
    	}
    }

	public boolean handleDataSpace(IAMAgentCallbackHandlerProvider.IAMActionHandler actionHandler,int orgType, String zid)
    {
    	// Unchecked, so callers that reach this default get a RuntimeException rather than an
    	// IAMException.
    	throw new RuntimeException("DataSpace handling not extended.");
    }
	
	/**
	 * App-model services get ORG_CONTEXT; every other setup gets null unless this is overridden.
	 */
	public AccountsConstants.ContextType getContextTypeForRequest(HttpServletRequest request)
    {
        if(IAMProxy.getAppSpaceSettings().isAppModelService()){
        	return AccountsConstants.ContextType.ORG_CONTEXT;
        }
        else
            return null;
    }
	
	/**
	 * Cache-then-lookup: a hit returns the cached org; a miss calls getServiceOrg and stores only
	 * non-null results, so a null answer is looked up again on the next call. With the default
	 * getServiceOrg nothing is ever cached and null is returned.
	 */
	public final ServiceOrg getInternalServiceOrg(HttpServletRequest request, String identyParam)
	{
		if (SORGS.get(identyParam) != null)
		{
			return SORGS.get(identyParam);
		}

		ServiceOrg sorg = getServiceOrg(request);

		if (sorg != null)
		{
			SORGS.put(identyParam, sorg);
		}
		return sorg;
	}
    
    public abstract boolean isUserSpace(HttpServletRequest request, String tenantId);
    public ServiceOrg getServiceOrg(HttpServletRequest request){
        return null;
    }
    public abstract String getCurrentAppAccount(final HttpServletRequest request, final AppAccount[] appAccounts, String orgAccRemoteId,  final String identyParam);
	
	  /**
	   * Same pattern as getInternalServiceOrg over APPACCS, except that getAppAccount takes no
	   * arguments: the request is not used and identyParam serves only as the cache key.
	   */
	  public final AppAccount getInternalAppAccount(HttpServletRequest request, String identyParam)
	    {
	        if(APPACCS.get(identyParam) != null)
	        {
	            return APPACCS.get(identyParam);
	        }
	        AppAccount aps = getAppAccount();
	        if(aps != null)
	        {
	            APPACCS.put(identyParam, aps);
	        }
	        return aps;
	    }
    public AppAccount getAppAccount(){
        return null;
    }
    
    public void handleAppAccount(final AppAccount appAccount, final HttpServletRequest request,final HttpServletResponse response)throws IAMException{}
    public abstract JSONObject validateFields(String key, JSONObject fields) throws ResourceException;
    public abstract JSONObject updateFields(String keyToStore, JSONObject dataToSave)throws ResourceException;
    
    public boolean getIsUserNeededForOrgOAuth(HttpServletRequest request)
    {
    	return false;
    }

    /**
     * Throws the unchecked UnsupportedOperationException by default, which the IAMException clause
     * does not cover.
     */
    public JSONArray getOAuthSubScope(String zid, HttpServletRequest request, HttpServletResponse response) throws IAMException
    {
        throw new UnsupportedOperationException("Need to implement");
    }
    
    public JSONObject handlePreOIDCAccountCreation(String zaid, String zaaid, String emailId)
    {
    	return null;
    }
    
    public String getUnAuthIdentificationParam(HttpServletRequest request){
    	return null;
    }
    
    public JSONObject handlePostOIDCAccountCreation(String zaid, String zaaid, String zuid, JSONObject jitAttr)
    {
    	return null;
    }
    
    public String _getWildCardDomain(HttpServletRequest request, String serviceDomain)
    {
        return null;
    }

    /**
     * Logs through AuthenticationProviderImpl's logger at CONFIG level and returns null.
     */
    public String getAccessingZIDForSAC(HttpServletRequest request)
    {
    	AuthenticationProviderImpl.LOGGER.log(Level.CONFIG,"@Admin panel Access: Admin Operation space handler is not implemented by service.");
    	return null;
    }
    
}
