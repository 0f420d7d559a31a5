/*
 * Declares the user-management operations of the API domain named "UserAPI", on top of the
 * operations inherited from UserAPIAgentCache. The interface holds no state and has no method
 * bodies. Each method carries annotations that set its role configuration, parameter checks,
 * argument logging, transaction and cache-transaction use, and iterator or remote-service wiring.
 * Parameters marked @secret hold names, e-mails, passwords, codes and similar values. Each method
 * whose logging annotation sets secretParams = true marks at least one parameter @secret. Many
 * operations come as overloads that differ in identifier type (long or String), extra flags, or
 * which identifier checks are attached.
 */
package com.adventnet.iam;

import com.adventnet.iam.ConditionalPolicy.ClientApp;
import com.adventnet.iam.GeoInfo.GeoAttribute;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMProxy.SwitchRemoteService;
import com.adventnet.iam.TicketScope.LabelType;
import com.adventnet.iam.apivalidation.ParamValidator.Validate;
import com.adventnet.iam.apivalidation.ParamValidator.Validate.ValidationType;
import com.adventnet.iam.iterators.VOIterator.UseVOIterator;
import com.zoho.accounts.AccountsConstants.AppRoleOperation;
import com.zoho.accounts.AccountsConstants.AuthMode;
import com.zoho.accounts.AccountsConstants.IPType;
import com.zoho.accounts.AccountsConstants.IdentityProvider;
import com.zoho.accounts.AccountsConstants.LocationType;
import com.zoho.accounts.AccountsConstants.ThreadLocalEnum;
import com.zoho.accounts.AccountsConstants.UXAttribute;
import com.zoho.accounts.AccountsConstants.UserCertificateType;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AccountsProto.Account.User.UserExtendedInfo;
import com.zoho.accounts.AccountsProto.Account.User.UserLocation;
import com.zoho.accounts.CloseAccountUtil.HandlerType;
import com.zoho.accounts.IAM2APIResponse;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.IAMAPIAccessHandler.EmailIdAdminCriticalOperationValidation;
import com.zoho.accounts.IAMAPIAccessHandler.EnableCacheTransaction;
import com.zoho.accounts.IAMAPIAccessHandler.EnableTransaction;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.ReAuth;
import com.zoho.accounts.IAMAPIAccessHandler.RefreshThreadLocal;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.ZuidAdminCriticalOperationValidation;
import com.zoho.accounts.IAMAPIAccessHandler.ipl_zuid;
import com.zoho.accounts.IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier;
import com.zoho.accounts.IAMAPIAccessHandler.orgHierarchyUsingIdentifier;
import com.zoho.accounts.IAMAPIAccessHandler.secret;
import com.zoho.accounts.IAMAPIAccessHandler.zaidParentAdminUsingEmail;
import com.zoho.accounts.IAMAPIAccessHandler.zaidParentAdminUsingZuid;
import com.zoho.accounts.IAMAPIAccessHandler.zaidParentAdminUsingzaid;
import com.zoho.accounts.IAMAPIAccessHandler.zaidValidation;
import com.zoho.accounts.IAMAPIAccessHandler.zaidValidationUsingIdentifier;
import com.zoho.accounts.IAMAPIAccessHandler.zuidSelfUsingIdentifier;
import com.zoho.accounts.PhotoUtil.Permission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@AccessControlMetaData.userdefault
@IAMAPIAccessHandler.APIDomain("UserAPI")
public interface UserAPI extends UserAPIAgentCache {


	/**
	 * Single-user form that takes a long zuid and an isActive flag. Its role configuration lists
	 * both USER_MANAGEMENT and INCIDENT_MANAGEMENT with org roles "1,2". The bulk activateUser
	 * further down takes a String aaId and a list of ids, and returns a map of IAMErrorCode values
	 * instead of one boolean.
	 */
	@RoleConfig(operation = {AppRoleOperation.USER_MANAGEMENT, AppRoleOperation.INCIDENT_MANAGEMENT}, allowedOrgRoles = "1,2")
	@LoggableInvokerParam
	boolean activateUser(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, boolean isActive) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@LoggableInvokerParam(secretParams = true)
	boolean addEmail(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid,@secret String emailId, boolean notify, boolean isPrimary) throws IAMException;
	
	/**
	 * Four-argument form without retainPreviousPrimaryEmail. Its role configuration sets only org
	 * roles "1,2" and names no operation.
	 */
	@RoleConfig(allowedOrgRoles = "1,2")
	@LoggableInvokerParam(secretParams = true)
	boolean addUserEmail(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String identifier, @secret String emailId, boolean notify, boolean isPrimary) throws IAMException;
	
	/**
	 * Same parameters as the previous overload plus retainPreviousPrimaryEmail. This overload also
	 * names the USER_MANAGEMENT operation in its role configuration.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT,allowedOrgRoles = "1,2")
	@LoggableInvokerParam(secretParams = true)
	boolean addUserEmail(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String identifier, @secret String emailId, boolean notify, boolean isPrimary, boolean retainPreviousPrimaryEmail) throws IAMException;
	
	/**
	 * Takes the org id as an int alongside a long zuid. The overload below adds a notify flag but
	 * carries no logging annotation.
	 */
	@Deprecated
	@LoggableInvokerParam
	List<User> importUsersToOrg(int orgId, long zuid, List<User> users) throws IAMException;
	
	@Deprecated
	List<User> importUsersToOrg(int orgId, long zuid, List<User> users, boolean notify) throws IAMException;
	
	Map<String, List<String>> activateImportedActiveUsers(int orgId, String zuid, @secret List<String> userLists) throws IAMException;
	
	
	/**
	 * First of the addUserToOrg overloads that return a String. This one runs in a transaction
	 * with timeOut 60 plus a cache transaction, while every other addUserToOrg overload uses
	 * timeOut 300.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	@LoggableInvokerParam(secretParams = true)
	@EnableTransaction(timeOut=60)
	@EnableCacheTransaction
	String addUserToOrg(@zaidParentAdminUsingzaid long zaid, @secret String firstName,@secret String lastName, boolean sendInvite,  boolean notify) throws IAMException;
	
	/**
	 * Differs from the previous overload by taking isVerified in place of sendInvite and an extra
	 * int role, and by the longer transaction timeOut of 300.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	@LoggableInvokerParam(secretParams = true)
	@EnableTransaction(timeOut=300)
	@EnableCacheTransaction
	String addUserToOrg(@zaidParentAdminUsingzaid long zaid, @secret String firstName,@secret String lastName, boolean isVerified,  boolean notify, int role) throws IAMException;

	/**
	 * Takes a full profile: e-mail, password, country, language, display name, time zone and user
	 * type. The role configuration names no operation, only org roles "1,2".
	 */
	@RoleConfig(allowedOrgRoles = "1,2")
	@LoggableInvokerParam(secretParams = true)
	@EnableTransaction(timeOut=300)
	@EnableCacheTransaction
	String addUserToOrg(@secret String emailId, @zaidParentAdminUsingzaid long zaid, @secret String firstName,@secret String lastName,@secret String password, String country, String language, String displayName, String timeZone, String userType, boolean isVerified) throws IAMException;

	@RoleConfig(allowedOrgRoles = "1,2")
	@EnableTransaction(timeOut=300)
	@EnableCacheTransaction
	@LoggableInvokerParam(secretParams = true)
	String addUserToOrg(@secret String emailId, @zaidParentAdminUsingzaid String aaid, @secret String firstName,@secret String lastName,@secret String password, @secret String phoneNo, @secret String countryCode, String country, String language, String displayName, String timeZone, String userType, boolean isVerified) throws IAMException;

	/**
	 * Takes the user name first and the numeric zuid second. The String-keyed addUserName further
	 * down reverses this order and uses the restrict role configuration.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@LoggableInvokerParam(secretParams = true)
	boolean addUserName(@secret String userName, @zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid) throws IAMException;
	
	/**
	 * Has no role configuration and no check annotation on zaid, only secretParams logging for the
	 * screen name.
	 */
	@LoggableInvokerParam(secretParams = true)
	boolean addScreenName(long zaid, @secret String screenName) throws IAMException;
	
	@RoleConfig
	@LoggableInvokerParam(secretParams = true)
	boolean addOrgScreenName(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier String loginName, @secret String screenName) throws IAMException;
	
	@RoleConfig
	@LoggableInvokerParam(secretParams = true)
	boolean updateOrgScreenName(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier String loginName, @secret String oldScreenName, @secret String newScreenName) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@LoggableInvokerParam(secretParams = true)
	boolean addUserProperty(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid,@Validate(type = ValidationType.NOTEMPTY) String key,@Validate(type=ValidationType.NOTNULL)@secret String value) throws IAMException;
	
	/**
	 * status is bounded by a RANGE validation with min 0 and max 1; service has no validation. For
	 * example, a status of 1 lies within the bounds, while 2 lies above max.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@LoggableInvokerParam
	boolean changeAccountStatus(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid,int service,@Validate(type = ValidationType.RANGE, min = 0, max = 1) int status) throws IAMException;
	
	/**
	 * Takes both the old and the new Address, whereas changeOrgUserAddress takes only the new one
	 * plus an area code and uses the plain hierarchy check.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@LoggableInvokerParam
	boolean changeAddress(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, Address oldAddr, Address newAddr) throws IAMException;

	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@LoggableInvokerParam
	boolean changeOrgUserAddress(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid,Address newAddr,String areaCode) throws IAMException;
    
	@RoleConfig("restrict")
	@LoggableInvokerParam
	boolean changeCurrentOrgUserAddress(@zuidSelfUsingIdentifier String zuid, String areaCode) throws IAMException;
	
	/**
	 * Locale is split into language, country and variant strings, none of them validated.
	 * changeUserLocale further down takes the same three under the restrict configuration.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@LoggableInvokerParam
	boolean changeLocale(@orgHierarchySelfUsingIdentifier @zaidParentAdminUsingZuid long zuid,String language,String country,String variant) throws IAMException;
	
	@LoggableInvokerParam
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	boolean changeUserPreference(@orgHierarchySelfUsingIdentifier @zaidParentAdminUsingZuid long zuid, UserPreference preference) throws IAMException;

	@RoleConfig
	@LoggableInvokerParam(secretParams = true)
	boolean changePassword(@zuidSelfUsingIdentifier long zuid, @secret String oldPwd, @secret String newPwd) throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	boolean changeProfile(@orgHierarchySelfUsingIdentifier @zaidParentAdminUsingZuid @RefreshThreadLocal(type = ThreadLocalEnum.USER) long zuid, @secret String firstName, @secret String lastName, @secret String photoURL, @secret String fullName, int gender) throws IAMException;
	
	@RoleConfig
	@LoggableInvokerParam(secretParams = true)
	boolean changeProfile(@orgHierarchySelfUsingIdentifier long zuid, @secret String firstName, @secret String lastName, @secret String photoURL, @secret String fullName, int gender, @secret long dob) throws IAMException;

	@RoleConfig
	@LoggableInvokerParam(secretParams = true)
	int changeProfile(@orgHierarchySelfUsingIdentifier String zuid, @secret String firstName, @secret String lastName,@secret  String photoURL, int gender, String dstool, String companyname, String jobtitle, @secret long dob, @secret String phnumber) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	@LoggableInvokerParam
	@EnableTransaction
	boolean changeUsersRole(@zaidValidation long zuid, Long[] userZuids,@Validate(type = ValidationType.USER_ROLE) int role) throws IAMException;
	
	/**
	 * The e-mail is the only identifier. It carries NOTEMPTY validation, the admin
	 * critical-operation check, the parent-admin check and the self-or-hierarchy check; status has
	 * no validation.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@LoggableInvokerParam(secretParams = true)
	boolean changeEmailStatus(@Validate(type = ValidationType.NOTEMPTY)@EmailIdAdminCriticalOperationValidation @zaidParentAdminUsingEmail@orgHierarchySelfUsingIdentifier @secret String emailId,int status) throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	boolean confirmEmailAddress(@ZuidAdminCriticalOperationValidation @zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid,@secret String code) throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	boolean changePrimaryEmail(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, @secret String emailId) throws IAMException;

	/**
	 * The IP bounds are boxed Long values here, while the deprecated addAllowedIPRangeForUser
	 * takes them as Strings.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@LoggableInvokerParam
	boolean deleteAllowedIPRangeForUser(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, Long startIP, Long endIP) throws IAMException;	
	
	/**
	 * Deletes by e-mail rather than zuid. Runs in a transaction with timeOut 300 plus a cache
	 * transaction, the same settings as both deleteUser overloads.
	 */
	@LoggableInvokerParam(secretParams = true)
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@EnableTransaction(timeOut = 300)
	@EnableCacheTransaction
	boolean deleteEmail(@zaidParentAdminUsingEmail@orgHierarchyUsingIdentifier @secret String emailId) throws IAMException;
	
	/**
	 * Numeric-id deleteUser. The String form further down uses the restrict configuration and only
	 * the hierarchy check, with the same transaction settings.
	 */
	@LoggableInvokerParam
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@EnableTransaction(timeOut = 300)
	@EnableCacheTransaction
	boolean deleteUser(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid) throws IAMException;
	
	/**
	 * Runs in a transaction with timeOut 60. deleteUserPhotoMeta below takes a String zuid and has
	 * neither a role configuration nor a transaction.
	 */
	@LoggableInvokerParam
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@EnableTransaction(timeOut = 60)
	boolean deleteUserPhoto(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid) throws IAMException;
	
	@LoggableInvokerParam
	boolean deleteUserPhotoMeta(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier String zuid) throws IAMException;
	
	@LoggableInvokerParam
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	boolean updateUserPhoto(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier String zuid, Permission userImage) throws IAMException;
	
	/**
	 * key has no validation here, whereas addUserProperty requires it NOTEMPTY.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@LoggableInvokerParam
	boolean deleteUserProperty(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String key) throws IAMException;
	
	/**
	 * Five resetPassword overloads follow. All carry ZuidAdminCriticalOperationValidation and a
	 * transaction with timeOut 60. They differ in the notify, redirectUrl and passwordLess
	 * arguments and in which hierarchy check applies.
	 */
	@LoggableInvokerParam(secretParams = true)
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@EnableTransaction(timeOut = 60)
	boolean resetPassword(@ZuidAdminCriticalOperationValidation @zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid,@secret String newpasswd) throws IAMException;

	@LoggableInvokerParam(secretParams = true)
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@EnableTransaction(timeOut = 60)
	boolean resetPassword(@ZuidAdminCriticalOperationValidation @zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid,@secret String newpasswd,boolean notify) throws IAMException;

	/**
	 * The redirectUrl-only overload uses the plain hierarchy check and sets org roles "1,2"
	 * without naming an operation.
	 */
	@RoleConfig(allowedOrgRoles = "1,2")
	@LoggableInvokerParam(secretParams = true)
	@EnableTransaction(timeOut = 60)
	boolean resetPassword(@ZuidAdminCriticalOperationValidation @zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid,@secret String newpasswd,boolean notify, String redirectUrl)throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@EnableTransaction(timeOut = 60)
	boolean resetPassword(@ZuidAdminCriticalOperationValidation @zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid,@secret String newpasswd,boolean notify, boolean passwordLess)throws IAMException;
	
	/**
	 * Combines redirectUrl with passwordLess. It keeps the USER_MANAGEMENT operation while using
	 * the plain hierarchy check.
	 */
	@LoggableInvokerParam(secretParams = true)
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@EnableTransaction(timeOut = 60)
	boolean resetPassword(@ZuidAdminCriticalOperationValidation @zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid,@secret String newpasswd,boolean notify, String redirectUrl, boolean passwordLess)throws IAMException;

	@RoleConfig(value = "restrict",operation = AppRoleOperation.USER_MANAGEMENT)
	@EnableTransaction(timeOut = 60)
	boolean deletePassword(@zaidParentAdminUsingZuid@orgHierarchyUsingIdentifier String zuid, boolean retainLDAPPassword, boolean retainPasskeys, boolean resetTFA)throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	boolean resendConfirmationEmail(@zaidParentAdminUsingEmail@orgHierarchySelfUsingIdentifier @secret String emailid, String pref_locale) throws IAMException;
	
	/**
	 * Deprecated String-range form. The four-argument overload below adds a comments string and
	 * carries no logging annotation.
	 */
	@Deprecated
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@LoggableInvokerParam
	boolean addAllowedIPRangeForUser(@zaidParentAdminUsingZuid@orgHierarchySelfUsingIdentifier long zuid,
			String startIP, String endIP) throws IAMException;
	
	@Deprecated
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	boolean addAllowedIPRangeForUser(@zaidParentAdminUsingZuid@orgHierarchySelfUsingIdentifier long zuid,
			String startIP, String endIP, String comments) throws IAMException;

	/**
	 * Policy-based form: takes a policy name, a list of IPRange values, a list of ClientApp
	 * entries and an excluded folder id, and returns a Long.
	 */
	@RoleConfig(value = "restrict",operation = AppRoleOperation.USER_MANAGEMENT)
	Long addUserIPAddress(@zaidParentAdminUsingZuid@orgHierarchySelfUsingIdentifier String zuid,
			String policyName, List<IPRange> ipRanges,
			List<ClientApp> allowedClients, Long excludedFolderId)
					throws IAMException;
	
	/**
	 * Same as the previous overload plus an IPType policyType.
	 */
	@RoleConfig(value = "restrict",operation = AppRoleOperation.USER_MANAGEMENT)
	Long addUserIPAddress(@zaidParentAdminUsingZuid@orgHierarchySelfUsingIdentifier String zuid, String policyName,
			List<IPRange> ipRanges, List<ClientApp> allowedClients, Long excludedFolderId,
			IPType policyType) throws IAMException;

	/**
	 * Selects the policy by policyID. Unlike the add forms, it also applies
	 * ZuidAdminCriticalOperationValidation to the zuid.
	 */
	@RoleConfig(value = "restrict",operation = AppRoleOperation.USER_MANAGEMENT)
	boolean updateUserIPAddress(@ZuidAdminCriticalOperationValidation @zaidParentAdminUsingZuid@orgHierarchySelfUsingIdentifier String zuid, Long policyID,
			String policyName, List<IPRange> ipRanges,
			List<ClientApp> allowedClients, Long excludedFolderId) throws IAMException;

	/**
	 * zuid carries a ZIDNUM validation and domain a NOTEMPTY validation, alongside the
	 * parent-admin and hierarchy checks. Runs in a transaction with timeOut 60.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@LoggableInvokerParam
	@EnableTransaction(timeOut = 60)
	boolean deleteTrustedDomain(@Validate(type = ValidationType.ZIDNUM) @zaidParentAdminUsingZuid@orgHierarchySelfUsingIdentifier long zuid, @Validate(type = ValidationType.NOTEMPTY) String domain)throws IAMException;	
	
	/**
	 * Takes no password. closeOtherSessions below is self-only and takes the old password, and
	 * both run in a timeOut 60 transaction.
	 */
	@LoggableInvokerParam
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	@EnableTransaction(timeOut = 60)
	boolean closeAllSessions(@zaidParentAdminUsingZuid@orgHierarchySelfUsingIdentifier long zuid)throws IAMException;	
	
	@RoleConfig
	@LoggableInvokerParam(secretParams = true)
	@EnableTransaction(timeOut = 60)
	boolean closeOtherSessions(@zuidSelfUsingIdentifier long zuid, @secret String oldpasswd) throws IAMException;
	
	/**
	 * Two suggestUserName forms: from first and last name, or from an e-mail. In both, num carries
	 * a VALIDNUMBER validation, and neither has a role configuration.
	 */
	@LoggableInvokerParam(secretParams = true)
	List<String> suggestUserName(@secret String firstName, @secret String lastName,	@Validate(type = ValidationType.VALIDNUMBER) int num) throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	List<String> suggestUserName(@secret String emailId,	@Validate(type = ValidationType.VALIDNUMBER) int num) throws IAMException;

	@LoggableInvokerParam(secretParams = true)
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	boolean changeUserTFAStatus(@ZuidAdminCriticalOperationValidation @zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid,@secret String password,@Validate(type = ValidationType.TFASTATUS) int tfaStatus)throws IAMException;
	
	@ReAuth(time = 300)
	@LoggableInvokerParam
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	boolean changeUserTFAStatusByZUID(@ZuidAdminCriticalOperationValidation @zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, @Validate(type = ValidationType.TFASTATUS) int tfaStatus)throws IAMException;

	@LoggableInvokerParam(secretParams = true)
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	boolean resetTFAByAdmin(@ZuidAdminCriticalOperationValidation @zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, @secret String password) throws IAMException;
	
	@ReAuth(time = 300)
	@LoggableInvokerParam
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	boolean resetTFAByAdmin(@ZuidAdminCriticalOperationValidation @zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid) throws IAMException;

	 
	@ReAuth(time = 300)
	@LoggableInvokerParam
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	boolean resetTFAAndEnforceOneauthByAdmin(@ZuidAdminCriticalOperationValidation @zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid,boolean enforceOneauth) throws IAMException;

	
	@UseVOIterator(type = "class", name = "com.adventnet.iam.iterators.UGIterator")
	@LoggableInvokerParam
	public Iterator<Group> getUserGroupsIterator(long zuid) throws IAMException;
	
	@UseVOIterator(type = "method", name = "com.adventnet.iam.UserAPIAgentCache.getUserExternalOrgGroups")
	@LoggableInvokerParam
	public Iterator<Group> getUserExternalOrgGroupsIterator(String zuid, String orgId) throws IAMException;
	
	@UseVOIterator(type = "method", name = "com.adventnet.iam.UserAPIAgentCache.getUserPersonalGroups")
	@LoggableInvokerParam
	public Iterator<Group> getUserPersonalGroupsIterator(long zuid) throws IAMException;
	
	@UseVOIterator(type = "method", name = "com.adventnet.iam.UserAPIAgentCache.getUserOrgGroups")
	@LoggableInvokerParam
	public Iterator<Group> getUserOrgGroupsIterator(long zuid) throws IAMException;

	@LoggableInvokerParam
	String _updateAndGetPrimaryEmail(String emailid, long zuid) throws IAMException;
	
	@RoleConfig(allowedOrgRoles = "1,2")
	@LoggableInvokerParam(secretParams = true)
	@EnableTransaction(timeOut=300)
	@EnableCacheTransaction
	@Deprecated
	String addUserToOrg(@secret String emailid,@secret String pwd, @zaidParentAdminUsingzaid long zaid,@secret String secAns,@secret String secQuestion,@secret String phoneNo, String countryCode, String country, String displayname, String timezone, String userType, boolean isVerified, String locale)throws IAMException;
	
	/**
	 * Lookup with no role configuration that takes an isVerified flag alongside the id;
	 * isNormalizedScreenNameExists below is likewise unconfigured.
	 */
	@LoggableInvokerParam
	boolean isOpenIDExists(String openId, boolean isVerified)throws IAMException;
	
	@LoggableInvokerParam
	boolean isNormalizedScreenNameExists(String normalizedScreenName) throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	long addNewOpenidUser(@secret String openId,String firstName,String lastName, @secret String emailId, IdentityProvider provider, String signUpLang)throws IAMException;

	/**
	 * This and the next several methods take a String identifier under the restrict configuration
	 * with USER_MANAGEMENT. Most of them rely on the hierarchy check alone.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT,value="restrict")
	@LoggableInvokerParam(secretParams = true)
	@EnableTransaction(timeOut = 60)
	boolean resetUserPassword(@orgHierarchyUsingIdentifier String loginName,@secret String newpasswd,boolean notify) throws IAMException;

	/**
	 * Takes an Address and a VOMap of extra values alongside the profile fields.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT,value="restrict")
	@LoggableInvokerParam(secretParams = true)
	boolean changeUserProfile(@orgHierarchyUsingIdentifier String zuid, @secret String firstName, @secret String lastName, @secret String photoURL, int gender, Address address, VOMap<Object> extras) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT,value="restrict")
	@LoggableInvokerParam
	boolean changeUserLocale(@orgHierarchyUsingIdentifier String zuid,String language,String country,String variant) throws IAMException;

	/**
	 * role must pass USER_ROLE validation, the same check changeUsersRole applies to its bulk role
	 * argument.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT,value="restrict")
	@LoggableInvokerParam
	boolean changeUserRole(@zaidParentAdminUsingZuid@orgHierarchyUsingIdentifier String zuid, @Validate(type = ValidationType.USER_ROLE) int role)throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT,value="restrict")
	@LoggableInvokerParam(secretParams = true)
	boolean addUserName(@orgHierarchyUsingIdentifier String zuid, @secret String userName)	throws IAMException;

	/**
	 * String-keyed TFA change. Unlike the long-keyed form, it takes no password and has no
	 * parent-admin check.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT,value="restrict")
	@LoggableInvokerParam
	boolean changeUserTFAStatus(@ZuidAdminCriticalOperationValidation@orgHierarchyUsingIdentifier String zuid,@Validate(type = ValidationType.TFASTATUS) int status) throws IAMException;
	
	@LoggableInvokerParam
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT,value="restrict")
	boolean updateUserExpiryDays(@zaidParentAdminUsingZuid@orgHierarchyUsingIdentifier String xuid, int days)throws IAMException;

	/**
	 * String-keyed deleteUser, with the same transaction timeOut 300 and cache transaction as the
	 * numeric form.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT,value="restrict")
	@LoggableInvokerParam
	@EnableTransaction(timeOut = 300)
	@EnableCacheTransaction
	boolean deleteUser(@orgHierarchyUsingIdentifier String zuid)throws IAMException;

	/**
	 * zuid carries a ZID validation. The self-only and bulk methods below take the same
	 * UserExtendedInfo type.
	 */
	@LoggableInvokerParam
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT,allowedOrgRoles = "1,2")
	boolean updateUserExtendedInfo(@Validate(type = ValidationType.ZID) @zaidParentAdminUsingZuid@orgHierarchyUsingIdentifier String zuid, UserExtendedInfo extendedInfo)throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	boolean updateCurrentUserExtendedInfo(@zuidSelfUsingIdentifier String zuid, UserExtendedInfo extendedInfo)throws IAMException;

	/**
	 * Takes a list of zuids and one UserExtendedInfo, inside a transaction with no timeOut given,
	 * and has no role configuration.
	 */
	@LoggableInvokerParam
	@EnableTransaction 
	boolean updateUsersExtendedInfo(List<String> zuids, UserExtendedInfo extendedInfo)throws IAMException;
	
	@Deprecated
	VOMap<UserExtendedInfo> _getUsersExtendedInfo(List<String> zuids)throws IAMException;
	
	@LoggableInvokerParam
	List<UserAccount> _getAccounts(long zuid, List<Integer> filterType) throws IAMException;
	
	List<User> _getUsers(String[] zuids)throws IAMException;
	
	@RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = {AppRoleOperation.AUTHENTICATION_MANAGEMENT})
	@LoggableInvokerParam
	void releaseSigninFailureLock(@zaidValidationUsingIdentifier String zuid) throws IAMException;
	
	/**
	 * zuid must pass ZID validation and the list NOTNULL. There is no role configuration, unlike
	 * createOrgUsers.
	 */
	@LoggableInvokerParam
	List<AccountsProto.Account.User> createUsers(@Validate(type = ValidationType.ZID)String zuid,@Validate(type = ValidationType.NOTNULL) List<AccountsProto.Account.User> users,  boolean forceFederated)throws IAMException;

	/**
	 * Allows both USER_MANAGEMENT and SUPPORT_USER_MANAGEMENT. createOrgUserWithProto below takes
	 * a single User under restrict and returns an IAM2APIResponse.
	 */
	@RoleConfig(operation = {AppRoleOperation.USER_MANAGEMENT,AppRoleOperation.SUPPORT_USER_MANAGEMENT},allowedOrgRoles = "1,2")
	@LoggableInvokerParam 
	List<AccountsProto.Account.User> createOrgUsers(@zaidParentAdminUsingzaid String aaId, List<AccountsProto.Account.User> users,  boolean forceFederated) throws IAMException;

	@RoleConfig(operation = {AppRoleOperation.USER_MANAGEMENT},value="restrict",allowedOrgRoles = "1,2")
	@LoggableInvokerParam 
	IAM2APIResponse createOrgUserWithProto(@zaidParentAdminUsingzaid String aaid, AccountsProto.Account.User user,  boolean forceFederated) throws IAMException;
	
	/**
	 * Sets validateACL = false on its restrict configuration, as do _getGeoInfoV1,
	 * setConsumerAppReservedStatus and the two app-label methods.
	 */
	@RoleConfig(value="restrict" ,validateACL=false)
	String getUserDCLocation(String zuid) throws IAMException;

	/**
	 * Names getUsersForCloseAccount of this interface as its source. That method takes userType
	 * and count in addition to this iterator's four arguments.
	 */
	@UseVOIterator(type = "method", name = "com.adventnet.iam.UserAPI.getUsersForCloseAccount")
	@LoggableInvokerParam
	Iterator<User> getUsersIteratorForCloseAccount(HandlerType serviceCode, String aaid, int accountType, String deletionStatus) throws IAMException;

	@LoggableInvokerParam
	List<User> getUsersForCloseAccount(HandlerType serviceCode, String aaid, int accountType, String deletionStatus, int userType, int count) throws IAMException;

	/**
	 * Configured for USER_MANAGEMENT with org roles "1,2". loginName carries the admin
	 * critical-operation and hierarchy checks.
	 */
	@RoleConfig(value="restrict",operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	@LoggableInvokerParam
	String generateMFARecoveryCode(@ZuidAdminCriticalOperationValidation @orgHierarchyUsingIdentifier String loginName) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	String generateServiceKeyPair(@zuidSelfUsingIdentifier String zuid, String description, String kid) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	String getServicePublicKey(@zuidSelfUsingIdentifier String zuid, String description, String kid) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig("restrict")
	String getDevicePublicKey(@zuidSelfUsingIdentifier String zuid, String handlerName, String type) throws IAMException;

	@Deprecated
	@RoleConfig("restrict")
	JSONObject getUserDevices(String zuid) throws IAMException;

	/**
	 * Takes a whole protobuf User message, and the identifier checks are placed on that message
	 * rather than on an id.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	boolean changeUserDetails(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier AccountsProto.Account.User user)throws IAMException;

	@RoleConfig("restrict")
	@LoggableInvokerParam(secretParams = true)
	@EnableTransaction(timeOut = 60)
	boolean deleteUserMobileAppSessions(@zuidSelfUsingIdentifier String zuid, String appName, boolean deleteAll, @secret List<String> sessionIds) throws IAMException;

	@RoleConfig("restrict")
	@LoggableInvokerParam
	@EnableTransaction(timeOut = 60)
	boolean deleteUserConnectedApps(@zuidSelfUsingIdentifier String zuid, List<String> clientIds) throws IAMException;

	/**
	 * Bulk form returning a map from string keys to IAMErrorCode, rather than the single boolean
	 * of the long-keyed activateUser.
	 */
	@RoleConfig(value = "restrict",allowedOrgRoles = "1,2", operation = {AppRoleOperation.USER_MANAGEMENT})
	@LoggableInvokerParam
	Map<String,IAMErrorCode> activateUser(@zaidParentAdminUsingzaid String aaId, List<String> userIds, boolean doActivate) throws IAMException;

	@RoleConfig(value = "restrict", operation = AppRoleOperation.USER_MANAGEMENT)
	@LoggableInvokerParam(secretParams = true)
	boolean addUserRecoveryMobileNumber(@orgHierarchyUsingIdentifier @zaidParentAdminUsingZuid String loginName, String countryCode, @secret String mobileNumber) throws IAMException;

	@RoleConfig(value = "restrict",allowedOrgRoles = "1,2", operation = AppRoleOperation.USER_MANAGEMENT)
	boolean deleteUserRecoveryMobileNumber(@orgHierarchyUsingIdentifier @zaidParentAdminUsingZuid String loginName, String mobileNumber) throws IAMException;

	@RoleConfig(value = "restrict", operation = AppRoleOperation.USER_MANAGEMENT)
	@LoggableInvokerParam(secretParams = true)
	boolean upsertUserMobileScreenName(@orgHierarchyUsingIdentifier String zuid,String appId,@secret String screenName) throws IAMException;

	@RoleConfig(value = "restrict",validateACL=false)
	@LoggableInvokerParam
	GeoInfo _getGeoInfoV1(AuthMode authMode, String ipAddress, String agentString, boolean bgTime, List<GeoAttribute> seatAttributes)throws IAMException;

	@RoleConfig("restrict")
	@LoggableInvokerParam
	String getUserAboutMe(String zuid) throws IAMException;

	/**
	 * Runs in a timeOut 60 transaction plus a cache transaction. Both geo-location delete methods
	 * also use timeOut 60 transactions, while addGeoLocations and updateGeoLocation carry none.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT,allowedOrgRoles = "1,2")
	@LoggableInvokerParam
	@EnableTransaction(timeOut = 60)
	@EnableCacheTransaction
	boolean upsertUserLocationByZUID(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, UserLocation location) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig(value = "restrict", operation = AppRoleOperation.USER_MANAGEMENT)
	@EnableTransaction(timeOut = 60)
	boolean deleteGeoLocations(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, List<String> locationIds) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig(value = "restrict", operation = AppRoleOperation.USER_MANAGEMENT)
	@EnableTransaction(timeOut = 60)
	boolean deleteAllGeoLocations(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid) throws IAMException;

	/**
	 * One LocationType applies to the whole list of locations passed in.
	 */
	@LoggableInvokerParam
	@RoleConfig(value = "restrict", operation = AppRoleOperation.USER_MANAGEMENT)
	List<GeoLocation> addGeoLocations(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, List<GeoLocation> locations, LocationType type) throws IAMException;

    @LoggableInvokerParam
	@RoleConfig(value = "restrict", operation = AppRoleOperation.USER_MANAGEMENT)
	boolean updateGeoLocation(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, String locationId, GeoLocation location) throws IAMException;

	@RoleConfig(value = "restrict")
	@LoggableInvokerParam(secretParams = true)
	boolean deleteUserMobileScreenName(@orgHierarchyUsingIdentifier String zuid, @secret String appId) throws IAMException;
	
	/**
	 * addAgentUserToOrg and addPersonalAssistantUserToOrg share one parameter list. The first has
	 * restrict configuration, timeOut 300 and a cache transaction; the second has logging, a
	 * transaction with no timeOut and no role configuration.
	 */
	@RoleConfig(value = "restrict")
	@EnableTransaction(timeOut=300)
	@EnableCacheTransaction
	String addAgentUserToOrg(String agentId,int accountType, String firstName,String lastName,String emailid, String timeZone)throws IAMException;

	@LoggableInvokerParam
	@EnableTransaction
	String addPersonalAssistantUserToOrg(String agentId,int accountType, String firstName,String lastName,String emailid, String timeZone)throws IAMException;

	@LoggableInvokerParam
	@RoleConfig(value = "restrict")
	boolean updateAffiliateAutoCloneAccountCreationStatus(@zuidSelfUsingIdentifier String zuid,boolean enable)throws IAMException;

	/**
	 * Neither aaid nor zuid carries a check annotation; extra values arrive in a VOMap.
	 */
	@LoggableInvokerParam
	@RoleConfig(value = "restrict")
	boolean createAffiliateCloneAccount(String aaid, String zuid, VOMap<Object> extras)throws IAMException;

	/**
	 * Takes a list of UserCertificateType values and a keyId, with org roles "1,2" and
	 * USER_MANAGEMENT.
	 */
	@LoggableInvokerParam
	@RoleConfig(value = "restrict",operation = {AppRoleOperation.USER_MANAGEMENT},allowedOrgRoles = "1,2")
	String generateClientCertificate(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier String loginName,
			List<UserCertificateType> certificateTypes, String keyId) throws IAMException;

	/**
	 * Returns a map keyed by CustomField with IAMErrorCode values, so results come back per field.
	 * The parameter is declared as ArrayList rather than List.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	Map<CustomField, IAMErrorCode> upsertUserCustomFields(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier String zuid, ArrayList<CustomField> customFields) throws IAMException;

	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	boolean deleteUserCustomField(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier String zuid, String fieldName) throws IAMException;

	/**
	 * Differs from addAgentUserToOrg by an extra displayName and has no transaction annotation.
	 */
	@RoleConfig(value = "restrict")
	String addServiceAccountToOrg(String agentId, int accountType, String firstName, String lastName, String emailId, String displayName, String timeZone) throws IAMException;

	/**
	 * The only method here that declares Exception besides IAMException. It is configured for
	 * INCIDENT_MANAGEMENT and SUPPORT_USER_MANAGEMENT.
	 */
	@RoleConfig(value = "restrict",operation = {AppRoleOperation.INCIDENT_MANAGEMENT, AppRoleOperation.SUPPORT_USER_MANAGEMENT})
	@LoggableInvokerParam
	boolean initiateUserContainment(@zaidParentAdminUsingZuid String zuid) throws IAMException, Exception;

	/**
	 * Returns nothing; restrict is a plain boolean, with org roles "1,2".
	 */
	@LoggableInvokerParam
	@RoleConfig(value = "restrict",allowedOrgRoles = "1,2")
	void updateRestrictSignin(@orgHierarchyUsingIdentifier String zuid,boolean restrict) throws IAMException;

	/**
	 * Takes givenName and firstName as separate parameters, along with an encryptedPassword
	 * string.
	 */
	@RoleConfig(value="restrict")
	String addAdHocAccountToOrg(String zuid, int accountType, String givenName,	String lastName, String firstName, String displayName, String encryptedPassword) throws IAMException;
	
	@RoleConfig(value = "restrict",validateACL=false)
	@LoggableInvokerParam
	boolean setConsumerAppReservedStatus(String zuid, String clientId, int status)throws IAMException;

	/**
	 * The add and delete forms each take a single VerifiedEntity under the restrict configuration.
	 */
	@RoleConfig(value="restrict")
	boolean addUserVerifiedInfo(VerifiedEntity verifiedEntity) throws IAMException;

	@RoleConfig(value="restrict")
	boolean deleteUserVerifiedInfo(VerifiedEntity verifiedEntity) throws IAMException;

	/**
	 * The label add and delete methods take the same zuid, LabelType and label triple.
	 */
	@LoggableInvokerParam
	@RoleConfig(value="restrict",validateACL=false)
	boolean addAllowedAppLabelToUser(String zuid, LabelType type, String label) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig(value="restrict",validateACL=false)
	boolean deleteAllowedAppLabelFromUser(String zuid, LabelType type, String label) throws IAMException;
	
	@SwitchRemoteService(serviceName = "ZohoARM")
	boolean addUserUXAttributes(String zuid, UXAttribute name, String value) throws IAMException;

	@SwitchRemoteService(serviceName = "ZohoARM")
	String getUserUXAttributes(String zuid, UXAttribute name) throws IAMException;

	@SwitchRemoteService(serviceName = "ZohoARM")
	boolean deleteUserUXAttributes(String zuid, UXAttribute name) throws IAMException;

	@IAMAPIAccessHandler.IPLPolicy(allow = "IPLAPPSER28", deny ="IPLUSER13")
	@IAMAPIAccessHandler.AllowTrustedAuthType(allowedClients = {})
	@LoggableInvokerParam
	boolean addOrUpdateManagedByToDigitalUser(String zuid, int accountType, String managedBy) throws IAMException;

	@IAMAPIAccessHandler.IPLPolicy(deny ={"IPLUSER13" , "IPLUSER14", "IPLAPPSER19"})
	@IAMAPIAccessHandler.AllowTrustedAuthType(allowedClients = {})
	@LoggableInvokerParam
	String associateSkillToUser(@ipl_zuid String zuid, String displayName, String normalizedName, String externalId) throws IAMException;

	@IAMAPIAccessHandler.IPLPolicy(deny ={"IPLUSER13" , "IPLUSER14" })
	@IAMAPIAccessHandler.AllowTrustedAuthType(allowedClients = {})
	@LoggableInvokerParam
	void deleteSkill(@ipl_zuid String zuid, String normalizedName) throws IAMException;

	/**
	 * Identifies the skill by normalizedName as deleteSkill does, and supplies a new display name
	 * and external id.
	 */
	@IAMAPIAccessHandler.IPLPolicy(deny ={"IPLUSER13" , "IPLUSER14" })
	@IAMAPIAccessHandler.AllowTrustedAuthType(allowedClients = {})
	@LoggableInvokerParam
	void reassociateSkillToUser(@ipl_zuid String zuid, String newDisplayName, String normalizedName, String externalId) throws IAMException;
}
