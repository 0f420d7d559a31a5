/*
 * Status lookup by service name and zuid, inherited by PushAPI under the same API domain.
 */
package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

import org.json.JSONObject;

@IAMAPIAccessHandler.APIDomain("PushAPI")
public interface PushAPIAgentCache {

	public JSONObject getStatus(String serviceName,String zuid) throws IAMException ;
	
}
