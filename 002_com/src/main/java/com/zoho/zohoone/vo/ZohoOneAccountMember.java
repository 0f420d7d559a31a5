package com.zoho.zohoone.vo;

import org.json.JSONObject;

/**
 * A member of an account in a callback: zuid, email, first_name, last_name and any other property.
 */
public class ZohoOneAccountMember {
	private final JSONObject properties;

	public ZohoOneAccountMember(JSONObject memberJson) {
		this.properties = memberJson != null ? memberJson : new JSONObject();
	}

	/**
	 * -1 when the member has no zuid, as an invited member.
	 */
	public long getZuid() {
		return properties.optLong("zuid", -1);
	}

	public Object getProperty(String key) {
		return properties.opt(key);
	}
}
