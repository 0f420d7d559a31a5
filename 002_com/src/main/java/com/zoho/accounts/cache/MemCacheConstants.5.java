package com.zoho.accounts.cache;

import com.adventnet.iam.AppServiceMemberQuery;
import com.adventnet.iam.IAMUtil;

/**
 * An enum with no constants acts as a holder for static key builders and cannot be instantiated.
 * Changing any key layout splits readers and writers across old and new entries.
 */
public enum MemCacheConstants {

	;//No I18N

	public static MemCacheKey getServiceOrgByZAIDKey(int environment, long zaid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_BY_ZAID_SUFFIX;
		return new MemCacheKey(environment + "_" + zaid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getServiceOrgKey(int environment, long zsoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + suffix.getSuffix(), suffix);
	}

	/**
	 * Uses SERVICEORG_SUFFIX with the same "env_id" layout as getServiceOrgKey, so zid "5" and
	 * zsoid 5 in the same environment build the same key string.
	 */
	public static MemCacheKey getAppServiceKey(int environment, String zid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppServiceMemberKey(int environment, String zid, String zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_MEMBER_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + "_" + zuid + suffix.getSuffix(), suffix);
	}
		
	/**
	 * No environment part, so every environment shares one entry per zuid.
	 */
	public static MemCacheKey getAppServiceForZuidKey(String zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_MEMBERSHIP_SUFFIX;
		return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
	}

	/**
	 * Same suffix and layout as getAllServiceOrgsListKey(int, long), so equal ids in the same
	 * environment map to the same entry.
	 */
	public static MemCacheKey getAllAppServiceForUserListKey(int environment, String zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_ALL_LIST_SUFFIX;
		return new MemCacheKey(environment + "_" + zuid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAppServicePreferenceKey(int environment, String zid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_PREFERENCE_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppServiceFinancialSettingsKey(int environment, String zid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_FINANCIAL_SETTINGS_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppServiceMembersHashKey(int environment, String zsoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.MEMBER_ZUIDS_MAP_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + suffix.getSuffix(), suffix);
	}
	
	/**
	 * Normalises a member query into the queries that are actually cached. A null query becomes
	 * one query with status -1, zarid "-1" and user type 1. Any nonzero user type is returned
	 * unchanged as a single-element array.
	 */
	public static AppServiceMemberQuery[] deriveMemberQueriesForCache(AppServiceMemberQuery memberQuery) {
		if(memberQuery == null) {
			return new AppServiceMemberQuery[] {  new AppServiceMemberQuery(-1, "-1", 1) };
		}
		// A user type of 0 is split into separate queries for types 1 and 2
		if(memberQuery.getUserType() != 0) {
			return new AppServiceMemberQuery[] { memberQuery };
		}
		
		int memberStatus = memberQuery.getMemberStatus();
		String zaRid = memberQuery.getZarid();
		AppServiceMemberQuery[] AppServiceMemberQueryArray = new AppServiceMemberQuery[2];
		// Both split queries keep the original status and zarid, so the type-1 and type-2 entries
		// differ only in user type.
		AppServiceMemberQueryArray[0] = new AppServiceMemberQuery(memberStatus, zaRid, 1);
		AppServiceMemberQueryArray[1] = new AppServiceMemberQuery(memberStatus, zaRid, 2);
		return AppServiceMemberQueryArray;
	}

	public static MemCacheKey getAppServiceInvitationHashKey(int environment, String zid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.INVITATION_ZIDS_MAP_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + suffix.getSuffix(), suffix);
	}

	/**
	 * Environment comes last here, after zid and email, unlike most keys in this class.
	 */
	public static MemCacheKey getAppServiceInvitationKey(int environment, String zid, String emailId) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_INVIATATION_SUFFIX;
		return new MemCacheKey(zid + "_" + emailId + "_" + environment + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAppServiceConsumerListKey(int environment, String zid, int type) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPSERVICE_CONSUMER_ZIDS_SUFFIX;
		// An extra "_" sits between type and suffix, so a key built without it reaches a different
		// entry.
		return new MemCacheKey(environment + "_" + zid + "_" + type + "_" + suffix.getSuffix(), suffix);//No I18N
	}

	/**
	 * When zaid passes IAMUtil.isValid, environment and zid are ignored and the key is scoped by
	 * zaid alone, with a different suffix.
	 */
	public static MemCacheKey getAppServiceDomainListKey(int environment, String zid, String zaid) {
		if(IAMUtil.isValid(zaid)) {
			MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DOMAIN_LIST_SUFFIX;
			return new MemCacheKey(zaid + suffix.getSuffix(), suffix);
		}
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPSERVICE_DOMAIN_LIST_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + suffix.getSuffix(), suffix);
	}

	/**
	 * Same switch as the domain list key: a valid zaid replaces both environment and zid in the
	 * key.
	 */
	public static MemCacheKey getAppServiceDomainKey(int environment, String zid, String zaid, String domainName) {
		if(IAMUtil.isValid(zaid)) {
			MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DOMAIN_SUFFIX;
			return new MemCacheKey(zaid + "_" + domainName + suffix.getSuffix(), suffix);
		}
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPSERVICE_DOMAIN_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + "_" + domainName + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAllServiceOrgsListKey(int environment, long zid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_ALL_LIST_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + suffix.getSuffix(), suffix);
	}

	private static MemCacheKey getAllServiceOrgsListKey(int environment, long zid, int userRole, int flag) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_ALL_SERVICEORG_LIST_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + "_" + userRole + "_" + flag + suffix.getSuffix(), suffix);
	}
	
	/**
	 * The role argument goes into the flag position and userRole is fixed at -1. For example, env
	 * 1, zid 100 and role 3 give "1_100_-1_3" plus the suffix.
	 */
	public static MemCacheKey getAllServiceOrgsListKey(int environment, long zid, int role) {
		return getAllServiceOrgsListKey(environment, zid, -1, role);
	}
	
	@Deprecated
	public static MemCacheKey getServiceOrgMemberKey(int environment, long zsoid, long zuid) {
		return getServiceOrgMemberKey(environment, String.valueOf(zsoid), String.valueOf(zuid));
	}
	
	/**
	 * String.valueOf on a String argument returns that string, or "null" for a null reference,
	 * which then becomes part of the key.
	 */
	@Deprecated
	public static MemCacheKey getServiceOrgMemberKey(int environment, String zsoid, long zuid) {
		return getServiceOrgMemberKey(environment, String.valueOf(zsoid), String.valueOf(zuid));
	}

	public static MemCacheKey getServiceOrgMemberKey(int environment, String zsoid, String zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_MEMBER_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + "_" + zuid + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getOrgCustomRolesKey(int environment, String zsoid, long zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_CUSTOM_ROLES_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + "_" + zuid + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getServiceOrgDomainKey(int environment, String domain) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_DOMAIN_SUFFIX;
		return new MemCacheKey(environment + "_" + domain + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getServiceOrgDomainListKey(int environment, long zsoid) {
		return getServiceOrgDomainListKey(environment, zsoid, -1);
	}
	/**
	 * A status of -1 leaves the status out. For example, env 2 and zsoid 55 give "2_55" plus the
	 * suffix, while status 1 gives "2_55_1" plus the suffix.
	 */
	public static MemCacheKey getServiceOrgDomainListKey(int environment, long zsoid, int domainVerificationStatus) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_DOMAIN_LIST_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + (domainVerificationStatus == -1 ? "" : ("_" + domainVerificationStatus)/*No I18N*/) + suffix.getSuffix(), suffix);
	}

	/**
	 * Delegates to the String overload, so long and String callers share one entry.
	 */
	public static MemCacheKey getServiceOrgProperties(int environment, long zsoid) {
		return getServiceOrgProperties(environment, String.valueOf(zsoid));
	}
	
	public static MemCacheKey getServiceOrgProperties(int environment, String zsoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_PROPS_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + "_" +suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getServiceOrgZAIDListKey(int environment, long zsoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_ZAID_LIST_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + "_" + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getServiceOrgMemberListKey(int environment, String zsoid, int status, int role) {
		return getServiceOrgMemberListKey(environment, zsoid, status, String.valueOf(role));
	}

	/**
	 * A status of -1 leaves the status out. The role reaches this method as the zarid string and
	 * is always followed by "_" before the suffix.
	 */
	private static MemCacheKey getServiceOrgMemberListKey(int environment, String zsoid, int status, String zarid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_MEMBER_LIST_SUFFIX;
		String statusSuffix = status != -1 ? "_" + status : ""; 
		return new MemCacheKey(environment + "_" + zsoid + statusSuffix + "_" + zarid + "_" + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getServiceOrgMemberListKey(int environment, long zsoid, String zarid, int userType) {
		return getServiceOrgMemberListKey(environment, zsoid, zarid, -1, userType);
	}

	/**
	 * A serviceZuid of -1 is left out, despite the statusSuffix name. For example, env 1, zsoid 9,
	 * zarid "r", serviceZuid -1 and type 2 give "1_9_r_2_" plus the suffix.
	 */
	public static MemCacheKey getServiceOrgMemberListKey(int environment, long zsoid, String zarid, int serviceZuid, int userType) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_MEMBER_LIST_SUFFIX;
		String statusSuffix = serviceZuid != -1 ? "_" + serviceZuid : ""; 
		return new MemCacheKey(environment + "_" + zsoid + statusSuffix + "_" + zarid + "_" + userType + "_" + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getServiceOrgMembersCountKey(int environment, long zsoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_MEMBER_COUNT_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + "_" + suffix.getSuffix(), suffix);
	}

	@Deprecated
	public static MemCacheKey getServiceOrgMembersCountKey(int environment, long zsoid, int status) {
		return getServiceOrgMembersCountKey(environment, zsoid, status, null);
	}

	@Deprecated
	public static MemCacheKey getServiceOrgMembersCountKey(int environment, long zsoid, int status, String zarid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_MEMBER_COUNT_SUFFIX;
		String zaridString = IAMUtil.isValid(zarid) ? "_" + zarid : "";
		return new MemCacheKey(environment + "_" + zsoid + "_" + status + zaridString + "_" + suffix.getSuffix(), suffix);
	}

	@Deprecated
	public static MemCacheKey getMembersCountHashKey(int environment, String zsoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.MEMBER_COUNT_MAP_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppServiceMembersCountHashKey(int environment, String zsoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.MEMBERS_COUNT_MAP_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getServiceOrgAccountNamesKey(int environment, long zsoid, int serviceZuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_ACCOUNTNAME_LIST_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + "_" + serviceZuid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getServiceOrgListByAccountName(int environment, int serviceZuid, String accountName) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_LIST_BY_SYSTEM_PROPS_SUFFIX;
		return new MemCacheKey(environment + "_" + serviceZuid + "_" + accountName + suffix.getSuffix(), suffix);
	}
	
	/**
	 * A serviceId of -1 is left out, giving "env_email" plus the suffix.
	 */
	public static MemCacheKey getInvitedAppOrgListKey(int environment, String emailId, int serviceId) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.INVITED_APPORG_LIST_SUFFIX;
		String status = (serviceId != -1 ? "_" + serviceId : "");
		return new MemCacheKey(environment + "_" + emailId + status + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAppOrgInvitationDetailsKey(int environment, String zid, String invitedMailId) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPORG_INVIATATION_DETAILS_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + "_" + invitedMailId + suffix.getSuffix(), suffix);
	}
	
	/**
	 * Built with the single-argument constructor, so this key carries no suffix constant.
	 */
	public static MemCacheKey getMemCacheConstantsKey() {
		return new MemCacheKey("memcache_constants");
	}

	public static MemCacheKey getServiceByNameKey(String serviceName) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICE_NAME_SUFFIX;
		return new MemCacheKey(serviceName + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getServiceByIdKey(int rowId) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICE_ID_SUFFIX;
		return new MemCacheKey(rowId + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAllServicesByOrderKey() {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICE_ALL_ORDER_SUFFIX;
		return new MemCacheKey(suffix.getSuffix(), suffix);
	}

	/**
	 * The key is the bare suffix. getSystemConfigurationByServiceName uses the same suffix with
	 * the name in front.
	 */
	public static MemCacheKey getSystemConfigurationKey() {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SYSTEM_CONFIG_SUFFIX;
		return new MemCacheKey(suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getSystemConfigurationByServiceName(String sName) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SYSTEM_CONFIG_SUFFIX;
		return new MemCacheKey(sName + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getMemCacheIPConfiguration(String sName, String dataCenterName) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.MEMCACHE_IP_SUFFIX;
		return new MemCacheKey(dataCenterName + "_" + sName + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getRedisIPConfiguration(String sName, String dataCenterName) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.REDIS_IP_SUFFIX;
		return new MemCacheKey(dataCenterName + "_" + sName + suffix.getSuffix(), suffix);
	}

	/**
	 * Same suffix and layout as getDefaultServiceOrgKey, so a zuid string equal to the long's
	 * decimal form gives the same key.
	 */
	public static MemCacheKey getDefaultAppServiceKey(int environment, String zuid, int context) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_DEFAULT_SUFFIX;
		return new MemCacheKey(environment + "_" + zuid+ "_"+context + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getDefaultServiceOrgKey(int environment, long zuid, int context) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_DEFAULT_SUFFIX;
		return new MemCacheKey(environment + "_" + zuid+"_"+context + suffix.getSuffix(), suffix);
	}

	/**
	 * No environment part; the entry is shared across environments and keyed by zuid and role.
	 */
	public static MemCacheKey getUserServiceOrgsRoleBased(long zuid, int role) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SERVICEORGS;
		return new MemCacheKey(zuid + "_" + role + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getZSOIDZAIDKey(int environment, long zsoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ZSOID_ZAID_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserAddressKey(long zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_ADDRESS_SUFFIX;
		return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
	}
	
	/**
	 * The long and String overloads use different suffixes, so the same zuid gives two separate
	 * entries.
	 */
	public static MemCacheKey getUserWorkAddressKey(long zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_WORK_ADDRESS_SUFFIX;
		return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserWorkAddressKey(String zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_WORK_ADDRESS_SUFFIX_V2;
		return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserLocationKey(String zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_LOCATION_SUFFIX;
		return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserPasswordModifiedKey(String zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_PASSWORD_MODIFIED_TIME;
		return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getOrgUsersCountKey(long rowId, int status) {
		return getOrgUsersCountKey(String.valueOf(rowId), status);
	}
	
	/**
	 * Returns null when rowId fails IAMUtil.isValidZid, so callers must check for null before
	 * using the key.
	 */
	public static MemCacheKey getOrgUsersCountKey(String rowId, int status) {
		if (!IAMUtil.isValidZid(rowId)) {
			return null;
		}
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_USERS_COUNT_SUFFIX;
		return new MemCacheKey(rowId + "_" + status + suffix.getSuffix(), suffix);
	}
	
	/**
	 * Returns null for a zid that fails IAMUtil.isValidZid, as getOrgUsersCountKey does.
	 */
	public static MemCacheKey getInvitedUsersCountHashKey(int environment, String zid) {
		if (!IAMUtil.isValidZid(zid)) {
			return null;
		}
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.INVI_USERS_COUNT_MAP_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getOrgGroupsCountKey(long rowId) {
		return getOrgGroupsCountKey(rowId, -1);
	}
	
}
