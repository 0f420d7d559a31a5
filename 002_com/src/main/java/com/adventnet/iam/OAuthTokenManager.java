/*
 * Authenticates requests that carry OAuth access tokens. A concrete subclass is built from an
 * ActionRule, whose user and org scope lists and operation type are checked at construction. It
 * then loads its token through an OAuthLoader. Static helpers decode a JWT for one service into an
 * OAuthToken, resolve and check the user, app account or service org it names, match its scopes
 * against a rule, test client IP ranges and mask tokens for logging. Three shared LRU caches hold
 * tokens by token string and by ZID, and the clear methods drop entries from them together with
 * the AuthHeaderManager ticket caches.
 */
package com.adventnet.iam;

import com.adventnet.iam.cache.IAMJVMDataFactory;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.UserAgent;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.JWTUtil;
import com.zoho.accounts.OAuthJWTDecoder;

import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class OAuthTokenManager extends TokenManager<OAuthToken> {

    /** The logger. */
    final static Logger LOGGER = Logger.getLogger(OAuthTokenManager.class.getName());

    /**
     * Entry capacity shared by all three caches below.
     */
    static final int MAX_ENTRIES = 5000;

    /**
     * Passed only to OAUTHTOKEN; the other two caches give the same number 500 as a literal.
     */
    static final int EVICTION_BATCH_SIZE = 500;

    /**
     * Entry lifetime in milliseconds for all three caches (600000 ms is ten minutes); it is read
     * once, when the static caches are built during class initialization.
     */
    private static int ticketCacheValidity = 600000;
    public static final String API_SUFIX = "_api";
    /**
     * Maps a raw token string to its OAuthToken; clearCache and clearAuthTokenCache remove entries
     * by that string.
     */
    final static LRUCacheMap<String, OAuthToken> OAUTHTOKEN = new IAMLRUCacheMap<String, OAuthToken>(MAX_ENTRIES, EVICTION_BATCH_SIZE, OAuthTokenManager.ticketCacheValidity, TimeUnit.MILLISECONDS);

    /**
     * Maps a user ZID to the token strings cached for it, so that clearAuthTokenCache can drop
     * every token of one ZID at once.
     */
    final static LRUCacheMap<String, List<String>> ZUID_OAUTHTOKEN = new LRUCacheMap<String, List<String>>(MAX_ENTRIES, 500, OAuthTokenManager.ticketCacheValidity, TimeUnit.MILLISECONDS);
    
    /**
     * Holds User objects under the same token strings that key OAUTHTOKEN; clearAuthTokenCache
     * removes them by those strings.
     */
    final static LRUCacheMap<String, User> EMAIL_ORGOAUTHTOKEN = new LRUCacheMap<String, User>(MAX_ENTRIES, 500, OAuthTokenManager.ticketCacheValidity, TimeUnit.MILLISECONDS);
    
    public static final String ORGOAUTHUSERHEADER = "X-User-Email";
    public static final String ORGTYPEHEADER = "X-Org-Type";

    protected final OAuthLoader oAuthLoader;
    protected final ActionRule rule;
    protected AccountsURLRule actUrlRule;
    /**
     * Scope names from the rule; the constructor requires this list or oAuthOrgScope to be
     * non-null.
     */
    protected List<String> oAuthUserScope;
    protected List<String> oAuthOrgScope;
    /**
     * Operation the rule asks for; the constructor only accepts READ, CREATE, UPDATE, DELETE or
     * CUSTOM.
     */
    protected OAuthScopeOperation ops;
    protected String reAuthScope;
    
    /**
     * Numbers the operations NONE 0, READ 1, CREATE 2, UPDATE 3, DELETE 4, WRITE 5, ALL 6, METHOD
     * 7 and CUSTOM 8. READ to DELETE count as operations and carry an HTTP method. CREATE, UPDATE
     * and DELETE are also write operations.
     */
    public static enum OAuthScopeOperation {

        /**
         * WRITE and ALL override getBitSet to combine other constants' values: WRITE gives {2, 3,
         * 4} (the write operations), ALL gives {1, 2, 3, 4} (every operation).
         */
        READ(1,true,false,"GET"), CREATE(2,true,true,"POST"), UPDATE(3,true,true,"PUT"),DELETE(4,true,true,"DELETE"),WRITE(5,false , false) {
            BitSet bitSet = null;

            public BitSet getBitSet()
            {
                // Lazy build under the constant's own lock, so two threads never fill the set at
                // once; later calls reuse the built set.
                synchronized(this)
                {
                    if(bitSet == null)
                    {
                        bitSet = new BitSet();
                        for(OAuthScopeOperation scopeOperation : OAuthScopeOperation.values())
                        {
                            if(scopeOperation.getIsWriteOpeartion())
                            {
                                bitSet.set(scopeOperation.getValue());
                            }
                        }
                    }                    
                    // A clone is returned so callers that change their set cannot alter the cached
                    // one.
                    return (BitSet)bitSet.clone();
                }
            }
        },ALL(6,false , false) {
            BitSet bitSet = null;

            public BitSet getBitSet()
            {
                synchronized(this)
                {
                    if(bitSet == null)
                    {
                        bitSet = new BitSet();
                        for(OAuthScopeOperation scopeOperation : OAuthScopeOperation.values())
                        {
                            if(scopeOperation.getIsOpeartion())
                            {
                                bitSet.set(scopeOperation.getValue());
                            }
                        }
                    }                    
                    return (BitSet)bitSet.clone();
                }
            }
        },CUSTOM(8,false,false),NONE(0,false,false),METHOD(7,false,false);

        private int value;
        private boolean isOperations;
        private boolean isWriteOperation;
        /**
         * Stays "None" for constants built without an HTTP method.
         */
        private String method = "None";

        private OAuthScopeOperation(int val,boolean isoPs,boolean isWriteOPS,String equivalentMethod)
        {
            this.value = val;
            this.isOperations = isoPs;
            this.isWriteOperation = isWriteOPS;
            this.method = equivalentMethod;
        }
        
        private OAuthScopeOperation(int val,boolean isoPs,boolean isWriteOPS)
        {
            this.value = val;
            this.isOperations = isoPs;
            this.isWriteOperation = isWriteOPS;
            this.method = "None";
        }
        
        private OAuthScopeOperation(int val,boolean isoPs,boolean isWriteOPS,boolean isCustom)
        {
        	this.value = val;
        	this.isOperations = isoPs;
        	this.isWriteOperation = isWriteOPS;
        	this.method = "None";
        }
        
        /**
         * Cache for the plain getBitSet below; WRITE and ALL declare their own field and method,
         * so this one serves the other constants.
         */
        private BitSet bitSet = null;

        /**
         * Returns a set with only this constant's value, e.g. READ gives {1}, NONE gives {0} and
         * CUSTOM gives {8}; METHOD returns null rather than a set.
         */
        public BitSet getBitSet()
        {
            if(this == METHOD)
            {
                return null;
            }
            synchronized(this)
            {
                if(bitSet == null)
                {
                    bitSet = new BitSet();
                    bitSet.set(getValue());
                }                    
                return (BitSet)bitSet.clone();
            }
        }

        public int getValue() {
            return value;
        }
        
        /**
         * True for READ, CREATE, UPDATE, DELETE and CUSTOM, which are the only values the
         * manager's constructor accepts from a rule.
         */
        public boolean isXmlConfigurable()
        {
            return this.isOperations || this == CUSTOM;
        }

		public boolean getIsOpeartion() {
			return this.isOperations;
		}
        
		public boolean getIsWriteOpeartion() {
			return this.isWriteOperation;
		}
		
		public String getMethod()
        {
            return this.method;
        }

        public static List<OAuthScopeOperation> getAllValuesAsList() {
                return Arrays.asList(values());  
        }  

        /**
         * Linear search by number; an unknown number such as 9 gives null.
         */
        public static OAuthScopeOperation getOperation(int op)
        {
            for(OAuthScopeOperation scopeOperation : OAuthScopeOperation.values())
            {
                if(scopeOperation.getValue() == op)
                {
                    return scopeOperation;
                }
            }
            return null;
        }  

        public String getDescription() {
                return name();  
        } 

        public static OAuthScopeOperation getValue(String opsValue) {
                return getValue(opsValue,false);
        } 

        /**
         * Upper-cases the name before valueOf, so "read" gives READ. A null name or an unknown
         * name gives null. The warning is logged only when exceptionNeeded is true.
         */
        public static OAuthScopeOperation getValue(String opsValue,boolean exceptionNeeded) {
                try{
                        return opsValue!=null? OAuthScopeOperation.valueOf(opsValue.toUpperCase()):null;
                }catch(IllegalArgumentException iae){
                        if(exceptionNeeded){
                                LOGGER.log(Level.WARNING, "Unknown Account Type "+opsValue,iae);
                        }
                }  
                return null;  
        }
        

        /**
         * True only when the list holds all of READ, CREATE, UPDATE and DELETE; other entries are
         * ignored and an empty list gives false.
         */
        public static boolean isAllOperationType(List<OAuthScopeOperation> ops)
        {
            for(OAuthScopeOperation scopeOperation : OAuthScopeOperation.values())
            {
                if(scopeOperation.getIsOpeartion())
                {
                    if(!ops.contains(scopeOperation))
                    {
                        return false;
                    }
                }
            }
            return true;
        }
        
        /**
         * True only when the list holds all of CREATE, UPDATE and DELETE.
         */
        public static boolean isWriteOperationType(List<OAuthScopeOperation> ops)
        {
            for(OAuthScopeOperation scopeOperation : OAuthScopeOperation.values())
            {
                if(scopeOperation.getIsWriteOpeartion())
                {
                    if(!ops.contains(scopeOperation))
                    {
                        return false;
                    }
                }
            }
            return true;
        }
    }
    
    public static String constructRequestInfo(String ipAddress, String mdmToken, String userAgent)
    {
    	 StringBuilder builder = new StringBuilder(ipAddress);
         builder.append("_");
         
         if(IAMUtil.isValid(mdmToken))
         {
        	 builder.append(mdmToken).append("_");
         }
         if(IAMUtil.isValid(userAgent))
         {
        	 UserAgent userAgentObj = new UserAgent(userAgent);
        	 if(userAgentObj.getOsName() != null)
        		 builder.append(userAgentObj.getOsName());
         }
        return builder.toString();
    }
    
    /**
     * Returns true on the first range that contains the request IP; an empty list gives false.
     */
    public static boolean isAllowedIpForClient(List<OAuthClientAccessIp> ipRange, String requestIp)
    {
    	for(OAuthClientAccessIp ip : ipRange)
    	{
    		long fromIp = ip.getFromIP();
            long toIp = ip.getToIP();
            
            long requestLongIp = com.adventnet.iam.security.IPUtil.IP_LONG(requestIp);
            if(IAMUtil.isIPWithinRange(requestLongIp, fromIp, toIp))
            {
            	return true;
            }
    	}
    	return false;
    }
    
    /**
     * An org token is matched only against the org scope list and a user token only against the
     * user list, so a null list for the token's kind always throws. One listed scope is enough to
     * pass. It must appear in the token's scope names in lower case and allow the requested
     * operation.
     */
    public static void checkForAllowedScopes(OAuthToken oauth, List<String> oAuthUserScopeList,
                                             List<String> oAuthOrgScopeList, OAuthScopeOperation ops)
    {
        if(oauth == null)
        {
            throw new IAMSecurityException("INVALID_OAUTHSCOPE");
        }
        
        boolean isOAuthTokenInvalid = true; 
        if (oauth.isOrgAuth() && oAuthOrgScopeList != null) {
            for (String eachScope : oAuthOrgScopeList) {
                if (oauth.getScopeNames().contains(eachScope.toLowerCase()) && oauth.isOperationAllowed(eachScope, ops)) {
                    isOAuthTokenInvalid = false;
                    break;
                }
            }
        } else if (!oauth.isOrgAuth() && oAuthUserScopeList != null) {
            for (String eachScope : oAuthUserScopeList) {
                if (oauth.getScopeNames().contains(eachScope.toLowerCase()) && oauth.isOperationAllowed(eachScope, ops)) {
                    isOAuthTokenInvalid = false;
                    break;
                }
            }
        }
        if (isOAuthTokenInvalid) {
            throw new IAMSecurityException("INVALID_OAUTHSCOPE");
        }
    }
    
    /**
     * Null is ignored. The lock is taken on the interned token string, so concurrent clears of the
     * same token run one after another.
     */
    public static void clearCache(String oAuthToken)
    {
        if(oAuthToken == null)
        {
            return;
        }
        synchronized(oAuthToken.intern()){
                
                    try{
                        if(oAuthToken != null)
                        {
                            OAuthToken oauthTokenObject = null;
                            // The token's ZID is read before removal so its entry in
                            // ZUID_OAUTHTOKEN can also lose this token string.
                            if((oauthTokenObject = OAUTHTOKEN.get(oAuthToken)) != null)
                            {
                                unloadZUIDMap(oauthTokenObject.getUserZID(), oAuthToken);
                            }
                            OAUTHTOKEN.remove(oAuthToken);
                            AuthHeaderManager.clearOrgDataTicketCache(oAuthToken, IAMUtil.TokenType.OAUTHTOKEN);
                            AuthHeaderManager.clearServiceOrgTicketCache(oAuthToken,IAMUtil.TokenType.OAUTHTOKEN);
                            IAMUtil.setCurrentUserInTicketCache(false);
                        }
                    }
                    catch(Exception ex)
                    {
                            // Failures are only logged, so a caller never sees an error from
                            // clearing.
                            LOGGER.log(Level.INFO, "Exception while clearing the token static cache",ex);
                    }
            
        }
    }
    
    /**
     * Removes each token listed for the ZID from OAUTHTOKEN, EMAIL_ORGOAUTHTOKEN and both
     * AuthHeaderManager ticket caches; an unknown ZID does nothing.
     */
    public static void clearAuthTokenCache(String zid){
    	if(ZUID_OAUTHTOKEN.containsKey(zid)){
            List<String> list = ZUID_OAUTHTOKEN.get(zid);
            for(String zidMaps: list){
                OAUTHTOKEN.remove(zidMaps);
                EMAIL_ORGOAUTHTOKEN.remove(zidMaps);
                AuthHeaderManager.clearOrgDataTicketCache(zidMaps, IAMUtil.TokenType.OAUTHTOKEN);
                AuthHeaderManager.clearServiceOrgTicketCache(zidMaps,IAMUtil.TokenType.OAUTHTOKEN);
            }
        }
    }

    /**
     * Removes one token string from the ZID's list; an error from that removal is logged, not
     * thrown.
     */
    private static void unloadZUIDMap(String zid, String ticketid) {
        if(zid != null && ZUID_OAUTHTOKEN.get(zid) != null){
            try{
                    ZUID_OAUTHTOKEN.get(zid).remove(ticketid);
            }catch(Exception e){
                    LOGGER.log(Level.WARNING, "Cant unload zid map for zuid"+zid, e);
            }
        }
    }
    
    /**
     * Three dot-separated parts keep the first and last, so "a.b.c" gives "a.*****.c". Two parts
     * keep the first part and the second half of the second, so "abc.defghi" gives "abc.*****ghi".
     * Any other count, or an invalid input, gives null.
     */
    public static String maskOAuthToken(String oauthToken){
    	if(IAMUtil.isValid(oauthToken)){
    		String[] tokensplit = oauthToken.split("\\.");
    	    String maskedOAuth = tokensplit.length == 3? tokensplit[0] + ".*****." + tokensplit[2]: (tokensplit.length == 2? tokensplit[0] + ".*****" + tokensplit[1].substring(tokensplit[1].length()/2, tokensplit[1].length()) : null );
    	    return maskedOAuth;
    	}
    	else{
    		 return null;
    	}        
    }
    
    /**
     * Decodes the JWT and keeps the decoder on the token. It then loads the user, app account or
     * service org the token names and rejects it if that owner is missing or disabled. Finally it
     * stamps the validation time.
     */
    public static OAuthToken checkAndGetOAuthTokenObj(String oauthJwt, String serviceName) throws IAMException {
        OAuthToken oauthToken = constructOAuthTokenObjectFromJWT(oauthJwt, serviceName, true);
        if(oauthToken == null)
        {
            throw new IAMSecurityException("INVALID_OAUTHTOKEN");
        }
        switch(oauthToken.getZIDType()){
        case USER:
        	User user = null;
            // A missing or closed user gives INVALID_TICKET and an inactive one gives
            // ACCOUNT_NOT_ACTIVE.
            if((user = IAMProxy._getIAMInstance().getUserAPI().getUserFromZUID(oauthToken.getUserZID())) == null || user.isClosed())
            {
               throw new IAMSecurityException("INVALID_TICKET");
            }
            if(!user.isActive())
            {
                throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
            }
            String currentPortalZAID = IAMUtil.getCurrentPortalZAID();
            // A client-portal user must belong to the portal of the current request, otherwise
            // JR105 is thrown.
            if(user.isClientPortalUser() && !IAMUtil.isUserInCurrentPortal(user,currentPortalZAID))
            {
            	throw new IAMException(IAMException.IAMErrorCode.JR105);
            }
            oauthToken.setUser(user);
            break;
        case APPACCOUNT:
        	// The ZID is parsed as a long, so a non-numeric ZID throws NumberFormatException here.
        	AppAccount appaccount = IAMProxy._getIAMInstance().getAppAccountVOAPI().getAppAccount(oauthToken.getOrgType(), Long.parseLong(oauthToken.getUserZID()));
        	if(appaccount == null){
                throw new IAMSecurityException("INVALID_TICKET");
            }
             if(!appaccount.isEnabled())
             {
                 throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
             }
            oauthToken.setAppAccount(appaccount);
            break;
        case SERVICEORG:
        	ServiceOrg sOrg = IAMProxy._getIAMInstance().getServiceOrgAPI().getServiceOrg(oauthToken.getOrgType(), Long.parseLong(oauthToken.getUserZID()));
            if(sOrg == null){
                throw new IAMSecurityException("INVALID_TICKET");
            }
            if(!sOrg.isEnabled())
            {
                throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
            }
            oauthToken.setServiceOrg(sOrg);
            break;
        // Other ZID types get no owner attached but are still stamped as validated.
        default:
            break;
        }
        oauthToken.setValidatedTime(System.currentTimeMillis());
        return oauthToken;
    }
    
    /**
     * Returns null when the JWT is not valid for the service or an IAMException without "JWT" in
     * its code occurs. It throws INVALID_OAUTHTOKEN when the error code mentions JWT.
     */
    public static OAuthToken constructOAuthTokenObjectFromJWT(String oauthJwt, String serviceName, boolean setJWTObj) throws IAMException
    {
    	try{
    		OAuthJWTDecoder decodedJWT = new OAuthJWTDecoder(oauthJwt);
    		
    		if(!decodedJWT.validateJWTForService(serviceName))
    		{
    			return null;
    		}
    		
    		// The expiry claim is in seconds and is scaled to milliseconds, e.g. 100 becomes
    		// 100000. The values after the claim names are the defaults used when a claim is
    		// absent.
    		OAuthToken oauthToken = new OAuthToken(decodedJWT.getZidType(), decodedJWT.getZid(), decodedJWT.getPayload().getAuthorizedParty(), null, null, oauthJwt, (decodedJWT.getPayload().getExpiresAt() * 1000L), decodedJWT.getClaim(JWTUtil.OAuthJWTConstants.CLIENT_TYPE.getName(), 1), decodedJWT.getClaim(JWTUtil.OAuthJWTConstants.REF_SESS_ID.getName(),"true"), decodedJWT.getOrgType(), -1L ,decodedJWT.getClaim(JWTUtil.OAuthJWTConstants.RT_AUTO_ID.getName(),""));
    		
    		OAuthTokenForService serviceToken = new OAuthTokenForService();
    		serviceToken.setScope(decodedJWT.getScopes(serviceName));
    		Map<String,String> user_orgInfo = null;
    		// Org-user data is optional. When present, its ZID type and org type must parse as
    		// integers, and a missing key throws NumberFormatException, which the catch below does
    		// not handle.
    		if((user_orgInfo = decodedJWT.getUserOrgInfo(serviceName)) != null)
    		{
    			serviceToken.setOrgUserZid(OAuthToken.ZIDType.getzidType(Integer.parseInt(user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ZID_TYPE.getName()))), user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ZID.getName()), Integer.parseInt(user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ORG_TYPE.getName())));
    			// An APPLICATION_BASED entry leads to a second setOrgUserZid call with that ZID
    			// type, reusing the same org type.
    			if(user_orgInfo.containsKey(JWTUtil.OAuthJWTConstants.APPLICATION_BASED.getName())){
    				serviceToken.setOrgUserZid(OAuthToken.ZIDType.APPLICATION_BASED, user_orgInfo.get(JWTUtil.OAuthJWTConstants.APPLICATION_BASED.getName()), Integer.parseInt(user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ORG_TYPE.getName())));
    			}
    		}
    		
    		oauthToken.setOAuthScopeAndOrgInfo(serviceToken);
    		// Callers that pass false get a token without the decoder attached.
    		if(setJWTObj)
    		{
    			oauthToken.setDecodedJWT(decodedJWT);
    		}
    		
    		return oauthToken;
    	}
    	catch (IAMException ex) {
            if(ex.getErrorCode().contains("JWT")){
                // The token is masked before logging so the full value never reaches the log.
                LOGGER.log(Level.INFO, "Jwt invalid {0} , exception {1}",new Object[]{maskOAuthToken(oauthJwt),ex});
                throw new IAMSecurityException("INVALID_OAUTHTOKEN");
            }
            LOGGER.log(Level.SEVERE, "Exception while creating oauthtoken ", ex);
            return null;
        }
    }

    protected OAuthTokenManager(String token, String clientZaid,  OAuthLoader loader
                            , ActionRule rule) {
        super(token, clientZaid);
        this.oAuthLoader = loader;
        this.rule = rule;
        this.actUrlRule = AccountsURLRule.getAccountsURLRule(rule);
        this.oAuthUserScope = rule.getOAuthScopeList();
        this.oAuthOrgScope = rule.getOrgOAuthScopeList();
        this.ops = OAuthScopeOperation.getValue(rule.getOperationType());
        // The rule must give user scopes, org scopes or both.
        if(oAuthOrgScope == null && oAuthUserScope == null){
            throw new IAMSecurityException("INVALID_CONFIGURATION");
        }
        // An unknown operation name yields null from getValue and is rejected here along with
        // WRITE, ALL, NONE and METHOD.
        if(ops == null || !ops.isXmlConfigurable())
        {
            throw new IAMSecurityException("INVALID_CONFIGURATION");
        }
        this.reAuthScope = actUrlRule.getReAuthScope();
    }

    /**
     * Must run before the token or user is used. A null token from the loader gives
     * INVALID_OAUTHTOKEN, and a user is looked up only for USER tokens.
     */
    @Override
    public final void loadAuthCredential() throws IAMException {
        this.token = oAuthLoader.getOAuthToken();
        if (token == null) {
            throw new IAMSecurityException("INVALID_OAUTHTOKEN");
        }
        if(token.getZIDType() == OAuthToken.ZIDType.USER)
        {
            this.user = IAMJVMDataFactory.getUser(token.getUserZID());
        }
    }

    @Override
    public final IAMUtil.TokenType getTokenType() {
        return oAuthLoader.getTokenType();
    }
    
    /**
     * Always true for OAuth managers.
     */
    @Override
    public boolean isValidatedFromRemote() {
        return true;
    }
    
    /**
     * Returns null in this class.
     */
    public OAuthAuditSuccess getOAuthAuditSuccess()
    {
        return null;
    }
}
