package com.zoho.accounts.cache;
import com.adventnet.iam.IAMUtil;

/*
 * Builds cache keys. Each static factory method pairs a set of identifiers with
 * a suffix taken from MemCacheSuffixConstants and returns a MemCacheKey.
 */
public enum MemCacheConstants
{

	/**
	 * No constants are declared, so this enum is never instantiated and only holds static key
	 * builders. The lone semicolon is required before any members can follow.
	 */
	;
	/**
	 * @param ZOID org id; -1 yields no key
	 * @param type group type; -1 leaves the type out of the key
	 * @return
	 */
	public static MemCacheKey getOrgGroupsCountKey(long ZOID, int type) {
		// Only -1 is rejected, and callers must handle the null. Zero and other negative ids still
		// produce a key.
		if(ZOID == -1){
			return null;
		}
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_GROUPS_COUNT_SUFFIX;
		// For example, ZOID 123 and type 2 give "123_2" plus the suffix, while type -1 gives "123"
		// plus the suffix. Any other negative type is kept in the key.
		String s = ((type != -1) ? ("_" + type) : "");
		return new MemCacheKey(ZOID+s+suffix.getSuffix(), suffix);

	}
	public static MemCacheKey getOrgMergeRequestDataKey(long jobId)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_MEREGE_REQUEST_DATA;
		return new MemCacheKey(jobId+suffix.getSuffix(), suffix);

	}
	
		/**
		 * The zuid is concatenated as text, so a null zuid yields the literal "null" followed by
		 * the suffix rather than failing.
		 */
		public static MemCacheKey getUserLiteKey(String zuid)
		{
			MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USERLITE_KEY_SUFFIX;
			return new MemCacheKey(zuid+suffix.getSuffix(), suffix);

		}
	public static MemCacheKey getUserGroupsCountKey(long zuid)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_GROUPS_COUNT_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
		
	}
	
	public static MemCacheKey getUserOrgGroupZGIDsListKey(long zuid)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_ORG_GROUPS_ZGIDS_LIST_KEY_SUFFIX;
		return new MemCacheKey( zuid+suffix.getSuffix(), suffix);
		
	}
	
	/**
	 * Unlike the long-based user keys, zuid goes in exactly as given. Text with leading zeros or
	 * spaces gives a different key from its numeric form.
	 */
	public static MemCacheKey getUserDirectGroupZGIDsListKey(String zuid)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_DIRECT_GROUPS_ZGIDS_LIST_KEY_SUFFIX;
		return new MemCacheKey( zuid+suffix.getSuffix(), suffix);
		
	}

	public static MemCacheKey getUserPersonalGroupZGIDsListKey(long zuid)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_PERSONAL_GROUPS_ZGIDS_LIST_KEY_SUFFIX;
		return new MemCacheKey( zuid+suffix.getSuffix(), suffix);
		
	}

	public static MemCacheKey getGroupMembersCountKey(long zgid)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_MEMBERS_COUNT_SUFFIX;
		return new MemCacheKey( zgid+suffix.getSuffix(), suffix);
		
	}

	public static MemCacheKey getSubGroupCountKey(long zgid)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SUB_GROUP_COUNT_SUFFIX;
		return new MemCacheKey( zgid+suffix.getSuffix(), suffix);
		
	}
	
	
	public static MemCacheKey getAuthDomainIPListKey(String zoid, String domainName)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_IP_LIST_SUFFIX;
		// Parts are joined with "_". For example, zoid "7" and domain "a.com" give "7_a.com" plus
		// the suffix.
		return new MemCacheKey(zoid+"_"+domainName+suffix.getSuffix(), suffix);

	}
	
	
	public static MemCacheKey getAuthDomainUsersKey(long ZAID, String domainName){
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_USERS_SUFFIX;
		return new MemCacheKey(ZAID+"_"+domainName+suffix.getSuffix(), suffix);

	}
	

	public static MemCacheKey getAuthDomainPolicyKey(long ZAID, String domainName){
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_POLICY_SUFFIX;
		return new MemCacheKey(ZAID+"_"+domainName+suffix.getSuffix(), suffix);

	}
	

	public static MemCacheKey getAuthDomainMFAPolicyKey(String ZAID, String domainName){
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_MFA_POLICY_SUFFIX;
		return new MemCacheKey(ZAID+"_"+domainName+suffix.getSuffix(), suffix);

	}
	

	public static MemCacheKey getAuthDomainPwdPolicyKey(String ZAID, String domainName){
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_PWD_POLICY_SUFFIX;
		return new MemCacheKey(ZAID+"_"+domainName+suffix.getSuffix(), suffix);

	}

	public static MemCacheKey getAuthDomainPwdPolicyVOKey(String ZAID, String domainName){
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_PWD_POLICY_VO_SUFFIX;
		return new MemCacheKey(ZAID+"_"+domainName+suffix.getSuffix(), suffix);

	}

	public static MemCacheKey getAuthDomainPwdPoliciesVOKey(String ZAID){
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_PWD_POLICIES_VO_SUFFIX;
		return new MemCacheKey(ZAID+suffix.getSuffix(), suffix);

	}

	public static MemCacheKey getAuthDomainClientWhiteListedKey(String ZAID, String domainName, String clientZid){
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_CLIENT_WHITELISTED;
		return new MemCacheKey(ZAID+"_"+domainName+"_"+clientZid+suffix.getSuffix(), suffix);

	}
	
	/** 
	* @param zuid
	* @return Key for trusted domains with given user 
	*/
	public static MemCacheKey getTrustedDomainsKey(long zuid)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.TRUSTED_DOMAINS_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}
	
	/** 
	* @param iscTicket
	* @return Key the last accessed time of iscTicket
	*/
	public static MemCacheKey getISCTicketLastAccessedTimeKey(String iscTicket)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ISCTICKET_USAGE_TIME_SUFFIX;
		return new MemCacheKey(iscTicket+suffix.getSuffix(), suffix);
	}
	
	/** 
	* @param ZUID
	* @return Key the user password set time
	*/
	public static MemCacheKey getUserPasswordSetTimeKey(long ZUID)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ZUID_PASSWORD_SETTIME_SUFFIX;
		return new MemCacheKey(ZUID+suffix.getSuffix(), suffix);
	}
	
	/** 
	* @param keyLabel secret key label 
	* @return key of crypto secrets 
	*/
	public static MemCacheKey getCryptoSecretKey(String keyLabel)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CRYPTO_SECRET_SUFFIX;
		return new MemCacheKey(keyLabel+suffix.getSuffix(), suffix);
	}
	
	/** 
	* @param oauthAppGroupID 
	* @param keyType 
	* @return key of agents publickey and privatekey 
	*/
	public static MemCacheKey getAgentKeyPairKey(String oauthAppGroupID, int keyType)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AGENT_KEY_PAIR_SUFFIX;
		// keyType is written as its decimal value, so each key type held for the same app group
		// gets its own entry.
		return new MemCacheKey(oauthAppGroupID+"_"+keyType+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getOrgLogoExistKey(long zoid) {
		// Converting to decimal text (42L becomes "42") makes both overloads share the same
		// validation and key format.
		return getOrgLogoExistKey(String.valueOf(zoid));
	}
	/**
	 * @param zoid
	 * @return null if zoid is not a valid zid
	 */
	public static MemCacheKey getOrgLogoExistKey(String zoid)
	{
		// An invalid id gets no key at all, so callers must check for null before caching or
		// reading.
		if(!IAMUtil.isValidZid(zoid)){
			return null;
		}
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_LOGO_EXIST_SUFFIX;
		return new MemCacheKey(zoid+suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getOrgLogoKey(String zaid)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ACCOUNT_LOGO_SUFFIX;
		// This key has an "_" between the id and the suffix, which no other builder here adds. For
		// example, "5" gives "5_" plus the suffix. Readers and writers must build it the same way
		// or they miss each other's entries.
		return new MemCacheKey(zaid + "_" + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppAccountFinancialSettingsKey(long zaaid)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_FINANCIAL_SETTINGS_SUFFIX;
		return new MemCacheKey(zaaid+suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppAccountPreferenceKey(long zaaid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_PREFERENCE_SUFFIX;
		return new MemCacheKey(zaaid+suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppAccountConfigKey(long zaaid, String serviceName, String configName) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_CONFIGURATION_SUFFIX;
		// This shares APPACCOUNT_CONFIGURATION_SUFFIX and a three-part shape with
		// getAppAccountConfigurationKey. Here the first part is zaaid, while there it is orgType.
		return new MemCacheKey(zaaid+"_"+serviceName+"_"+configName+suffix.getSuffix(), suffix);
	}

	/**
	 * @param orgType
	 * @param zaaid
	 * @param configName
	 * @return MemCacheKey of the configuration
	 */
	public static MemCacheKey getAppAccountConfigurationKey(int orgType,String zaaid,String configName)
	{
		// The first part is orgType, not zaaid. This differs from getAppAccountConfigKey, even
		// though both use the same suffix.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_CONFIGURATION_SUFFIX;
		return new MemCacheKey(orgType+"_"+zaaid+"_"+configName+suffix.getSuffix(), suffix);
	}
	
	/**
	 * @param iscTicket
	 * @return key of the list of last accessed times of iscTicket
	 */
	public static MemCacheKey getISCTicketUsageTimeListKey(String iscTicket)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ISCTICKET_USAGE_TIME_LIST_SUFFIX;
		return new MemCacheKey(iscTicket+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserPhotoKey(long zuid){
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_PHOTO_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserOpenIDEmailsKey(long zuid, int idp)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.IAM_OPENID_SUFFIX;
		return new MemCacheKey(zuid+"_"+idp+suffix.getSuffix(), suffix);
		
	}
	
	public static MemCacheKey getUserPropsKey(long zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_PROPS_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserSystemPropsKey(long zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SYSTEM_PROPS_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserPrimaryMobileKey(long zuid){
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_PRIMARY_MOBILE_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAllUserMobilesKey(long zuid){
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_ALL_MOBILE_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getHasVerifiedMobileKey(String zuid){
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_HAS_VERIFIED_MOBILE_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserInvitationsKey(long zoid){
		// This shares ORG_INVITATIONS_SUFFIX with getOrgInvitationsKey. This key has only the
		// zoid, while that one adds "_" and the status.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_INVITATIONS_SUFFIX;
		return new MemCacheKey(zoid+suffix.getSuffix(), suffix);
	}
	public static MemCacheKey getOrgInvitationsKey(long zoid, int inviteStatus){
		// For example, zoid 10 and inviteStatus 1 give "10_1" plus the suffix, which differs from
		// the status-less "10" key built above.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_INVITATIONS_SUFFIX;
		return new MemCacheKey(zoid+"_"+inviteStatus+suffix.getSuffix(), suffix);
	}
	public static MemCacheKey getUserInvitationKey(long zoid, String emailId){
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_EMAIL_INVITATION_SUFFIX;
		// emailId goes into the key as given, so differently cased or padded addresses give
		// different keys.
		return new MemCacheKey(zoid+"_"+emailId+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getGroupLogoExistKey(long zgid)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_LOGO_EXIST_SUFFIX;
		return new MemCacheKey(zgid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getGroupLogoKey(String zgid)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_LOGO_SUFFIX;
		return new MemCacheKey(zgid+suffix.getSuffix(), suffix);
	}
	
	/**
	 * Returns the Key of HAS_SUB_GROUP_SUFFIX cache key
	 * 
	 * @param zgid
	 * @return
	 */
	public static MemCacheKey getSubGroupKey(long zgid)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.HAS_SUB_GROUP_SUFFIX;
		return new MemCacheKey(zgid+suffix.getSuffix(), suffix);
	}
	
	/**
	 * Returns the key for cached group property value
	 * 
	 * @param zgid
	 * @param propName
	 * @return
	 */
	public static MemCacheKey getGroupPropertyKey(long zgid, String propName)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_PROPERTY_SUFFIX;
		return new MemCacheKey(zgid+"_"+ propName+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getServiceOrgLogoKey(long zsoid)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICE_ORG_LOGO_SUFFIX;
		return new MemCacheKey(zsoid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getServiceOrgLogoInfoKey(int orgType, long zsoid)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_LOGO_INFO_SUFFIX;
		return new MemCacheKey(orgType+"_"+zsoid+suffix.getSuffix(), suffix);
	}
	
	/**
	 * 
	 * @param zoid
	 * @param serviceResourceId
	 * @return key of the groups corresponding to the ServiceResourceID
	 */
	public static MemCacheKey getGroupsWithServiceResourceIdKey(long zoid, long serviceResourceId)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUPS_SYNC_WITH_SRID_SUFFIX;
		return new MemCacheKey(zoid+"_"+serviceResourceId+suffix.getSuffix(), suffix);
	}
	
	/**
	 * 
	 * @param zoid
	 * @param zgid
	 * @param appid
	 * @return key of the details of a Groups Synchronization with specific appId
	 */
	public static MemCacheKey getGroupSyncSettingsWithAppIdKey(long zoid, long zgid, int appid)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUPSYNC_WITH_APPID_SUFFIX;
		// Ids are joined in the order zoid, zgid, appid. Swapping arguments of the same type
		// compiles but builds a different key.
		return new MemCacheKey(zoid+"_"+zgid+"_"+appid+suffix.getSuffix(), suffix);
	}
	
	/**
	 * @param zoid
	 * @param zgid
	 * @param appid
	 * @param serviceResourceType 
	 * @return key of the details of a Groups Synchronization with specific appId and ServiceResourceType
	 */
	public static MemCacheKey getGroupSyncSettingsWithAppIdResourceTypeKey(long zoid, long zgid, int appid, int serviceResourceType)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUPSYNC_WITH_APPID_SRTYPE_SUFFIX;
		return new MemCacheKey(zoid+"_"+zgid+"_"+appid+"_"+serviceResourceType+suffix.getSuffix(), suffix);
	}
	
	/**
	 * 
	 * @param zoid
	 * @param zgid
	 * @param status
	 * @return key of the details of a Groups Synchronization Status
	 */
	public static MemCacheKey getGroupSyncSettingsStatusKey(long zoid, long zgid, boolean status)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUPSYNC_WITH_SYNC_STATUS;
		// The boolean appears as the text "true" or "false". For example, 1, 2 and true give
		// "1_2_true" plus the suffix.
		return new MemCacheKey(zoid+"_"+zgid+"_"+status+suffix.getSuffix(), suffix);
	}
	
	/**
	 * 
	 * @param orgType
	 * @param zsoid
	 * @param addressType
	 * @return key of the address of a service organization
	 */
	public static MemCacheKey getServiceOrgAddressKey(int orgType,long zsoid,int addressType)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_ADDRESS_SUFFIX;
		return new MemCacheKey(orgType+"_"+zsoid+"_"+addressType+suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppAccountKey(long zaid,long zaaid) {
		// APPACCOUNT_SUFFIX is shared by four builders, which differ only in their leading parts.
		// This one uses two parts: zaid and zaaid.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_SUFFIX;
		return new MemCacheKey(zaid+"_"+zaaid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAppAccountVOKey(int type ,long zaaid) {
		// This also uses two parts over APPACCOUNT_SUFFIX, but the first is the type instead of
		// zaid. The key text alone does not show which builder made it.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_SUFFIX;
		return new MemCacheKey(type+"_"+zaaid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAllAppAccountsListKey(int type, long zaid, long zuid) {
		// This is the three-part form over APPACCOUNT_SUFFIX: type, zaid and zuid.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_SUFFIX;
		return new MemCacheKey(type+"_"+zaid+"_"+zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAppAccountKeyCredentails(long zaaid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_SUFFIX_CREDENTAILS;
		return new MemCacheKey(zaaid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAppAccountKey(long zaaid) {
		// This is the single-part form over APPACCOUNT_SUFFIX, using zaaid alone.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_SUFFIX;
		return new MemCacheKey(zaaid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserAppAccountsKey(String zuid, String zarid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_APPACCOUNTS;
		return new MemCacheKey(zuid+"_"+zarid+suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppServiceInvitationTemplatesListKey(int orgType, String zaaidOrZsoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPSERVICE_INVITATION_TEMPLATES_LIST_SUFFIX;
		return new MemCacheKey(orgType+"_"+zaaidOrZsoid+suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppServiceInvitationTemplateKey(int orgType, String zaaidOrZsoid, long templateID) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPSERVICE_INVITATION_TEMPLATE_SUFFIX;
		return new MemCacheKey(orgType+"_"+zaaidOrZsoid+"_"+templateID+suffix.getSuffix(), suffix);
	}

	/**
	 * Overload resolution chooses between this and the int-typed version by the first argument's
	 * static type. A long zaid lands here, but an int variable or literal selects the type
	 * overload below.
	 */
	public static MemCacheKey getAppAccountMemberKey(long zaid,long zaaid, long zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_MEMBER_SUFFIX;
		return new MemCacheKey(zaid+"_"+zaaid+"_"+zuid+suffix.getSuffix(), suffix);
	}
	
	/**
	 * For example, getAppAccountMemberKey(3, 4L, 5L) resolves here and gives "3_4_5" plus the
	 * suffix.
	 */
	public static MemCacheKey getAppAccountMemberKey(int type,long zaaid, long zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_MEMBER_SUFFIX;
		return new MemCacheKey(type+"_"+zaaid+"_"+zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAllAppAccountsKey(long zaid,long zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_ALL_APPACCOUNTS_SUFFIX;
		return new MemCacheKey(zaid+"_"+zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAppAccountsUserKey(long zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_APPACCOUNT_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}
	
}
