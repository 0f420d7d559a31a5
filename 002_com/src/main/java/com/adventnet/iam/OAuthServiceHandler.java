package com.adventnet.iam;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base class for service-specific OAuth hooks. Methods that throw "need to implement" must be
 * overridden by any service on which they are called. The other methods have usable defaults.
 */
public abstract class OAuthServiceHandler
{
    public JSONArray getAvailableOrgs(String serviceName, int env, String zuid, JSONArray orgsPossible) throws IAMException
    {
        throw new IAMException("need to implement");
    }

    public void handleTokenStatus(String handShakeId, boolean isActivated, String orgId) throws IAMException
    {

    }

    /**
     * By default the scopes pass through unchanged.
     */
    public String[] handleCustomOAuthScope(String[] scopesList) throws IAMException
    {
        return scopesList;
    }

    /**
     * By default there is no context, and the extra-claims methods below also return null.
     */
    public JSONObject getApplicationBasedContext(String zuid, String clientId, String launchParameter) throws IAMException 
    {
        return null;
    }
	
	public JSONObject getExtraClaimsForAccessToken(String clientId, String zuid, String zid, String appId, String extraUserInput, JSONArray claims) 
	{
		return null;
	}
	
	public JSONObject getExtraClaimsForIDToken(String zuid, String zid, String appId, String extraUserInput, JSONArray claims, String clientId) 
	{
		return null;
	}
    
    /**
     * Gets whether the sesion is valid or not
 	 * @param deviceId the deviceId
	 * @param zuid the zuid
 	 * @param sessionId the id of the session
     * @return returns whether the sesion is valid or not
     * @throws IAMException if something fails
     */
    public boolean isSessionValid(String deviceId, String zuid, String sessionId) throws IAMException
    {
        throw new IAMException("Need to implement");
    }
    
    /**
     * By default the current org is always set from OAuth.
     */
    public boolean skipSettingCurrentOrgFromOAuth(String ZID, HttpServletRequest request){
return false;
    }

    public boolean isValidDevice(String zid, String deviceId) throws IAMException {
       throw new IAMException("Need to implement");
    }
}
