package com.adventnet.iam;

/**
 * AdminAuditSuccess contains the admin audit success data.
 */
@IAM2ProtoAnnotations.WireObject
public class AdminAuditSuccess extends AuditSuccess {
	private static enum AdminAuditSuccessKeys {
		RoleIDs;
	}
	/**
	 * Sets the role IDs
	 *
	 * @param roleIds String representation of role Ids
	 */
	public void setRoleIds(String roleIds) {
		// Stored as a single comma-separated string under the RoleIDs key of the audit data map.
		this.getData().put(AdminAuditSuccessKeys.RoleIDs.name(), roleIds);
	}

	/**
	 * Gets the String array representation of role Ids.
	 *
	 * @return String[] The role IDs
	 */
	public String[] getRoleIds() {
		// Returns null when the stored value fails IAMUtil.isValid. Otherwise it splits on commas,
		// so "12,34" gives ["12", "34"].
		if(IAMUtil.isValid(this.getData().get(AdminAuditSuccessKeys.RoleIDs.name()))) {
			return this.getData().get(AdminAuditSuccessKeys.RoleIDs.name()).toString().split(",");
		}
		return null;
	}
}
