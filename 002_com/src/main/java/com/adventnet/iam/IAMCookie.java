package com.adventnet.iam;

import javax.servlet.http.Cookie;

/**
 * A cookie with the attributes the servlet Cookie lacks: SameSite, Partitioned and Priority.
 * IAMUtil.addCookie writes it as a Set-Cookie header.
 */
public class IAMCookie extends Cookie
{
	private static final long serialVersionUID = 1L;

	public enum SameSiteCookie
	{
		STRICT("Strict"), LAX("Lax"), NONE("None");

		private final String value;

		SameSiteCookie(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}
	}

	public enum CookiePriority
	{
		LOW("Low"), MEDIUM("Medium"), HIGH("High");

		private final String value;

		CookiePriority(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}
	}

	private SameSiteCookie sameSite;
	private boolean partitioned;
	private CookiePriority priority;

	public IAMCookie(String name, String value)
	{
		super(name, value);
		setPath("/");
	}

	/** The SameSite of secure cookies: "iam.secure.cookie.samesite" (strict, lax or none), None by default. */
	public static SameSiteCookie getSameSiteForSecureCookies()
	{
		try
		{
			return SameSiteCookie.valueOf(IAMProxy.getProperty("iam.secure.cookie.samesite", "none").toUpperCase());
		}
		catch (IllegalArgumentException e)
		{
			return SameSiteCookie.NONE;
		}
	}

	public void setSameSiteCookie(SameSiteCookie sameSite)
	{
		this.sameSite = sameSite;
	}

	/** A partitioned cookie is kept per top-level site; it must be secure. */
	public void setPartitionedCookie()
	{
		this.partitioned = true;
		setSecure(true);
	}

	public void setCookiePriority(CookiePriority priority)
	{
		this.priority = priority;
	}

	/** The Set-Cookie header value of this cookie. */
	public String toHeaderValue()
	{
		StringBuilder sb = new StringBuilder(getName()).append('=').append(getValue() == null ? "" : getValue());
		sb.append("; Path=").append(getPath() != null ? getPath() : "/");
		if (getDomain() != null)
		{
			sb.append("; Domain=").append(getDomain());
		}
		if (getMaxAge() >= 0)
		{
			sb.append("; Max-Age=").append(getMaxAge());
		}
		if (getSecure())
		{
			sb.append("; Secure");
		}
		if (isHttpOnly())
		{
			sb.append("; HttpOnly");
		}
		if (sameSite != null)
		{
			sb.append("; SameSite=").append(sameSite.getValue());
		}
		if (partitioned)
		{
			sb.append("; Partitioned");
		}
		if (priority != null)
		{
			sb.append("; Priority=").append(priority.getValue());
		}
		return sb.toString();
	}
}
