/*
 * Enforces access rules on an OAuth or API-key token presented with a request, then checks its
 * scopes, and picks the loader that reads such a token from the request. Checks run in a fixed
 * order: the client access IP, internal clients coming from a private address, the DPoP proof of
 * key bound tokens, then either routing-policy conditional access or a device verification mode,
 * whose outcome is cached on the token so later calls with the same IP or device pass quickly.
 * checkSanity loads the DPoP public key into a field before running the checks, because the DPoP
 * step reads that field. The static getOAuthLoader returns a JWT or default OAuth loader for OAuth
 * headers, an API-key loader for API-key or webhook requests, or null.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.AbstractTokenManager;
import com.adventnet.iam.AccountsURLRule;
import com.adventnet.iam.ConditionalAccessUtil;
import com.adventnet.iam.DefaultOAuthTokenManager;
import com.adventnet.iam.IAMContextManager;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ManagedDeviceDetails;
import com.adventnet.iam.OAuthLoader;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.OAuthTokenForService;
import com.adventnet.iam.OAuthTokenManager;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.DPoPDecoder;
import com.zoho.resource.AuthHeader;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Per-request manager: keeps the caller's remote IP, MDM token, servlet request and DPoP
 * thumbprint next to the token, loader and rule handed to the superclass.
 */
public class ExternalOAuthTokenManager extends OAuthTokenManager
{
	private static final Logger LOGGER = Logger.getLogger(ExternalOAuthTokenManager.class.getName());

    private final String remoteIp;
    private final String mdmToken;
	private final HttpServletRequest request;
	private final String dpopJkt;
    /**
     * Not final: filled from the token in checkSanity, so isRequestAllowed sees a key here only
     * when run through checkSanity.
     */
    private JSONObject dpopPublicKey;

	/**
	 * Starts as IP_ADDRESS and is overwritten by isRequestAllowed in the non-routing-policy
	 * branch.
	 */
	protected AccountsConstants.DeviceVerificationMode vMode = AccountsConstants.DeviceVerificationMode.IP_ADDRESS;
	
	protected ExternalOAuthTokenManager setDPop(String dpop){
	    return this;
    }

	/**
	 * A non-null dpopJkt alone makes isRequestAllowed demand a DPoP proof, and it is the fallback
	 * thumbprint when the token carries none.
	 */
	public ExternalOAuthTokenManager(String token, String clientZaid, OAuthLoader loader, HttpServletRequest request, ActionRule rule, String remoteIp, String mdmToken, String dpopJkt){
        super(token, clientZaid, loader, rule);
        this.remoteIp = remoteIp;
		this.request = request;
        this.mdmToken = mdmToken;
        this.dpopJkt = dpopJkt;
    }

    private HttpServletRequest getRequest() {
        return request;
    }

    private String getRemoteIp() {
        return remoteIp;
    }

    private String getMdmToken() {
        return mdmToken;
    }

	/**
	 * Returns normally when the request is allowed and throws at the first failed check.
	 */
	public void isRequestAllowed() throws IAMException{
        OAuthToken oauth = token;

        // Runs before the validator flag is read, so it applies to every token that carries a
        // client access IP.
        if(oauth.getClientAccessIp() != null){
            if(!isAllowedIpForClient(oauth.getClientAccessIp(), remoteIp)){
                LOGGER.log(Level.INFO,"not in client access ip ");
                throw new IAMException(IAMException.IAMErrorCode.Z101, "IP_NOT_ALLOWED");
            }
        }

        // With this flag on, tokens that need no restriction skip everything below, including
        // device checks, except the DPoP proof of a key bound token. The client access IP check
        // above still applies.
        boolean noRestriction = false;
        if (Boolean.parseBoolean(AccountsConfiguration.getConfiguration("enable.oauth.request.validator.flow", "false"))) {
            LOGGER.log(Level.FINE, "oauthapp restriction status: {0}", oauth.isRestrictionRequired());
            noRestriction = !oauth.isRestrictionRequired();
        }

		// Internal and internal scheduler clients are rejected with A101 only when the token asks
		// for it and the servlet request's own remote address, not the remoteIp field, is not
		// private.
		if(!noRestriction && (oauth.getClientCategory() == AccountsConstants.OAuthClientCategory.INTERNAL || oauth.getClientCategory() == AccountsConstants.OAuthClientCategory.INTERNAL_SCHEDULER)){
            if(oauth.getThrowInternalClientIPAccessException()) {
    			if(!IAMUtil.isPrivateIP(getRequest().getRemoteAddr())){
	    			LOGGER.log(Level.SEVERE,"Internal Client Accessed from external IP");
		    		throw new IAMException(IAMException.IAMErrorCode.A101);
        		}
            }
		}

		//Check the DPoP proof for key bound tokens
		if(oauth.isDpopUsed() || this.dpopPublicKey != null || dpopJkt != null) {
			// A proof is needed when the token is marked as DPoP, a public key is known, or a
			// thumbprint was given; a missing or invalid DPoP header gives JWT120.
			String dpopProof = getRequest().getHeader("DPoP");
			if (!IAMUtil.isValid(dpopProof)) {
				throw new IAMException(IAMException.IAMErrorCode.JWT120);
			}
			String htm = getRequest() != null ? getRequest().getMethod() : null;
			String htu = getRequest() != null ? getRequest().getRequestURL().toString() : null;
			// The proof is bound to this exact token through the hash of the raw token, and to the
			// call through the HTTP method and the full request URL.
			String ath = AbstractTokenManager.getTokenHash(actualToken);
			// Key order: the field set in checkSanity, else the key parsed from the token, else
			// null.
			JSONObject dpopPublicKey = this.dpopPublicKey != null ? this.dpopPublicKey : oauth.getDpopPublicKey() != null ? new JSONObject(oauth.getDpopPublicKey()) : null;
			DPoPDecoder dPoPDecoder = new DPoPDecoder(dpopProof, htm, htu, ath, dpopPublicKey);
			// The token's thumbprint wins over the constructor's; if neither is valid the
			// comparison is skipped, and a case-insensitive mismatch with the proof's key gives
			// JWT119.
			String dpopThumbprint = oauth.getDpopThumbprint() != null ? oauth.getDpopThumbprint() : this.dpopJkt;
			if (IAMUtil.isValid(dpopThumbprint) && !dpopThumbprint.equalsIgnoreCase(dPoPDecoder.getPublicKeyThumbprint())) {
				throw new IAMException(IAMException.IAMErrorCode.JWT119);
			}
		}
        // Unrestricted tokens stop here, after the DPoP check has run.
        if(noRestriction){
            return;
        }

        String mdmToken = getMdmToken();
        ManagedDeviceDetails deviceDetails = null;
        // Routing-policy flow: both settings must be exactly "true".
        if("true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_FLOW.getValue()) && "true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_OAUTH_FLOW.getValue()))
        {
		    AccountsConstants.OAuthClientCategory clientType = AccountsConstants.OAuthClientCategory.getOAuthClientCategory(oauth.getClientType());
            // Org-auth tokens and whitelisted clients skip conditional access.
            if(clientType.isIPCheckRequired() && !oauth.isOrgAuth() && !oauth.isClientWhitelisted())
            {
                deviceDetails = IAMUtil.validateAndGetDeviceDetails(mdmToken, oauth.getDeviceDetails());
                // The IP plus the validated device's MDM token form a key; a key already recorded
                // on the token skips ConditionalAccessUtil, and it is recorded once that call
                // returns.
                String reqeustInfo = OAuthTokenManager.constructRequestInfo(getRemoteIp(), deviceDetails != null ? deviceDetails.getMdmToken() : null, null);
                if(!oauth.isAllowedRequest(reqeustInfo))
                {
                    ConditionalAccessUtil.validateRequest(getTokenType(), oauth.getUser(), getRemoteIp(), null, deviceDetails);
                }
                oauth.addAllowedRequest(reqeustInfo);
                if(deviceDetails != null) {
                    // Device users are cleared before the details are stored on the token.
                    deviceDetails.setDeviceUsers(null);
                    oauth.setDeviceDetails(deviceDetails);
                }
            }
        }
        else {

            // No mode cached yet: compute it from the user, IP and device. Once stored, later
            // calls take the cached-mode branch instead.
            if (oauth.getvMode() == null) {
                AccountsConstants.OAuthClientCategory clientType = AccountsConstants.OAuthClientCategory.getOAuthClientCategory(oauth.getClientType());
                if (clientType.isIPCheckRequired()) {
                    if (!oauth.isOrgAuth()) {
                        deviceDetails = IAMUtil.validateAndGetDeviceDetails(mdmToken, oauth.getDeviceDetails());
                        vMode = IAMUtil.getUserVerificationMode(oauth.getUser(), getRemoteIp(), deviceDetails);
                        // Mismatch modes raise IAMSecurityException IP_NOT_ALLOWED; any other mode
                        // carrying an error code raises IAMException with that code.
                        if (vMode == AccountsConstants.DeviceVerificationMode.USER_IP_ADDRESS_MISMATCH || vMode == AccountsConstants.DeviceVerificationMode.USER_GEO_LOCATION_MIS_MATCH) {
                            throw new IAMSecurityException("IP_NOT_ALLOWED");
                        }
                        else if (vMode.getIAMErrorCode() != null) {
                            throw new IAMException(vMode.getIAMErrorCode());
                        }
                        else {
                            oauth.setvMode(vMode);
                            // ORG_IP_AUTHORIZEDDEVICE falls through, so it stores the device and
                            // also records the IP; AUTHORIZEDDEVICE stores only the device. Every
                            // case returns, so the first call never reaches the switch below.
                            switch (vMode) {
                                case ORG_IP_AUTHORIZEDDEVICE:
                                    deviceDetails.setDeviceUsers(null);
                                    oauth.setDeviceDetails(deviceDetails);
                                case IP_ADDRESS:
                                case ORG_IP_ADDRESS:
                                case ORG_GEO_LOCATION:
                                default:
                                    oauth.addAllowedIps(getRemoteIp());
                                    return;
                                case AUTHORIZEDDEVICE:
                                    deviceDetails.setDeviceUsers(null);
                                    oauth.setDeviceDetails(deviceDetails);
                                    return;
                            }
                        }
                    } else {
                        // NO_RESTRICTION is not stored on the token, so org-auth tokens repeat
                        // this decision on each call.
                        vMode = AccountsConstants.DeviceVerificationMode.NO_RESTRICTION;
                    }
                } else {
                    // Client types that need no IP check also get NO_RESTRICTION.
                    vMode = AccountsConstants.DeviceVerificationMode.NO_RESTRICTION;
                }
            }
            else
            {
                vMode = oauth.getvMode();
            }

            // Modes not listed here, such as NO_RESTRICTION, pass with no further checks.
            switch (vMode)
            {
                case ORG_IP_AUTHORIZEDDEVICE:
                case AUTHORIZEDDEVICE:
                    // The device is checked again against the details stored on the token; stored
                    // details with no valid device now give the UNAUTHORIZEDDEVICE error.
                    deviceDetails = IAMUtil.validateAndGetDeviceDetails(mdmToken, oauth.getDeviceDetails());
                    if(oauth.getDeviceDetails() != null && deviceDetails == null)
                    {
                        throw new IAMException(AccountsConstants.DeviceVerificationMode.UNAUTHORIZEDDEVICE.getIAMErrorCode());
                    }
                    // AUTHORIZEDDEVICE stops after the device check, while ORG_IP_AUTHORIZEDDEVICE
                    // falls through into the IP check.
                    if(vMode == AccountsConstants.DeviceVerificationMode.AUTHORIZEDDEVICE)
                    {
                        return;
                    }
                case IP_ADDRESS:
                case ORG_IP_ADDRESS:
                case ORG_GEO_LOCATION:
                {
                    // An IP already recorded on the token skips verification; a new IP makes the
                    // mode be worked out again for the current IP.
                    if(oauth.isAllowedIp(getRemoteIp())) {
                        return;
                    }
                    vMode = IAMUtil.getUserVerificationMode(oauth.getUser(), getRemoteIp(), deviceDetails);
                    if(vMode == AccountsConstants.DeviceVerificationMode.USER_IP_ADDRESS_MISMATCH || vMode == AccountsConstants.DeviceVerificationMode.USER_GEO_LOCATION_MIS_MATCH)
                    {
                        throw new IAMSecurityException("IP_NOT_ALLOWED");
                    }
                    else if(vMode.getIAMErrorCode() != null)
                    {
                        throw new IAMException(vMode.getIAMErrorCode());
                    }
                    else
                    {
                        oauth.setvMode(vMode);
                        // The new mode is stored and IP-based modes record the IP. Example: a
                        // token verified from IP A is then used from IP B; B is not recorded, so
                        // the mode is worked out for B; IP_ADDRESS adds B, so the next call from B
                        // returns early, while a mismatch throws.
                        switch (vMode)
                        {
                            case ORG_IP_AUTHORIZEDDEVICE:
                            case IP_ADDRESS:
                            case ORG_IP_ADDRESS:
                            case ORG_GEO_LOCATION:
                                oauth.addAllowedIps(getRemoteIp());
                                break;
                            default:
                                break;
                        }
                    }

                }
            }
        }
    }

	/**
	 * Scopes are checked on a clone with the service's scope info attached; the field is replaced
	 * only if checkForAllowedScopes returns, so a failure leaves the original token in place.
	 */
	@Override
	public void checkSanity() throws IAMException
	{
	    this.dpopPublicKey = IAMUtil.isValid(token.getDpopPublicKey()) ? new JSONObject(token.getDpopPublicKey()) : null;
		isRequestAllowed();
		OAuthTokenForService oauthForService = oAuthLoader.getOAuthTokenForService();
		OAuthToken oauth = token.clone();
		oauth.setOAuthScopeInfo(oauthForService);
        DefaultOAuthTokenManager.checkForAllowedScopes(oauth, oAuthUserScope, oAuthOrgScope, ops, reAuthScope);
		token = oauth;
	}

	@Override
	public boolean validateContext() throws IAMException
	{
		return false;
	}

	@Override
	public IAMContextManager getContextManager()
	{
		return null;
	}

   	/**
   	 * Returns the loader for the token type found, or null when neither OAuth nor API-key handling
   	 * applies.
   	 */
   	public static OAuthLoader getOAuthLoader(ActionRule rule, AuthHeader header, HttpServletRequest request, String clientZaid) throws IAMException 
	{
		String token = null;

        // Only the oauthtoken, scheduler and ldap schemes count as OAuth headers.
        boolean isValidOAuthHeader = header != null && (header.getScheme() == AuthHeader.Scheme.oauthtoken || header.getScheme() == AuthHeader.Scheme.scheduler || header.getScheme() == AuthHeader.Scheme.ldap);

        // The rule must list at least one user or org OAuth scope for either the OAuth or the
        // API-key path.
        boolean isValidOAuthScope  = (rule.getOAuthScopeList() != null && !rule.getOAuthScopeList().isEmpty() || (rule.getOrgOAuthScopeList() != null && !rule.getOrgOAuthScopeList().isEmpty()));
	
		boolean isapikeyauth = false;
		if(rule.getAuthTypeList() != null)
		{
			isapikeyauth = rule.getAuthTypeList().contains("apikeyauth");
		}

		// A rule listing apikeyauth never takes the OAuth path, even with a valid OAuth header.
		boolean isOAuthRequest = isValidOAuthHeader && isValidOAuthScope && !isapikeyauth;
		if(isOAuthRequest)
		{
			token = header.getAuthtoken();
			if(!IAMUtil.isValid(token))
			{
			    LOGGER.log(Level.INFO,"oauthtoken received is empty");
		    	throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
			}

			// JWT bearer tokens get a loader that also keeps the header scheme; every other bearer
			// type gets the default loader.
			switch(header.getOAuthBearerType())
			{
			    case jwt:
                    return new OAuthLoader.JWTOAuthLoader(token, clientZaid, header.getScheme());
				default:
                    return new OAuthLoader.DefaultOAuthLoader(token, clientZaid);
			}
		}

        // Without apikeyauth, a rule that allows webhook access still takes the API-key path when
        // the request carries a key.
        boolean apiKeyAuth = isapikeyauth && isValidOAuthScope;

		if(!isOAuthRequest && !apiKeyAuth)
		{
            apiKeyAuth = rule.isGetAccessForWebhookAllowed() && isValidWebhookRequest(request, header);
        }

		if(apiKeyAuth)
		{	
			// Search order: zapikey, apiKey, encapiKey parameters, then the rule's custom
			// parameter, then a header; the first non-null value wins.
			token = request.getParameter("zapikey");	
			token = token == null ? request.getParameter("apiKey") : token;

			if(token == null)
			{
				String encApiKey = null;
				if(request.getParameter("encapiKey") != null)
				{
					encApiKey = request.getParameter("encapiKey");
				}
				else
				{
                    AccountsURLRule actUrlRule = AccountsURLRule.getAccountsURLRule(rule);
					String customapikeyParamName = actUrlRule != null ? actUrlRule.getApiKeyCustomParamName() : null;

                    String customapikeyValue;

					if((customapikeyParamName != null) && (customapikeyValue = request.getParameter(customapikeyParamName)) != null)
					{
						token = customapikeyValue;
					}
					else
					{
						// The custom header is read only when there is no auth header, and its
						// value is parsed as one.
						if(header == null && actUrlRule != null)
						{
							String customapikeyHeaderName = actUrlRule.getApiKeyCustomHeaderName();

                            String customapikeyValue1;

                            if((customapikeyHeaderName != null) && (customapikeyValue1 = request.getHeader(customapikeyHeaderName)) != null)
							{
								header = new AuthHeader(customapikeyValue1);				
							}
						}

						if(header != null)
						{
							// A zapikey scheme or bearer type yields a plain key; the enczapikey
							// scheme yields an encrypted one.
							if(header.getScheme() == AuthHeader.Scheme.zapikey || header.getOAuthBearerType() == AuthHeader.OAuthBearerType.bearer)
							{
								token = header.getAuthtoken();	
							}
							else if(header.getScheme() == AuthHeader.Scheme.enczapikey)
							{
								encApiKey = header.getAuthtoken();
							}
						}
					}
				}	

				// An encrypted key is decrypted only when no plain key was found; a decryption
				// failure is logged and leaves the token empty.
				if(IAMUtil.isValid(encApiKey) && !IAMUtil.isValid(token))
				{
					try
					{
						token = AccountsUtil.decrypt(encApiKey);
					}
					catch(IAMException e)
					{
                        LOGGER.log(Level.INFO,"Exception while decrypting encApiKey, Exception {0}", new Object[]{e});
					}
				}
			}

			if(IAMUtil.isValid(token))
			{
				return new OAuthLoader.APIKeyOAuthLoader(token, clientZaid);
			}
			else
			{
				// Webhook-enabled rules get null instead of INVALID_OAUTHTOKEN when no usable key
				// was found.
				if(rule.isGetAccessForWebhookAllowed())
				{
					return null;
				}
				else
				{
                    LOGGER.log(Level.INFO,"api token received is empty");
					throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
				}
			}
		}

		return null;
	}

	/**
	 * True for a zapikey or enczapikey header, or for any valid value in the zapikey, apiKey or
	 * encapiKey parameters; custom parameter and header names are not looked at here.
	 */
	private static boolean isValidWebhookRequest(HttpServletRequest request, AuthHeader header)
	{
        if(header != null && (header.getScheme() == AuthHeader.Scheme.zapikey || header.getScheme() == AuthHeader.Scheme.enczapikey))
        {
            return true;
        }
        String oAuthTokenStr = request.getParameter("zapikey");
        oAuthTokenStr = oAuthTokenStr == null ? request.getParameter("apiKey") : oAuthTokenStr;
        if(oAuthTokenStr == null && request.getParameter("encapiKey") != null )
        {
            oAuthTokenStr = request.getParameter("encapiKey");
        }


        return IAMUtil.isValid(oAuthTokenStr);
	}

}
