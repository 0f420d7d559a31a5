/*
 * Describes one outgoing internal HTTP call: method, url path, headers, connect and read timeouts
 * and a resolved target domain, on top of the service and auth settings kept by IAMRequest. A
 * staged builder from newBuilder takes an optional default domain, then url, method, headers or
 * emptyHeaders, then timeouts, before handing back to IAMRequest's ServiceBuilder. build resolves
 * and checks the target domain, adds a mi.invoke.domain header and an auth header chosen by
 * authType, then copies the builder's state into the final fields that IAMHttpClientWrapper reads
 * and joins through getURI.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConstants;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

//CHECKSTYLE:OFF

@SuppressWarnings("PMD")
public class IAMHttpRequest extends IAMRequest
{
    /**
     * Defaults in milliseconds: 5000 to connect, 60000 to read.
     */
    final public static int DEFAULT_CONNECTION_TIMEOUT = 5*1000;
    final public static int DEFAULT_READ_TIMEOUT = 60*1000;

    final String method;
    final String url;
    final Map<String, String> headers;
    final int connectTimeout;
    final int readTimeout;
    final String targetDomain;
    
	private IAMHttpRequest(final IAMHttpRequest.Builder builder)
    throws IAMException
    {
        super(builder);
        this.method = builder.method;
        this.url = builder.url;
        // The builder's own map is kept, not copied, so it already holds the headers build added.
        this.headers = builder.headers;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        // build resolves the domain before calling this constructor, so this reads the stored
        // value without a second lookup or trust check.
        this.targetDomain = builder.getTargetDomain();
    }
	
	String getURI()
	throws IAMException, URISyntaxException
	{
	    // setUrl drops one leading slash, so the join puts a single slash between them: domain D
	    // with setUrl("/api/x") gives "D/api/x". A url starting with two slashes keeps one and
	    // gives "D//api/x".
	    final String uri = new StringBuilder().append(this.targetDomain)
	    .append("/").append(this.url).toString();
		return uri;	
	}
	
	public static DomainBuilder newBuilder()
    {
	      return new IAMHttpRequest.Builder();
	}
    
    public static interface DomainBuilder extends URLBuilder
    {
    	public URLBuilder setDefaultTargetDomain(String targetDomain);
    }
    
    public static interface URLBuilder
    {
        public MethodBuilder setUrl(final String url);
    }
    
    public static interface MethodBuilder
    {
        public HeaderOptionBuilder setMethod(final String method);
    }
    
    public static interface HeaderOptionBuilder extends HeaderBuilder
    {
        public CoreBuilder emptyHeaders();
    }
    
    public static interface HeaderBuilder
    {
        public HeaderCompletionBuilder addHeader(final String headerName, final String headerValue);
        public HeaderCompletionBuilder addHeaders(final Map<String, String> headers);
    }
    
    public static interface HeaderCompletionBuilder extends HeaderBuilder, CoreBuilder
    {

    }
    
    public static interface CoreBuilder
    {
        public IAMRequest.ServiceBuilder setTimeout(final int connectTimeout, final int readTimoeut);
        public IAMRequest.ServiceBuilder defaultTimeouts();
    }
    
    
    private static class Builder extends IAMRequest.Builder implements DomainBuilder, URLBuilder, MethodBuilder, HeaderOptionBuilder, HeaderBuilder, HeaderCompletionBuilder, CoreBuilder
    {
        private String method = "GET";
        private String targetDomain;
        private String url;
        private Map<String, String> headers = new HashMap<String, String>();
        private int connectTimeout = DEFAULT_CONNECTION_TIMEOUT;
        private int readTimeout = DEFAULT_READ_TIMEOUT;
        /**
         * Set once getTargetDomain has resolved and checked the domain; later calls return the
         * stored value.
         */
        private boolean isDomainLoaded;
     
        @Override
        public IAMHttpRequest build()
        throws Exception
        {
            // getTargetDomain runs first, so an untrusted domain throws IAMSecurityException
            // before any signature or token is created.
            headers.put("mi.invoke.domain", this.getTargetDomain());
            // Only 0 and 1 add an auth header; any other authType sends the request with neither
            // ZS-SystemAuthorization nor ZI-Authorization.
            switch (this.authType)
            {
                // system authentication: signed with the service's credentials
                case 0 :
                {
                    final String signature = IAMCredentialUtil.generateSignature(this.service.getServiceName(), null);
                    this.headers.put("ZS-SystemAuthorization", new StringBuilder().append("SystemAuth ").append(signature).toString());
                    break;
                }

                // context authentication: token derived from the current context
                case 1 :
                {
                    String token = IAMThreadLocals.getCurrentContext().createHttpToken(this.constructMeta(),
                    		this.constructProcessAudience(), null);
                    this.headers.put("ZI-Authorization", token);
                    break;
                }
            }
            return new IAMHttpRequest(this);
        }
        
        private ProcessConstants.HttpMeta constructMeta() throws IAMException
        {
            String domain = this.getTargetDomain();
            if(domain.startsWith("http://"))
            {
                domain = domain.substring(7);
            }
            else if(domain.startsWith("https://"))
            {
                domain = domain.substring(8);
            }
            
            if(domain.contains(":"))
            {
                domain = domain.substring(0, domain.indexOf(":"));
            }
            
            String path = this.url;
            
            if(path.contains("?"))
            {
                path = path.substring(0,path.indexOf("?"));
            }
            
            final ProcessConstants.HttpMeta meta = new ProcessConstants.HttpMeta(domain, path, this.method);
            return meta;
        }
        
        String getTargetDomain() throws IAMException
        {
            // Resolution runs once: with no domain set the service's web URL is used; a valid
            // targetZid swaps in that zid's internal domain, looked up by orgType when present,
            // else by service id; the result must then pass the trust check. isDomainLoaded is set
            // only after the check passes, because a throw exits first, so a failed call resolves
            // again next time.
            if(!this.isDomainLoaded)
            {
    	    	if (!IAMUtil.isValid(this.targetDomain))
    	    	{
    		    	this.targetDomain = this.service.getWebUrl();
    	    	}
    	    	
    	    	if(IAMUtil.isValid(this.targetZid))
    	    	{
                    if(this.orgType != null)
                    {
                        this.targetDomain = IAMUtil.getServiceDomain(this.orgType, this.targetZid, AccountsConstants.ServerDomainType.INTERNAL_DOMAIN, this.targetDomain);
                    }
                    else
                    {
                        this.targetDomain =  IAMUtil.getServiceDomain(this.service.getServiceId(),
                        AccountsConstants.ServerDomainType.INTERNAL_DOMAIN, this.targetZid, this.targetDomain);
                    }
    		    }
    	    	if(!IAMUtil.isTrustedDomain(-1L, this.targetDomain))
                {
                    throw new IAMSecurityException("INVALID_URL");
                }
            }
            this.isDomainLoaded = true;
            return this.targetDomain;
    	}
        
        /**
         * Leaves the 5000 ms connect and 60000 ms read defaults in place.
         */
        @Override
        public IAMRequest.ServiceBuilder defaultTimeouts()
        {
            return this;
        }

        @Override
        public IAMRequest.ServiceBuilder setTimeout(final int connectTimeout, final int readTimoeut)
        {
            // Any negative value keeps the default. A value of 0 is stored as is and means no
            // timeout, as it does for HttpURLConnection.
            if(connectTimeout > -1)
            {
                this.connectTimeout = connectTimeout;
            }
            if(readTimoeut > -1)
            {
                this.readTimeout = readTimoeut;
            }
            return this;
        }
        
        /**
         * Adds nothing here; build still puts mi.invoke.domain and any auth header into the map.
         */
        @Override
        public CoreBuilder emptyHeaders()
        {
            return this;
        }

        @Override
        public HeaderCompletionBuilder addHeader(final String headerName, final String headerValue)
        {
            // HashMap keys are case-sensitive, so a repeated name with the same case replaces the
            // earlier value while a different case is kept as a second entry.
            this.headers.put(headerName, headerValue);
            return this;
        }

        @Override
        public HeaderCompletionBuilder addHeaders(final Map<String, String> headers)
        {
            this.headers.putAll(headers);
            return this;
        }
        
    	@Override
        public HeaderOptionBuilder setMethod(final String method)
        {
            this.method = method;
            return this;
        }

        @Override
        public MethodBuilder setUrl(final String url)
        {
            // Only one leading slash is removed; getURI adds the separator back.
            if(url.startsWith("/"))
            {
        	   this.url = url.substring(1,url.length());
            }
            else
            {
        	   this.url = url;
            }
            return this;
        }
        
        @Override
		public URLBuilder setDefaultTargetDomain(String targetDomain) 
		{
			// Only a starting point: getTargetDomain may replace it with a zid's internal domain,
			// and the final value must still pass the trust check.
			this.targetDomain = targetDomain;
			return this;
		}
    }
}
