/*
 * Declares the user lookup operations grouped under the API domain "UserAPI". These cover user
 * records, emails, groups, service accounts, sessions, IP ranges, geo checks and password details,
 * and each one declares IAMException. Several operations come as overloads: one takes a long ZUID,
 * and the other takes a String identifier whose parameter carries IAMAPIAccessHandler identifier
 * annotations and whose method adds a RoleConfig. The interface holds no state and sets no call
 * order; its annotations are the only place where declarations differ beyond their signatures.
 */
package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.resource.ResourceException;

import java.util.List;

import org.json.JSONObject;

@IAMAPIAccessHandler.APIDomain("UserAPI")
public interface UserAPIAgentCache {
	
	/**
	 * Shares threadLocalInstance USER_WITH_ZUID with getUserName, getUserEmail(long),
	 * getUserPreference, getZOID, isOrgUser, isValidZUID and getUserFromZUID.
	 */
	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance=IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
	User getUser(long zuid) throws IAMException;
	
	/**
	 * Shares USER_WITH_EMAIL and usercustom(args = 4) with isEmailExist, getEmail and isUserExist;
	 * getUserEmail(String) shares USER_WITH_EMAIL but carries a RoleConfig instead of usercustom.
	 */
	@AccessControlMetaData.usercustom(args = 4)
	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance=IAMProxy.ThreadLocalInstances.USER_WITH_EMAIL)
	User getUser(String loginName) throws IAMException;
	
	@IAMProxy.ProxyThreadLocalStore
	UserEmail getPrimaryEmail(long zuid) throws IAMException;

	/**
	 * The String overload of getPrimaryEmail accepts either form of identifier in one parameter
	 * and adds a RoleConfig limited to allowedOrgRoles "1,2", a value also used on
	 * getUserEmail(String) and getUserRecoveryMobileNumbers.
	 */
	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	UserEmail getPrimaryEmail(@IAMAPIAccessHandler.zuidSelfUsingIdentifier String zuidOrEmail) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance=IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
	String getUserName(long zuid) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance=IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
	List<UserEmail> getUserEmail(long zuid) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance=IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
	UserPreference getUserPreference(long zuid) throws IAMException;

	/**
	 * Needs both the user and the organisation id, so it cannot use a per-user thread-local
	 * instance like the single-key getters above.
	 */
	@IAMProxy.ProxyThreadLocalStore
	int getUserRole(long zuid, long orgId) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance=IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
	long getZOID(long zuid) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance=IAMProxy.ThreadLocalInstances.USER_WITH_EMAIL)
	@AccessControlMetaData.usercustom(args = 4)
	boolean isEmailExist(String emailId) throws IAMException;

	/**
	 * Takes the ZUID as a String, unlike most single-user getters here, which take a long.
	 */
	@IAMProxy.ProxyThreadLocalStore
	boolean hasVerifiedMobile(String zuid) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance=IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
	boolean isOrgUser(long loginName)throws IAMException;

	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance=IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
	boolean isValidZUID(long zuid)throws IAMException;

	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance=IAMProxy.ThreadLocalInstances.USER_WITH_EMAIL)
	@AccessControlMetaData.usercustom(args = 4)
	UserEmail getEmail(String emailId)throws IAMException;

	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance=IAMProxy.ThreadLocalInstances.USER_WITH_EMAIL)
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	UserEmail getUserEmail(@IAMAPIAccessHandler.zuidSelfUsingIdentifier String userId) throws IAMException;

	List<Group> getInvitedGroups(long zuid) throws IAMException;

	/**
	 * This is the only method tagged USER_WITH_TICKET, and it also skips the access check.
	 */
	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance=IAMProxy.ThreadLocalInstances.USER_WITH_TICKET)
	@AccessControlMetaData.skipaccesscheck
	User getTicketUser(String ticket) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore
	int getUserGroupsCount(long zuid) throws IAMException;

	/**
	 * The bulk array lookups, getLoginNames, getUsers and getPrimaryEmails, all skip the access
	 * check; only the first two are marked for VOIterator use.
	 */
	@AccessControlMetaData.skipaccesscheck
	@VOIterator.UseVOIterator(type = "method", name = "")
    List<UserEmail> getLoginNames(Long[] zuids)throws IAMException;

	@AccessControlMetaData.skipaccesscheck
	@VOIterator.UseVOIterator(type = "method", name = "")
    List<User> getUsers(String[] loginNames)throws IAMException;

	@AccessControlMetaData.skipaccesscheck
	List<UserEmail> getPrimaryEmails(Long[] zuids)throws IAMException;

	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance=IAMProxy.ThreadLocalInstances.USER_WITH_EMAIL)
	@AccessControlMetaData.usercustom(args = 4)
	boolean isUserExist(String email) throws IAMException;

	/**
	 * This is the deprecated form; the two-argument overload below adds a ClientApp and a
	 * restricting RoleConfig.
	 */
	@Deprecated
	List<IPRange> getAllowedIPRanges(String loginName) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
	List<IPRange> getAllowedIPRanges(@IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier String loginName, ConditionalPolicy.ClientApp clientApp) throws IAMException;

	/**
	 * Carries the same annotations as the ClientApp overload of getAllowedIPRanges, but takes no
	 * ClientApp.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
	List<IPRange> getAllIPRanges(@IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier String loginName) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore
	Address getUserAddress(long zuid) throws IAMException;

	/**
	 * Overloaded by parameter type: the long overload returns an OrgLocation, and the String
	 * overload further down returns an Address, so the argument type decides the result type.
	 */
	@IAMProxy.ProxyThreadLocalStore
	OrgLocation getUserWorkAddress(long zoid) throws IAMException;

	/**
	 * Org, external-org and personal group lists are paged by fromIndex and count; the external
	 * variant takes both ids as Strings.
	 */
	List<Group> getUserOrgGroups(long zuid, int fromIndex, int count) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	List<Group> getUserExternalOrgGroups(String zuid, String orgId, int fromIndex, int count) throws IAMException;

	List<Group> getUserPersonalGroups(long zuid, int fromIndex, int count) throws IAMException;

	/**
	 * The long overload has no annotations, while the String overload adds a RoleConfig and
	 * hierarchy identifiers on its parameter.
	 */
	List<Long> getUserGroupIds(long zuid) throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
	List<Long> getUserGroupIds(@IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier String zuid) throws IAMException;
	
	List<Long> getOrgGroupIds(long zuid) throws IAMException;
	List<Long> getPersonalGroupIds(long zuid) throws IAMException;
	
	List<String> getTrustedDomains(long zuid) throws IAMException;
	
	List<String> getScreenNames(long zuid) throws IAMException;
	
	List<UserAccount>getUsedAccounts(long zuid) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
	List<UserAccount>getUsedAccounts(@IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier String loginName) throws IAMException;

	/**
	 * Three account lookups differ by key: getUsedAccount looks up by service name, getAccount by
	 * numeric service id, and getAccounts returns the whole list.
	 */
	UserAccount getUsedAccount(long zuid, String serviceName)throws IAMException;

	@IAMProxy.ProxyThreadLocalStore
	UserAccount getAccount(long zuid, int serviceId)throws IAMException;

	List<UserAccount>getAccounts(long zuid)throws IAMException;

	List<UserSession>getAllSessions(long zuid) throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
	List<UserSession>getAllSessions(@IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier String loginName) throws IAMException;
	
	@IAMProxy.ProxyThreadLocalStore
	boolean isUserPhotoExist(long zuid)throws IAMException;
	
	/**
	 * Takes a period in days alongside the ZUID and skips the access check.
	 */
	@AccessControlMetaData.skipaccesscheck
	List<String> getOpenIDEmailList(long zuid, int terminationPeriodInDays)throws IAMException;
	
	@IAMProxy.ProxyThreadLocalStore
	boolean isCaptchaEnteredUser(long zuid) throws IAMException;

	List<AccountsProto.Account.User.Properties> getUserProperties(long zuid) throws IAMException;

	/**
	 * Returns an untyped VOMap, unlike the typed VOMap results elsewhere here.
	 */
	VOMap getFederatedSigninProviderResponse(String idpToken, String idpName, AccountsConstants.IdentityProvider providerName) throws IAMException;

	boolean isTrustedDomain(long zuid , String email) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore
	boolean isTFAEnabled(long zuid) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore
	String getZuidFromOpenID(String openIDEmail, AccountsConstants.IdentityProvider identityProvider) throws IAMException;
	
	/**
	 * This pair are the only methods that also declare ResourceException, so callers must handle
	 * both exceptions.
	 */
	@IAMProxy.ProxyThreadLocalStore
	long getUserLastLoginTime(String loginId) throws IAMException, ResourceException;

	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
	long getUserLastLoginTimeUsingZuid(@IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier String loginId) throws IAMException, ResourceException;

	/**
	 * Returns VOMap<String>, whereas getUserCustomFields returns VOMap<CustomField> for the same
	 * String zuid.
	 */
	VOMap<String> getCustomFields(String zuid) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance=IAMProxy.ThreadLocalInstances.USER_WITH_ZUID)
	User getUserFromZUID(String zuid) throws IAMException;

	UserInfo _getUserInfo(String zuid) throws IAMException;

	/**
	 * Deprecated in favour of getUserLogoVO, which takes the same arguments and returns a
	 * UserPhoto rather than the proto message.
	 */
	@Deprecated
	AccountsProto.Account.User.UserPhoto getUserLogo(String zuid, String dim) throws IAMException;

	UserPhoto getUserLogoVO(String zuid, String dim) throws IAMException;

	AccountsProto.Account.User.UserExtendedInfo getUserExtendedInfo(String id) throws IAMException;

	/**
	 * The batch form of getUserExtendedInfo, keyed by a list of ids and returned as a VOMap.
	 */
	VOMap<AccountsProto.Account.User.UserExtendedInfo> getUsersExtendedInfo(List<String> idsList) throws IAMException;

	long getUserExpiryTimeInMillis(String userId) throws IAMException;

	/**
	 * This is the only method declaring plain Exception, so callers cannot catch just
	 * IAMException.
	 */
	boolean isOriginAccountExist(String email)throws Exception;

	/**
	 * The three geo methods, and getUserVerifiedInfos, use RoleConfig "restrict" with validateACL
	 * = false.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	GeoInfo _getGeoInfoV1(AccountsConstants.AuthMode device, String ipAddress, String zuid, boolean publicEnabled) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	boolean isUserIPAllowed(AccountsConstants.AuthMode device, String ipAddress, String zuid, boolean anyGeoLoc, String userAgent) throws IAMException;

	/**
	 * Takes a GeoInfo, such as the one _getGeoInfoV1 returns, together with the user agent.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	JSONObject getGeoFencingStatusJSON(String zuid, GeoInfo geoInfo, String useragent) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig("restrict")
	List<AppPassword> getAllAppPasswords(@IAMAPIAccessHandler.zuidSelfUsingIdentifier String loginName) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig("restrict")
	List<UserDevice> getAllUserDevices(@IAMAPIAccessHandler.zuidSelfUsingIdentifier String loginName) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
	List<GeoLocation> getGeoLocations(@IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier String loginName) throws IAMException;

	Group getDepartment(String zoidOrName) throws IAMException;

	/**
	 * This is the only parameter marked orgHierarchyUsingIdentifier rather than the Self variant.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT,allowedOrgRoles = "1,2")
	List<UserPhone> getUserRecoveryMobileNumbers(@IAMAPIAccessHandler.orgHierarchyUsingIdentifier @IAMAPIAccessHandler.zaidParentAdminUsingZuid String zuid) throws IAMException;

	/**
	 * Both filter lists narrow which groups are counted, and the count is returned as a long.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
    long getUserUnifiedGroupsCount(String zuid, List<AccountsConstants.UnifiedGroupType> groupTypes,
			List<AccountsConstants.UnifiedSmartGroup> smartGroups) throws IAMException;

	/**
	 * Combines the thread-local store, invoker-parameter logging and a restricting RoleConfig.
	 */
	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	List<UserMultiDCInfo> _getUserMultiDCInfoList(String loginName) throws IAMException;

	VOMap<CustomField> getUserCustomFields(String zuid) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	Address getUserWorkAddress(String zuid) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	UserOrgLocation getUserOrgLocation(String zuid) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.LoggableInvokerParam
	long getPasswordLastModifiedTime(String loginName) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	List<Long> getExistingGroupIdsOfUser(String idOrName) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	int getUserRestrictionStatus(String zuid) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	List<RestrictedAccessGroup> getUserRestrictAccessGroups(String zuid) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	UserSkillVO getUserSkill(String userId) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	List<String> getAllUserSkills(String searchString) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig
	String getDesignationName(@IAMAPIAccessHandler.zaidParentAdminUsingZuid String userId) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	VOMap<VerifiedEntity> getUserVerifiedInfos(String loginName) throws IAMException;

	/**
	 * The hierarchy identifier sits on orgId, the second parameter, not on the user id.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	Password getUserPasswordInfo(String userId, @IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier String orgId) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	UserPasswordExpiryNotificationDetails getUserPasswordExpiryNotificationDetails(String userLoginName) throws IAMException;

	/**
	 * Takes User and Password objects directly, such as those from getUser and
	 * getUserPasswordInfo, instead of a login name.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	UserPasswordExpiryNotificationDetails getUserPasswordExpiryNotificationDetails(User user, Password password) throws IAMException;
}
