/*
 * Validates an OAuth access token for the current request and keeps the result in two static
 * caches. fetchTicket first calls getTicketObj, which takes a cached entry, drops it once its
 * validation age or token expiry has passed, and rethrows a cached failure. On a miss it calls
 * loadTicketObj and loadServiceBasedInfo, which in this class throw Z101, so that path ends in its
 * catch block unless they are overridden. Both paths set the tenant, resolve the owning entity and
 * run isRequestAllowed (client IP, internal-client, DPoP and device or IP policy) before the token
 * is published. OAUTHTOKEN and ZUID_OAUTHTOKEN change together under a lock on the interned token
 * key, and checkAndGetCustomOAuthData picks a specialised manager from a signed request header.
 */
package com.adventnet.iam;

import com.adventnet.iam.cache.IAMJVMDataFactory;
import com.adventnet.iam.filter.AuthenticationUtil;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.DPoPDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class DefaultOAuthTokenManager extends AbstractTokenManager {
	private static final Logger LOGGER = Logger.getLogger(DefaultOAuthTokenManager.class.getName());
	/**
	 * Token to token object. The map below indexes the cached tokens by user zid so that
	 * clearUserCache can find all of a user's tokens. TICKET_CACHE_VALIDITY is in milliseconds, which
	 * is ten minutes.
	 */
	static final LRUCacheMap<String, OAuthToken> OAUTHTOKEN = new LRUCacheMap<String, OAuthToken>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
	/**
	 * Each value is a synchronized list of cache keys built in loadTokenToCache. unloadZUIDMap
	 * removes the whole entry once its list becomes empty, so a zid with no cached tokens has no
	 * entry.
	 */
	static final LRUCacheMap<String, List<String>> ZUID_OAUTHTOKEN = new LRUCacheMap<String, List<String>>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);

	public DefaultOAuthTokenManager (String ticket) {
		super(ticket);
	}

	@Override
	public OAuthToken getTicketObj() throws IAMException {
		// Entries that carry no exception come back as clones. Cached failure entries come back as
		// they are.
		OAuthToken oauth = getOAuthObjFromCache();
		if (oauth == null) {
			return null;
		}
		LOGGER.log(Level.FINE,"getTicket result {0}", new Object[]{oauth});

		if (oauth != null) {
			boolean clearCache = false;
			// An entry is revalidated once its validated time is older than the cache validity. An
			// expiry of -1 means the token itself never expires; for example, an expiry 1000 ms in
			// the past also forces a reload.
			if (isCacheExpired(oauth.getValidatedTime())) {
				LOGGER.log(Level.FINE, "Token cache expired validating from server {0}", oauth);
				clearCache = true;
			} else if (oauth.getExpiryTime() != -1 && oauth.getExpiryTime() < System.currentTimeMillis()) {
				clearCache = true;
			}

			if (clearCache) {
				// Clearing removes the entry from both maps and the org caches, and returning null
				// makes fetchTicket take the load path.
				clearCache(getCachableToken());
				return null;
			}
			// Failure entries written by loadOAuthTokenWithException are rethrown here until they
			// age out, so a token already known to be invalid is not loaded again on every
			// request.
			if (oauth.getOAuthException() != null) {
				throw new IAMSecurityException(oauth.getOAuthException(), getRequestURI(), getRemoteIp(),
						getHeader("Referer"));
			}
		}

		if(oauth.getCurrentTenant() != null) {
			IAMUtil.setCurrentTenant(oauth.getCurrentTenant());
		}
		
		checkEntitySanityAndSet(oauth);
		// On a cache hit, org metadata is refreshed only when this flag is on. On the load path,
		// fetchTicket does it after loadServiceBasedInfo instead.
		if(enableApiOAuthOrgFetch) {
			checkServiceMetaSanityAndSet(oauth);
		}
		// Runs on every hit because the result depends on this request's IP, headers and device,
		// not only on the token.
		isRequestAllowed(oauth);
		return oauth;
	}

	@Override
	public OAuthToken loadTicketObj() throws IAMException {
		// fetchTicket catches this and rethrows it as an IAMSecurityException built from its
		// description.
		throw new IAMException(IAMException.IAMErrorCode.Z101);// Should not come here.
	}

	/**
	 * Checks run in order and the first failure throws: client IP allowlist, private-address rule
	 * for internal clients, DPoP proof, then device or IP policy under either the routing-policy
	 * flow or the verification-mode flow. A null token passes.
	 */
	@Override
	public void isRequestAllowed(VO ticketObj) throws IAMException {

		if (ticketObj == null) {
			return;
		}
		OAuthToken oauth = (OAuthToken) ticketObj;
		// Defaults to true. Only when the validator-flow flag is on does the token's own setting
		// decide, and it is read only in the routing-policy branch.
		boolean isRestrictionRequired = true;
		if (Boolean.parseBoolean(AccountsConfiguration.getConfiguration("enable.oauth.request.validator.flow",
				"false"))) {
			LOGGER.log(Level.FINE, "oauthapp restriction status: {0}", new Object[]{oauth.isRestrictionRequired()});
			isRestrictionRequired = oauth.isRestrictionRequired();
		}
		
		// A null client access IP means the client has no allowlist.
		if (oauth.getClientAccessIp() != null && !OAuthTokenManager.isAllowedIpForClient(oauth.getClientAccessIp(), getRemoteIp())) {
			LOGGER.log(Level.INFO, "not in client access ip ");
			throw new IAMException(IAMException.IAMErrorCode.Z101, "IP_NOT_ALLOWED");
		}
		
		if(oauth.getClientCategory() == AccountsConstants.OAuthClientCategory.INTERNAL || oauth.getClientCategory() == AccountsConstants.OAuthClientCategory.INTERNAL_SCHEDULER){
			// Internal clients are limited to private addresses only when the token asks for it.
			// This check uses the request's remote address, not getRemoteIp.
			if(oauth.getThrowInternalClientIPAccessException() && !IAMUtil.isPrivateIP(getRequest().getRemoteAddr())) {
				LOGGER.log(Level.SEVERE, "Internal Client Accessed from external IP");
				throw new IAMException(IAMException.IAMErrorCode.A101);
			}
		}
		
		// DPoP is required when the token is bound to a key or when the manager already holds a
		// key or thumbprint. A missing proof gives JWT120.
		if (oauth.isDpopUsed() || dpopPublicKey != null || dpopJkt != null) {
			String dpopProof = getRequest().getHeader("DPoP");
			if(!IAMUtil.isValid(dpopProof)) {
				throw new IAMException(IAMException.IAMErrorCode.JWT120);
			}
			String htm = getRequest() != null ? getRequest().getMethod() : null;
			String htu = getRequest() != null ? getRequest().getRequestURL().toString() : null;
			// htm, htu and ath bind the proof to this method, this URL and the hash of this token.
			String ath = AbstractTokenManager.getTokenHash(ticket);
			// The manager's key is preferred over the key stored on the token.
			JSONObject dpopPublicKey = this.dpopPublicKey != null ? this.dpopPublicKey : oauth.getDpopPublicKey() != null ? new JSONObject(oauth.getDpopPublicKey()) : null;
			DPoPDecoder dPoPDecoder = new DPoPDecoder(dpopProof, htm, htu, ath, dpopPublicKey);
			String dpopThumbprint = oauth.getDpopThumbprint() != null ? oauth.getDpopThumbprint() : dpopJkt;
			// Compared only when a thumbprint is known (the token's first, otherwise dpopJkt). A
			// mismatch with the proof key gives JWT119.
			if(IAMUtil.isValid(dpopThumbprint) && !dpopThumbprint.equalsIgnoreCase(dPoPDecoder.getPublicKeyThumbprint())) {
				throw new IAMException(IAMException.IAMErrorCode.JWT119);
			}
		}
		
		String mdmToken = getMdmToken();
		ManagedDeviceDetails deviceDetails = null;

		// The routing-policy flow runs only when both flags are exactly "true". Otherwise the
		// verification-mode flow below runs.
		if("true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_FLOW.getValue()) && "true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_OAUTH_FLOW.getValue())) {
		    AccountsConstants.OAuthClientCategory clientType = AccountsConstants.OAuthClientCategory.getOAuthClientCategory(oauth.getClientType());
		    // Skipped for org-auth tokens, whitelisted clients, client categories that need no IP
		    // check, and tokens that require no restriction.
		    if(isRestrictionRequired && clientType.isIPCheckRequired() && !oauth.isOrgAuth() && !oauth.isClientWhitelisted()) {
		        deviceDetails = IAMUtil.validateAndGetDeviceDetails(mdmToken, oauth.getDeviceDetails());
		        String reqeustInfo = OAuthTokenManager.constructRequestInfo(getRemoteIp(), deviceDetails != null ? deviceDetails.getMdmToken() : null, null);
		        // Request info combines the IP and the device's MDM token. Conditional access is
		        // consulted only for a combination not yet on this token object, and the
		        // combination is then recorded on it.
		        if(!oauth.isAllowedRequest(reqeustInfo)) {
		            ConditionalAccessUtil.validateRequest(getTokenType(), oauth.getUser(), getRemoteIp(), null, deviceDetails);
		        } 
		        oauth.addAllowedRequest(reqeustInfo);
		        
	            if (deviceDetails != null) {
	                // Device details are stored on the token without their user list.
	                deviceDetails.setDeviceUsers(null);
	                oauth.setDeviceDetails(deviceDetails);
	            }
		    }
		} else {
		    // A null mode means no mode has been decided for this token yet. It is computed once
		    // from the user, IP and device and stored with setvMode. The vMode field is also read
		    // by auditRelatedInfo.
		    if(oauth.getvMode() == null) {
		        AccountsConstants.OAuthClientCategory clientType = AccountsConstants.OAuthClientCategory.getOAuthClientCategory(oauth.getClientType());
		        if (clientType.isIPCheckRequired()){
		            if(!oauth.isOrgAuth()) {
		                deviceDetails = IAMUtil.validateAndGetDeviceDetails(mdmToken, oauth.getDeviceDetails());
		                vMode = IAMUtil.getUserVerificationMode(oauth.getUser(),getRemoteIp(),deviceDetails);
		                // IP or geo mismatches surface as IP_NOT_ALLOWED, and any other mode that
		                // carries an error code throws that code.
		                if(vMode == AccountsConstants.DeviceVerificationMode.USER_IP_ADDRESS_MISMATCH || vMode == AccountsConstants.DeviceVerificationMode.USER_GEO_LOCATION_MIS_MATCH){
		                    throw new IAMSecurityException("IP_NOT_ALLOWED");
		                }
		                if(vMode.getIAMErrorCode() != null){
		                    throw new IAMException(vMode.getIAMErrorCode());
		                }
		                oauth.setvMode(vMode);
		                // AUTHORIZEDDEVICE stores the device, ORG_IP_AUTHORIZEDDEVICE stores the
		                // device and the IP, and every other mode stores the IP. The return skips
		                // the re-check below because the mode was just verified.
		                switch(vMode){
		                case AUTHORIZEDDEVICE :
		                    deviceDetails.setDeviceUsers(null);
		                    oauth.setDeviceDetails(deviceDetails);
		                    break;
		                case ORG_IP_AUTHORIZEDDEVICE :
		                    deviceDetails.setDeviceUsers(null);
		                    oauth.setDeviceDetails(deviceDetails);
		                    // falls through: the IP is also remembered
		                default :
		                    oauth.addAllowedIps(getRemoteIp());
		                    break;
		                }
		                return;
		            }else{
		                vMode = AccountsConstants.DeviceVerificationMode.NO_RESTRICTION;
		            }
		        }else {
		            vMode = AccountsConstants.DeviceVerificationMode.NO_RESTRICTION;
		        }
		    }
		    else {
		        vMode = oauth.getvMode();
		    }

		    // AUTHORIZEDDEVICE checks only the device. ORG_IP_AUTHORIZEDDEVICE checks the device
		    // and then the IP. The IP and geo-location modes check only the IP, and any other mode,
		    // such as NO_RESTRICTION, passes.
		    switch(vMode){
		    case AUTHORIZEDDEVICE :
		        // The device is validated again on every request. If the token recorded a device
		        // but the current MDM token does not match it, the request fails with
		        // UNAUTHORIZEDDEVICE's code. A token without recorded device details passes.
		        deviceDetails = IAMUtil.validateAndGetDeviceDetails(mdmToken, oauth.getDeviceDetails());
		        if(oauth.getDeviceDetails() != null && deviceDetails == null){
		            throw new IAMException(AccountsConstants.DeviceVerificationMode.UNAUTHORIZEDDEVICE.getIAMErrorCode());
		        }
		        return;
		    case ORG_IP_AUTHORIZEDDEVICE :
		        deviceDetails = IAMUtil.validateAndGetDeviceDetails(mdmToken, oauth.getDeviceDetails());
		        if(oauth.getDeviceDetails() != null && deviceDetails == null){
		            throw new IAMException(AccountsConstants.DeviceVerificationMode.UNAUTHORIZEDDEVICE.getIAMErrorCode());
		        }
		        break;
		    case IP_ADDRESS :
		    case ORG_IP_ADDRESS :
		    case ORG_GEO_LOCATION :
		        break;
		    default :
		        return;
		    }

		    // An IP already remembered on the token passes without a new lookup.
		    if (oauth.isAllowedIp(getRemoteIp())) {
		        return ;
		    }
		    // For a new IP the mode is computed again. For example, a token first used from IP A
		    // in IP_ADDRESS mode stores A; a request from B is rechecked here, and if allowed, B
		    // is added so that later requests from B return at the check above.
		    vMode = IAMUtil.getUserVerificationMode(oauth.getUser(),getRemoteIp(),deviceDetails);
		    if(vMode == AccountsConstants.DeviceVerificationMode.USER_IP_ADDRESS_MISMATCH || vMode == AccountsConstants.DeviceVerificationMode.USER_GEO_LOCATION_MIS_MATCH){
		        throw new IAMSecurityException("IP_NOT_ALLOWED");
		    }
		    if(vMode.getIAMErrorCode() != null){
		        throw new IAMException(vMode.getIAMErrorCode());
		    }
		    oauth.setvMode(vMode);
		    switch(vMode){
		    case ORG_IP_AUTHORIZEDDEVICE :
		    case IP_ADDRESS :
		    case ORG_IP_ADDRESS :
		    case ORG_GEO_LOCATION :
		        oauth.addAllowedIps(getRemoteIp());
		        return;
		    // Other returned modes pass without remembering the IP.
		    default : break;
		    }
		}
	}

	@Override
	protected VO loadServiceBasedInfo(VO ticketObj) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.Z101);// Should not come here.
	}

	/**
	 * Proxy services skip the scope check. Otherwise the scope lists and operation held by the
	 * manager are checked against the token.
	 */
	@Override
	public void isAPIAllowed(VO ticketObj) throws IAMException {
		if(!isProxyService())
			checkForAllowedScopes((OAuthToken) ticketObj,oAuthUserScope,oAuthOrgScope,ops,reAuthScope);
	}

	/**
	 * Returns the validated token and marks the ticket validated, or throws IAMSecurityException.
	 * On a miss the loaded token is checked and then cached with a fresh validated time.
	 */
	@Override
	public OAuthToken fetchTicket() throws IAMException {
		OAuthToken oauth = getTicketObj();
		if(oauth == null) {
			try {
				oauth = loadTicketObj();
				
				if(oauth.getCurrentTenant() != null)
					IAMUtil.setCurrentTenant(oauth.getCurrentTenant());
				
				checkEntitySanityAndSet(oauth);
				isRequestAllowed(oauth);
				if(!isProxyService()) {
					OAuthTokenForService detailsForService = (OAuthTokenForService) loadServiceBasedInfo(oauth);
					if(detailsForService!= null) {
						oauth.setOAuthScopeAndOrgInfo(detailsForService);
						checkServiceMetaSanityAndSet(oauth);
					}
				}
				if(oauth != null) {
					// isCacheExpired measures age from this time, so it must be set before the
					// token is cached.
					oauth.setValidatedTime(System.currentTimeMillis());
					loadTokenToCache(getCachableToken(), oauth);
				}

			}
			catch(IAMException e) {
				// OA107 caches an INVALID_OAUTHTOKEN failure entry so that repeats fail from
				// cache. A failure to cache is only logged, and the security exception is still
				// thrown.
				if(e.getErrorCodeObj() == IAMException.IAMErrorCode.OA107) {
					try {
						loadOAuthTokenWithException("INVALID_OAUTHTOKEN");
					}
					catch(Exception e1) {
						LOGGER.log(Level.INFO,"Exception while loading invalid_oauthtoken to cache {0},{1}", new Object[] {e.getErrorDescription(),e1});
					}
					throw new IAMSecurityException("INVALID_OAUTHTOKEN", getRequestURI(), getRemoteIp(), getHeader("Referer"));
				}
				else if(e.getErrorCodeObj() == IAMException.IAMErrorCode.OAAC100 || e.getErrorCodeObj() == IAMException.IAMErrorCode.OAAC101 || e.getErrorCodeObj() == IAMException.IAMErrorCode.OAAC102 || e.getErrorCodeObj() == IAMException.IAMErrorCode.OAAC103) {
					loadOAuthTokenWithException(e.getErrorCodeObj().getErrorCode());
					throw new IAMSecurityException(e.getErrorCode(), getRequestURI(), getRemoteIp(), getHeader("Referer"));
				}
				else if(e.getErrorCodeObj() == IAMException.IAMErrorCode.CAP105) {
					throw new IAMSecurityException(e.getErrorCode(), getRequestURI(), getRemoteIp(), getHeader("Referer"));
				}
				throw new IAMSecurityException(e.getErrorDescription(), getRequestURI(), getRemoteIp(), getHeader("Referer"));
			}
		}
		// Runs on both the hit and the load path. The token is published for the thread before the
		// validated flag that auditRelatedInfo depends on is set.
		checkForClientPortal(oauth);
		handleCustomHeaderAction(oauth);
		AccountsUtil.setCurrentOAuthToken(oauth);
		if (oauth != null) {
			setTicketValidated(true);
		}
		return oauth;
	}

	/**
	 * Only active when checkCPRequestSanity is set. Every violation sets throwError, and a single
	 * JR105 security exception is thrown at the end.
	 */
	public void checkForClientPortal(VO token) throws IAMException {
		OAuthToken oauthToken = (OAuthToken) token;
		boolean  throwError = false;
		if(!checkCPRequestSanity) {
			return ;
		}
		switch(oauthToken.getZIDType()) {
			case USER : {
				User user = oauthToken.getUser();
				if ( user != null ) {
					// For user tokens, a client-portal token outside a portal context fails.
					// Inside a portal context, the token must be a client-portal token and the
					// user must belong to that portal. A token without a user passes.
					if(oauthToken.isClientPortalToken() && clientPortalZaid == null) { //client portal acccess in normal zoho context
						LOGGER.log(Level.SEVERE, "Client portal user invoked in normal zoho context, user Zuid: {0}", new Object[]{user.getZuid()});
						throwError = true;
					} 
					if (clientPortalZaid != null && (!oauthToken.isClientPortalToken() || !IAMUtil.isUserInCurrentPortal(user, clientPortalZaid))) { //normal access in CP context
						LOGGER.log(Level.SEVERE, "User is either not part of client portal or is normal user, user Zuid: {0}, clientportalZaid: {1}", new Object[] {user.getZuid(),clientPortalZaid});
						throwError = true;
					}
				}
				break;
			}
			case APPACCOUNT : {
				AppAccount appAccount = oauthToken.getAppAccount();
				if(clientPortalZaid == null && oauthToken.isClientPortalToken()) {
					LOGGER.log(Level.SEVERE, "Client portal appaccount invoked in normal zoho context, appAccountZaaid : {0}", new Object[] {appAccount.getZaaid() });
					throwError = true;
				}
				if(clientPortalZaid != null) {
					// In a portal context, an app account passes if clientPortalZaid matches its
					// portal id (or its zaid when no portal id is set) or its zaaid, ignoring
					// case.
					if(!clientPortalZaid.equalsIgnoreCase(appAccount.getPortalId() != null ? appAccount.getPortalId() : appAccount.getZaid()) && !clientPortalZaid.equalsIgnoreCase(appAccount.getZaaid())) { // normal appaccount in client portal context.
						LOGGER.log(Level.SEVERE, "App Account is either not client portal appaccount or mismatch between client portal, appAccountZaaid : {0}, zaid {1}, client portal id {2}", new Object[] {appAccount.getZaaid(),appAccount.getZaid(),clientPortalZaid });
						throwError = true;
					}
						
				}
				break;
			}
			default : break;
		}
		
		if(throwError) {
			throw new IAMSecurityException(IAMException.IAMErrorCode.JR105.getDescription(), getRequestURI(), getRemoteIp(), getHeader("Referer"));
		}
	}

	/**
	 * Returns null until the ticket is validated. Otherwise it builds the audit record from the
	 * token, the device id, the current mode and the raw ticket.
	 */
	@Override
	public OAuthAuditSuccess auditRelatedInfo(VO oauthObj) {
		if(isTicketValidated()) {
			OAuthToken token = (OAuthToken) oauthObj;
			OAuthAuditSuccess audit = new OAuthAuditSuccess();
			audit.setOAuthBasicParams(deviceId,token.getClientZID(), token.getClientType(), getAuditableTicket(),vMode.name(),token.getZIDType(), null, token.getUserZaid(),token.getUserZID(),String.valueOf(token.getData().get("REFRESH_TOKEN")), token.getSkillId());
			return audit;
		}
		return null;
	}

	/**
	 * Lookup failures are logged and treated as a missing user, so both a missing user and a
	 * closed user give INVALID_TICKET. A user who is inactive for this client type gives
	 * ACCOUNT_NOT_ACTIVE. The user is attached fresh each time because cached copies hold no user.
	 */
	@Override
	public void checkEntitySanityAndSet(VO ticketObj) {
		OAuthToken oauthToken = (OAuthToken) ticketObj;
		switch(oauthToken.getZIDType()) {
		case USER : {
			User user = null;
			try {
				user = IAMJVMDataFactory.getUser(oauthToken.getUserZID());
			} catch (IAMException e) {
				LOGGER.log(Level.SEVERE, "Exception while fetching user :{0} , e :{1}", new Object[]{oauthToken.getUserZID(),e});
			}
			if(user != null && !user.isClosed()){
				if(!IAMUtil.isOAuthTokenUserActive(user, oauthToken.getClientType()))
					throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
				oauthToken.setUser(user);
			}
			else {
				throw new IAMSecurityException("INVALID_TICKET");
			}
			break;
		}
		case APPACCOUNT: {
			// App accounts and service orgs are resolved only when org fetch is enabled. The fetch
			// helpers throw on a missing or disabled org.
			if(enableApiOAuthOrgFetch)
				oauthToken.setAppAccount(fetchAppAccount(oauthToken.getOrgType(), oauthToken.getUserZID()));
			break;
		}
		case SERVICEORG: {
			if(enableApiOAuthOrgFetch)
				oauthToken.setServiceOrg(fetchServiceOrg(oauthToken.getOrgType(),oauthToken.getUserZID()));
			break;
		}
		default : break;
		}
	}

	/**
	 * Only application-based tokens that carry an org user zid are resolved. The zid type picks an
	 * app account or a service org, fetched with the app's org type.
	 */
	@Override
	public void checkServiceMetaSanityAndSet(VO ticketObj) {
		OAuthToken oauthToken = (OAuthToken) ticketObj;
		switch(oauthToken.getZIDType()) {
		case APPLICATION_BASED : {
			if(oauthToken.getOrgUserZid() != null) {
				switch(oauthToken.getOrgUserZidType()) {
				case APPACCOUNT:
					oauthToken.setAppAccount(fetchAppAccount(oauthToken.getAppOrgType(), oauthToken.getOrgUserZid()));
					break;
				case SERVICEORG:
					oauthToken.setServiceOrg(fetchServiceOrg(oauthToken.getAppOrgType(),oauthToken.getOrgUserZid()));
					break;
				default :
					LOGGER.log(Level.FINE,"Setting serviceMeta :: Should not come here");
				}
			}
			break;
		}
		default : break;
		}
	}

	/**
	 * Evicts every cache key indexed under zid. clearCache with true also shrinks the list, so the
	 * index entry disappears when the last key goes.
	 */
	public static void clearUserCache(String zid) {
		if(ZUID_OAUTHTOKEN.containsKey(zid)) {
			List<String> list = ZUID_OAUTHTOKEN.get(zid);
			// Iterates over a copy so unloadZUIDMap can remove entries from the list without a
			// ConcurrentModificationException.
			for(String token : new ArrayList<String>(list)) {
				clearCache(token,true);
			}
		}
	}

	/**
	 * Looks up by getCachableToken.
	 */
	protected OAuthToken getOAuthObjFromCache() {
		OAuthToken oauth =  OAUTHTOKEN.get(getCachableToken());
		if(oauth != null && oauth.getOAuthException() == null) {
			OAuthToken clonedOAuth = oauth.clone();
			return clonedOAuth;
		}
		return oauth;
	}

	/**
	 * Locking on the interned key lets loads and clears of the same token run one at a time while
	 * different tokens do not block each other. Any exception is only logged, so a caching failure
	 * never fails the request.
	 */
	protected void loadTokenToCache(String oAuthToken, OAuthToken oauth) {
		synchronized (oAuthToken.intern()) {
			try {
				// Failure entries are cached directly and not indexed by zid.
				if(oauth.getOAuthException() != null) {
					OAUTHTOKEN.put(oAuthToken, oauth);
					return;
				}
				if(oauth.getZIDType() == OAuthToken.ZIDType.USER){
					List<String> zidtokens = ZUID_OAUTHTOKEN.get(oauth.getUserZID());
					if(zidtokens == null) {
						// The list is synchronized itself because tokens of one user lock on
						// different key strings, yet all of them share this list.
						zidtokens = Collections.synchronizedList(new ArrayList<String>()) ;
					}
					// The contains check keeps keys unique, and the put also refreshes the list's
					// cache lifetime.
					if(!zidtokens.contains(oAuthToken)) {
						zidtokens.add(oAuthToken);
						ZUID_OAUTHTOKEN.put(oauth.getUserZID(), zidtokens);
					}
					if(oauth.getUser() != null) {
						// The stored copy drops the user, which checkEntitySanityAndSet restores
						// on each hit. A token without a user is stored as it is.
						OAUTHTOKEN.put(oAuthToken,getClone(oauth));
					} else {
						LOGGER.log(Level.INFO, "User based OAuthToken with user set as null, clientZid : {0}", new Object[] {oauth.getClientZID()});
						OAUTHTOKEN.put(oAuthToken, oauth);
					}
				} 
			}catch(Exception e) {
				LOGGER.log(Level.WARNING,"Exception while adding oauth token to server static cache",e);
			}
		}
	}

	public static void clearCache(String oAuthToken) {
		clearCache(oAuthToken, true);
	}

	/**
	 * With clearZuidCache false, only the header-manager org caches and the current-user flag are
	 * reset, and the token entry stays. Exceptions are only logged.
	 */
	public static void clearCache(String oAuthToken, boolean clearZuidCache) {
		if(oAuthToken != null) {
			synchronized(oAuthToken.intern()) {
				try {
					OAuthToken token = null;
					if(clearZuidCache && (token = OAUTHTOKEN.get(oAuthToken))!=null) {
						unloadZUIDMap(token.getUserZID(),oAuthToken);
						OAUTHTOKEN.remove(oAuthToken);	
					}
					AuthHeaderManager.clearOrgDataTicketCache(oAuthToken, IAMUtil.TokenType.OAUTHTOKEN);
					AuthHeaderManager.clearServiceOrgTicketCache(oAuthToken, IAMUtil.TokenType.OAUTHTOKEN);
					IAMUtil.setCurrentUserInTicketCache(false);
				}catch(Exception e) {
					LOGGER.log(Level.INFO,"Exception while clearing the token static cache",e);
				}
			}
		}
	}

	/**
	 * A null zid is skipped. An emptied list is removed so the map holds no empty lists.
	 */
	private static void unloadZUIDMap(String zid,String ticketid) {
		List<String> tokens = null;
		if(zid != null && (tokens = ZUID_OAUTHTOKEN.get(zid))!=null ) {
			try {
				tokens.remove(ticketid);
			}catch(Exception e) {
				LOGGER.log(Level.WARNING,"Cant unload zid map for zuid"+zid,e);
			}
			if(tokens.isEmpty()) {
				ZUID_OAUTHTOKEN.remove(zid);
			}
		}
	}

	/**
	 * Chooses one validated scope. A reauth scope comes first: it must be in the proto map with
	 * the operation allowed, and then must be REAUTH_INSENSITIVE or INVALID_CONFIGURATION is
	 * thrown. Otherwise the org or user list is used, depending on isOrgAuth, and the first listed
	 * scope the token holds (lowercased) with the operation allowed wins.
	 */
	public static void checkForAllowedScopes(OAuthToken oauth,List<String> oAuthUserScopeList,List<String> oAuthOrgScopeList, OAuthTokenManager.OAuthScopeOperation ops,String reauthScope) {
		if(oauth == null){
			throw new IAMSecurityException("INVALID_OAUTHSCOPE");
		}
		boolean multiScope = false;
		boolean hasScope = false;
		String validatedScope = null;
		
		reauthScope = reauthScope == null ? null : reauthScope.toLowerCase();

		if(reauthScope != null && oauth.getScopeProtoMap() != null && oauth.getScopeProtoMap().containsKey(reauthScope) && oauth.isOperationAllowed(reauthScope, ops)) {
			if(oauth.getScopeProtoMap().get(reauthScope).getScopeExposedType() == AccountsConstants.ScopeExposedType.REAUTH_INSENSITIVE.getScopeExposedType()) {
				hasScope = true;
				validatedScope = reauthScope;
			} else {
				throw new IAMSecurityException("INVALID_CONFIGURATION");
			}
		} else if(oauth.isOrgAuth() && oAuthOrgScopeList != null) {
			if(oAuthOrgScopeList.size() > 1) {
				multiScope = true;
			}
			for(String scope : oAuthOrgScopeList) {
				if(oauth.getScopeNames().contains(scope.toLowerCase()) && oauth.isOperationAllowed(scope, ops)) {
					hasScope = true;
					validatedScope = scope;
					break;
				}
			}
		}
		else if(!oauth.isOrgAuth() && oAuthUserScopeList != null){
			if(oAuthUserScopeList.size() > 1) {
				multiScope = true;
			}
			for(String scope : oAuthUserScopeList) {
				if(oauth.getScopeNames().contains(scope.toLowerCase()) && oauth.isOperationAllowed(scope, ops) ) {
					hasScope = true;
					validatedScope = scope;
					break;
				}
			}
		}
		// A list of more than one scope is rejected unless multi-scope APIs are enabled, even when
		// a scope matched. For example, [a, b] with the flag off gives INVALID_OAUTHSCOPE. A null
		// list leaves hasScope false, which also gives INVALID_OAUTHSCOPE.
		if(multiScope && !isMultiScopedAPIEnabled) {
			LOGGER.log(Level.SEVERE, "Multiple scopes support for single API is deprecated. Throwing exception for the same. Token details zid: {0}, clientZid {1}", new Object[] {oauth.getUserZID(),oauth.getClientZID()});
			throw new IAMSecurityException("INVALID_OAUTHSCOPE");
		}
		if(!hasScope) {
			throw new IAMSecurityException("INVALID_OAUTHSCOPE");
		} else if(validatedScope != null && oauth.getScopeProtoMap() != null && oauth.getScopeProtoMap().containsKey(validatedScope.toLowerCase())) {
			oauth.setCurrentOAuthScopeProto(oauth.getScopeProtoMap().get(validatedScope.toLowerCase()));
		}
	}
	/**
	 * Maps a configured type value to the header that carries the signed custom data.
	 * PARENT_SERVICE and APP_OS have no header, and only CHILD_API_KEY_SERVICE marks an API-key
	 * request.
	 */
	public enum CustomOAuthAPIType {
		CUSTOM("custom","X-SOURCE-SCOPE"),
		CHILD_SERVICE("child","X-PARENT-SCOPE"),
		CHILD_API_KEY_SERVICE("child_api_key","X-PARENT-API-SCOPE",true),
		PARENT_SERVICE("parent",null),
		APP_OS("app_os",null);

		private String domEleValue;
		private String headerName;
		private boolean isAPIKeyRequest = false;

		CustomOAuthAPIType(String domEleValue,String headerName){
			this.domEleValue = domEleValue;
			this.headerName = headerName;
		}
		CustomOAuthAPIType(String domEleValue,String headerName,boolean isAPIKeyRequest){
			this(domEleValue,headerName);
			this.isAPIKeyRequest = isAPIKeyRequest;
		}
		/**
		 * Matching ignores case. A null or unknown value falls back to CUSTOM.
		 */
		public static CustomOAuthAPIType getCustomOAuthAPIType(String domEleValue) {
			if(domEleValue != null){
				for(CustomOAuthAPIType t : CustomOAuthAPIType.values()){
					if(t.domEleValue.equalsIgnoreCase(domEleValue)){
						return t;
					}
				}
			}
			return CustomOAuthAPIType.CUSTOM;
		}
		public String getHeaderName() {
			return headerName;
		}
		public boolean isAPIKeyRequest() {
			return isAPIKeyRequest;
		}
	}
	/**
	 * Returns a specialised manager, or null when the default flow should continue. Null also
	 * results when no header or allowed-service list is present, and for parent or unmatched
	 * types.
	 */
	public static AbstractTokenManager checkAndGetCustomOAuthData(HttpServletRequest request,AccountsURLRule actUrlRule,String token,boolean isApiKeyAuth){
		String customHeader = null;
		String customToken = null;
		
		CustomOAuthAPIType customAPIType = actUrlRule.getCustomOAuthType();
		if(customAPIType != null){
			customHeader = request.getHeader(customAPIType.getHeaderName());
			if(customHeader !=null && actUrlRule.getallowedCustomOAuthServices()!=null){
				customToken = AuthenticationUtil.verifySignatureAndGetData(IAMCredentialUtil.SignatureUseCase.CustomOAuth, customHeader,actUrlRule.getAllowedCustomOAuthServicesList(), (SecurityRequestWrapper) request);
				// A header that fails signature verification against the allowed services is
				// rejected and never ignored.
				if(customToken == null){
					throw new IAMSecurityException("ISC_INVALID_SIGNATURE", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
				}
				switch(customAPIType){
				case PARENT_SERVICE:
					break;
				case CHILD_SERVICE:
					return new ParentChildOAuthTokenManager(token, customToken);
				// The child API-key manager is returned only for API-key authentication, and the
				// custom manager only when custom OAuth is enabled.
				case CHILD_API_KEY_SERVICE:
					if(isApiKeyAuth){
						return new ParentChildApiKeyManager(token, customToken);
					}
					break;
				case CUSTOM: 
					if(CustomOAuthTokenManager.getIsCustomOAuthService()){ 
						return new CustomOAuthTokenManager(token, customToken);
					}
					break;
				default : break;
				}
			}
		}
		return null;
	}
	@Override
	public IAMUtil.TokenType getTokenType() {
		return IAMUtil.TokenType.OAUTHTOKEN;
	}

	@Override
	public String getCacheableExtension() {
		return new String();
	}

	@Override
	public String getAuditableTicket() {
		return ticket;
	}

	/**
	 * The clone is the cached form, and the user is restored on each hit by
	 * checkEntitySanityAndSet.
	 */
	protected OAuthToken getClone(OAuthToken oauthToken) {
		OAuthToken clonedOAuthToken = oauthToken.clone();
		clonedOAuthToken.setUser(null);//setting user null
		return clonedOAuthToken;
	}
	
	/**
	 * Stores a failure marker under the raw ticket. The validated time lets it age out like any
	 * other entry, and it is not indexed by zid.
	 */
	private void loadOAuthTokenWithException(String exception) {
		OAuthToken token = new OAuthToken(exception);
		token.setValidatedTime(System.currentTimeMillis());
		loadTokenToCache(ticket, token);
	}

	/**
	 * Lookup failures are logged and treated as missing, which gives INVALID_TICKET, and a
	 * disabled org gives ACCOUNT_NOT_ACTIVE. A non-numeric id raises NumberFormatException, which
	 * is not caught here.
	 */
	private ServiceOrg fetchServiceOrg(int orgType,String zsoid) {
		ServiceOrg sOrg = null;
		try {
			sOrg = IAMProxy._getIAMInstance().getServiceOrgAPI(clientPortalZaid).getServiceOrg(orgType, Long.parseLong(zsoid));
		} catch (IAMException e) {
			LOGGER.log(Level.WARNING, "Exception while fetching serviceOrg : zsoid : {0},orgType : {1}", new Object[]{zsoid,orgType});
		}
		if(sOrg == null) {
			throw new IAMSecurityException("INVALID_TICKET");
		}
		else if(!sOrg.isEnabled()) {
			throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
		}
		return sOrg;
	}

	/**
	 * Lookup failures are logged and treated as missing, which gives INVALID_TICKET, and a
	 * disabled app account gives ACCOUNT_NOT_ACTIVE. The lookup uses the current clientPortalZaid.
	 */
	private AppAccount fetchAppAccount(int orgType,String zaaid) {
		AppAccount appaccount = null;
		try {
			appaccount = IAMProxy._getIAMInstance().getAppAccountVOAPI(clientPortalZaid).getAppAccount(orgType, Long.parseLong(zaaid));
		} catch (IAMException e) {
			LOGGER.log(Level.WARNING,"Exception while fetching appAccount : zaaid : {0},orgType : {1}", new Object[]{zaaid,orgType});
		}

		if(appaccount == null) {
			throw new IAMSecurityException("INVALID_TICKET");
		}
		else if(!appaccount.isEnabled()) {
			throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
		}
		return appaccount;
	}
}
