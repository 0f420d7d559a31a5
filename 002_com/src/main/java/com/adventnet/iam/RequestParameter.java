/*
 * Holds one request parameter as a wire object with three numbered fields: a request type code, a
 * parameter name and a parameter value. Each constructor that takes arguments either builds a map
 * keyed by the wire field names or receives one, then hands it to initialize. Typed and map-based
 * construction therefore fill the fields through the same path.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class RequestParameter extends VO {



	public enum RequestType
	{
		LOGIN_REQUEST(0), LOGOUT_REQUEST(1), LOGIN_RESPONSE(2);
		
		int value=0;
		RequestType(int val)
		{
			this.value=val;
		}
		
		public int getValue() {
			return this.value;
		}
		
		/**
		 * Scans every constant for a matching code and returns null for any value other than 0, 1
		 * or 2, so getRequestType can return null.
		 */
		public static RequestType getRequestType(int requestTypeVal) {
			for(RequestType type: RequestType.values()) {
				if(type.getValue()==requestTypeVal) {
					return type;
				}
			}
			return null;
		}
		
	}
	
	
	public enum DynamicParamValue
	{
		ZLOGINID, ZEMAIL, ZSERVICE_URL;
		public static DynamicParamValue getDynamicParamValue(String paramValue)
		{
			for(DynamicParamValue param: DynamicParamValue.values())
			{
				if(param.name().equals(paramValue))
				{
					return param;
				}
			}
			return null;
		}
	}
	
	@IAM2ProtoAnnotations.WireField(name="REQUEST_TYPE",number=1)
	private int requestType=0;

	@IAM2ProtoAnnotations.WireField(name="PARAM_NAME",number=2)
	private String paramName;

	@IAM2ProtoAnnotations.WireField(name="PARAM_VALUE",number=3)
	private String paramValue;

	public RequestParameter() {
	}

	public RequestParameter(RequestType requestType, String paramName, DynamicParamValue paramValue) {
		// Stores the constant's name, so passing a null paramValue throws NullPointerException
		// here.
		this(requestType, paramName, paramValue.name());
	}
	
	public RequestParameter(RequestType requestType, String paramName) {
		// The cast selects the String overload; a bare null would be ambiguous with the
		// DynamicParamValue constructor.
		this(requestType, paramName, (String) null);
	}
	
	public RequestParameter(RequestType requestType, String paramName, String paramValue) {
		Map<String, Object> map = new HashMap<>();
		map.put("REQUEST_TYPE", requestType.getValue());
		map.put("PARAM_NAME", paramName);
		map.put("PARAM_VALUE", paramValue);	
		
		initialize(map);
	}
	
	public RequestParameter(Map<String,Object> map) {
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		this.requestType = getInteger(map, "REQUEST_TYPE", requestType);
		this.paramName = getString(map.get("PARAM_NAME"));
		this.paramValue = getString(map.get("PARAM_VALUE"));
	}
	
	public RequestType getRequestType() {
		return RequestType.getRequestType(requestType);
	}
	

	public String getParamName() {
		return paramName;
	}

	public String getParamValue() {
		return paramValue;
	}
	
	
}
