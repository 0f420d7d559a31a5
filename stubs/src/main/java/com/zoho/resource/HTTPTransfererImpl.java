// Stand-in for the maker's com.zoho.resource.HTTPTransfererImpl (not on Maven Central): the HTTP
// client that carries resource calls to the server of the URI's context (RESTProperties).
// Request: METHOD <server>/<path>?include=<sub,...>&<params>, header Authorization from the
// AuthHeader, body (POST/PUT/POSTONPUT) JSON {"type": name, "data": message}; POSTONPUT goes as POST
// with "X-HTTP-Method-Override: POSTONPUT". Answer: RESTRepresentation JSON; a 404 on GET is an
// empty answer; another error status is JSON {"error_code", "message"} and becomes a
// ResourceException.
package com.zoho.resource;

import com.google.protobuf.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class HTTPTransfererImpl implements Transferer
{
	private static final Logger LOGGER = Logger.getLogger(HTTPTransfererImpl.class.getName());

	public int getConnectionTimeout()
	{
		return 30000;
	}

	public int getReadTimeout()
	{
		return 30000;
	}

	public String getRemoteServiceName()
	{
		return null;
	}

	public String getISCSignature(String remoteServiceName) throws Exception
	{
		return null;
	}

	public String getRemoteUserIPAddress(HttpServletRequest request)
	{
		return request.getRemoteAddr();
	}

	@Override
	public RESTRepresentation transfer(URI uri, Method method, Message representation) throws ResourceException
	{
		String server = uri.hasSwitchedRemoteContext() ? uri.getRemoteServer() : RESTProperties.getServerURL(uri.getContext());
		if(server == null)
		{
			throw new ResourceException(ResourceException.ResourceErrorCode.Z101, "No server set for resource context " + uri.getContext());
		}
		HttpURLConnection con = null;
		try
		{
			StringBuilder url = new StringBuilder(server).append('/').append(uri.getPath()).append('?');
			if(!uri.getSubResources().isEmpty())
			{
				url.append("include=").append(URLEncoder.encode(String.join(",", uri.getSubResources()), "UTF-8")).append('&');
			}
			for(Map.Entry<String, String> p : ((Map<String, String>) uri.getParams()).entrySet())
			{
				url.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8")).append('&');
			}
			con = (HttpURLConnection) new URL(url.substring(0, url.length() - 1)).openConnection();
			con.setConnectTimeout(getConnectionTimeout());
			con.setReadTimeout(getReadTimeout());
			con.setRequestMethod(method == Method.POSTONPUT ? "POST" : method.name());
			if(method == Method.POSTONPUT)
			{
				con.setRequestProperty("X-HTTP-Method-Override", method.name());
			}
			AuthHeader authHeader = uri.getAuthHeader();
			if(authHeader != null && authHeader.getAuthtoken() != null)
			{
				con.setRequestProperty("Authorization", authHeader.getEncodedString());
			}
			String signature = signature();
			if(signature != null)
			{
				con.setRequestProperty("X-ZOHO-ISC-SIGNATURE", signature);
			}
			for(Map.Entry<String, String> h : ((Map<String, String>) uri.getHeaders()).entrySet())
			{
				con.setRequestProperty(h.getKey(), h.getValue());
			}
			if(representation != null)
			{
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				JSONObject body = new JSONObject().put("type", representation.getDescriptorForType().getFullName()).put("data", new JSONObject(Representation.toJSONString(representation)));
				try(OutputStream out = con.getOutputStream())
				{
					out.write(body.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = con.getResponseCode();
			String text = read(status < 400 ? con.getInputStream() : con.getErrorStream());
			if(status == HttpURLConnection.HTTP_NOT_FOUND && method == Method.GET)
			{
				return new RESTRepresentation(null, null, null, 0);
			}
			if(status >= 400)
			{
				JSONObject error = text.isEmpty() ? new JSONObject() : new JSONObject(text);
				throw new ResourceException(new RemoteErrorCode(error.optString("error_code", "Z101")), error.optString("message", "HTTP " + status));
			}
			return RESTRepresentation.fromJSON(text.isEmpty() ? new JSONObject() : new JSONObject(text));
		}
		catch(ResourceException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new ResourceException(ResourceException.ResourceErrorCode.Z101, e);
		}
		finally
		{
			if(con != null)
			{
				con.disconnect();
			}
		}
	}

	private String signature()
	{
		try
		{
			return getRemoteServiceName() == null ? null : getISCSignature(getRemoteServiceName());
		}
		catch(Exception e)
		{
			LOGGER.log(Level.FINE, "no ISC signature", e);
			return null;
		}
	}

	private static String read(InputStream in) throws java.io.IOException
	{
		if(in == null)
		{
			return "";
		}
		try(InputStream is = in)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			is.transferTo(out);
			return out.toString(StandardCharsets.UTF_8.name()).trim();
		}
	}

	/** an error code named by the server */
	private static final class RemoteErrorCode implements ResourceException.ErrorCode
	{
		private final String code;

		RemoteErrorCode(String code)
		{
			this.code = code;
		}

		@Override
		public String getErrorCode()
		{
			return code;
		}

		@Override
		public String getDescription()
		{
			return code;
		}

		@Override
		public String toString()
		{
			return code;
		}
	}
}
