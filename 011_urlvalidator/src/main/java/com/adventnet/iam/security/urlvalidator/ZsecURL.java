/*
 * Carries the outcome of a successful URL check: the URL rebuilt from its checked parts, and each
 * part on its own, all fixed at construction. Only classes in this package can build one, because
 * the constructor is package-private.
 */
package com.adventnet.iam.security.urlvalidator;

/**
 * The parts of a URL that passed {@link ZsecURLValidator}. In "encode" mode the parts hold the
 * disallowed characters percent-encoded.
 */
public class ZsecURL
{
    /**
     * The rebuilt URL, which toString also returns. It has a lowercased scheme and any
     * percent-encoded characters, so it can differ from the input text.
     */
    private final String url;
    private final String scheme;
    private final String domain;
    private final String pathInfo;
    private final String queryString;
    private final String fragment;

    ZsecURL(String url, String scheme, String domain, String pathInfo, String queryString, String fragment)
    {
        this.url = url;
        this.scheme = scheme;
        this.domain = domain;
        this.pathInfo = pathInfo;
        this.queryString = queryString;
        this.fragment = fragment;
    }

    public String getURL()
    {
        return url;
    }

    public String getScheme()
    {
        return scheme;
    }

    public String getDomain()
    {
        return domain;
    }

    public String getPathInfo()
    {
        return pathInfo;
    }

    public String getQueryString()
    {
        return queryString;
    }

    public String getFragment()
    {
        return fragment;
    }

    @Override
    public String toString()
    {
        return url;
    }
}
