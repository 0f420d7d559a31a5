package com.zoho.zohoone.vo;

import org.json.JSONObject;

/**
 * An org of the directory server, as a callback ("org") or the server's orgs API
 * ("serviceintegorgs") describes it: org_id, bundle_id, is_directory and any other property.
 */
public class ZohoOneOrg {
	private final JSONObject properties;

	public ZohoOneOrg(JSONObject orgJson) {
		this.properties = orgJson != null ? orgJson : new JSONObject();
	}

	public long getOrgId() {
		return properties.optLong("org_id", -1);
	}

	/**
	 * -1 when the org belongs to no bundle.
	 */
	public long getBundleId() {
		return properties.optLong("bundle_id", -1);
	}

	public boolean isDirectory() {
		return properties.optBoolean("is_directory");
	}

	public Object getProperty(String key) {
		return properties.opt(key);
	}

	public ZohoOneOrg addProperty(String key, Object value) {
		properties.put(key, value);
		return this;
	}
}
