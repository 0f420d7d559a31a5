package com.zoho.zohoone.vo;

import com.adventnet.iam.User;

import org.json.JSONObject;

/**
 * The user a callback acts for ("current_user"): zuid, user_role, zskey and any other property.
 */
public class ZohoOneUser {
	private final JSONObject properties;

	public ZohoOneUser(JSONObject userJson) {
		this.properties = userJson != null ? userJson : new JSONObject();
	}

	public long getZuid() {
		return properties.optLong("zuid", -1);
	}

	public int getUserRole() {
		return properties.optInt("user_role", User.NONE);
	}

	public boolean isSuperAdminOrAdmin() {
		return getUserRole() == User.SUPER_ADMIN || getUserRole() == User.ORG_ADMIN;
	}

	public Object getProperty(String key) {
		return properties.opt(key);
	}
}
