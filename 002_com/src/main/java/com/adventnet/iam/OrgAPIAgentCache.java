/*
 * Declares lookup methods for organization data under the OrgAPI domain: orgs, domains, locations,
 * user counts and user lists, policies, invitations, logos, authentication settings, contacts and
 * designations. As an interface it holds no state and needs no call order; each method fixes only
 * a signature and its annotations. Many lookups come in two forms, one keyed by a numeric org ID
 * and one keyed by a zaid string. The two forms often carry different access annotations, so a
 * change to one overload does not carry over to its twin. Every method declares IAMException.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.Collection;
import java.util.List;

/**
 * API interface
 * to get org related data from the Cache.
 */
@IAMAPIAccessHandler.APIDomain("OrgAPI")
public interface OrgAPIAgentCache {

	/**
	 * getOrg(long) uses orgmembercustom with no args, while the zaid form below adds
	 * LoggableInvokerParam and args=8, the same args value that isOrgScreenNameExist uses.
	 */
	@IAMProxy.ProxyThreadLocalStore
	@AccessControlMetaData.orgmembercustom
	Org getOrg( long orgID ) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.LoggableInvokerParam
	@AccessControlMetaData.orgmembercustom(args=8)
	Org getOrg( String zaid ) throws IAMException;

	/**
	 * Takes the same two string parameters as getOrgLocationByID further down, but is gated by
	 * RoleConfig on ORG_MANAGEMENT or AUTHENTICATION_MANAGEMENT, while getOrgLocationByID carries
	 * no annotation at all.
	 */
	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.RoleConfig(
			operation = {AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT},
			allowedOrgRoles = "1,2"
	)
	OrgLocation getOrgLocation( String zaid, String locationID ) throws IAMException;

	/**
	 * The single-argument form is checked with orgmembercustom, while the overload below that
	 * takes an OrgDomainType carries only LoggableInvokerParam, so the two differ in access
	 * annotations as well as in parameters.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@AccessControlMetaData.orgmembercustom
	List<OrgDomain> getAllOrgDomain( long orgID ) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	List<OrgDomain> getAllOrgDomain( long orgID, AccountsConstants.OrgDomainType type ) throws IAMException;

	@AccessControlMetaData.orgmembercustom
	List<OrgLocation> getAllOrgLocation( long orgID ) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore
	@AccessControlMetaData.orgmembercustom
	OrgDomain getPrimaryOrgDomain( long orgID ) throws IAMException;

	/**
	 * Both getOrgDomain overloads, like isOrgDomainExist, use orgmembercustom with args=7; the
	 * second overload adds a zaID parameter in front of the domain name.
	 */
	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.LoggableInvokerParam
	@AccessControlMetaData.orgmembercustom(args=7)
	OrgDomain getOrgDomain( String domainName ) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.LoggableInvokerParam
	@AccessControlMetaData.orgmembercustom(args=7)
	OrgDomain getOrgDomain( String zaID, String domainName ) throws IAMException;

	/**
	 * Has the same parameter and return type as isOrgDomainExist below. The two differ only in
	 * their access annotations: this one is gated by RoleConfig on DOMAIN_MANAGEMENT with
	 * allowedOrgRoles "1,2", the other by orgmembercustom with args=7.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(
			operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT,
			allowedOrgRoles = "1,2"
	)
	boolean orgDomainExist(String domainName) throws IAMException;

	/**
	 * Unlike getOrgDomain, which takes a domain name, this takes only a zaID and returns a single
	 * OrgDomain, under the same DOMAIN_MANAGEMENT role config as orgDomainExist.
	 */
	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(
            operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT,
            allowedOrgRoles = "1,2"
    )
	OrgDomain fetchOrgDomain(String zaID) throws IAMException;


	@IAMAPIAccessHandler.LoggableInvokerParam
	@AccessControlMetaData.orgmembercustom(args=7)
	boolean isOrgDomainExist( String domainName ) throws IAMException;

	/**
	 * Each count variant returns a primitive long. The numeric-ID forms use orgmembercustom and
	 * the zaid forms use RoleConfig on USER_MANAGEMENT. The int second parameter is a user type in
	 * getOrgUsersCount but a user status in getOrgUsersCountByStatus, so passing one for the other
	 * still compiles.
	 */
	@IAMProxy.ProxyThreadLocalStore
	@AccessControlMetaData.orgmembercustom
	long getOrgUsersCount( long orgID ) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.RoleConfig(
			operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT,
			allowedOrgRoles = "1,2"
	)
	long getOrgUsersCount( String zaid ) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore
	@AccessControlMetaData.orgmembercustom
	long getOrgUsersCount( long orgID, int userType ) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.RoleConfig(
			operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT,
			allowedOrgRoles = "1,2"
	)
	long getOrgUsersCountByStatus( String zaid, int userStatus ) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	@AccessControlMetaData.orgmembercustom(args=8)
	boolean isOrgScreenNameExist( String screenName ) throws IAMException;

	/**
	 * Deprecated; the overload below takes a zaID and a specific OrgPolicy.Policy and returns
	 * Object, so its callers have to cast the result themselves.
	 */
	@IAMProxy.ProxyThreadLocalStore
	@Deprecated
	OrgPolicy getOrgPolicy( long orgID ) throws IAMException;

	Object getOrgPolicy( String zaID, OrgPolicy.Policy orgPolicy ) throws IAMException;

	/**
	 * RoleConfig here sets only its value, "restrict", without listing operations or allowed org
	 * roles.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	String getOrgPolicyByName( String zaID, String policyName ) throws IAMException;

	/**
	 * Carries no access annotation, unlike getPasswordPolicy(long) just below it.
	 */
	List<OrgIPRange> getAllowedIPsForOrg( long orgID ) throws IAMException;
	
	@IAMProxy.ProxyThreadLocalStore
	@AccessControlMetaData.orgmembercustom
	PasswordPolicy getPasswordPolicy( long orgId ) throws IAMException;

	/**
	 * The zaID form accepts ORG_MANAGEMENT or SUPPORT_USER_MANAGEMENT, a different operation pair
	 * from the one on getOrgLocation.
	 */
	@IAMAPIAccessHandler.RoleConfig(
					operation = { AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, AccountsConstants.AppRoleOperation.SUPPORT_USER_MANAGEMENT },
					allowedOrgRoles = "1,2")
	PasswordPolicy getPasswordPolicy( String zaID ) throws IAMException;

    @AccessControlMetaData.orgmembercustom
    boolean isPasswordPolicyExists( long orgId ) throws IAMException;
	
	Collection<User> getOrgUsers(long orgID, int from, int toVal) throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(
			operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT,
			allowedOrgRoles = "1,2"
	)
	Collection<User> getOrgUsers(String zaID, int from, int toVal) throws IAMException;

	Collection<User> getOrgUsers(long orgID, int from, int toVal, int userStatus) throws IAMException;
	
	/**
	 * Argument order differs from the four-argument overload above: here userStatus and userType
	 * come before from and toVal, so an int placed in the wrong slot compiles without error.
	 */
	Collection<User> getOrgUsers(long orgID, int userStatus, AccountsConstants.UserType userType, int from, int toVal) throws IAMException;
	
	/**
	 * These mirror getOrgUsers(long, int, int) and its userStatus overload, but return UserLite
	 * instead of User.
	 */
	Collection<UserLite> getOrgUserLites(long orgID, int from, int toVal) throws IAMException;
	
	Collection<UserLite> getOrgUserLites(long orgID, int from, int toVal, int userStatus) throws IAMException;
	
	@AccessControlMetaData.orgmembercustom
	boolean isOrgLogoExist(long orgID) throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(
			operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT,
			allowedOrgRoles = "1,2"
	)
	boolean isOrgLogoExist(String zaID) throws IAMException;

	/**
	 * Takes a user ID rather than an org ID and is annotated orgmembercustom, whereas
	 * getUserInvitation below uses orgusercustom.
	 */
	@AccessControlMetaData.orgmembercustom
	List<OrgInvitation> getUserInvitations(long userId) throws IAMException;
	
	@AccessControlMetaData.orgusercustom
	OrgInvitation getUserInvitation( long orgID, String userEmailID ) throws IAMException;
	
	/**
	 * The only method in this interface annotated skipaccesscheck.
	 */
	@AccessControlMetaData.skipaccesscheck
	@IAMAPIAccessHandler.LoggableInvokerParam
	boolean isUserInDomain( long orgID, String userEmailID ) throws IAMException;

	List<Long> getEmailIDInvitedOrgs( String emailID, int status ) throws IAMException;

	/**
	 * Shares its parameter types (int, long) with getInvitedUserDetails(int, long), where the long
	 * is an org ID rather than a page, so mixing up the two names compiles. In the three-argument
	 * overload the page is an int.
	 */
	List<AccountsProto.Account.Invitation> getAllInvitedUserDetails(int status, long page) throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(
			operation = AccountsConstants.AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
	)
	List<AccountsProto.Account.Invitation> getInvitedUserDetails(int status, long orgID) throws IAMException;

	List<AccountsProto.Account.Invitation> getAllInvitedUserDetails(int status, long orgID, int page) throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(
			operation = AccountsConstants.AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
	)
	List<AccountsProto.Account.Invitation> getInvitedUserDetails(int status, long orgID, int page) throws IAMException;

	/**
	 * Same signature as fetchInvitedUserDetails below; only the latter carries the USER_INVITATION
	 * role config.
	 */
	List<AccountsProto.Account.Invitation> getInvitedUserDetails(int status, long orgID, String[] emailIDs) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(
			operation = AccountsConstants.AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
	)
	List<AccountsProto.Account.Invitation> fetchInvitedUserDetails(int status, long orgID, String[] emailIDs) throws IAMException;

	/**
	 * The single-email form returns one Invitation rather than a list.
	 */
	AccountsProto.Account.Invitation getInvitedUserDetails(int status, long orgID, String emailID) throws IAMException;

	/**
	 * Takes a boxed Long org ID, unlike the primitive long used elsewhere, so null passes at
	 * compile time.
	 */
	List<AccountsProto.Account.Invitation> getAllOrgMergeInvitations(Long migratingOrgId) throws IAMException;
	
	List<VOMap<Object>> getUsersMigratedInOrgMerge(Long orgId) throws IAMException;

	/**
	 * startIndex and endIndex bound the returned invitations; the four-argument form adds a user
	 * status after them.
	 */
	Collection<OrgInvitation> getOrgInvitations( long orgId, int startIndex, int endIndex ) throws IAMException;
	
	Collection<OrgInvitation> getOrgInvitations( long orgId, int startIndex, int endIndex, int userStatus ) throws IAMException;

	boolean hasUserDomainsforSAML( String zaID ) throws IAMException;

	AccountsProto.Account.Logo getOrgAccountLogo( String zaID ) throws IAMException;

	/**
	 * Deprecated; it returns an AuthDomain.Saml proto message, whereas getSAMLAuthentication below
	 * returns a SAMLAuthentication object for an app zaid.
	 */
	@Deprecated
	AccountsProto.Account.AuthDomain.Saml getSaml( String zaID ) throws IAMException;
	
	/**
	 * Used to get the ManagedDeviceDetails for the given device ID.
	 * @param deviceID
	 * @param deviceName
	 * @param isNewRegistration
	 * @return ManagedDeviceDetails
	 * @throws IAMException
	 */
	ManagedDeviceDetails getManagedDeviceDetails(String deviceID,String deviceName, boolean isNewRegistration) throws IAMException;

	/**
	 * This method, the three after it and getIPRestrictedRange share one RoleConfig: restrict,
	 * AUTHENTICATION_MANAGEMENT and org roles "1,2". Each marks its zaid parameter with
	 * zaidParentAdminUsingzaid.
	 */
	@IAMAPIAccessHandler.RoleConfig(
			value = "restrict",
			operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT,
			allowedOrgRoles = "1,2"
	)
	RoutingPolicy getDefaultRoutingPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String appZAID) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(
			value = "restrict",
			operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT,
			allowedOrgRoles = "1,2"
	)
	SAMLAuthentication getSAMLAuthentication(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String appZAID) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(
			value = "restrict",
			operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT,
			allowedOrgRoles = "1,2"
	)
	JWTAuthentication getJWTAuthentication(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String appZAID) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(
			value = "restrict",
			operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT,
			allowedOrgRoles = "1,2"
	)
	ConditionalPolicy getMFAPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String appZAID) throws IAMException;

	/**
	 * getCustomFields carries no access annotation, unlike the authentication getters around it.
	 */
	VOMap<CustomField> getCustomFields(String zaid) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(
			value = "restrict",
			operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT,
			allowedOrgRoles = "1,2"
	)
	List<IPRange> getIPRestrictedRange(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

	/**
	 * Same parameter types as getOrgLocation, but without its role config.
	 */
	OrgLocation getOrgLocationByID(String zaid, String locID) throws IAMException;

	/**
	 * Contacts are filtered by OrgContact.OrgContactType; getOrgContactIds takes the same
	 * arguments but returns only IDs.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
    List<OrgContact> getAllOrgContacts(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, OrgContact.OrgContactType orgContactType) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig("restrict")
    List<String> getOrgContactIds(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, OrgContact.OrgContactType orgContactType) throws IAMException;

	List<OrgLocation> getAllOrgLocation(String zaid) throws IAMException;

	/**
	 * The designation lookups by ID, by name and by list of IDs or names use RoleConfig with no
	 * arguments, while getDesignationsCount adds restrict with ORG_MANAGEMENT. Each marks its zaid
	 * with zaidParentAdminUsingzaid.
	 */
	@IAMAPIAccessHandler.RoleConfig
	Designation getDesignationById(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String designationID) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(
			value = "restrict",
			operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT,
			allowedOrgRoles = "1,2"
	)
	long getDesignationsCount(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig
	List<Designation> getAllDesignation(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, int offset, int limit, boolean isFullView) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig
	List<Designation> getDesignationsByIds(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String[] designationIds) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig
	List<Designation> getDesignationsByNames(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String[] designationNames) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig
	Designation getDesignationByName(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String designationName) throws IAMException; 
}
