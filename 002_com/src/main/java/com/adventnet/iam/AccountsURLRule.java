/*
 * Wraps an ActionRule's custom attributes as per-URL account settings: API key header and
 * parameter names, custom OAuth type, scopes and services, reauth settings, the unauth space
 * switch and proxy-auth services. Attribute values are read once in the constructor, and invalid
 * values are stored as null. The comma-separated custom OAuth services and scopes are parsed
 * lazily on first access into a list and a service to scope to operations map, built once under a
 * lock. getAccountsURLRule returns the instance stored on the ActionRule, but returns null until
 * some AccountsURLRule has been constructed, because only the constructor sets the static flag.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.ActionRule;

import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccountsURLRule {
	
	/**
	 * Static and shared by all instances; the first construction sets it true and nothing here
	 * resets it.
	 */
	private static boolean isNewSecurityMilestone=false;
	
	private static final String APIKEY_HEADER_NAME = "customapi-header";
	private static final String APIKEY_PARAM_NAME = "customapi-param";
	private static final String ALLOWED_CUSTOM_OAUTHSCOPES = "custom-oauthscopes";
	private static final String ALLOWED_CUSTOM_OAUTHSERVICES = "custom-oauthservices";
	private static final String CUSTOM_OAUTH_TYPE = "oauth-type";
	private static final String REAUTH_RESPONSE = "reauth-response";
	private static final String REAUTH_TIME = "reauth-time";
	private static final String UNAUTH_SPACE_SWITCH = "unauth-space";
	private static final String REAUTH_SCOPE = "reauth-scope";
	private static final String PROXY_AUTH = "proxy-auth";
	
	private String apiKeyCustomHeaderName = null;
	private String apiKeyCustomParamName = null;
	private String allowedCustomOAuthscopes = null;
	private String allowedCustomOAuthServices = null;
	private String customOAuthType = null;
	private String reauthResponse = null;
	private String reauthTime = null;
	private String reauthScope = null;
	private Set<String> proxyAuthServices = null;

    //Contains the comma separated serviceNames from allowedCustomOAuthServices
    private List<String> allowedCustomOAuthServicesList = null;
    //Service name vs scope name vs allowed operations, built from custom-oauthscopes
    private Map<String, Map<String, BitSet>> allowedCustomOAuthScopesMap = null;
    /**
     * Volatile so the lazy getters can skip the lock and still see the list and map that another
     * thread finished building.
     */
    private volatile boolean isScopeMapInited = false;
    
    private boolean isUnauthSpaceSwitch = false;

	public AccountsURLRule(ActionRule rule) {
		apiKeyCustomHeaderName = getAttributeValue(rule,APIKEY_HEADER_NAME);
		apiKeyCustomParamName = getAttributeValue(rule,APIKEY_PARAM_NAME);
		allowedCustomOAuthscopes = getAttributeValue(rule, ALLOWED_CUSTOM_OAUTHSCOPES);
		allowedCustomOAuthServices = getAttributeValue(rule, ALLOWED_CUSTOM_OAUTHSERVICES);
		customOAuthType = getAttributeValue(rule, CUSTOM_OAUTH_TYPE);
		reauthResponse = getAttributeValue(rule, REAUTH_RESPONSE);
		reauthTime = getAttributeValue(rule, REAUTH_TIME);
		isNewSecurityMilestone = true;
		isUnauthSpaceSwitch = "true".equals(getAttributeValue(rule, UNAUTH_SPACE_SWITCH));
		reauthScope = getAttributeValue(rule, REAUTH_SCOPE);
		String proxyServices = getAttributeValue(rule, PROXY_AUTH);
		if(IAMUtil.isValid(proxyServices)){
			// Services are matched exactly as split on commas, with no trimming or case change.
			proxyAuthServices = new HashSet<>(Arrays.asList(proxyServices.split(",")));
		}
		
	}
	
	/**
	 * Values that IAMUtil.isValid rejects are treated as absent and stored as null.
	 */
	private static String getAttributeValue(ActionRule rule,String attrName){
		String attr = rule.getCustomAttribute(attrName);
		if(IAMUtil.isValid(attr)) return attr;
		return null;
	}
	
	public boolean isProxyAuthRequired(String serviceName){
		// Returns false for an invalid service name or when no proxy-auth services are configured.
		if(IAMUtil.isValid(serviceName) && proxyAuthServices != null && !proxyAuthServices.isEmpty()){
			return proxyAuthServices.contains(serviceName);
		}
		return false;
	}
	
	public boolean isUnauthSpaceSwitch(){
		return isUnauthSpaceSwitch;
	}
	
	public String getReAuthScope(){
		return this.reauthScope;
	}
	
	public String getReauthResponse(){
		return this.reauthResponse;
	}
	
	public String getReauthTime(){
		return this.reauthTime;
	}

	public String getApiKeyCustomHeaderName() {
		return apiKeyCustomHeaderName;
	}

	public String getApiKeyCustomParamName() {
		return apiKeyCustomParamName;
	}
	
	public String getallowedCustomOAuthScopes(){
		return this.allowedCustomOAuthscopes;
	}
	
	public String getallowedCustomOAuthServices(){
	    return this.allowedCustomOAuthServices;
	}
	
	public List<String> getAllowedCustomOAuthServicesList(){
	    if(!isScopeMapInited) {
	        initAllowedCustomChanges();
	    }
	    return allowedCustomOAuthServicesList;
	}
	public Map<String, Map<String, BitSet>> getAllowedCustomOAuthScopesMap(){
	    if(!isScopeMapInited) {
            initAllowedCustomChanges();
        }
        return allowedCustomOAuthScopesMap;
	}

    /**
     * Initializes {@link #allowedCustomOAuthServicesList} and {@link #allowedCustomOAuthScopesMap}
     */
	private synchronized void initAllowedCustomChanges(){
	    if(isScopeMapInited){
	        return;
	    }
	    if(allowedCustomOAuthServices != null){
	        // The services list is fixed-size because it comes from Arrays.asList.
	        allowedCustomOAuthServicesList = Arrays.asList(allowedCustomOAuthServices.split(","));
	        // The scope map is built only when both services and scopes are configured; otherwise
	        // it stays null and getAllowedCustomOAuthScopesMap returns null.
	        if(allowedCustomOAuthscopes != null) {
                //<Service_Name(Lower Case), <Scope_name(Lower Case), Scope_operations>>
    	        Map<String, Map<String, BitSet>> allowedCustomOAuthScopesMap = new HashMap<String, Map<String, BitSet>>();
    	        String[] scopesList = allowedCustomOAuthscopes.split(",");
    	        for(String sc : scopesList){
    	            sc = sc.toLowerCase();
    	            // Each entry has the form service.scope.operation and is lowercased first,
    	            // e.g. "Mail.Messages.READ" gives service "mail" and scope "messages".
    	            String[] scopeArr = sc.split("\\.");
    	            String serviceName = scopeArr[0];
    	            // The scope name is everything between the first and last dot, so "a.b.c.all"
    	            // gives scope "b.c".
    	            String scopeName = sc.substring(sc.indexOf(".") + 1, sc.lastIndexOf("."));
    	    
    	            // The operation is parsed from the last dot-separated segment.
    	            OAuthTokenManager.OAuthScopeOperation ops = OAuthTokenManager.OAuthScopeOperation.getValue(scopeArr[scopeArr.length - 1]);
    	            Map<String, BitSet> scopeVsOps = null;
    	            if(allowedCustomOAuthScopesMap.containsKey(serviceName)){
    	                scopeVsOps = allowedCustomOAuthScopesMap.get(serviceName);
    	            }else{
    	                scopeVsOps = new HashMap<>();
    	            }
    	            BitSet thisOpsBitSet = getBitSet(ops);
    	            BitSet oldOpsBitSet;
    	            if(scopeVsOps.containsKey(scopeName)){
    	                oldOpsBitSet =scopeVsOps.get(scopeName);
    	            }else{
    	                oldOpsBitSet=new BitSet();
    	            }
    	            // Merge with the operations already allowed for this scope
    	            thisOpsBitSet.or(oldOpsBitSet);
                    
    	            scopeVsOps.put(scopeName, thisOpsBitSet);
    	            
    	            allowedCustomOAuthScopesMap.put(serviceName, scopeVsOps);
    	        }
                // The local map is assigned to the field only after it is complete, and the
                // volatile flag is set after that.
                this.allowedCustomOAuthScopesMap = allowedCustomOAuthScopesMap;
	        }
	        isScopeMapInited = true;
	    }else{
	        isScopeMapInited = true;
	    }
	}
	
	/**
	 * Helper method to retrieve BitSet for scope operation
	 * 
	 * @param ops OAuthScopeOperation
	 * @return BitSet
	 */
	private static BitSet getBitSet(OAuthTokenManager.OAuthScopeOperation ops){
	    // ALL sets the bit of every value flagged as an operation, WRITE sets every write
	    // operation, and any other operation sets only its own bit.
	    BitSet bs = new BitSet();
	    if(OAuthTokenManager.OAuthScopeOperation.ALL == ops){
	        for(OAuthTokenManager.OAuthScopeOperation oaps : OAuthTokenManager.OAuthScopeOperation.values()){
	            if(oaps.getIsOpeartion()){
	                bs.set(oaps.getValue());
	            }
	        }
	    }else if(OAuthTokenManager.OAuthScopeOperation.WRITE == ops){
	        for(OAuthTokenManager.OAuthScopeOperation oaps : OAuthTokenManager.OAuthScopeOperation.values()){
                if(oaps.getIsWriteOpeartion()) {
                    bs.set(oaps.getValue());
                }
            }
	    }else{
	        bs.set(ops.getValue());
	    }
        return bs;
	}
	
	
	public DefaultOAuthTokenManager.CustomOAuthAPIType getCustomOAuthType(){
	    // Converts the stored string to the enum type on each call.
	    return DefaultOAuthTokenManager.CustomOAuthAPIType.getCustomOAuthAPIType(customOAuthType);
	}
	
    public static AccountsURLRule getAccountsURLRule(ActionRule rule){
    	if(!isNewSecurityMilestone)return null;
		Object actrule=rule.getAccountsAttribute();
		// Returns null when the ActionRule's accounts attribute is absent or is of another type.
		if(actrule!=null && actrule instanceof AccountsURLRule){
			return (AccountsURLRule)actrule;
		}
		return null;
	}
}
