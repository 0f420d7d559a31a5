/*
 * Pairs an app org id with its ZID type and premium grid name, kept in the inherited data map and
 * in fields that initialize reads back from that map.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.HashMap;
import java.util.Map;

@WireObject
public class AppSorgIds extends VO {

	@WireField(name = "appOrgid", number = 1)
	private String appOrgid = null;

	@WireField(name = "orgZidType", number = 2)
	private OAuthToken.ZIDType orgZidType = null;

	@WireField(name = "premiumGridName", number = 3)
	private String premiumGridName = null;
	
	public AppSorgIds() {
		//for protobuf
	}

	public AppSorgIds(String appOrgid, OAuthToken.ZIDType zidType, String premiumGridName) {
		this.data = new HashMap<String, Object>();
		this.data.put("appOrgid", appOrgid);
		this.data.put("orgZidType", zidType);
		// A null grid name is stored as the string "null", so the map never holds null for this
		// key.
		this.data.put("premiumGridName", premiumGridName == null ? "null" : premiumGridName);
		initialize(this.data);
	}

	@Override
	public void initialize(Map<String, Object> p_data) {
		super.initialize(p_data);
		this.appOrgid = this.getString(p_data.get("appOrgid"));
		// The map may hold the ZIDType itself; it is turned into a string and looked up again
		// through ZIDType.getzidType.
		this.orgZidType = OAuthToken.ZIDType.getzidType(this.getString(p_data.get("orgZidType")));
		this.premiumGridName = this.getString(p_data.get("premiumGridName"));
	}

	public String getAppOrgid() {
		return appOrgid;
	}

	public OAuthToken.ZIDType getOrgZidType() {
		return orgZidType;
	}

	public String getPremiumGridName() {
		return premiumGridName;
	}
}
