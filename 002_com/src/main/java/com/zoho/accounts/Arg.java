/*
 * Carries one resource call: a protobuf message, service parameters, a URI and an HTTP method,
 * plus request-side context such as the servlet request, current user and auth header.
 * initFromJson builds it from JSON in which "resource_type" names both the message type and the
 * key that holds the message as a JSON string. toJSONString writes the message under its
 * descriptor name, together with the params, URI and method. The request, user and auth header are
 * never written out.
 */
package com.zoho.accounts;

import com.adventnet.iam.User;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import com.google.protobuf.Message;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.ResourceType;
import com.zoho.resource.Transferer;
import com.zoho.resource.URI;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Arg
{
	private Message message				 =null;
	private HttpServletRequest request   =null;
	private User currentUser			 =null;
	private AuthHeader authHeader		 =null;
	private JSONObject serviceParams	 =null;
	private Transferer.Method method	 =null;
	private URI uri					 	 =null;
	
	public static Arg initFromJson(String jsonString) throws Exception
	{
		return initFromJson(new JSONObject(jsonString));
	}
	
	public static Arg initFromJson(JSONObject json) throws Exception
	{
		String resourceType = json.optString("resource_type");
		// The resource_type string picks the builder, and the same string is the key read for the
		// message body.
		Message.Builder builder = ResourceType.getInstance(resourceType).getNewBuilder();
		JsonFormat.parser().merge(json.getString(resourceType), builder);
		
		Arg arg = new Arg();
		arg.setMessage(builder.build());
		arg.setServiceParams(json.optJSONObject("service_params"));
		// optString returns "" when "uri" is absent, so a URI is then built from an empty string.
		arg.setUri(json.optString("uri"));
		// A missing method gives null and leaves it unset; a present one must name a
		// Transferer.Method constant.
		arg.setMethod(json.optString("method", null));
		return arg;
	}
	
	public Message getMessage()
	{
		return message;
	}

	public void setMessage(Message message)
	{
		this.message = message;
	}
	
	public HttpServletRequest getRequest()
	{
		return request;
	}

	public void setRequest(HttpServletRequest req)
	{
		this.request = req;
	}
	
	public JSONObject getServiceParams()
	{
		return serviceParams;
	}

	public void setServiceParams(JSONObject serviceParams)
	{
		this.serviceParams = serviceParams;
	}
	
	public String getServiceParam(String key)
	{
		// Returns null only when there is no params object; a missing key yields "" from
		// optString.
		return serviceParams == null ? null : serviceParams.optString(key);
	}
	
	public User getCurrentUser()
	{
		return currentUser;
	}
	
	public void setCurrentUser(User currentUser)
	{
		this.currentUser = currentUser;
	}
	
	public AuthHeader getAuthHeader() {
		return authHeader;
	}

	public void setAuthHeader(AuthHeader authHeader) {
		this.authHeader = authHeader;
	}

	public Transferer.Method getMethod()
	{
		return method;
	}
	
	public void setMethod(Transferer.Method method)
	{
		this.method = method;
	}
	
	public URI getUri()
	{
		return uri;
	}
	
	public void setUri(URI uri)
	{
		this.uri = uri;
	}
	
	public void setUri(String uri)
	{
		this.uri = new URI(uri);
	}
	
	public void setMethod(String method)
	{
		if(method != null)
		{
			// Matching ignores case, so "get" maps to GET; a name with no matching constant makes
			// valueOf throw IllegalArgumentException.
			this.method = Transferer.Method.valueOf(method.toUpperCase());
		}
	}
	
	@Override
	public String toString()
	{
		try
		{
			return toJSONString();
		}
		catch (JSONException e)
		{
			// On failure the exception message is returned in place of JSON, so toString itself
			// never throws JSONException.
			return e.getMessage();
		}
	}

	public String toJSONString() throws JSONException
	{
		Message message = getMessage();
		JSONObject json = new JSONObject();
		if(message != null)
		{
			json.put("resource_type", message.getDescriptorForType().getName());
			try
			{
				// The message is stored as a printed JSON string, not as a nested object.
				json.put(message.getDescriptorForType().getName(), JsonFormat.printer().print(message));
			}
			catch (InvalidProtocolBufferException e)
			{
				throw new JSONException(e);
			}
		}

		// putOpt skips null values, so unset fields leave out their keys.
		json.putOpt("service_params", getServiceParams());
		json.putOpt("uri", getUri());
		json.putOpt("method", getMethod());

		return json.toString();
	}
}
