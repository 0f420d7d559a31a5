/*
 * Builds, sends and reads one HTTP request over HttpURLConnection. newBuilder returns a single
 * Builder that is handed back under ever narrower interfaces, so callers set the request, then the
 * response handler, then optionally a body, and finally call send or proxy. Both calls end in
 * process, which configures the connection from the IAMHttpRequest, writes any body, and passes
 * the status, response stream and headers to the handler. proxy also forwards headers and cookies
 * from an incoming servlet request, and it can install an IAMContext on the current thread from a
 * ZI-Authorization response header.
 */
package com.adventnet.iam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Wrapper class for {@link HttpURLConnection} configuration
 */
public class IAMHttpURLWrapper{

	public static RequestBuilder newBuilder() {
		return new Builder();
	}

	@FunctionalInterface
	public interface ResponseHandler<T> {
		T handle(int statusCode, InputStream in, Map<String, List<String>> responseHeaders) throws IOException;
	}

	@FunctionalInterface
	public interface BodyWriter {
		void writeTo(OutputStream out) throws IOException;
	}

	public interface RequestBuilder {
		ResponseBuilder setRequest(IAMHttpRequest request);
	}

	public interface ResponseBuilder {
		<T> BodyBuilder setResponseHandler(ResponseHandler<T> handler);
	}

	public interface BodyBuilder extends SendBuilder {
		SendBuilder setBody(String body);

		SendBuilder setBody(byte[] body);

		SendBuilder setBody(BodyWriter writer);
	}

	public interface SendBuilder {
		<T> T send() throws Throwable;

		<T> T proxy(HttpServletRequest proxy) throws Throwable;
	}

	public static final ResponseHandler<String> STRING_RESPONSE_HANDLER = new ResponseHandler<String>() {
		@Override
		public String handle(int statusCode, InputStream in, Map<String, List<String>> responseHeaders) throws IOException {
			// getErrorStream returns null when the server sent no body, so such a response yields
			// null rather than an empty string.
			if (in == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			// The body is read as is, line terminators included; bytes are
			// decoded with the platform default charset.
			try(BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
				char[] buf = new char[8192];
				for (int n = br.read(buf); n != -1; n = br.read(buf)) {
					sb.append(buf, 0, n);
				}
			} 
			return sb.toString();
		}
	};
	
	public static final ResponseHandler<byte []> BYTE_ARRAY_RESPONSE_HANDLER = new ResponseHandler<byte []>() {
		@Override
		public byte[] handle(int statusCode, InputStream in, Map<String, List<String>> responseHeaders) throws IOException {
			if(in == null) {
				return null;
			}
			return in.readAllBytes();
		}
	};


	/**
	 * Holds what every stage collects. Setters overwrite earlier values and return this, and when
	 * both a BodyWriter and a byte array are set, the writer wins in process.
	 */
	private static class Builder implements RequestBuilder, ResponseBuilder, BodyBuilder, SendBuilder {

		private IAMHttpRequest request;
		private ResponseHandler<?> handler;
		private byte[] body;
		private BodyWriter bodyWriter;

		@Override
		public ResponseBuilder setRequest(IAMHttpRequest request) {
			this.request = request;
			return this;
		}

		@Override
		public <T> BodyBuilder setResponseHandler(ResponseHandler<T> handler) {
			this.handler = handler;
			return this;
		}

		@Override
		public SendBuilder setBody(String body) {
			// getBytes with no argument encodes with the platform default charset.
			return setBody(body.getBytes());
		}

		@Override
		public SendBuilder setBody(byte[] body) {
			this.body = body;
			return this;
		}

		@Override
		public SendBuilder setBody(BodyWriter writer) {
			this.bodyWriter = writer;
			return this;
		}

		private <T> T process(HttpServletRequest proxyRequest) throws Throwable {
			URL url = new URL(request.getURI());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod(request.method);
			conn.setConnectTimeout(request.connectTimeout);
			conn.setReadTimeout(request.readTimeout);
			// Redirects are not followed, so a 3xx response reaches the handler with its own
			// status and the normal input stream.
			conn.setInstanceFollowRedirects(false);

			if (request.headers != null) {
				for (Map.Entry<String, String> header : request.headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}

			// Incoming headers are copied only for names the request did not set itself, and
			// addRequestProperty keeps every value of a repeated header. For example, if
			// request.headers holds Accept and the incoming request has Accept and User-Agent,
			// only User-Agent is copied.
			if(proxyRequest != null) {
				proxyRequest.getHeaderNames().asIterator().forEachRemaining(headerName -> {
					if(request.headers == null || !request.headers.containsKey(headerName)) {
						proxyRequest.getHeaders(headerName).asIterator().forEachRemaining(headerValue -> conn.addRequestProperty(headerName, headerValue));
					}
				});
				
				// setRequestProperty replaces any X-IAM-Proxy-Auth value copied from the incoming
				// request above.
				conn.setRequestProperty("X-IAM-Proxy-Auth", "true");
				
				//Explicitly creating Cookie header to include all cookies from proxy request (already included through above block)
				StringBuilder cookieHeaderValue = new StringBuilder();
				// Rebuilds the header as "a=1; b=2; ", trailing separator included, and replaces
				// any Cookie value copied above. This happens only when at least one cookie
				// exists.
				if (proxyRequest.getCookies() != null) {
					for(Cookie cookie : proxyRequest.getCookies()){   
						cookieHeaderValue.append(cookie.getName()).append("=").append(cookie.getValue()).append("; ");	
					}
					if (cookieHeaderValue.length()>0) {
						conn.setRequestProperty("Cookie", cookieHeaderValue.toString());
					}
				}
			}

			// A body goes out only if a writer or a non-empty array is present and the method,
			// compared case-insensitively, is neither GET nor HEAD. An empty byte array therefore
			// sends no body at all.
			if((bodyWriter != null || (body != null && body.length > 0)) && !request.method.equalsIgnoreCase("GET") && !request.method.equalsIgnoreCase("HEAD")) {
				conn.setDoOutput(true);
				try (OutputStream os = conn.getOutputStream()) {
					if (bodyWriter != null) { 
						bodyWriter.writeTo(os);
					}
					else {
						os.write(body);
					}
				} catch(Exception e) {
					throw e;
				}
			}

			conn.connect();
			int statusCode = conn.getResponseCode();

			Map<String, List<String>> headers = conn.getHeaderFields();
			// Only the first ZI-Authorization value is read, and only on proxied calls. The header
			// is removed from the map the handler sees.
			if (proxyRequest != null && headers != null && headers.containsKey("ZI-Authorization")) {
				// the connection's header map is unmodifiable, so work on a copy
				headers = new HashMap<>(headers);
				String header = headers.remove("ZI-Authorization").get(0);
				// The new context is keyed by the target domain, URI and method of this request
				// and replaces the current thread's context.
				if(IAMUtil.isValid(header)) {
					ProcessConstants.ProxyMeta meta = new ProcessConstants.ProxyMeta(request.targetDomain, request.getURI(), request.method);
					ContextAuthToken authToken = ContextAuthToken.getInstance(header, meta);
					IAMContext context = IAMContext.createContext(authToken);
					IAMThreadLocals.get().setContext(context);
				}
			}

			// Statuses 200 to 399 read the input stream, and anything else reads the error stream;
			// a 404, for instance, uses getErrorStream. The stream is closed once handle returns,
			// so a handler must finish reading inside handle. handler must have been set, and its
			// result is cast unchecked to T.
			try(InputStream stream = (statusCode >= 200 && statusCode < 400) ? conn.getInputStream() : conn.getErrorStream()) {
				return (T) handler.handle(statusCode, stream, headers);
			}
			catch(Exception e) {
				throw e;
			}
		}

		@Override
		public <T> T send() throws Throwable {
			return process(null);
		}

		@Override
		public <T> T proxy(HttpServletRequest proxyRequest) throws Throwable {
			return process(proxyRequest);
		}
	}
}
