/*
 * A wire-serialisable record of one KYC contact person: name, email, owning zid and org type, plus
 * a set of contact roles. initialize fills the fields from a data map. It first builds the roles
 * BitSet through setRoles, then copies five role bits into the boolean fields. getData writes
 * everything back, packing the roles into one integer with AccountsUtil.toInt under ROLES, next to
 * the per-role booleans. The role accessors read the BitSet, so after initialize they agree with
 * the boolean fields.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.adventnet.iam.VO;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

@WireObject
public class KYCContact extends VO
{
	@WireField(name = "EMAIL_ID", number = 1, kind = FIELDKIND.LOG_PARTIAL)
	private String emailId              = null;
    @WireField(name = "FIRST_NAME", number = 2, kind = FIELDKIND.LOG_PARTIAL)
    private String firstName            = null;
    @WireField(name = "LAST_NAME", number = 3, kind = FIELDKIND.LOG_PARTIAL)
    private String lastName             = null;
    @WireField(name = "ZID", number = 4)
    private long zid                    = -1L;
    @WireField(name = "ORG_TYPE", number = 5)
    private int orgType                 = -1;
    @WireField(name = "DPO", number = 6)
    private boolean dataProtectionOfficer = false;
    @WireField(name = "PR", number = 7)
    private boolean privacyRepresentative = false;
    @WireField(name = "ADR", number = 8)
    private boolean accountDisputeResolution = false;
    @WireField(name = "BN", number = 9)
    private boolean breachNotification = false;
    @WireField(name = "SPN", number = 10)
    private boolean subProcessorNotification = false;
    /**
     * Bit positions are MYCDataRole type numbers; the fallback path in setRoles never sets bit 0
     * (ALL).
     */
    @WireField(name = "ROLES", number = 11)
    private BitSet    roles  = new BitSet();
	
    public KYCContact() {}
	public KYCContact(Map<String, Object> map) 
	{
		super(map);
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map) 
	{
		emailId = (String) map.get("EMAIL_ID");
		firstName = (String) map.get("FIRST_NAME");
		lastName = (String) map.get("LAST_NAME");

        // This must run before the five lines below, which read their values from the BitSet it
        // builds.
        setRoles(map);

        dataProtectionOfficer = roles.get(MYCDataRole.DATA_PROTECTION_OFFICER.getType());
        privacyRepresentative = roles.get(MYCDataRole.PRIVACY_REPRESENTATIVE.getType());
        accountDisputeResolution = roles.get(MYCDataRole.ACCOUNT_DISPUTE_RESOLUTION.getType());
        breachNotification = roles.get(MYCDataRole.BREACH_NOTIFICATION.getType());
        subProcessorNotification = roles.get(MYCDataRole.SUBPROCESSOR_NOTIFICATION.getType());

		// Both are read with -1 as the default, the same value the fields start with.
		zid = getLongValue(map, "ZID", -1L);
		orgType = getInteger(map, "ORG_TYPE", -1);
		super.initialize(map);
	}
	
	public String getEmailId() 
	{
		return emailId;
	}
	
	public String getFirstName() 
	{
		return firstName;
	}
	
	public String getLastName() 
	{
		return lastName;
	}
	
	public int getOrgType()
	{
		return orgType;
	}
	
	/**
	 * Updates the field that getOrgType returns and that getData writes as ORG_TYPE.
	 */
	public void setOrgType(int orgType) 
	{
		Map<String, Object> map = getData();
		map.put("ORG_TYPE", orgType);
		this.orgType = orgType;
	}
	
	public long getZID()
	{
		return zid;
	}
	
	/**
	 * Changes only the field; the value reaches a map only when getData is called later.
	 */
	public void setZID(long zid)
	{
	    this.zid = zid;
	}

	/**
	 * Like the other four deprecated getters, this reads the roles BitSet rather than the boolean
	 * field.
	 */
	@Deprecated
	public boolean getDataProtectionOfficer() {
		return isRoleAssociatedToContact(MYCDataRole.DATA_PROTECTION_OFFICER);
    }

	@Deprecated
	public boolean getPrivacyRepresentative() {
		return isRoleAssociatedToContact(MYCDataRole.PRIVACY_REPRESENTATIVE);
	}

	@Deprecated
	public boolean getAccountDisputeResolution() {
		return isRoleAssociatedToContact(MYCDataRole.ACCOUNT_DISPUTE_RESOLUTION);
	}

	@Deprecated
	public boolean getBreachNotification() {
		return isRoleAssociatedToContact(MYCDataRole.BREACH_NOTIFICATION);
	}

	@Deprecated
	public boolean getSubProcessorNotification() {
		return isRoleAssociatedToContact(MYCDataRole.SUBPROCESSOR_NOTIFICATION);
	}

	/**
	 * Returns whether the given {@link MYCDataRole} is set for this contact.
	 * @param role kyc contact role-Enum.
	 * @return true if the role is set.
	 */
	public boolean isRoleAssociatedToContact(MYCDataRole role) {
		return roles.get(role.getType());
	}
	
	@Override
	public Map<String, Object> getData() 
	{
		// Builds a new map from the current fields on each call. The boolean keys use the same
		// short names (DPO, PR, ADR, BN, SPN) that setRoles falls back to, so either form can
		// restore the roles.
		Map<String, Object> map = new HashMap<>();
		map.put("EMAIL_ID", emailId);
		map.put("FIRST_NAME", firstName);
		map.put("LAST_NAME", lastName);
		map.put("DPO", dataProtectionOfficer);
        map.put("PR", privacyRepresentative);
        map.put("ADR", accountDisputeResolution);
        map.put("BN", breachNotification);
        map.put("SPN", subProcessorNotification);
		map.put("ORG_TYPE", orgType);
		map.put("ZID", zid);
		map.put("ROLES", AccountsUtil.toInt(roles));
        return map;
	}

	/**
	 * Lists all kyc contact roles, A kyc contact can have multiple roles.
	 */
    public enum MYCDataRole
    {
        /**
         * Each type is the bit index in the roles BitSet; ALL at 0 is skipped when roles are read
         * from the individual boolean keys.
         */
        ALL("ALL", 0),
    	PRIVACY_REPRESENTATIVE("PR", 1),
        ACCOUNT_DISPUTE_RESOLUTION("ADR", 2),
        /**
         * The third argument marks notification roles, and only BREACH_NOTIFICATION and
         * SUBPROCESSOR_NOTIFICATION pass true.
         */
        BREACH_NOTIFICATION("BN", 3, true),
        SUBPROCESSOR_NOTIFICATION("SPN", 4, true),
        DATA_PROTECTION_OFFICER("DPO", 5);

        private String role;
        private int type;
		private boolean isNotificationRole;

        MYCDataRole(String role, int type) {
        	this(role, type, false);
        }

        MYCDataRole(String role, int type, boolean isNotitifcation) {
        	this.role = role;
            this.type = type;
            this.isNotificationRole = isNotitifcation;
		}

        public String getValue() {
        	return role;
        }

        public int getType() {
        	return type;
        }

		public boolean isNotification() {
			return isNotificationRole;
		}
    }

    /**
     * Convert All Kyc contact users roles to bitset and store.
     * @param dataMap user data values map.
     */
    private void setRoles(Map<String, Object> dataMap)
    {
    	// A value of -1 means there is no packed value, so the roles are read from the per-role
    	// boolean keys instead. For example, a map with PR=true and BN=true but no ROLES sets bits
    	// 1 and 3, which makes privacyRepresentative and breachNotification true.
    	int rolesInInt = getInteger(dataMap, "ROLES", -1);
    	if(rolesInInt == -1)
    	{
    		for (MYCDataRole role : MYCDataRole.values()) {
				if(role != MYCDataRole.ALL) {
					if (getBooleanValue(dataMap, role.getValue(), false)) {
						roles.set(role.getType());
					}
				}
    		}
    	}
    	else
    	{
    		// Replaces the BitSet created when the field was set up instead of adding to it, so
    		// the packed integer alone decides the roles.
    		roles = AccountsUtil.toBitSet(rolesInInt);
    	}
    }
}
