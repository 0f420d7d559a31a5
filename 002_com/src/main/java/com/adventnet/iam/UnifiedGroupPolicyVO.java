/*
 * Defines the fixed set of unified-group policies with their defaults, plus a wire-serialisable
 * value object for one stored policy row. Each enum constant carries a name, a default value kept
 * as a string, the Java type that string should be read as, a category and an updatable flag. A
 * static index built once at class load resolves a constant from its name. The value object is
 * filled from a map of column names to values by initialize, which the map constructor calls after
 * the parent constructor; after that it is only read through getters.
 */
package com.adventnet.iam;

import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

@IAM2ProtoAnnotations.WireObject
public class UnifiedGroupPolicyVO extends VO {
	
	/**
	 * Category tags checked by isRoleBasedPolicy and isSmartGroupPolicy. OTHER_POLICY has no
	 * predicate of its own, so such an entry is recognised only as being neither of the other two.
	 */
	public static final String ROLE_BASED_POLICY = "role.based.policy";
	public static final String OTHER_POLICY = "other.policy";
	public static final String SMART_GROUP_POLICY = "smart.group.policy";
	
	/**
	 * Each constant's first argument repeats its own constant name, and that string, not the
	 * constant, is the lookup key. Renaming a constant without changing the string therefore keeps
	 * existing stored names resolving.
	 */
	public static enum UnifiedGroupPolicies {
		/**
		 * Its default is a role value, yet its category is OTHER_POLICY, so isRoleBasedPolicy
		 * returns false for it; it is also marked not updatable.
		 */
		DEFAULT_POLICY("DEFAULT_POLICY", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.VIEWER.getValue()), Integer.class, OTHER_POLICY, false),
		/**
		 * Role-based defaults store the role's number as text, for example
		 * String.valueOf(ADMIN.getValue()), and Integer.class tells readers to parse it back as an
		 * integer.
		 */
		DELETE_UNIFIED_GROUP("DELETE_UNIFIED_GROUP", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		UPDATE_UNIFIED_GROUP_STATUS("UPDATE_UNIFIED_GROUP_STATUS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		UPDATE_UNIFIED_GROUP_DETAILS("UPDATE_UNIFIED_GROUP_DETAILS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		UPDATE_UNIFIED_GROUP_SERVICE_SYNC("UPDATE_UNIFIED_GROUP_SERVICE_SYNC", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		ADD_UNIFIED_GROUP_MEMBER("ADD_UNIFIED_GROUP_MEMBER", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		UPDATE_UNIFIED_GROUP_MEMBER_ROLE("UPDATE_UNIFIED_GROUP_MEMBER_ROLE", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		UPDATE_UNIFIED_GROUP_MEMBER_STATUS("UPDATE_UNIFIED_GROUP_MEMBER_STATUS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		DELETE_UNIFIED_GROUP_MEMBER("DELETE_UNIFIED_GROUP_MEMBER", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		PERFORM_UNIFIED_GROUP_PROPERTY_OPERATIONS("PERFORM_UNIFIED_GROUP_PROPERTY_OPERATIONS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		PERFORM_UNIFIED_GROUP_SYNC_OPERATIONS("PERFORM_UNIFIED_GROUP_SYNC_OPERATIONS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		PERFORM_UNIFIED_GROUP_POLICY_OPERATIONS("PERFORM_UNIFIED_GROUP_POLICY_OPERATIONS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		PERFORM_SMART_FORMULA_OPERATIONS("PERFORM_SMART_FORMULA_OPERATIONS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		
		PERFORM_SMART_GROUP_OPERATIONS("PERFORM_SMART_GROUP_OPERATIONS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		UDPATE_STATUS_OR_DELETE_SMART_GROUP("UDPATE_STATUS_OR_DELETE_SMART_GROUP", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		/**
		 * The last argument false marks the entry as not updatable. Of the constants here, only
		 * DEFAULT_POLICY, this entry, the next one and the five GET_APIS entries pass false.
		 */
		UPDATE_SMART_GROUP_SUPER_ADMIN("UPDATE_SMART_GROUP_SUPER_ADMIN", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.SUPERADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, false),
		PERFORM_UNIFIED_GROUP_SUPER_ADMIN_UPDATION("PERFORM_UNIFIED_GROUP_SUPER_ADMIN_UPDATION", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.SUPERADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, false),
		DELETE_SMART_GROUP_AND_SUBRESOURCES("DELETE_SMART_GROUP_AND_SUBRESOURCES", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		
		CREATE_UNIFIED_PUBLIC_GROUP_INVITATION("CREATE_UNIFIED_PUBLIC_GROUP_INVITATION", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		INVITE_USERS_TO_UNIFIED_GROUP("INVITE_USERS_TO_UNIFIED_GROUP",  String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		ADD_UNIFIED_SUB_GROUP("ADD_UNIFIED_SUB_GROUP",  String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		CREATE_UNIFIED_SUBGROUP("CREATE_UNIFIED_SUBGROUP",  String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, true),
				
		/**
		 * Needs the super-admin role value like the two super-admin updation entries above, but
		 * unlike them it is marked updatable.
		 */
		PERFORM_UNIFIED_GROUP_REALM_OPERATIONS("PERFORM_UNIFIED_GROUP_REALM_OPERATIONS",  String.valueOf(AccountsConstants.UnifiedGroupMemberRole.SUPERADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		ADD_EXTERNAL_MEMBER_TO_GROUP("ADD_EXTERNAL_MEMBER_TO_GROUP",  String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		PERFORM_GROUP_MAIL_OPERATIONS("PERFORM_GROUP_MAIL_OPERATIONS",  String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, true),
		
		/**
		 * One entry for each of the five roles named, each holding that role's value; none of the
		 * five is updatable.
		 */
		GET_APIS_ALLOW_GROUP_SUPER_ADMIN("GET_APIS_ALLOW_GROUP_SUPER_ADMIN",  String.valueOf(AccountsConstants.UnifiedGroupMemberRole.SUPERADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, false),
		GET_APIS_ALLOW_GROUP_ADMIN("GET_APIS_ALLOW_GROUP_ADMIN", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY, false),
		GET_APIS_ALLOW_GROUP_MODERATOR("GET_APIS_ALLOW_GROUP_MODERATOR", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY, false),
		GET_APIS_ALLOW_GROUP_MEMBER("GET_APIS_ALLOW_GROUP_MEMBER", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MEMBER.getValue()), Integer.class, ROLE_BASED_POLICY, false),
		GET_APIS_ALLOW_GROUP_VIEWER("GET_APIS_ALLOW_GROUP_VIEWER", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.VIEWER.getValue()), Integer.class, ROLE_BASED_POLICY, false),
		
		/**
		 * Not role based: the default "500" is a plain count, read as Integer.
		 */
		MAX_MEMBERS_ALLOWED_IN_UNIFIED_GROUP("MAX_MEMBERS_ALLOWED_IN_UNIFIED_GROUP", "500", Integer.class, OTHER_POLICY, true),
		/**
		 * The only Boolean-typed entry and the only SMART_GROUP_POLICY entry; its default "false"
		 * has to be parsed as a Boolean before use.
		 */
		MANUAL_MEMBERS_ALLOWED_IN_SMART_GROUP("MANUAL_MEMBERS_ALLOWED_IN_SMART_GROUP",  "false", Boolean.class, SMART_GROUP_POLICY, true)
		;
		/**
		 * Name-to-constant index. The static block below depends on this map already existing, and
		 * static initialisation order guarantees that only because the declaration comes first.
		 */
		public static final Map<String, UnifiedGroupPolicies> ENUMANDVALUESMAP = new ConcurrentHashMap<String, UnifiedGroupPolicies>();
		static {
			// computeIfAbsent keeps the first constant registered under a name. If two constants
			// ever shared a policy string, the later one could never be returned by
			// getUnifiedGroupPolicy.
			Stream.of(UnifiedGroupPolicies.values()).forEach(unifiedGroupPolicy -> ENUMANDVALUESMAP.computeIfAbsent(unifiedGroupPolicy.getPolicyName(), unifiedGroupPolicyName -> unifiedGroupPolicy));
		}
		/**
		 * The value is always stored as text whatever javaClass says; javaClass only records how
		 * that text is to be interpreted.
		 */
		private String policy;
		private String value;
		private Class<?> javaClass;
		private String policyType;
		private boolean isUpdatable;
		
		private UnifiedGroupPolicies(String policy, String value, Class<?> javaClass, String policyType, boolean isUpdatable) {
			this.policy = policy;
			this.value = value;
			this.javaClass = javaClass;
			this.policyType = policyType;
			this.isUpdatable = isUpdatable;
		}
		
		public String getPolicyName() {
			return this.policy;
		}
		
		public String getValue() {
			return this.value;
		}
		
		
		public Class<?> getJavaClassOfTheValue() {
			return this.javaClass;
		}
		
		/**
		 * The constant is compared against policyType rather than the reverse, so a null
		 * policyType gives false instead of throwing.
		 */
		public boolean isRoleBasedPolicy() {
			return ROLE_BASED_POLICY.equals(this.policyType);
		}
		
		public boolean isSmartGroupPolicy() {
			return SMART_GROUP_POLICY.equals(this.policyType);
		}
		
		public boolean isUpdatable() {
			return this.isUpdatable;
		}
		
		/**
		 * Returns null for an unknown name. Because the index is a ConcurrentHashMap, passing null
		 * throws NullPointerException instead of returning null.
		 */
		public static UnifiedGroupPolicies getUnifiedGroupPolicy(String policy) {
			return ENUMANDVALUESMAP.get(policy);
		}
	}
	
	/**
	 * The wire numbers 1 to 7 identify these fields in the serialised form, so changing a number
	 * changes how that field is matched.
	 */
	@IAM2ProtoAnnotations.WireField (name = "POLICY_NAME", number = 1)
	private String policyName = null;
	
	@IAM2ProtoAnnotations.WireField (name = "POLICY_VALUE", number = 2)
	private String policyValue = null;
	
	@IAM2ProtoAnnotations.WireField (name = "IS_ENABLED", number = 3)
	private boolean isEnabled = true;
	
	@IAM2ProtoAnnotations.WireField (name = "ADDED_BY", number = 4)
	private String addedBy = null;
	
	@IAM2ProtoAnnotations.WireField (name = "MODIFIED_BY", number = 5)
	private String modifiedBy = null;
	
	@IAM2ProtoAnnotations.WireField (name = "CREATED_TIME", number = 6)
	private long createdTime = -1;	
	
	@IAM2ProtoAnnotations.WireField (name = "MODIFIED_TIME", number = 7)
	private long modifiedTime = -1;	
	
	public UnifiedGroupPolicyVO () {}
	
	/**
	 * initialize is called explicitly after the parent constructor so that this class's own fields
	 * are read from the same map.
	 */
	public UnifiedGroupPolicyVO (Map<String, Object> fieldsMap) {
		super(fieldsMap);
		initialize(fieldsMap);
	}
	
	@Override
	public void initialize (Map<String, Object> fieldsMap) {
		super.initialize(fieldsMap);
		// The name is kept as a raw string; call UnifiedGroupPolicies.getUnifiedGroupPolicy when
		// the matching constant is needed.
		this.policyName = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPOLICY.POLICY_NAME.column());
		this.policyValue = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPOLICY.POLICY_VALUE.column());
		this.isEnabled = this.getBooleanValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPOLICY.IS_ENABLED.column(), this.isEnabled);
		this.addedBy  = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPOLICY.ADDED_BY.column());
		this.modifiedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPOLICY.MODIFIED_BY.column());
		this.createdTime = this.getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPOLICY.CREATED_TIME.column(), this.createdTime);
		this.modifiedTime = this.getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPOLICY.MODIFIED_TIME.column(), this.modifiedTime);
	}
	
	public String getPolicyName() {
		return policyName;
	}

	public String getPolicyValue() {
		return policyValue;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public String getAddedBy() {
		return addedBy;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}
}
