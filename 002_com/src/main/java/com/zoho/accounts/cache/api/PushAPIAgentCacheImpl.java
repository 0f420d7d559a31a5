/*
 * Reads a push-token entry from the agent memcache, keyed by user and token id, and turns its
 * push_status into a JSON response with a status code, message and optional data field.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMStatusCode;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.PushAPIAgentCache;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PushAPIAgentCacheImpl extends AgentCache implements PushAPIAgentCache {
	
	private static final Logger LOGGER = Logger.getLogger(PushAPIAgentCacheImpl.class.getName());
	public PushAPIAgentCacheImpl() {
		super(null);
	}
	
	@Override
	public JSONObject getStatus(String zuid, String tokenid) throws IAMException 
	{
		try 
		{
			JSONObject response = new JSONObject();

			Map<String,String> tokenDetails = MemCacheUtil.getMapForAgentCache(MemCacheConstants.PUSH, MemCacheConstants.getPushTokenKey(zuid, tokenid));
		
			String pushStatus = tokenDetails.get("push_status");
			// Status "1" maps to verified and "2" to rejected; any other value, such as "0", stays
			// pending; a null push_status throws and ends in the catch below.
			IAMStatusCode.StatusCode statusCode = IAMStatusCode.StatusCode.DEVICE_PUSH_PENDING;
			if (pushStatus.equalsIgnoreCase("1")) 
			{
				statusCode = IAMStatusCode.StatusCode.DEVICE_PUSH_VERIFIED;
			} 
			else if (pushStatus.equalsIgnoreCase("2")) 
			{
				statusCode = IAMStatusCode.StatusCode.DEVICE_PUSH_REJECTED;
			}
			response.put("code", statusCode.getCode());
			response.put("message", statusCode.getMessage());
			
			// The data field is included only when IAMUtil.isValid accepts it.
			if (IAMUtil.isValid(tokenDetails.get("data"))) 
			{
				response.put("data", tokenDetails.get("data"));
			}
			return response;
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.WARNING,"Exception occured while getting push data from agent cache");			
			// An IAMException is rethrown with the same error code; any other exception returns
			// null, so callers must handle a null response.
			if (e instanceof IAMException) 
			{
				throw new IAMException(((IAMException)e).getErrorCodeObj());
			}
			return null;
		}
	}
}
