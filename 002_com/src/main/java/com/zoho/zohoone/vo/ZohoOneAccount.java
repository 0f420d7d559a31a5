/*
 * Wraps an account's callback JSON. The constructor builds the admins and members lists once,
 * while domain_name is read from the JSON on every call. The setters replace only these lists, not
 * the arrays in properties.
 */
package com.zoho.zohoone.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account a callback creates or updates ("accounts"): domain_name and the admins and members
 * lists, null when the payload has none.
 */
public class ZohoOneAccount {
	private final JSONObject properties;
	private List<ZohoOneAccountMember> admins;
	private List<ZohoOneAccountMember> members;

	public ZohoOneAccount(JSONObject accountJson) {
		// A null payload becomes an empty object, leaving both lists null.
		this.properties = accountJson != null ? accountJson : new JSONObject();
		this.admins = toMembers(properties.optJSONArray("admins"));
		this.members = toMembers(properties.optJSONArray("members"));
	}

	private static List<ZohoOneAccountMember> toMembers(JSONArray array) {
		if (array == null) {
			return null;
		}
		List<ZohoOneAccountMember> list = new ArrayList<>(array.length());
		for (int i = 0; i < array.length(); i++) {
			// A non-object element becomes an empty member, so the list length matches the
			// array's.
			list.add(new ZohoOneAccountMember(array.optJSONObject(i)));
		}
		return list;
	}

	public String getDomainName() {
		return properties.optString("domain_name", null);
	}

	public List<ZohoOneAccountMember> getAdmins() {
		return admins;
	}

	public ZohoOneAccount setAdmins(List<ZohoOneAccountMember> admins) {
		this.admins = admins;
		return this;
	}

	public List<ZohoOneAccountMember> getMembers() {
		return members;
	}

	public ZohoOneAccount setMembers(List<ZohoOneAccountMember> members) {
		this.members = members;
		return this;
	}
}
