/*
 * Builds a Response holding a status, error code and error message from JSON text or a JSONObject,
 * and writes it back as JSON text. Null or blank input gives status UNKNOWN; otherwise status
 * comes from the "status" key. The error message is both read from and written to the "method"
 * key, so a round trip through toJSONString and initFromJson keeps it.
 */
package com.zoho.accounts;

import org.json.JSONException;
import org.json.JSONObject;

public class Response
{
	public static enum Status { SUCCESS, UNKNOWN, FAILURE }

	public static Response initFromJson(String json) throws JSONException
	{
		// A non-blank string that is not valid JSON throws JSONException here.
		if(json != null && !json.trim().equals("")) {
			return initFromJson(new JSONObject(json));
		}
		return initFromJson((JSONObject) null);
	}

	/**
	 * initialize response from json object
	 * 
	 * @param jObj
	 * @return response; status is UNKNOWN when the json object is null
	 */
	public static Response initFromJson(JSONObject jObj)
	{
		Response aRes = null;
		if(jObj != null) {
			aRes = new Response();
			// get status
			aRes.setStatus(Status.valueOf(jObj.optString("status", Status.FAILURE.toString())));
			// optString gives "" for a missing key, so a parsed response has an empty error code,
			// not null.
			aRes.setErrorCode(jObj.optString("error_code"));
			aRes.setErrorMessage(jObj.optString("method"));
		} else {
			aRes = new Response();
			aRes.setStatus(Status.UNKNOWN);
		}
		return aRes;
	}

	private Status responseStatus = Status.FAILURE;
	private String errorMessage = null;
	private String errorCode = null;

	public Status getStatus()
	{
		return responseStatus;
	}

	public void setStatus(Status responseStatus)
	{
		this.responseStatus = responseStatus;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(String errorCode)
	{
		this.errorCode = errorCode;
	}

	@Override
	public String toString()
	{
		try {
			return toJSONString();
		} catch(JSONException e) {
			return e.getMessage();
		}
	}

	/**
	 * convert to json representation
	 * 
	 * @return
	 * @throws JSONException
	 */
	public String toJSONString() throws JSONException
	{
		JSONObject jobj = new JSONObject();
		// putOpt skips null values, so a field left null is left out of the JSON.
		jobj.putOpt("status", getStatus());
		jobj.putOpt("error_code", getErrorCode());
		jobj.putOpt("method", getErrorMessage());
		return jobj.toString();
	}
}
