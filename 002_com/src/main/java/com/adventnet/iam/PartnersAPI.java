/*
 * Declares partner account operations: adding a user under a partner, creating a demo org with an
 * OTP, and linking a demo email to an existing user. The password and OTP parameters are marked
 * secret for the loggable invoker.
 */
package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

import org.json.JSONObject;

@IAMAPIAccessHandler.APIDomain("PartnersAPI")
public interface PartnersAPI {
	
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    public String addUser(String parntnerZuid, @IAMAPIAccessHandler.secret String password, String firstname, String lastname, String emailid, String mobile,String countryCode, String location) throws IAMException;
		
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public JSONObject createDemoOrg(String portalZID,String appname, String zoid, @IAMAPIAccessHandler.secret String otp) throws IAMException;
	
	public JSONObject associateDemoEmailToExistingUser(String demoEmail, String existingEmail,String portalId) throws IAMException;
			
}
