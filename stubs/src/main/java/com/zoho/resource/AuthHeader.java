// Stand-in for the maker's com.zoho.resource.AuthHeader (not on Maven Central): the credential that
// a resource call carries to the accounts server, as the Authorization header
// "<prefix><scheme> <token>", plus the thread's current header.
package com.zoho.resource;

public class AuthHeader
{
	public enum Scheme
	{
		ticket, authtoken, oauthtoken, zapikey, enczapikey, scheduler, ldap, mailclient, password, basic, zuid, username
	}

	/** how an OAuth token came: a Bearer/DPoP header with a JWT ("jwt_...") or an opaque token, or neither */
	public enum OAuthBearerType
	{
		bearer, jwt, none
	}

	private static final String AUTH_HEADER_PREFIX = "Zoho-";
	private static final ThreadLocal<AuthHeader> CURRENT = new ThreadLocal<AuthHeader>();

	private Scheme scheme;
	private OAuthBearerType oauthBearerType = OAuthBearerType.none;
	private boolean dpop = false;
	private String authtoken;
	private String domain;
	private String zaid;
	private String zuid;
	private String username;
	private String password;

	public AuthHeader()
	{
	}

	/**
	 * Parses an Authorization value: "Zoho-ticket T", "Zoho-oauthtoken T", "Bearer T" or "DPoP T"
	 * (an OAuth token, a JWT when it starts "jwt_"), "Basic B" or "Zoho-password B"
	 * / "Zoho-mailclient B" with B the Base64 of "username:password".
	 */
	public AuthHeader(String headerValue)
	{
		if(headerValue == null)
		{
			return;
		}
		String value = headerValue.trim();
		int space = value.indexOf(' ');
		String schemeName = space > 0 ? value.substring(0, space) : value;
		String token = space > 0 ? value.substring(space + 1).trim() : null;
		if("Bearer".equalsIgnoreCase(schemeName) || "DPoP".equalsIgnoreCase(schemeName))
		{
			this.scheme = Scheme.oauthtoken;
			this.dpop = "DPoP".equalsIgnoreCase(schemeName);
			this.oauthBearerType = token != null && com.zoho.accounts.AccountsUtil.isJWTToken(token) ? OAuthBearerType.jwt : OAuthBearerType.bearer;
		}
		else
		{
			if(schemeName.startsWith(AUTH_HEADER_PREFIX))
			{
				schemeName = schemeName.substring(AUTH_HEADER_PREFIX.length());
			}
			for(Scheme s : Scheme.values())
			{
				if(s.name().equalsIgnoreCase(schemeName))
				{
					this.scheme = s;
				}
			}
		}
		if("Basic".equalsIgnoreCase(schemeName))
		{
			this.scheme = Scheme.password;
		}
		this.authtoken = token;
		if(isPasswordScheme() && token != null)
		{
			String credentials = new String(java.util.Base64.getDecoder().decode(token), java.nio.charset.StandardCharsets.UTF_8);
			int colon = credentials.indexOf(':');
			this.username = colon < 0 ? credentials : credentials.substring(0, colon);
			this.password = colon < 0 ? null : credentials.substring(colon + 1);
		}
	}

	/** A ticket header for the given domain. */
	public static AuthHeader getInstance(String ticket, String domain)
	{
		if(ticket == null)
		{
			return null;
		}
		return new AuthHeader().setScheme(Scheme.ticket).setAuthtoken(ticket, domain);
	}

	public static AuthHeader getInstance(String zaid, String ticket, String domain)
	{
		AuthHeader header = getInstance(ticket, domain);
		if(header != null)
		{
			header.setZaid(zaid);
		}
		return header;
	}

	public static String getAuthHeaderPrefix()
	{
		return AUTH_HEADER_PREFIX;
	}

	public static boolean isStartsWithAuthHeaderPrefix(String value)
	{
		return value != null && (value.startsWith(AUTH_HEADER_PREFIX) || value.startsWith("Bearer ") || value.startsWith("DPoP ") || value.startsWith("Basic "));
	}

	public static void setCurrentAuthHeader(AuthHeader header)
	{
		CURRENT.set(header);
	}

	public static AuthHeader getCurrentAuthHeader()
	{
		return CURRENT.get();
	}

	public static void clearThreadLocals()
	{
		CURRENT.remove();
	}

	/** The Authorization header value this credential is sent as. */
	public String getEncodedString()
	{
		if(scheme == null)
		{
			return authtoken;
		}
		if(oauthBearerType != OAuthBearerType.none)
		{
			return (dpop ? "DPoP " : "Bearer ") + authtoken;
		}
		return AUTH_HEADER_PREFIX + scheme.name() + " " + authtoken;
	}

	public Scheme getScheme()
	{
		return scheme;
	}

	public AuthHeader setScheme(Scheme scheme)
	{
		this.scheme = scheme;
		return this;
	}

	public OAuthBearerType getOAuthBearerType()
	{
		return oauthBearerType;
	}

	public boolean isDpop()
	{
		return dpop;
	}

	public boolean isPasswordScheme()
	{
		return scheme == Scheme.password || scheme == Scheme.mailclient;
	}

	public String getAuthtoken()
	{
		return authtoken;
	}

	public AuthHeader setAuthtoken(String authtoken, String domain)
	{
		this.authtoken = authtoken;
		this.domain = domain;
		return this;
	}

	public String getDomain()
	{
		return domain;
	}

	public String getZaid()
	{
		return zaid;
	}

	public AuthHeader setZaid(String zaid)
	{
		this.zaid = zaid;
		return this;
	}

	public String getZuid()
	{
		return zuid;
	}

	public AuthHeader setZuid(String zuid)
	{
		this.zuid = zuid;
		return this;
	}

	public String getUsername()
	{
		return username;
	}

	public String getPassword()
	{
		return password;
	}

	@Override
	public String toString()
	{
		return getEncodedString();
	}
}
