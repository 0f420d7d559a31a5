package com.adventnet.iam;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Represents the OIDC Authentication App with OIDC server and client related information.
 */
@IAM2ProtoAnnotations.WireObject
public class OIDCAuthentication extends IdentityProviderApp
{
	/**
	 *Constructs an OIDCAuthentication instance
	 */
	public OIDCAuthentication()
	{
		
	}

	/**
	 *Constructs an OIDCAuthentication instance
	 */
	public OIDCAuthentication(String displayName, String clientId, String clientSecret, String issuerURL)
	{
		// The six-argument constructor has no issuer slot, so the issuer is set afterwards.
		// Authorization URL, token URL and scopes stay null.
		this(displayName, clientId, clientSecret, null, null, null);
		setIssuerURL(issuerURL);
	}
	
	/**
	*Constructs an OIDCAuthentication instance
	*/
	public OIDCAuthentication(String displayName, String clientId, String clientSecret, String authorizationURL, String tokenURL, List<String> oidcScopesList)
	{
		setDisplayName(displayName);
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.oidcScopesList = oidcScopesList;

		this.authorizationURL = authorizationURL;
		this.tokenURL = tokenURL;

		// New instances default to CLIENT_SECRET_POST and enabled. Map-built instances take the
		// method from data instead.
		this.tokenAuthMethod = TokenAuthMethod.CLIENT_SECRET_POST;
		setEnabled(true);
	}

	/**
	 *Constructs an OIDCAuthentication instance with data fields present in data HashMap
	 */
	public OIDCAuthentication(Map<String, Object> data)
	{
		initialize(data);
	}
	
	/**
	 *Initializes this instance with IdentityProviderApp fields and OIDC fields
	 */
	@Override
	public void initialize(Map<String, Object> data)
	{
		super.initialize(data);

		if(data != null)
		{
			// Applied after the parent fields, so OIDC_ID overrides any identifier the parent step
			// set.
			super.setIdentifier(getString(data.get("OIDC_ID")));
			this.clientId = getString(data.get("CLIENT_ID"));
			this.clientSecret = getString(data.get("CLIENT_SECRET"));
			this.oidcScopes = getString(data.get("SCOPES"));

			// Splits on every single whitespace character, so "openid  email" gives ["openid", "",
			// "email"]. The list from Arrays.asList is fixed-size, so callers cannot add or remove
			// scopes in place.
			this.oidcScopesList = IAMUtil.isValid(this.oidcScopes) ? Arrays.asList(this.oidcScopes.split("\\s")) : null;

			this.authorizationURL = getString(data.get("AUTHORIZATION_URL"));
			this.tokenURL = getString(data.get("TOKEN_URL"));

			// A missing or negative code becomes -1, and an unknown code also maps to null.
			// getData then omits TOKEN_AUTH_METHOD.
			this.tokenAuthMethod = TokenAuthMethod.getAuthMethod(getInteger(data, "TOKEN_AUTH_METHOD", -1));
			this.userinfoURL = getString(data.get("USERINFO_URL"));
			this.logoutURL = getString(data.get("LOGOUT_URL"));
			// An absent key keeps the current value, which is -1 unless already set.
			this.jitStatus = getInteger(data, "JIT_STATUS", this.jitStatus);
			this.issuerURL = getString(data.get("ISSUER_URL"));
			this.updatedTime = getLongValue(data, "UPDATED_TIME", this.updatedTime);
		}
	}

	/**
	 *Sets the ClientId
	 */
	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}

	/**
	 *Returns the ClientId
	 */
	public String getClientId()
	{
		return this.clientId;
	}

	/**
	 *Sets the ClientSecret
	 */
	public void setClientSecret(String clientSecret)
	{
		this.clientSecret = clientSecret;
	}

	/**
	 *Returns the ClientSecret
	 */
	public String getClientSecret()
	{
		return this.clientSecret;
	}

	/**
	 *Sets the AuthorizationURL
	 */
	public void setAuthorizationURL(String authorizationURL)
	{
		this.authorizationURL = authorizationURL;
	}

	/**
	 *Returns the AuthorizationURL
	 */
	public String getAuthorizationURL()
	{
		return this.authorizationURL;
	}

	/**
	 *Sets the TokenURL
	 */
	public void setTokenURL(String tokenURL)
	{
		this.tokenURL = tokenURL;
	}

	/**
	 *Returns the TokenURL
	 */
	public String getTokenURL()
	{
		return this.tokenURL;
	}

	/**
	 *Sets the UserinfoURL
	 */
	public void setUserinfoURL(String userinfoURL)
	{
		this.userinfoURL = userinfoURL;
	}

	/**
	 *Returns the UserinfoURL
	 */
	public String getUserinfoURL()
	{
		return this.userinfoURL;
	}

	/**
	 *Sets the LogoutURL
	 */
	public void setLogoutURL(String logoutURL)
	{
		this.logoutURL = logoutURL;
	}

	/**
	 *Returns the LogoutURL
	 */
	public String getLogoutURL()
	{
		return this.logoutURL;
	}

	/**
	 *Sets the TokenAuthMethod
	 */
	public void setTokenAuthMethod(TokenAuthMethod tokenAuthMethod)
	{
		this.tokenAuthMethod = tokenAuthMethod;
	}

	/**
	 *Returns the TokenAuthMethod
	 */
	public TokenAuthMethod getTokenAuthMethod()
	{
		return this.tokenAuthMethod;
	}

	/**
	 *Sets the OIDCScopes
	 */
	public void setOIDCScopes(List<String> oidcScopesList)
	{
		this.oidcScopesList = oidcScopesList;
		// Clears the cached string so getOIDCScopesAsString rebuilds it from the new list.
		this.oidcScopes = null;		// Since it is changed
	}

	/**
	 *Returns the OIDCScopes
	 */
	public List<String> getOIDCScopesList()
	{
		return this.oidcScopesList;
	}

	/**
	 * Returns the OIDCScopes as a string delimitted by space " "
	 */
	public String getOIDCScopesAsString()
	{
		// Builds the string only when none is cached and the list has entries, then caches it in
		// oidcScopes. For example, ["openid", "email"] gives "openid email". With no list and no
		// string, the stored value is returned unchanged.
		if(!IAMUtil.isValid(this.oidcScopes) && this.oidcScopesList != null && !this.oidcScopesList.isEmpty())
		{
			StringBuilder sb = new StringBuilder();
			for(String scope : this.oidcScopesList)
			{
				sb.append(scope).append(" ");
			}
			if(sb.length() > 0)
			{
				sb.deleteCharAt(sb.length() - 1);
			}
			this.oidcScopes = sb.toString();
		}
		return this.oidcScopes;
	}

	/**
	 * Returns the List of OIDC JIT Custom attributes
	 */
	public List<OIDCCustomAttribute> getOIDCAttributeList() throws IAMException
	{
		// Fetches the attributes at most once per instance, and only when both zaid and identifier
		// are valid. Otherwise it returns null without a call. oidcAttrInit stays true even if the
		// fetch returned null, so there is no second call. If the fetch throws, the flag is not
		// set and the next call tries again.
		if(IAMUtil.isValid(getZaid()) && IAMUtil.isValid(getIdentifier()) && !this.oidcAttrInit && this.oidcAttributesList == null)
		{
			this.oidcAttributesList = IAMProxy._getIAMInstance().getRoutingPolicyAPI().getAllOIDCJITAttribute(getZaid(), getIdentifier());
			this.oidcAttrInit = true;
		}
		return this.oidcAttributesList;
	}

	/**
	 * Checks whether the OIDC JIT is Enabled or Disabled
	 */
	public boolean isJITEnabled()
	{
		// An unset status (-1) counts as disabled.
		return jitStatus == OIDCJITStatus.ENABLED.getStatus();
	}
	
	/**
	 * Gets the status for OIDC JIT i.e Enabled or Disabled
	 */
	public int getJITStatus()
	{
		return this.jitStatus;
	}
	
	/**
	 * Sets the status for the OIDC JIT
	 */
	public void setJITStatus(OIDCJITStatus jitStatus)
	{
		// A null status is stored as -1, which getData leaves out.
		this.jitStatus = jitStatus != null ? jitStatus.getStatus() : -1;
	}

	/**
	 * Gets the Issuer URL for the Generic OIDC JIT provider
	 */
	public String getIssuerURL()
	{
		return this.issuerURL;
	}

	/**
	 * Sets the Issuer URL for the Generic OIDC JIT provider
	 */
	public void setIssuerURL(String issuerURL)
	{
		this.issuerURL = issuerURL;
	}

	/**
	 * Gets the last updated time of OIDC configuration
	 */
	public long getUpdatedTime()
	{
		return this.updatedTime;
	}

	/**
	 *Returns the data present in this instance
	 */
	@Override
	public Map<String, Object> getData()
	{
		// Adds OIDC fields to the parent map. OIDC_ID is always written, even when null. The other
		// fields are written only when valid or not -1, so initialize reads absent keys back as
		// defaults.
		Map<String, Object> data = super.getData();
		data.put("OIDC_ID", getIdentifier());

		if(IAMUtil.isValid(this.clientId))
		{
			data.put("CLIENT_ID", this.clientId);
		}

		if(IAMUtil.isValid(this.clientSecret))
		{
			data.put("CLIENT_SECRET", this.clientSecret);
		}

		// This call fills oidcScopes from the list when needed, so the field read on the next line
		// holds the built string.
		if(IAMUtil.isValid(getOIDCScopesAsString()))
		{
			data.put("SCOPES", this.oidcScopes);
		}

		if(IAMUtil.isValid(this.authorizationURL))
		{
			data.put("AUTHORIZATION_URL", this.authorizationURL);
		}

		if(IAMUtil.isValid(this.tokenURL))
		{
			data.put("TOKEN_URL", this.tokenURL);
		}

		if(this.tokenAuthMethod != null)
		{
			data.put("TOKEN_AUTH_METHOD", this.tokenAuthMethod.getType());
		}

		if(IAMUtil.isValid(this.userinfoURL))
		{
			data.put("USERINFO_URL", this.userinfoURL);
		}

		if(IAMUtil.isValid(this.logoutURL))
		{
			data.put("LOGOUT_URL", this.logoutURL);
		}

		if(this.jitStatus != -1)
		{
			data.put("JIT_STATUS", this.jitStatus);
		}

		if(IAMUtil.isValid(this.issuerURL))
		{
			data.put("ISSUER_URL", this.issuerURL);
		}
		if(this.updatedTime != -1)
		{
			data.put("UPDATED_TIME", this.updatedTime);
		}

		return data;
	}

	/**
	 * getData writes getType and getAuthMethod reads it back, so existing constants must keep
	 * their numbers.
	 */
	public enum TokenAuthMethod
	{
		CLIENT_SECRET_POST(0),
		CLIENT_SECRET_BASIC(1);
		private int type = -1;
		TokenAuthMethod(int type)
		{
			this.type = type;
		}
		public int getType()
		{
			return this.type;
		}
		
		
		
        /**
         * Returns the AuthMethod of the specified type provided.
         * @param type AuthMethod type
         * @return AuthMethod object
         */
		public static TokenAuthMethod getAuthMethod(int type)
		{
			// Negative codes return null without scanning.
			if(type > -1)
			{
				for(TokenAuthMethod method : values())
				{
					if(method.getType() == type)
					{
						return method;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Possible values for flag to determine whether the OIDC JIT is Enabled or disabled
	 */
	public enum OIDCJITStatus
	{

		DISABLED(0),
		ENABLED(1);

		private int status =  -1;

		OIDCJITStatus(int s)
		{
			this.status = s;
		}

		public int getStatus()
		{
			return this.status;
		}

		public static OIDCJITStatus getJITStatus(int status)
		{
			if(status > -1)
			{
				for(OIDCJITStatus oidcStatus : values())
				{
					if(oidcStatus.getStatus() == status)
					{
						return oidcStatus;
					}
				}
			}
			return null;
		}
	}

	@IAM2ProtoAnnotations.WireField(name="CLIENT_ID", number=1, kind=IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String clientId = null;
	@IAM2ProtoAnnotations.WireField(name="CLIENT_SECRET", number=2, kind=IAM2ProtoAnnotations.FIELDKIND.MASK)
	private String clientSecret = null;
	@IAM2ProtoAnnotations.WireField(name="AUTHORIZATION_URL", number=3)
	private String authorizationURL = null;
	@IAM2ProtoAnnotations.WireField(name="TOKEN_URL", number=4)
	private String tokenURL = null;
	@IAM2ProtoAnnotations.WireField(name="USERINFO_URL", number=5)
	private String userinfoURL = null;
	@IAM2ProtoAnnotations.WireField(name="LOGOUT_URL", number=6, kind=IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String logoutURL = null;
	@IAM2ProtoAnnotations.WireField(name="SCOPES", number=7)
	private String oidcScopes = null;
	@IAM2ProtoAnnotations.WireField(name="JIT_STATUS", number=8)
	private int jitStatus = -1;
	@IAM2ProtoAnnotations.WireField(name="TOKEN_AUTH_METHOD", number=9)
	private TokenAuthMethod tokenAuthMethod = null;
	@IAM2ProtoAnnotations.WireField(name="OIDC_SCOPES_LIST", number=10)
	private List<String> oidcScopesList = null;
	@IAM2ProtoAnnotations.WireField(name="OIDC_ATTRIBUTES_LIST", number=11)
	private List<OIDCCustomAttribute> oidcAttributesList = null;
	@IAM2ProtoAnnotations.WireField(name="OIDC_ATTR_INIT", number=12)
	private boolean oidcAttrInit = false;
	@IAM2ProtoAnnotations.WireField(name="ISSUER_URL", number=13)
	private String issuerURL = null;
	@IAM2ProtoAnnotations.WireField(name="UPDATED_TIME", number=14)
	private long updatedTime = -1;
}
