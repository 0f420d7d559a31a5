/*
 * Holds an LDAP client configuration, mapped to annotated wire fields and, through initialize and
 * getData, to a column map. Bind permissions are kept in two forms: a list of LDAPBindPermission
 * values and a Base64URL string of a BitSet whose bit index is each constant's ordinal. The
 * five-argument constructor and setAllowedPermissions keep both forms in step. initialize loads
 * only the string, and getAllowedPermissions decodes it into the list on first use.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class LDAPClient extends VO {

	@IAM2ProtoAnnotations.WireField(name = "ZAID", number = 1)
	private String zaid;
	@IAM2ProtoAnnotations.WireField(name = "ZAAID", number = 2)
	private String zaaid;
	@IAM2ProtoAnnotations.WireField(name = "ORG_TYPE", number = 3)
	private int orgType;
	@IAM2ProtoAnnotations.WireField(name = "LDAP_CLIENT_ID", number = 4, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String clientID;
	@IAM2ProtoAnnotations.WireField(name = "CLIENT_NAME", number = 5, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String clientName;
	/**
	 * 1 means enabled, as isEnabled shows; new objects start at 1.
	 */
	@IAM2ProtoAnnotations.WireField(name = "STATUS", number = 6)
	private int status = 1;
	@IAM2ProtoAnnotations.WireField(name = "APPLIES_TO", number = 7)
	private RadiusUtil.AppliesTo appliesTo =RadiusUtil.AppliesTo.ALL_APP_ACCOUNT_MEMBERS;
	@IAM2ProtoAnnotations.WireField(name = "BIND_ZID", number = 8)
	private String bindUserZID;
	@IAM2ProtoAnnotations.WireField(name = "PERMISSION", number = 9)
	private String bindPermission;
	/**
	 * -1 means unset, and getData leaves out both time keys while they stay at -1.
	 */
	@IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 10)
	private long modifiedTime = -1;
	@IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 11)
	private long createdTime = -1;
	/**
	 * This list is neither read by initialize nor written by getData; bindPermission is the
	 * persisted form.
	 */
	@IAM2ProtoAnnotations.WireField(name = "ALLOWED_PERMISSIONS", number = 12)
	private List<LDAPBindPermission> allowedPermissions;

	public static final String DEFAULT_CLIENT_NAME = "default";

	public LDAPClient() {
	}

	public LDAPClient(String clientName, int status, RadiusUtil.AppliesTo appliesTo) {
		this(clientName, status, appliesTo, null,null);
	}


	/**
	 * Permissions are stored only when the list passes isValidCollection; otherwise the list and
	 * the encoded string both stay null.
	 */
	public LDAPClient(String clientName, int status, RadiusUtil.AppliesTo appliesTo, String bindZID,List<LDAPBindPermission> permissions) {
		this.clientName = clientName;
		this.status = status;
		this.appliesTo = appliesTo;
		this.bindUserZID = bindZID;
		if(IAMUtil.isValidCollection(permissions)) {
			this.allowedPermissions = permissions;
			this.bindPermission = AccountsUtil.toBase64URLEncodedString(LDAPBindPermission.toBitSet(permissions));
		}
	}



	public LDAPClient(Map<String, Object> data) {	
		super(data);
		initialize(data);
	}

	@Override
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		this.zaid = getString(map.get("ZAID"));
		this.zaaid = getString(map.get("ZAAID"));
		this.orgType = getInteger(map, "ORG_TYPE", this.orgType);
		this.clientID = getString(data.get("LDAP_CLIENT_ID"));
		this.clientName = getString(data.get("CLIENT_NAME"));
		this.status = getInteger(data, "STATUS", status);
		// An absent APPLIES_TO falls back to the integer value of the current setting, which is
		// ALL_APP_ACCOUNT_MEMBERS on a fresh object.
		this.appliesTo = RadiusUtil.AppliesTo.getAppliesTo(getInteger(data, "APPLIES_TO", this.appliesTo.getValue()));
		this.bindUserZID = getString(data.get("BIND_ZID"));
		this.bindPermission = getString(data.get("PERMISSION"));
		this.modifiedTime = getLongValue(data, "MODIFIED_TIME", this.modifiedTime);
		this.createdTime = getLongValue(data, "CREATED_TIME", this.createdTime);
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public boolean isEnabled() {
		return status == 1;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public RadiusUtil.AppliesTo getAppliesTo() {
		return appliesTo;
	}

	public void setAppliesTo(RadiusUtil.AppliesTo appliesTo) {
		this.appliesTo = appliesTo;
	}

	public String getBindUserZID() {
		return bindUserZID;
	}

	public void setBindUserZID(String bindUserZID) {
		this.bindUserZID = bindUserZID;
	}

	public String getBindPermission() {
		return bindPermission;
	}

	/**
	 * Decodes the stored string on first use; the result stays null when the string is invalid or
	 * has no bits set.
	 */
	public List<LDAPBindPermission> getAllowedPermissions() {
		if(allowedPermissions == null && IAMUtil.isValid(bindPermission)) {
			allowedPermissions = LDAPBindPermission.toBindPermissions(bindPermission);
		}
		return allowedPermissions;
	}

	/**
	 * Writes both forms together. The list must be non-null, because toBitSet iterates it.
	 */
	public void setAllowedPermissions(List<LDAPBindPermission> allowedPermissions) {
		this.allowedPermissions = allowedPermissions;
		this.bindPermission = AccountsUtil.toBase64URLEncodedString(LDAPBindPermission.toBitSet(allowedPermissions));
	}

	public String getZaid() {
		return zaid;
	}

	public String getZaaid() {
		return zaaid;
	}

	public int getOrgType() {
		return orgType;
	}

	public String getClientID() {
		return clientID;
	}
	
	public long getModifiedTime() {
		return modifiedTime;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	@Override
	public Map<String, Object> getData() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("ZAID", zaid);
		data.put("ZAAID", zaaid);
		data.put("ORG_TYPE", orgType);
		data.put("LDAP_CLIENT_ID", clientID);
		data.put("CLIENT_NAME", clientName);
		data.put("STATUS", status);
		data.put("APPLIES_TO", appliesTo.getValue());
		if (IAMUtil.isValid(bindUserZID)) {
			data.put("BIND_ZID", bindUserZID);
		}
		if (IAMUtil.isValid(bindPermission)) {
			data.put("PERMISSION", bindPermission);
		}
		if (modifiedTime != -1) {
			data.put("MODIFIED_TIME", modifiedTime);
		}
		if (createdTime != -1) {
			data.put("CREATED_TIME", createdTime);
		}
		return data;
	}

	/**
	 * Each constant's ordinal is its bit in the encoded permission string, so the order of the
	 * constants fixes the meaning of stored values. For example, SEARCH plus PROFILE_READ sets
	 * bits 0 and 2.
	 */
	public static enum LDAPBindPermission {
		SEARCH("ldap.search.scope", OAuthTokenManager.OAuthScopeOperation.READ),
		AUTHENTICATE("ldap.authenticate.scope", OAuthTokenManager.OAuthScopeOperation.CREATE),
		PROFILE_READ("ldap.profile.read.scope",OAuthTokenManager.OAuthScopeOperation.READ);



		private String appScopeConfig;
		private OAuthTokenManager.OAuthScopeOperation operation;

		private LDAPBindPermission(String appScopeConfig, OAuthTokenManager.OAuthScopeOperation scopeOperation) {
			this.appScopeConfig = appScopeConfig;
			this.operation = scopeOperation;
		}

		public int getValue() {
			return ordinal();
		}

		public static BitSet toBitSet(List<LDAPBindPermission> permissions) {
			BitSet bitSet = new BitSet();
			for(LDAPBindPermission app : permissions) {
				bitSet.set(app.getValue());
			}
			return bitSet;
		}

		/**
		 * Returns null for an invalid string or a BitSet with no bits set. Bits beyond the last
		 * constant are ignored, because only values() are checked.
		 */
		public static List<LDAPBindPermission> toBindPermissions(String allowedPermissions) {
			if(IAMUtil.isValid(allowedPermissions)) {
				BitSet bitSet = AccountsUtil.toBitSet(allowedPermissions);
				if(bitSet.cardinality() > 0) {
					List<LDAPBindPermission> permissions = new ArrayList<>();
					for(LDAPBindPermission app : LDAPBindPermission.values()) {
						if(bitSet.get(app.getValue())) {
							permissions.add(app);
						}
					}
					return permissions;
				}
			}
			return null;
		}

		public String getAppScopeConfig() {
			return appScopeConfig;
		}

		public OAuthTokenManager.OAuthScopeOperation getOperation() {
			return operation;
		}

		/**
		 * The constant name is lowercased and prefixed, so PROFILE_READ gives "ldap-profile_read".
		 */
		public String getDefaultScopeName() {
			return new StringBuilder().append("ldap-").append(name().toLowerCase()).toString();
		}



	}
}
