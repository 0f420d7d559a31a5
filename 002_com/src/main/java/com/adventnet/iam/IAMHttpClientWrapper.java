/*
 * Wraps java.net.http in a staged builder for sending an IAMHttpRequest: setRequest, then
 * setBodyPublisher, then setBodyHandler, an optional setVersion, and finally send, sendAsync or
 * proxy. One private Builder implements every stage interface and returns itself, so the
 * interfaces fix the call order while all state sits in one object. Each send builds a fresh
 * HttpClient and HttpRequest from the stored IAMHttpRequest's domain, url, method, headers and
 * timeouts. proxy also forwards the incoming servlet request's headers and cookies and, when the
 * reply carries ZI-Authorization, switches the current thread's IAM context to a token built from
 * it.
 */
package com.adventnet.iam;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

//CHECKSTYLE:OFF

@SuppressWarnings("PMD")
public class IAMHttpClientWrapper<K>
{
    public static <K> RequestBuilder<K> newBuilder()
    {
        return new Builder<K>();
    }

    /**
     * The response type is fixed to String whatever K is inferred as; newByteArrayResponseBuilder
     * does the same for byte[].
     */
    public static <K> RequestBuilder<String> newStringResponseBuilder()
    {
        return new Builder<String>();
    }
    
    public static <K> RequestBuilder<byte[]> newByteArrayResponseBuilder()
    {
        return new Builder<byte[]>();
    }
    
    public interface RequestBuilder<K>
    {
        public BodyBuilder<K> setRequest(final IAMHttpRequest request);
    }
    
    public interface BodyBuilder<K>
    {
        public ResponseBuidlder<K> setBodyPublisher(final HttpRequest.BodyPublisher publisher);
    }
    
    public interface ResponseBuidlder<K>
    {
        public VersionBuilder<K> setBodyHandler(final HttpResponse.BodyHandler<K> handler);
    }
    
    /**
     * Extending SendBuilder makes the version step optional; when it is skipped, the HTTP_1_1
     * field default is used.
     */
    public interface VersionBuilder<K> extends SendBuilder<K>
    {
        public SendBuilder<K> setVersion(final java.net.http.HttpClient.Version version);
    }
    
    public interface SendBuilder<K>
    {
        public HttpResponse<K> send()
        throws Exception;
        public HttpResponse<K> proxy(HttpServletRequest request)
        throws Throwable;
        
        public CompletableFuture<HttpResponse<K>> sendAsync()
        throws Exception;
    }
    
    private static class Builder<K> implements RequestBuilder<K>, BodyBuilder<K>, ResponseBuidlder<K>, VersionBuilder<K>, SendBuilder<K>
    {
        private IAMHttpRequest request;
        private java.net.http.HttpClient.Version version = java.net.http.HttpClient.Version.HTTP_1_1;
        private HttpRequest.BodyPublisher publisher;
        /**
         * Kept as a wildcard; setBodyHandler accepts only BodyHandler<K>, which is why the
         * unchecked casts back to K in the send methods hold.
         */
        private HttpResponse.BodyHandler<?> handler;
        
        @Override
        public BodyBuilder<K> setRequest(final IAMHttpRequest request)
        {
            this.request = request;
            return this;
        }

        @Override
        public SendBuilder<K> setVersion(final HttpClient.Version version)
        {
            this.version = version;
            return this;
        }

        @Override
        public ResponseBuidlder<K> setBodyPublisher(final HttpRequest.BodyPublisher publisher)
        {
            this.publisher = publisher;
            return this;
        }

		@Override
        public VersionBuilder<K> setBodyHandler(final HttpResponse.BodyHandler<K> handler)
        {
            this.handler = handler;
            return this;
        }

        @SuppressWarnings("unchecked")
		@Override
        public HttpResponse<K> send()
        throws Exception
        {
           // Passing null skips forwarding of incoming headers and cookies and the
           // X-IAM-Proxy-Auth marker.
           return constructHttpClient().send(constructHttpRequest(null), (HttpResponse.BodyHandler<K>) this.handler);
        }

        @SuppressWarnings("unchecked")
		@Override
        public HttpResponse<K> proxy(HttpServletRequest request) throws Throwable {
            HttpResponse<K> wrappedResponse = constructHttpClient().send(constructHttpRequest(request), 
                                                                (HttpResponse.BodyHandler<K>) this.handler);
            // With a null servlet request this behaves like send. Otherwise a ZI-Authorization
            // reply header becomes a ContextAuthToken tied to the target domain, URI and method,
            // and it replaces the context in IAMThreadLocals, so later IAM calls on this thread
            // run under it.
            if (request != null) {
                Optional<String> sportsZI = wrappedResponse.headers().firstValue("ZI-Authorization");
                if (sportsZI != null && sportsZI.isPresent()) {
                    ProcessConstants.ProxyMeta proxyMeta = new ProcessConstants.ProxyMeta(this.request.targetDomain, this.request.getURI(), this.request.method);
                    ContextAuthToken nextContext  = ContextAuthToken.getInstance(sportsZI.get(), proxyMeta);
             
                    IAMThreadLocals.get().setContext(IAMContext.createContext(nextContext));
                }
            }
            return wrappedResponse;
        }
        
        @SuppressWarnings("unchecked")
		@Override
        public CompletableFuture<HttpResponse<K>> sendAsync() 
        throws Exception
        {
            // Same request as send, returned as a future instead of blocking.
            return constructHttpClient().sendAsync(constructHttpRequest(null), (HttpResponse.BodyHandler<K>) this.handler);
        }
        
        /**
         * A new client is built on every call, so connections are not reused between sends.
         */
        private HttpClient constructHttpClient()
        {
            // java.net.http accepts only positive timeouts, so a timeout of 0 is left unset.
            final HttpClient.Builder clientBuilder = HttpClient.newBuilder().version(this.version);
            if (request.connectTimeout > 0)
            {
                clientBuilder.connectTimeout(Duration.ofMillis(request.connectTimeout));
            }
            return clientBuilder.build();
        }
        
        /**
         * Header order matters: the IAMHttpRequest headers go first, then each incoming header
         * that is not reserved, then one Cookie header, then the proxy marker. Only one value of a
         * multi-valued incoming header is copied, since getHeader returns a single value.
         */
        private HttpRequest constructHttpRequest(HttpServletRequest servletRequest)
        throws Exception
        {
            final HttpRequest.Builder requestBuilder = HttpRequest.newBuilder()
            .uri(URI.create(this.request.getURI()));
            if (this.request.readTimeout > 0)
            {
                requestBuilder.timeout(Duration.ofMillis(this.request.readTimeout));
            }
            requestBuilder.method(this.request.method, this.publisher);
            this.request.headers.forEach(requestBuilder::header);
            if (servletRequest != null)
            {
                servletRequest.getHeaderNames().asIterator().forEachRemaining((headerName) -> {
                    if (!isReservedHeader(headerName))
                    {
                        requestBuilder.header(headerName, servletRequest.getHeader(headerName));
                    }
                });
                
                StringBuilder cookieHeaderValue = new StringBuilder();
                if (servletRequest.getCookies() != null) {
                    // Cookies are joined as name=value pairs each followed by "; ", so cookies a=1
                    // and b=2 give "a=1; b=2; " with a trailing separator. An empty cookie array
                    // leaves the builder empty and no Cookie header is added.
                    for (Cookie cookie : servletRequest.getCookies()) {
                        cookieHeaderValue.append(cookie.getName()).append("=").append(cookie.getValue()).append("; ");
                    }
                    
                    if (cookieHeaderValue.length() > 0) {
                        requestBuilder.header("Cookie", cookieHeaderValue.toString());
                    }
                }
           
                // Set after forwarding, and X-IAM-Proxy-Auth is reserved, so an incoming copy of
                // it is never sent alongside this value.
                requestBuilder.header("X-IAM-Proxy-Auth", "true");
            }
            return requestBuilder.build();
        }

        private boolean isReservedHeader(final String headerName)
        {
            // Names compare case-insensitively. These three auth headers are never taken from the
            // incoming request, so the only auth sent is what IAMHttpRequest.Builder.build added.
            if ("X-IAM-Proxy-Auth".equalsIgnoreCase(headerName)
                || "ZI-Authorization".equalsIgnoreCase(headerName)
                || "ZS-SystemAuthorization".equalsIgnoreCase(headerName))
            {
                return true;
            }
            // Cookies are added separately; the rest are set by the HttpClient itself and
            // cannot be set on HttpRequest.Builder.
            if ("Cookie".equalsIgnoreCase(headerName)
                || "Host".equalsIgnoreCase(headerName)
                || "Connection".equalsIgnoreCase(headerName)
                || "Content-Length".equalsIgnoreCase(headerName)
                || "Expect".equalsIgnoreCase(headerName)
                || "Upgrade".equalsIgnoreCase(headerName))
            {
                return true;
            }
            // A name already set on the IAMHttpRequest wins: an incoming "accept" is skipped when
            // the request has "Accept", since header() would otherwise add a second value.
            for (String name : this.request.headers.keySet())
            {
                if (name.equalsIgnoreCase(headerName))
                {
                    return true;
                }
            }
            return false;
        }
        
    }
    
}
