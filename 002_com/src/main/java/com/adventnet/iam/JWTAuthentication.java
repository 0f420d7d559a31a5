/*
 * Describes a JWT sign-in provider app on top of IdentityProviderApp, holding login and logout
 * URLs, a shared secret, and the signing algorithm stored as its int code. initialize and getData
 * are a pair. initialize reads JWT_ID into the inherited identifier and reads the four keys of
 * this class after the parent's fields. getData writes the same keys back onto the parent's map,
 * so a round trip keeps them. Request parameters are fetched from the routing policy API on first
 * use and cached.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.JWTConstants.JWTAlgs;

import java.util.List;
import java.util.Map;

@WireObject
public class JWTAuthentication extends IdentityProviderApp {
	
	@WireField(name = "LOGIN_URL", number = 1, kind = FIELDKIND.LOG_PARTIAL)
	private String loginURL;
	
	@WireField(name ="LOGOUT_URL", number = 2, kind = FIELDKIND.LOG_PARTIAL)
	private String logoutURL;
	
	@WireField(name = "SECRET_KEY", number = 3, kind = FIELDKIND.MASK)
	private String secretKey;
	
	@WireField(name = "ALGORITHM", number = 4)
	private int algorithm = -1;
	
	/**
	 * Not a wire field and not written by getData; it only caches the result of
	 * getRequestParameters.
	 */
	private List<RequestParameter> params;
	
	public JWTAuthentication(){
		super();
	}
	
	/**
	 * New providers start enabled, and a null algorithm throws NullPointerException here.
	 */
	public JWTAuthentication(String displayName, String loginURL, String logoutURL, String secretKey, JWTAlgs algorithm){
		super();
		this.setDisplayName(displayName);
		this.loginURL = loginURL;
		this.logoutURL = logoutURL;
		this.secretKey = secretKey;
		this.algorithm = algorithm.getValue();
		this.setEnabled(true);
	}

	public JWTAuthentication(Map<String, Object> map){
		super();
		this.initialize(map);
	}

	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		if(map != null){
			super.setIdentifier(getString(map.get("JWT_ID")));
			this.loginURL = getString(map.get("LOGIN_URL"));
			this.logoutURL = getString(map.get("LOGOUT_URL"));
			this.secretKey = getString(map.get("SECRET_KEY"));
			// Without ALGORITHM the current value stays, which is -1 for a new instance.
			this.algorithm = getInteger(map, "ALGORITHM", this.algorithm);
		}
	}
	
	public String getLoginURL() {
		return loginURL;
	}
	
	public void setLoginURL(String loginURL) {
		this.loginURL = loginURL;
	}
	
	public String getLogoutURL() {
		return logoutURL;
	}
	
	public void setLogoutURL(String logoutURL) {
		this.logoutURL = logoutURL;
	}
	
	public String getSecretKey() {
		return secretKey;
	}
	
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
	
	public JWTAlgs getAlgorithm() {
		return JWTAlgs.valueOfInt(this.algorithm);
	}
	
	public void setAlgorithm(JWTAlgs algorithm) {
		this.algorithm = algorithm.getValue();
	}
	
	public List<RequestParameter> getRequestParameters() throws IAMException {
		if(this.params != null) {
			return this.params;
		}
		// Both the zaid and the identifier must be valid. If either is missing, or the fetch
		// returns null, null is returned and nothing is cached, so a later call tries again.
		if((IAMUtil.isValid(this.getZaid()) &&  IAMUtil.isValid(this.getIdentifier()))) {
			this.params = IAMProxy._getIAMInstance().getRoutingPolicyAPI().getAllRequestParameter(this.getZaid(), AccountsConstants.SignInPrimaryModes.JWT, this.getIdentifier());
		}
		return this.params;
	}
	
	@Override
	public Map<String, Object> getData() {
		Map<String, Object> map = super.getData();
		map.put("JWT_ID", getIdentifier());
		map.put("LOGIN_URL", this.loginURL);
		map.put("LOGOUT_URL", this.logoutURL);
		map.put("SECRET_KEY", this.secretKey);
		// -1 means no algorithm was set, so the key is left out instead of writing -1.
		if(this.algorithm != -1) {
			map.put("ALGORITHM", this.algorithm);
		}
		return map;
	}
}
