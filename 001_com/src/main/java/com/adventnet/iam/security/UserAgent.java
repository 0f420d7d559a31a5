package com.adventnet.iam.security;

/**
 * Browser, OS and device of a User-Agent header: the parser of {@link com.zoho.accounts.UserAgent}
 * under the name the security callers use.
 */
public class UserAgent extends com.zoho.accounts.UserAgent
{
    public UserAgent(String userAgent)
    {
        super(userAgent);
    }

    public UserAgent(SecurityRequestWrapper request, String userAgent)
    {
        super(userAgent);
    }
}
