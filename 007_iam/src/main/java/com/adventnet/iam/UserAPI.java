/*
 * Declares the user-account operations of the IAM layer as an interface that extends
 * UserAPIAgentCache: emails, passwords, profiles, roles, sessions, IP ranges, two-factor settings,
 * geo locations and bulk user creation. Many methods carry a RoleConfig, and their identifier
 * parameters carry access annotations such as zaidParentAdminUsingZuid or
 * orgHierarchyUsingIdentifier, so a caller's key reaches those checks through a specific argument
 * position. Overloads often differ in whether the user key is a long or a String, and in which
 * annotations go on it. Every method declares IAMException, so callers must handle or propagate
 * it.
 */
package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator.UseVOIterator;
import com.zoho.accounts.AccountsConstants.AppRoleOperation;
import com.zoho.accounts.AccountsConstants.AuthMode;
import com.zoho.accounts.AccountsConstants.IdentityProvider;
import com.zoho.accounts.AccountsConstants.LocationType;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AccountsProto.Account.User.UserExtendedInfo;
import com.zoho.accounts.AccountsProto.Account.User.UserLocation;
import com.zoho.accounts.CloseAccountUtil.HandlerType;
import com.zoho.accounts.IAM2APIResponse;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.ReAuth;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier;
import com.zoho.accounts.IAMAPIAccessHandler.orgHierarchyUsingIdentifier;
import com.zoho.accounts.IAMAPIAccessHandler.zaidParentAdminUsingEmail;
import com.zoho.accounts.IAMAPIAccessHandler.zaidParentAdminUsingZuid;
import com.zoho.accounts.IAMAPIAccessHandler.zaidParentAdminUsingzaid;
import com.zoho.accounts.IAMAPIAccessHandler.zaidValidation;
import com.zoho.accounts.IAMAPIAccessHandler.zuidSelfUsingIdentifier;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The interface-level userdefault marker is the only AccessControlMetaData use on the type, and
 * resendConfirmation is the only method here that carries AccessControlMetaData itself, with
 * usercustom(args=4).
 */
@AccessControlMetaData.userdefault
public interface UserAPI extends UserAPIAgentCache
{
	/**
	 * Single-user form taking a long zuid and returning boolean; the bulk overload near the end
	 * takes a String zaid plus a list and returns a per-entry map of error codes instead.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean activateUser(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, boolean activate) throws IAMException;
	
	/**
	 * The zuid carries orgHierarchySelfUsingIdentifier, while the addUserEmail overloads below use
	 * orgHierarchyUsingIdentifier on a String identifier.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean addEmail(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String email, boolean primary, boolean sendConfirmation) throws IAMException;
	
	/**
	 * Five-argument variant whose RoleConfig names only allowedOrgRoles and no operation, unlike
	 * the overload below with the extra verified flag.
	 */
	@RoleConfig(allowedOrgRoles = "1,2")
	public boolean addUserEmail(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String identifier, String email, boolean primary, boolean sendConfirmation) throws IAMException;

	/**
	 * Adds the verified flag and an operation of USER_MANAGEMENT to its RoleConfig; callers
	 * choosing between the two overloads get different RoleConfig metadata, not just an extra
	 * argument.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean addUserEmail(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String identifier, String email, boolean primary, boolean sendConfirmation, boolean verified) throws IAMException;
	
	/**
	 * Takes and returns a List of User with no RoleConfig or parameter annotations, so no access
	 * metadata is attached at this declaration.
	 */
	public List<User> importUsersToOrg(int serviceId, long zaid, List<User> users) throws IAMException;
	
	/**
	 * 
	 * @param serviceId
	 * @param orgId
	 * @param userIds
	 * @return Map of status (like failed/success) and error/success userIds
	 * @throws IAMException
	 */
	public Map<String,List<String>> activateImportedInActiveUsers(int serviceId,String orgId,List<String> userIds) throws IAMException;

	/**
	 * The access annotation sits on the long zaid in the first position; the overload below keeps
	 * the same position but names it identifier and adds a roleId.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public String addUserToOrg(@zaidParentAdminUsingzaid long zaid, String email, String aliasName, boolean notify, boolean joinOrg) throws IAMException;//No I18N

	/**
	 * Same shape as the previous overload plus a trailing int roleId, so adding a role to a call
	 * changes which overload is bound.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public String addUserToOrg(@zaidParentAdminUsingzaid long identifier, String email, String aliasName, boolean notify, boolean joinOrg, int roleId) throws IAMException;//No I18N

	/**
	 * <b>Please check whether </b><br>
	 * 1. You can pass empty values to the required fields.<br>
	 * 2. You pass linked role name with roleId<br>
	 * 3. Roles from associated website.<br>
	 * @param orgId
	 * @param orgName
	 * @param email
	 * @param firstName
	 * @param lastName
	 * @param displayName
	 * @param password Password to be set to the user
	 * @param phoneNumber
	 * @param roleName Linked role name of the organization user
	 * @param language
	 * @param sendInvite true on sending invitation to join organization
	 * @return String
	 * @throws IAMException
	 */
	@RoleConfig(allowedOrgRoles = "1,2")
	public String addUserToOrg(String orgId,@zaidParentAdminUsingzaid long orgName, String email, String firstName, String lastName, String displayName, String password, String phoneNumber, String roleName, String language, boolean sendInvite) throws IAMException;
	
	/**
	 * Here the annotated key is the String orgId in second position; the overload above annotates
	 * a long in that position instead, so argument order and type pick the checked value.
	 */
	@RoleConfig(allowedOrgRoles = "1,2")
	public String addUserToOrg(String orgName, @zaidParentAdminUsingzaid String orgId, String email, String firstName, String lastName, String displayName, String password, String phoneNumber, String addressLine1, String roleName, String language, String orgDescription, boolean sendInvite) throws IAMException;
	
	/**
	 * The role is passed as an int and the zaid as a String; the zaid, not the display name,
	 * carries zaidParentAdminUsingzaid.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean assignUserToOrg(String displayName, @zaidParentAdminUsingzaid String zaid, int role) throws IAMException;
	
	/**
	 * Takes userName first and a long zuid second; the String overload further down reverses this
	 * to zuid then userName, and since both are Strings there a swapped call still compiles.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	public boolean addUserName(String userName, @zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid) throws IAMException;

    /**
     * No RoleConfig and no user key among its parameters; only a screen-name id and a language are
     * passed.
     */
    public boolean addScreenName(long screenNameId, String language) throws IAMException;

    /**
     * The String zaid carries orgHierarchySelfUsingIdentifier, and the RoleConfig is empty, giving
     * neither an operation nor allowed roles.
     */
    @RoleConfig()
    public boolean addOrgScreenName(@orgHierarchySelfUsingIdentifier String zaid, String zuid) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean addUserProperty(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String propertyId, String value) throws IAMException;
	
	/**
	 * Status and its change reason are both plain ints; this RoleConfig names an operation but no
	 * allowedOrgRoles.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	public boolean changeAccountStatus(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, int status, int statusChangeReason) throws IAMException;

	/**
	 * Takes both the old and the new Address, whereas changeOrgUserAddress below takes only the
	 * new one plus a reason string.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	public boolean changeAddress(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, Address oldAddress, Address newAddress) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	public boolean changeOrgUserAddress(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, Address newAddress, String reason) throws IAMException;

	/**
	 * Uses zuidSelfUsingIdentifier on a String zuid with a bare restrict RoleConfig; no address
	 * object is passed, only the reason.
	 */
	@RoleConfig("restrict")
	public boolean changeCurrentOrgUserAddress(@zuidSelfUsingIdentifier String zuid, String reason) throws IAMException;
	
	/**
	 * Annotation order on the zuid is reversed compared with most neighbours, listing
	 * orgHierarchySelfUsingIdentifier first; both annotations still apply to the same parameter.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean changeLocale(@orgHierarchySelfUsingIdentifier @zaidParentAdminUsingZuid long zuid, String language, String locale, String preferredEmail) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean changeUserPreference(@orgHierarchySelfUsingIdentifier @zaidParentAdminUsingZuid long zuid, UserPreference pref) throws IAMException;
	
	/**
	 * Takes the old password alongside the new one and marks the zuid with zuidSelfUsingIdentifier
	 * rather than the org-hierarchy annotations used by the admin resetPassword overloads.
	 */
	@RoleConfig() 
	public boolean changePassword(@zuidSelfUsingIdentifier long zuid, String oldPassword, String newPassword) throws IAMException;
		
	/**
	 * First of three changeProfile overloads with differing return types: this one and the next
	 * return boolean, the third returns int.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean changeProfile(@orgHierarchySelfUsingIdentifier @zaidParentAdminUsingZuid long zuid, String firstName, String lastName, String displayName, String gender, int age) throws IAMException;
	
	/**
	 * Carries only orgHierarchySelfUsingIdentifier, without zaidParentAdminUsingZuid, and adds
	 * portalName and a long lastUpdatedTime.
	 */
	@RoleConfig()
	public boolean changeProfile(@orgHierarchySelfUsingIdentifier long zuid, String fName, String lName, String dispName, String portalName, int age, long lastUpdatedTime) throws IAMException;
	
	/**
	 * Returns an int instead of a boolean, and takes the zuid as a String together with language,
	 * time zone, country and a reason.
	 */
	@RoleConfig()
	public int changeProfile(@orgHierarchySelfUsingIdentifier String zuid, String firstName, String lastName, String displayName, int type, String language, String timeZone, String country, long lastUpdatedTime, String reason) throws IAMException;
	
	/**
	 * Only method here using zaidValidation; the zuids come as a boxed Long array, so individual
	 * entries may be null at the language level.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean changeUsersRole(@zaidValidation long zaid, Long[] zuids, int roleId) throws IAMException;

	/**
	 * Keyed by email address, so the email string carries zaidParentAdminUsingEmail instead of a
	 * zuid-based annotation.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    public boolean changeEmailStatus(@zaidParentAdminUsingEmail @orgHierarchySelfUsingIdentifier String emailId, int status) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean confirmEmailAddress(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, String email) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean changePrimaryEmail(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, String email) throws IAMException;
	
	/**
	 * The range bounds are boxed Long values, while addAllowedIPRangeForUser takes the bounds as
	 * IP strings.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	public boolean deleteAllowedIPRangeForUser(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, Long start, Long end) throws IAMException;
	
	/**
	 * Identifies the address by email alone, with no zuid parameter.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean deleteEmail(@zaidParentAdminUsingEmail @orgHierarchyUsingIdentifier String emailId) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean deleteUser(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean deleteUserPhoto(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid) throws IAMException; 
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	public boolean deleteUserProperty(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String propertyKey) throws IAMException;
	
	/**
	 * First of five resetPassword overloads; the ones taking orgCName put
	 * orgHierarchyUsingIdentifier on the zuid, the others orgHierarchySelfUsingIdentifier.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean resetPassword(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String newPassword) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean resetPassword(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String newPassword, boolean sendNotification) throws IAMException; 
	
	/**
	 * The only resetPassword overload whose RoleConfig has no operation, naming only
	 * allowedOrgRoles.
	 */
	@RoleConfig(allowedOrgRoles = "1,2")
	public boolean resetPassword(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, String newPassword, boolean sendNotification, String orgCName) throws IAMException;

    /**
     * Adds changeOnNextLogin without orgCName; with the next overload this gives two four-argument
     * shapes told apart by a String versus a boolean fourth argument.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    public boolean resetPassword(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String newPassword, boolean sendNotification, boolean changeOnNextLogin) throws IAMException;

	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean resetPassword(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, String newPassword, boolean sendNotification, String orgCName, boolean changeOnNextLogin) throws IAMException;

	/**
	 * No parameter annotations and no RoleConfig; the key and its type are both passed as Strings.
	 */
	@AccessControlMetaData.usercustom(args=4)
	public boolean resendConfirmation(String identifingKey, String identificationType) throws IAMException;

	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
    public boolean resendConfirmationEmail(@zaidParentAdminUsingEmail @orgHierarchySelfUsingIdentifier String emailId, String orgCName) throws IAMException;

	/**
	 * First of three addAllowedIPRangeForUser overloads; this one and the next differ only by a
	 * trailing description.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	public boolean addAllowedIPRangeForUser(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String startIP, String endIP) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	public boolean addAllowedIPRangeForUser(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String startIP, String endIP, String description) throws IAMException;

	/**
	 * Takes a zaid and a list of IPRange rather than a zuid and one range, and uses a restrict
	 * RoleConfig.
	 */
	@RoleConfig("restrict")
	public boolean addAllowedIPRangeForUser(@orgHierarchySelfUsingIdentifier String zaid, List<IPRange> ipRanges) throws IAMException;
	
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	public boolean deleteTrustedDomain(@zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier long zuid, String trustedDomain) throws IAMException;
	
	/**
	 * Takes no token, while closeOtherSessions below takes an ssoToken and marks its zuid with
	 * zuidSelfUsingIdentifier.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean closeAllSessions(@zaidParentAdminUsingZuid  @orgHierarchyUsingIdentifier long zuid) throws IAMException;
	
	@RoleConfig()
	public boolean closeOtherSessions(@zuidSelfUsingIdentifier long zuid, String ssoToken) throws IAMException;
	
	/**
	 * Deprecated overloads take isAlphanumeric; the two non-deprecated suggestUserName forms below
	 * drop that flag and keep the count argument last.
	 */
	@Deprecated
	public List<String> suggestUserName(String firstName, String lastName, boolean isAlphanumeric,  int numberOfSuggestions) throws IAMException;
	
	@Deprecated
	public List<String> suggestUserName(String preferredUserName, boolean isAlphanumeric, int numberOfSuggestions) throws IAMException;
	
	public List<String> suggestUserName(String firstName, String lastName, int numberOfSuggestions) throws IAMException;
	
	public List<String> suggestUserName(String preferredUserName, int numberOfSuggestions) throws IAMException;
	
	/**
	 * Takes a long zuid plus a separate String zaid, while the ByZUID variant below takes only a
	 * String zuid.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean changeUserTFAStatus(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, String zaid, int status) throws IAMException;

	/**
	 * The ReAuth time evaluates to 300; the long-zuid sibling above has no ReAuth annotation.
	 */
	@ReAuth(time = 5*60)
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean changeUserTFAStatusByZUID(@orgHierarchyUsingIdentifier String zuid, int status) throws IAMException;

	/**
	 * The long-zuid form needs the zaid passed separately; the String form below takes only the
	 * user key and adds the same ReAuth of 300.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean resetTFAByAdmin(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier long zuid, String zaid) throws IAMException;

	@ReAuth(time = 5*60)
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean resetTFAByAdmin(@orgHierarchyUsingIdentifier String zUID) throws IAMException;
	
	/**
	 * Underscore-prefixed bulk lookup by a boxed Long array with no RoleConfig; a String-array
	 * overload appears further down.
	 */
	public List<User> _getUsers(Long[] ids) throws IAMException;
	
	/**
	 * Unlike the two iterators below, its UseVOIterator names a class rather than a method.
	 */
	@UseVOIterator(type = "class", name = "com.adventnet.iam.iterators.UGIterator")
	public Iterator<Group> getUserGroupsIterator( long zuid) throws IAMException;
	
	/**
	 * The named method lives on UserAPIAgentCache, which this interface extends.
	 */
	@UseVOIterator(type = "method", name = "com.adventnet.iam.UserAPIAgentCache.getUserPersonalGroups")
    public Iterator<Group> getUserPersonalGroupsIterator(long zuid) throws IAMException;
	
	@UseVOIterator(type = "method", name = "com.adventnet.iam.UserAPIAgentCache.getUserOrgGroups")
    public Iterator<Group> getUserOrgGroupsIterator(long zuid) throws IAMException;
	
	/**
	 * Takes both the zaid and the zuid, and the name indicates it updates before returning; it has
	 * no RoleConfig.
	 */
	public String _updateAndGetPrimaryEmail(String zaid, long zuid) throws IAMException;

	/**
	 * Here the annotated long zaid is the third parameter, after displayName and a String zuid, so
	 * its position differs from the other addUserToOrg overloads.
	 */
	@RoleConfig(allowedOrgRoles = "1,2")
	public String addUserToOrg(String displayName, String zuid, @zaidParentAdminUsingzaid long zaid, String firstName, String lastName, String email, String password, String addressLine1, String roleName, String language, String orgDescription, boolean sendInvite,String city) throws IAMException;
	
    public boolean isOpenIDExists(String openID, boolean updateCache) throws IAMException;
	
	public long addNewOpenidUser(String openID, String firstName, String lastName, String displayName, IdentityProvider identityProvider, String portalName) throws IAMException;
	
	/**
	 * Only method here marked ProxyThreadLocalStore; it returns a long and takes the zuid as a
	 * String.
	 */
	@IAMProxy.ProxyThreadLocalStore
	public long getPasswordLastModifiedTime(String zuid) throws IAMException;

	/**
	 * Interface methods are implicitly public, so omitting the modifier here leaves visibility the
	 * same as its neighbours.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict")
	boolean resetUserPassword(@orgHierarchyUsingIdentifier String zuid, String password, boolean sendNotification) throws IAMException;

	/**
	 * Accepts an Address and a VOMap of extra values together with the name fields and age in one
	 * call.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict")
	boolean changeUserProfile(@orgHierarchyUsingIdentifier String zuid, String firstName, String lastName, String dispName, int age, Address userAddress, VOMap<Object> voMap) throws IAMException;

	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict")
	boolean changeUserLocale(@orgHierarchyUsingIdentifier String zuid, String timeZone, String language, String reason) throws IAMException;

	/**
	 * One of the restrict String-zuid variants that also carries zaidParentAdminUsingZuid on the
	 * zuid.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict")
	boolean changeUserRole(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, int roleId) throws IAMException;

	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict")
	public boolean addUserName(@orgHierarchyUsingIdentifier String zuid, String userName) throws IAMException;

	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict")
	public boolean changeUserTFAStatus(@orgHierarchyUsingIdentifier String zuid, int status) throws IAMException;

	/**
	 * Expiry is given as an int number of days.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict")
	boolean updateUserExpiryDays(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, int expiryDays) throws IAMException;

	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict")
	boolean deleteUser(@orgHierarchyUsingIdentifier String zuid) throws IAMException;

	/**
	 * Custom fields arrive as a VOMap of Object values keyed by name.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict")
	public boolean addCustomField(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, VOMap<Object> customFields) throws IAMException;

	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	boolean updateUserExtendedInfo(@zaidParentAdminUsingZuid @orgHierarchyUsingIdentifier String zuid, UserExtendedInfo extendedInfo) throws IAMException;

	/**
	 * Self variant using zuidSelfUsingIdentifier, while updateUserExtendedInfo above uses the
	 * admin and org-hierarchy annotations.
	 */
	@RoleConfig("restrict")
	boolean updateCurrentUserExtendedInfo(@zuidSelfUsingIdentifier String zuid, UserExtendedInfo extendedInfo) throws IAMException;
	
	/**
	 * Applies one UserExtendedInfo to a list of zuids and carries no RoleConfig.
	 */
	public boolean updateUsersExtendedInfo(List<String> zuids, UserExtendedInfo extendedInfo) throws IAMException;

	@Deprecated
	public VOMap<UserExtendedInfo> _getUsersExtendedInfo(List<String> zuids) throws IAMException;
	
	/**
	 * The identify modes are passed as boxed Integers in a List.
	 */
	public List<UserAccount> _getAccounts(long zuid, List<Integer> identifyMode) throws IAMException;

    List<User> _getUsers(String[] identifiers) throws IAMException;
    
    /**
     * The only method here with a void return, so failure can only surface as an IAMException.
     */
    @RoleConfig(value = "restrict", allowedOrgRoles = "1,2")
    public void releaseSigninFailureLock(String zuid) throws IAMException;
    
    /**
     * Deprecated and without parameter annotations; upsertUserLocationByZUID below is the form
     * whose zuid carries access annotations.
     */
    @Deprecated
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    public boolean upsertUserLocation(String zuid,UserLocation locations) throws  IAMException;

    /**
     * Same signature as createOrgUsers below but with no RoleConfig or zaid annotation.
     */
    public List<AccountsProto.Account.User> createUsers(String zaid, List<AccountsProto.Account.User> users, boolean isSendInvitation) throws IAMException;
    
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")	  
	public List<AccountsProto.Account.User> createOrgUsers(@zaidParentAdminUsingzaid String zaid, List<AccountsProto.Account.User> users, boolean isSendInvitation) throws IAMException;

	/**
	 * Single-user form that returns an IAM2APIResponse instead of the list returned by
	 * createOrgUsers.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict", allowedOrgRoles = "1,2")
	IAM2APIResponse createOrgUserWithProto(@zaidParentAdminUsingzaid String zaid, AccountsProto.Account.User user, boolean isSendInvitation) throws IAMException;

    /**
     * One of two methods here that set validateACL to false, the other being _getGeoInfoV1.
     */
    @RoleConfig(value = "restrict", validateACL = false)
	public String getUserDCLocation(String zuid) throws IAMException;
    
    public String getDesignationName(String id) throws IAMException;

	/**
	 * Its UseVOIterator names getUsersForCloseAccount below, which adds serviceId and batchSize
	 * parameters that this iterator form omits.
	 */
	@UseVOIterator(type = "method", name = "com.adventnet.iam.UserAPI.getUsersForCloseAccount")
	Iterator<User> getUsersIteratorForCloseAccount(HandlerType type, String zaid, int status, String zuid_cursor) throws IAMException;

	/**
	 * Takes a zuid_cursor string and a batchSize along with the handler type, zaid and status.
	 */
	List<User> getUsersForCloseAccount(HandlerType type, String zaid, int status, String zuid_cursor, int serviceId, int batchSize) throws IAMException;

    @RoleConfig(value = "restrict", allowedOrgRoles = "1,2")
	String generateMFARecoveryCode(@orgHierarchyUsingIdentifier String zuid) throws IAMException;

	/**
	 * This and the two public-key getters share the same zuid, serviceName, deviceId parameter
	 * list and have no RoleConfig.
	 */
	String generateServiceKeyPair(String zuid, String serviceName, String deviceId) throws IAMException;

	String getServicePublicKey(String zuid, String serviceName, String deviceId) throws IAMException;

	String getDevicePublicKey(String zuid, String serviceName, String deviceId) throws IAMException;

	@Deprecated
	@RoleConfig("restrict")
	public JSONObject getUserDevices(String zuid) throws IAMException;

	/**
	 * Takes a whole proto User, so both access annotations apply to that object rather than to a
	 * separate key.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT)
	public boolean changeUserDetails(@orgHierarchySelfUsingIdentifier @zaidParentAdminUsingZuid AccountsProto.Account.User user) throws IAMException;
	/**
	 * With deleteAllSessions as a boolean and ssoTokens as a list, the caller chooses between
	 * clearing every session for the device or only the listed tokens.
	 */
	@RoleConfig("restrict")
	public boolean deleteUserMobileAppSessions(@zuidSelfUsingIdentifier String zuid, String deviceId, boolean deleteAllSessions, List<String> ssoTokens) throws IAMException;

	@RoleConfig("restrict")
	public boolean deleteUserConnectedApps(@zuidSelfUsingIdentifier String zuid, List<String> connectedAppsId) throws IAMException;

	/**
	 * Bulk form returning a Map from String to IAMErrorCode, unlike the single-user boolean
	 * activateUser.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict", allowedOrgRoles = "1,2")
	Map<String,IAMException.IAMErrorCode> activateUser(@zaidParentAdminUsingzaid String zaid, List<String> zuids, boolean activate) throws IAMException;

	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict", allowedOrgRoles = "1,2")
    public boolean addUserRecoveryMobileNumber(@orgHierarchyUsingIdentifier @zaidParentAdminUsingZuid String zuid, String number, String countryCode) throws IAMException;

    /**
     * Deletes by the mobile number string alone, while the add method also takes a country code.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict", allowedOrgRoles = "1,2")
	boolean deleteUserRecoveryMobileNumber(@orgHierarchyUsingIdentifier @zaidParentAdminUsingZuid String zuid, String mobileNumber) throws IAMException;

	@RoleConfig(value = "restrict", allowedOrgRoles = "1,2")
	public boolean upsertUserMobileScreenName(@orgHierarchyUsingIdentifier String zuid, String locale, String screenName) throws IAMException;

	/**
	 * Takes an AuthMode, IP, token and a list of GeoAttribute values to request.
	 */
	@RoleConfig(value = "restrict", validateACL = false)
	public GeoInfo _getGeoInfoV1(AuthMode mode, String IP, String token, boolean checkLoginInfo, List<GeoInfo.GeoAttribute> attributes) throws IAMException;

	@RoleConfig("restrict")
    public String getUserAboutMe(String zuid) throws IAMException;

    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
    public boolean upsertUserLocationByZUID(@orgHierarchyUsingIdentifier @zaidParentAdminUsingZuid String zuid,UserLocation location) throws IAMException;


    /**
     * This and the next three geo methods all carry LoggableInvokerParam with a restrict
     * RoleConfig.
     */
    @RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict")
	@LoggableInvokerParam
	boolean deleteGeoLocations(@orgHierarchyUsingIdentifier @zaidParentAdminUsingZuid String zuid, List<String> locationIds) throws IAMException;

	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict")
	@LoggableInvokerParam
	boolean deleteAllGeoLocations(@orgHierarchyUsingIdentifier @zaidParentAdminUsingZuid String zuid) throws IAMException;

	/**
	 * Returns a list of GeoLocation and takes a LocationType that applies to the whole batch.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict")
	@LoggableInvokerParam
	List<GeoLocation> addGeoLocations(@orgHierarchyUsingIdentifier @zaidParentAdminUsingZuid String zuid, List<GeoLocation> geoLocations, LocationType locationType) throws IAMException;

	/**
	 * Updates one location selected by locationId, replacing it with the given GeoLocation.
	 */
	@RoleConfig(operation = AppRoleOperation.USER_MANAGEMENT, value = "restrict")
	@LoggableInvokerParam
	boolean updateGeoLocation(@orgHierarchyUsingIdentifier @zaidParentAdminUsingZuid String zuid, String locationId, GeoLocation geoLocation) throws IAMException;
}
