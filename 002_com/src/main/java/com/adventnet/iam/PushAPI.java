package com.adventnet.iam;

import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;

import org.json.JSONObject;

/**
 * This class provides the methods for Push
 * 
 */
@IAMAPIAccessHandler.APIDomain("PushAPI")
public interface PushAPI extends PushAPIAgentCache {

	/**
	 * 
	 * Sends push to Mobile Application.
	 * 
	 * @param userId user for which push to be sent
	 * @param service Currently serving service Name
	 * @param pushToken Push Token
	 * @param message push message
	 * @return JSON Object with the push result.
	 * @throws IAMException
	 * 
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public JSONObject sendPush(String userId, String service, String pushToken, JSONObject message) throws IAMException;
	
	
	/**
	 * Sends Push for Token Verifications - Mobile Application Direct/Push
	 * 
	 * @param loginToken login token
	 * @param type verification type
	 * @param user user to verify
	 * @param device user device
	 * @param signature signature
	 * @return JSON Object with the verification result.
	 * @throws IAMException
	 */
	public JSONObject verifyPush(String loginToken, int type, User user, AccountsProto.Account.User.UserDevice device,
			String signature) throws IAMException;
}
