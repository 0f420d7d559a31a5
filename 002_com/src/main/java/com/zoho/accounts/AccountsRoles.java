/*
 * Defines the role enums used for system, org, account, service-org, group and unified-group
 * membership, and translates between each role and its stored code. Each enum builds a static
 * ConcurrentHashMap from code to constant when the class initializes, after its constants exist.
 * Lookups then read that map and return null when a code is not found. Every enum also offers
 * getAllRoles, which returns its role names as a set.
 */
package com.zoho.accounts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AccountsRoles {

	public enum IAMSystemRoles {
		
		IAMAdmininistrator("IAMAdmininistrator"),
		IAMSupportAdmin("IAMSupportAdmin"),
		IAMServiceAdmin("IAMServiceAdmin"),
		TempSupportUser("TempSupportUser"),
		ServiceSupportAdmin("ServiceSupportAdmin");
		
		private String systemRole;
		
		private IAMSystemRoles(String systemRole) {
			this.systemRole = systemRole;
		}
		
		/**
		 * Keyed by role string. ConcurrentHashMap rejects null keys, so
		 * getGroupMemberRoleEnum(null) throws NullPointerException rather than returning null.
		 */
		private static final Map<String, IAMSystemRoles> ENUMANDVALUESMAP;
		static {
			ENUMANDVALUESMAP = new ConcurrentHashMap<>();
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getRole(), key -> enumValue));
		}
		
		public String getRole() {
			return this.systemRole;
		}
		
		public static IAMSystemRoles getGroupMemberRoleEnum(String roleName) {
			return ENUMANDVALUESMAP.get(roleName);
		}
		
		/**
		 * Adds name() rather than getRole(). The two match for every constant here, so the set
		 * holds the same strings either way.
		 */
		public static Set<String> getAllRoles() {
			Set<String> rolesList = new HashSet();
			ENUMANDVALUESMAP.forEach((mapKey, mapVal) -> rolesList.add(mapVal.name()));
			return rolesList;
		}
	}
	
	public enum OrgUserRole {
		
		MEMBER(0),
		ADMIN(1),
		CONTACT_PERSON(2),
		/**
		 * CONTACT_PERSON and SUPERADMIN share value 2. computeIfAbsent below keeps the first one
		 * in declaration order, so getOrgUserRoleEnum(2) returns CONTACT_PERSON and never
		 * SUPERADMIN.
		 */
		SUPERADMIN(2);
		
		private int orgUserRole;
		
		private OrgUserRole(int orgUserRole) {
			this.orgUserRole = orgUserRole;
		}
		
		private static final Map<Integer, OrgUserRole> ENUMANDVALUESMAP;
		static {
			ENUMANDVALUESMAP = new ConcurrentHashMap<>();
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public int getValue() {
			return this.orgUserRole;
		}
		
		/**
		 * Returns constant names such as "CONTACT_PERSON", not the numeric values. The names are
		 * already uppercase, so toUpperCase changes nothing.
		 */
		public static Set<String> getAllRoles() {
			Set<String> rolesList  = new HashSet<>();
			for (OrgUserRole orgMemberRole : OrgUserRole.values()) {
				rolesList.add(orgMemberRole.name().toUpperCase());
			}
			return rolesList;
		}
		
		public static OrgUserRole getOrgUserRoleEnum(int role) {
			return ENUMANDVALUESMAP.get(role);
		}
	}
	
	public enum AccountMemberDefaultRoles {
		USER(0,"User"),
		ADMIN(1,"Admin"),
		SUPERADMIN(2,"SuperAdmin");
		
		private int role;
		private String rolename;
		
		private AccountMemberDefaultRoles(int rolevalue,String rolename) {
			this.role=rolevalue;
			this.rolename=rolename;
		}
		
		private static final Map<Integer, AccountMemberDefaultRoles> ENUM_AND_ROLES_MAP;
		private static final Map<String, AccountMemberDefaultRoles> ENUM_AND_ROLENAMES_MAP;
		static {
			ENUM_AND_ROLES_MAP = new ConcurrentHashMap<>();
			ENUM_AND_ROLENAMES_MAP = new ConcurrentHashMap<>();
			// Fills both indexes in a single pass, one keyed by number and one keyed by display
			// name. put would let a later duplicate overwrite an earlier one, but no codes or
			// names repeat here.
			Stream.of(values()).forEach(enumValue ->{											
								ENUM_AND_ROLES_MAP.put(enumValue.getRole(),enumValue);
								ENUM_AND_ROLENAMES_MAP.put(enumValue.getRoleName(),enumValue);
							});
		}
		public int getRole() {
			return this.role;
		}
		public String getRoleName() {
			return this.rolename;
		}
		
		/**
		 * Returns display names such as "SuperAdmin", not constant names like "SUPERADMIN".
		 */
		public static Set<String> getAllRoles() {
			Set<String> rolesList = new HashSet<>();
			for(AccountMemberDefaultRoles memberRole : AccountMemberDefaultRoles.values()) {
				rolesList.add(memberRole.getRoleName());
			}
			return rolesList;
		}
		
		public static AccountMemberDefaultRoles getRoleEnum(int role) {
			return ENUM_AND_ROLES_MAP.get(role);
		}
		
		/**
		 * Exact, case-sensitive match on the display name: "Admin" resolves, "ADMIN" returns null.
		 * A null name throws, because ConcurrentHashMap forbids null keys.
		 */
		public static AccountMemberDefaultRoles getRoleEnum(String roleName) {
			return ENUM_AND_ROLENAMES_MAP.get(roleName);
		}
	}
	
	public enum ServiceOrgMemberRole {
		/**
		 * EXTERNAL_USER applies to service orgs only (applicableForAppAccount is false). Its code
		 * is 5, which leaves a gap after SUPERADMIN's 2.
		 */
		EXTERNAL_USER("ExternalUser", 5, true, false),
		USER("User", 0, true, true),
		ADMIN("Admin", 1, true, true),
		SUPERADMIN("SuperAdmin", 2, true, true);

		private String roleName;
		private int roleInt;
		private boolean applicableForServiceOrg;
		private boolean applicableForAppAccount;
		private static final Map<Integer, ServiceOrgMemberRole> ENUMANDVALUESMAP;
	    /**
	     * Built once in the static block and handed out by getAllRoles as the same instance on
	     * every call, so every caller shares it.
	     */
	    public static final Set<String> ROLENAMES;
		static {
			ENUMANDVALUESMAP = new ConcurrentHashMap<>();
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getRoleInt(), key -> enumValue));
	        ROLENAMES = Arrays.stream(ServiceOrgMemberRole.values())
	                .map(e-> e.getRoleName())
	                .collect(Collectors.toSet());
		}

		private ServiceOrgMemberRole(String roleName, int roleInt, boolean applicableForServiceOrg, boolean applicableForAppAccount) {
			this.roleName = roleName;
			this.setRoleInt(roleInt);
			this.setApplicableForServiceOrg(applicableForServiceOrg);
			this.setApplicableForAppAccount(applicableForAppAccount);
		}

		public boolean isApplicableForServiceOrg() {
			return this.applicableForServiceOrg;
		}

		private void setApplicableForServiceOrg(boolean applicableForServiceOrg) {
			this.applicableForServiceOrg = applicableForServiceOrg;
		}
		
		public boolean isApplicableForAppAccount() {
			return this.applicableForAppAccount;
		}

		private void setApplicableForAppAccount(boolean applicableForAppAccount) {
			this.applicableForAppAccount = applicableForAppAccount;
		}

		public int getRoleInt() {
			return this.roleInt;
		}
		
		public String getRoleName() {
			return this.roleName;
		}

		private void setRoleInt(int roleInt) {
			this.roleInt = roleInt;
		}
		
		/**
		 * Linear scan that gives the same result as getSorgMemberRoleEnum's map lookup, because no
		 * two constants share a code. For example, 5 returns EXTERNAL_USER and 3 returns null.
		 */
		public static ServiceOrgMemberRole getServiceOrgMemberRoleEnum(int serviceOrgMemberRole) {
			for (ServiceOrgMemberRole serviceOrgMemberRoleEnum : ServiceOrgMemberRole.values()) {
				if (serviceOrgMemberRoleEnum.getRoleInt() == serviceOrgMemberRole) {
					return serviceOrgMemberRoleEnum;
				}
			}
			return null;
		}
		
		public static Set<String> getAllRoles() {
			return ROLENAMES;
		}
		
		public static ServiceOrgMemberRole getSorgMemberRoleEnum(int role) {
			return ENUMANDVALUESMAP.get(role);
		}
		
	}

	public enum GroupMemberRole {
		
		OWNER(1),
		MODERATOR(2),
		FOLLOWER(3),
		EXTERNAL_MEMBER(4),
		/**
		 * NONE holds 0 and is declared last. getGroupMemberRoleEnum(0) still resolves to it, and
		 * getAllRoles includes "NONE".
		 */
		NONE(0);
		
		private int groupMemberRole;
		
		private GroupMemberRole(int groupMemberStatus) {
			this.groupMemberRole = groupMemberStatus;
		}
		
		private static final Map<Integer, GroupMemberRole> ENUMANDVALUESMAP;
		static {
			ENUMANDVALUESMAP = new ConcurrentHashMap<>();
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public int getValue() {
			return this.groupMemberRole;
		}
		
		public static GroupMemberRole getGroupMemberRoleEnum(int groupMemberRole) {
			return ENUMANDVALUESMAP.get(groupMemberRole);
		}
		
		public static Set<String> getAllRoles() {
			Set<String> rolesList = new HashSet();
			ENUMANDVALUESMAP.forEach((mapKey, mapVal) -> rolesList.add(mapVal.name().toUpperCase()));
			return rolesList;
		}
	}
	
	public enum UnifiedGroupMemberRole {
		/**
		 * Codes run from 4 for SUPERADMIN down to 0 for VIEWER.
		 */
		SUPERADMIN(4), ADMIN(3), MODERATOR(2), MEMBER(1), VIEWER(0);
		
		private int unifiedGroupMemberRole;
		
		private UnifiedGroupMemberRole(int unifiedGroupMemberRole) {
			this.unifiedGroupMemberRole = unifiedGroupMemberRole;
		}
		
		private static final Map<Integer, UnifiedGroupMemberRole> ENUMANDVALUESMAP;
		static {
			ENUMANDVALUESMAP = new ConcurrentHashMap<>();
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public int getValue() {
			return this.unifiedGroupMemberRole;
		}
		
		/**
		 * Gives the code as text; ADMIN yields "3".
		 */
		public String getValueAsString() {
			return String.valueOf(this.unifiedGroupMemberRole);
		}
		
		/**
		 * Matches the constant name exactly and is case-sensitive: "ADMIN" returns ADMIN, while
		 * "admin" or null returns null.
		 */
		public static UnifiedGroupMemberRole getGroupMemberRoleEnum(String roleName) {
			for (UnifiedGroupMemberRole memberRole : values()) {
				if (memberRole.name().equals(roleName)) {
					return memberRole;
				}
			}
			return null;
		}
		
		public static UnifiedGroupMemberRole getGroupMemberRoleEnum(int unifiedGroupMemberRole) {
			return ENUMANDVALUESMAP.get(unifiedGroupMemberRole);
		}
		
		/**
		 * Order comes from iterating the map, not from declaration order. Callers needing an order
		 * must sort the list themselves.
		 */
		public static List<Integer> getAllRoleIntegers() {
			List<Integer> rolesList = new ArrayList();
			ENUMANDVALUESMAP.forEach((mapKey, mapVal) -> rolesList.add(mapKey));
			return rolesList;
		}
		
		public static Set<String> getAllRoles() {
			Set<String> rolesList = new HashSet<>();
			ENUMANDVALUESMAP.forEach((mapKey, mapVal) -> rolesList.add(mapVal.name().toUpperCase()));
			return rolesList;
		}
		
	}
	
}
