/*
 * Declares the organization-management operations: locations, domains, logo, invitations, IP allow
 * lists, password and sign-in policies, partner hierarchies, contacts, custom fields and
 * designations. Every member is a bare signature, so access rules, transaction scope and iteration
 * are expressed only as annotation metadata. Many operations come in pairs: one keyed by a numeric
 * org id with no RoleConfig, and one keyed by a zaid marked zaidParentAdminUsingzaid that carries
 * a RoleConfig. Iterator methods name, by string, the list method they draw from, several of which
 * are inherited from OrgAPIAgentCache.
 */
package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.PhotoUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The orgadmin and APIDomain annotations sit on the type, so they apply to every method below in
 * addition to each method's own annotations.
 */
@AccessControlMetaData.orgadmin
@IAMAPIAccessHandler.APIDomain("OrgAPI")  // No I18N
public interface OrgAPI extends OrgAPIAgentCache
{
	/**
	 * Returns a String, while the other location operations return boolean. The zaid argument
	 * carries the zaidParentAdminUsingzaid marker, as in the other zaid-keyed RoleConfig methods.
	 */
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public String addOrgLocation(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String locationName, Address address, boolean isPrimaryLocation) throws IAMException;

	/**
	 * Wrapped in both a transaction and a cache transaction, and it has no RoleConfig, unlike the
	 * zaid-keyed delete operations below.
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.EnableCacheTransaction
	public boolean deleteOrg(long orgId) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean deleteOrgDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String orgDomain) throws IAMException;

	/**
	 * The marked zaid here is a long, while addOrgLocation and deleteOrgLogo take it as a String.
	 * Callers must pick the matching type.
	 */
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean deleteOrgLocation(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long zaid, String locationId) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean deleteOrgLogo(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean deleteOrgLogoMeta(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean updateOrgLogo(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, PhotoUtil.Permission permission) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean changeToPrimaryDomain(String domainName, boolean emailSet) throws IAMException;

	/**
	 * allowedOrgRoles is "2" here, while every other ORG_MANAGEMENT RoleConfig in this interface
	 * lists "1,2". The later updateOrgContact overload, which takes an OrgContact, uses
	 * ORG_CONTACT_MANAGEMENT instead.
	 */
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "2")
	public boolean updateOrgContact(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String contactEmail) throws IAMException;

	/**
	 * Only the IPLPolicy applies to this long-id overload. In each IPLPolicy method the ipl_zoid
	 * marker sits on the first, id-bearing parameter, and every one denies the same "IPLORG01"
	 * value.
	 */
	@IAMAPIAccessHandler.IPLPolicy(deny = "IPLORG01")
	public boolean updateOrgDisplayName(@IAMAPIAccessHandler.ipl_zoid long orgId, String name)  throws IAMException;

	/**
	 * Java chooses between this overload and the long one by the id's static type. A String zaid
	 * gets the RoleConfig check on top of the shared IPLPolicy.
	 */
	@IAMAPIAccessHandler.IPLPolicy(deny = "IPLORG01")
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean updateOrgDisplayName(@IAMAPIAccessHandler.zaidParentAdminUsingzaid @IAMAPIAccessHandler.ipl_zoid String zaid, String name)  throws IAMException;

	/**
	 * The transaction timeOut is 60, which dissociateUserFromOrg also uses; other
	 * EnableTransaction uses keep the default. Several org fields change in one call, so the
	 * transaction covers them together.
	 */
	@IAMAPIAccessHandler.EnableTransaction(timeOut = 60)
	public boolean updateOrg(long orgId, String displayName, String screenName, String defaultOrgLocationId, long primaryAdminZuid) throws IAMException;

	@IAMAPIAccessHandler.IPLPolicy(deny = "IPLORG01")
	public boolean updateOrgScreenName(@IAMAPIAccessHandler.ipl_zoid long orgId, String screenName) throws IAMException;

	/**
	 * This long-id overload carries only the IPLPolicy, while the String-zaid overload below
	 * carries only a RoleConfig.
	 */
	@IAMAPIAccessHandler.IPLPolicy(deny = "IPLORG01")
	public boolean updateOrgLocationPrimary(@IAMAPIAccessHandler.ipl_zoid long orgId, String locId, boolean primaryLocation) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean updateOrgLocationPrimary(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String locId, boolean primaryLocation) throws IAMException;

	/**
	 * ownerId carries both the zaidParentAdminUsingzaid and ipl_zoid markers, so one argument
	 * feeds both the role check and the IPL policy.
	 */
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	@IAMAPIAccessHandler.IPLPolicy(deny = "IPLORG01")
	public boolean updateOrgLocation(@IAMAPIAccessHandler.zaidParentAdminUsingzaid @IAMAPIAccessHandler.ipl_zoid long ownerId, String locationId, Address locAddr) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	@IAMAPIAccessHandler.IPLPolicy(deny = "IPLORG01")
	public boolean updateOrgLocationName(@IAMAPIAccessHandler.zaidParentAdminUsingzaid @IAMAPIAccessHandler.ipl_zoid long ownerId, String locationId, String locationName) throws IAMException;

	/**
	 * This long-zaid overload has no RoleConfig. The String overload below is checked under
	 * USER_MANAGEMENT.
	 */
	public void inviteUser(long zaid, String email, boolean emailVerified, String firstName, String lastName) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public void inviteUser(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String email, boolean emailVerified, String firstName, String lastName) throws IAMException;

	/**
	 * One firstName and one lastName accompany the whole users array. No per-entry names can be
	 * passed.
	 */
	public void inviteUsers(long zaid, String[] users, boolean emailVerified, String firstName, String lastName) throws IAMException;

	/**
	 * Checked under USER_INVITATION rather than the USER_MANAGEMENT used by inviteUser.
	 */
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_INVITATION, allowedOrgRoles = "1,2")
	public void deleteInvitation(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long zaid, String email) throws IAMException;

	/**
	 * Runs under both transaction kinds, like deleteOrg, and has no RoleConfig.
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.EnableCacheTransaction
	public void removeUserFromOrg(long orgId, long userId) throws IAMException;

	/**
	 * The overloads without an int role leave the role unspecified. The role-taking overloads
	 * below add it as the second parameter.
	 */
	public boolean addAllowedIP(long zaid, String trustedIP) throws IAMException;

	/**
	 * Range bounds are passed as Strings here, while deleteAllowedIPRange takes them as boxed
	 * Longs, so callers of the two must supply different forms.
	 */
	public boolean addAllowedIPRange(long zaid, String rangeFrom, String rangeTo) throws IAMException;
	
	public boolean addAllowedIP(long zaid, int role, String trustedIP) throws IAMException;

	public boolean addAllowedIPRange(long zaid, int role, String rangeFrom, String rangeTo) throws IAMException;

	/**
	 * The long overload has no RoleConfig. The String-zaid overload below is checked under
	 * ORG_MANAGEMENT.
	 */
	public boolean addPasswordPolicy(long zaid, PasswordPolicy policy) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean addPasswordPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, PasswordPolicy policy) throws IAMException;

	public boolean deletePasswordPolicy(long zaid) throws IAMException;

	public boolean deleteAllAllowedIPRangeForOrg(long zaid) throws IAMException;

	/**
	 * userRole is an int, the same form as the role argument of the role-taking addAllowedIP
	 * overloads.
	 */
	public boolean deleteAllAllowedIPRangeForOrgUserRole(long zaid, int userRole) throws IAMException;

	/**
	 * startRange and endRange are boxed Long, so null can be passed at compile time, unlike the
	 * primitive ids around them.
	 */
	public boolean deleteAllowedIPRange(long zaid, long orgDomainId, Long startRange, Long endRange) throws IAMException;

	/**
	 * This creation method is not deprecated, while each updateOrgSAMLAuth overload below is.
	 */
	public boolean addOrgSAMLAuth(long orgId, String samlUniqueName, String ssoURL, String logoutURL, String pwdChangeURL, String certificateText, boolean isEnabled) throws IAMException;


	/**
	 * This takes six Strings and then two booleans. The issuerName overload further down takes
	 * seven Strings, so a trailing String argument selects that one instead.
	 */
	@Deprecated
	public boolean updateOrgSAMLAuth(long orgId, String samlUniqueName, String ssoURL, String logoutURL, String pwdChangeURL, String certificateText, boolean isEnabled, boolean jitProvisioningEnabled) throws IAMException;



	/**
	 * Adds signRequest after jitProvisioningEnabled and applies a RoleConfig to a long zaid. The
	 * orgId overload above has no RoleConfig.
	 */
	@Deprecated
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean updateOrgSAMLAuth(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long zaid, String samlUniqueName, String ssoURL, String logoutURL, String pwdChangeURL, String certificateText,
	                                                                      boolean isEnabled, boolean jitProvisioningEnabled, boolean signRequest) throws IAMException;



	/**
	 * Eight Strings: backupCert and encryptionCert follow certificateText. The String count alone
	 * separates this from the seven-String issuerName overload.
	 */
	@Deprecated
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean updateOrgSAMLAuth(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long zaid, String samlUniqueName, String ssoURL, String logoutURL, String pwdChangeURL, String certificateText,
	                                 String backupCert, String encryptionCert) throws IAMException;


	/**
	 * This overload takes only a String zaid. The one below takes a long zaid plus samlName, so it
	 * is the only delete that names a specific configuration.
	 */
	@Deprecated
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean deleteOrgSAMLAuth(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

	@Deprecated
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean deleteOrgSAMLAuth(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long zaid, String samlName) throws IAMException;

	@Deprecated
	public boolean updateOrgSAMLAuth(long orgId, String samlUniqueName, String ssoURL, String logoutURL, String pwdChangeURL, String certificateText, String issuerName) throws IAMException;

	/**
	 * start and size page the result. The domain argument narrows which partner orgs are listed.
	 */
	public List<Org> getPartnersOrgs(long zaid, String domain, int start, int size) throws IAMException;

	public List<OrgDomain> getPartnersOrgDomains(long zaid, String domainName, int start, int size) throws IAMException;

	public boolean updatePartnersOrgEmail(long zaid, String email) throws IAMException;

	/**
	 * Returns a long. The longer overload below adds a lang argument and a checkSubdomain flag.
	 */
	public long addPartnersOrg(long partnerZUId, String orgCreationBy, String orgName, String orgDisplayName, String email, String pwd, String domain) throws IAMException;

	public long addPartnersOrg(long partnerZUId, String orgCreationBy, String orgName, String orgDisplayName, String primaryAdminEmail, String primaryAdminPassword, String threePartnerDomain, String lang, boolean checkSubdomain) throws IAMException;

	/**
	 * The UseVOIterator name is a string literal, so renaming getOrgUsers in OrgAPIAgentCache
	 * means updating this string and the two below by hand.
	 */
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPIAgentCache.getOrgUsers")
	public Iterator<User> getOrgUsersIterator(long orgId) throws IAMException;

	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPIAgentCache.getOrgUsers")
	public Iterator<User> getOrgUsersIterator(long orgId, int status) throws IAMException;

	/**
	 * The status and userType arguments narrow the user set beyond the orgId-only overload.
	 */
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPIAgentCache.getOrgUsers")
	public Iterator<User> getOrgUsersIterator(long orgId, int status, AccountsConstants.UserType userType) throws IAMException;

	/**
	 * isInPlanUsersOnly is an int, not a boolean, matching how this overload feeds
	 * getOrgUserLites.
	 */
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPIAgentCache.getOrgUserLites")
	public Iterator<UserLite> getOrgUserLitesIterator(long orgId) throws IAMException;

	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPIAgentCache.getOrgUserLites")
	public Iterator<UserLite> getOrgUserLitesIterator(long orgId, int isInPlanUsersOnly) throws IAMException;

	/**
	 * Batch lookup: the userIds array selects specific users within orgId instead of iterating the
	 * whole org.
	 */
	public Collection<UserLite> _getOrgUserLites(long orgId, Long[] userIds) throws IAMException;

	public Collection<User> _getOrgUsers(long orgId, Long[] userIds) throws IAMException;

	/**
	 * The assignment methods run without EnableTransaction, while removePartnerOrg and
	 * removeOrgFromPartner are transactional.
	 */
	public boolean assignAsPartnerOrg(long orgId) throws IAMException;

	@IAMAPIAccessHandler.EnableTransaction
	public boolean removePartnerOrg(long orgId) throws IAMException;

	public boolean assignOrgUnderPartner(long partnerOrgId, long childOrgId) throws IAMException;

	@IAMAPIAccessHandler.EnableTransaction
	public boolean removeOrgFromPartner(long partnerOrgId, long childOrgId) throws IAMException;

	/**
	 * Marked ProxyThreadLocalStore from IAMProxy, as is getOrgConflictData below. Both take only
	 * an orgId.
	 */
	@IAMProxy.ProxyThreadLocalStore
	public long getChildOrgCount(long orgId) throws IAMException;

	@IAMProxy.ProxyThreadLocalStore
	public CentralOrgData getOrgConflictData(long orgId) throws IAMException;

	public boolean isAllowedToCreateAppAccount(long orgId, String appName, int appType) throws IAMException;

	public boolean associateServiceOrgToOrg(int serviceId, long cid, int selectedserviceOrgId) throws IAMException;

	/**
	 * The role is passed as an int, as in the invited-user detail methods below.
	 */
	public boolean addInvitedEmailId(String emailId, long zaid, int role) throws IAMException;

	public boolean deleteInviteEmailIdOrg(String emailId, long orgId) throws IAMException;

	/**
	 * Same signature as deleteInviteEmailIdOrg above. Only this one carries a USER_INVITATION
	 * RoleConfig, so the name chosen decides whether the check is declared.
	 */
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_INVITATION, allowedOrgRoles = "1,2")
	public boolean removeInviteEmailIdOrg(String emailId, long orgId) throws IAMException;

	public boolean addInvitedUserDetail(int serviceId, long cid, String emailId, int role, String orgName) throws IAMException;

	/**
	 * Same parameters as addInvitedUserDetail. Only this name carries the RoleConfig.
	 */
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_INVITATION, allowedOrgRoles = "1,2")
	public boolean createInvitedUserDetail(int serviceId, long cid, String emailId, int role, String orgName) throws IAMException;

	/**
	 * Despite the plural name, serviceIds is a single int, matching the serviceId of the add and
	 * create variants.
	 */
	public boolean updateInvitedUserDetail(int serviceIds, long cid, String emailId, int role, String orgName) throws IAMException;

	/**
	 * Returns protobuf Invitation messages rather than a model class. The emailIds array selects
	 * which invitations within serviceId and cid are fetched.
	 */
	public List<AccountsProto.Account.Invitation> _getInvitedUserDetails(int serviceId, long cid, String[] emailIds) throws IAMException;

	/**
	 * Runs under both transaction kinds. zuids is a boxed Long array, and flag is passed without
	 * any further constraint in the signature.
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.EnableCacheTransaction
	public boolean restoreDeletedUsers(int serviceId, long cid, String userId, Long[] zuids, boolean flag)
			throws IAMException;
	
	/**
	 * serviceId and cid are boxed Long here, while the other invitation methods take int and long.
	 * A raw int argument will not autobox to Long, so callers must pass long values or Long
	 * objects.
	 */
	public void inviteOrg(Long serviceId, Long cid, List<String> inviteEmail, boolean displayUserData, String userName, String quickMsg,
			VOMap<Object> payLoad) throws IAMException;

	/**
	 * Both overloads name getOrgInvitations. The status overload below narrows which invitations
	 * are returned.
	 */
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPIAgentCache.getOrgInvitations")
	public Iterator<OrgInvitation> getOrgInvitationIterator(long orgId) throws IAMException;

	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPIAgentCache.getOrgInvitations")
	public Iterator<OrgInvitation> getOrgInvitationIterator(long orgId, int status) throws IAMException;
	
	/**
	 * Batch lookup of invitations by email within one org, the invitation counterpart of
	 * _getOrgUsers.
	 */
	public Collection<OrgInvitation> _getOrgInvitations(long orgId, String[] emails) throws IAMException;

	public boolean updateTimeZoneForAllOrgUsers(long orgId, String timezone) throws IAMException;

	/**
	 * policy and status are both free-form Strings, so the signature does not limit their values.
	 */
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean updateOrgPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String policy, String status) throws IAMException;

	/**
	 * This is the only method combining a 60 timeOut, a cache transaction and a RoleConfig.
	 * isDeleteUser extends the dissociation to deleting the user.
	 */
	@IAMAPIAccessHandler.EnableTransaction(timeOut = 60)
	@IAMAPIAccessHandler.EnableCacheTransaction
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public void dissociateUserFromOrg(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long adminZid, long userId, boolean isDeleteUser) throws IAMException;

	/**
	 * Deprecated, with the LoggableInvokerParam marker and both transaction kinds. Unlike the two
	 * deprecated domain adders that follow, its RoleConfig has no "restrict" value.
	 */
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, allowedOrgRoles = "1,2")
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.EnableCacheTransaction
	@IAMAPIAccessHandler.LoggableInvokerParam
	@Deprecated
	public OrgDomain addOrgDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domainName, boolean isVerified, boolean dropUserInvalidation) throws IAMException;

	/**
	 * It differs from the overload above by its fifth parameter, a long qStatus, so the argument
	 * count selects it.
	 */
	@Deprecated
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, allowedOrgRoles = "1,2", value = "restrict")
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.EnableCacheTransaction
	@IAMAPIAccessHandler.LoggableInvokerParam
	public OrgDomain addOrgDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domainName, boolean isQualifiedOnce, boolean isPrimary, long qStatus) throws IAMException;

	/**
	 * Returns boolean and takes an OrgDomainType, while the addOrgDomain overloads return the
	 * OrgDomain.
	 */
	@Deprecated
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, allowedOrgRoles = "1,2", value = "restrict")
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.EnableCacheTransaction
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domainName, AccountsConstants.OrgDomainType domainType) throws IAMException;

	/**
	 * The only non-deprecated domain adder. It takes a prepared OrgDomain rather than separate
	 * fields and returns an OrgDomain.
	 */
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, allowedOrgRoles = "1,2", value = "restrict")
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.EnableCacheTransaction
	@IAMAPIAccessHandler.LoggableInvokerParam
	public OrgDomain addOrgDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, OrgDomain orgDomain) throws IAMException;

	/**
	 * Returns the org's domains among the given domainTypes. It is not role-configured and is
	 * keyed by a long orgId.
	 */
	public List<OrgDomain> _getMissedOrgDomainsFromType(long orgId, List<Integer> domainTypes) throws IAMException;

	public List<OrgDomain> _getOrgDomains(long orgId, List<String> domainNames) throws IAMException;

	/**
	 * This overload and the next differ only in the order of the int and String arguments.
	 * Swapping them at a call site silently picks the other overload, though both declare the same
	 * role check.
	 */
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, allowedOrgRoles = "1,2")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean verifyOrgDomain(String domain, int verificationMethod, String domainVerfTxt) throws IAMException;


	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean verifyOrgDomain(String domain, String domainVerfTxt, int verificationMethod)
			throws IAMException;

	/**
	 * The typeId argument selects this overload, which alone of the three adds "restrict" to its
	 * RoleConfig.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, allowedOrgRoles = "1,2", value = "restrict")
	public boolean verifyOrgDomain(String domain, int verificationMethod, String domainVerfTxt, long typeId)
			throws IAMException;

	/**
	 * Returns a String and takes a protobuf Designations message. deleteDesignation below removes
	 * one entry by its String id.
	 */
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public String upsertOrgDesignation(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, AccountsProto.Account.Designations designations) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean deleteDesignation(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String designationId) throws IAMException;

	/**
	 * Checked under DOMAIN_MANAGEMENT even though it returns a list of app account names.
	 */
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.DOMAIN_MANAGEMENT, allowedOrgRoles = "1,2", value = "restrict")
	public List<String> getAutoProvisionedAppAccountList(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

	/**
	 * Its RoleConfig gives no operation, only roles and "restrict". The boolean sets whether the
	 * domain is flagged as registered through the provider.
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", value = "restrict")
	public boolean changeDomainRegisteredByZoho(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domain, boolean zohoRegistered) throws IAMException;

	/**
	 * Names getExpiringUsers in this interface, which takes the same zaid and time window plus
	 * startIndex and pageSize.
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", value = "restrict")
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.OrgAPI.getExpiringUsers")
	public Iterator<User> getExpiringUsersIterator(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, long startTime, long endTime) throws IAMException;

	/**
	 * startTime and endTime bound the window. startIndex and pageSize page through it.
	 */
	@IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2", value = "restrict")
	public List<User> getExpiringUsers(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, long startTime, long endTime, int startIndex, int pageSize) throws IAMException;

	/**
	 * Every routing, SAML, JWT, MFA and IP-restriction method from here on shares the same
	 * AUTHENTICATION_MANAGEMENT RoleConfig with "restrict".
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2" , operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, value = "restrict")
	public boolean updateDefaultRoutingPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, RoutingPolicy routing) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, value = "restrict")
	public boolean deleteDefaultRoutingPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

	/**
	 * The update applies the SAMLAuthentication together with attribute lists to add and to
	 * remove, so one call can both add and drop JIT attributes.
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, value = "restrict")
	public boolean updateSAMLAuthentication(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, SAMLAuthentication samlAuthentication , List<SAMLJITAttribute> newAttributes , List<SAMLJITAttribute> removeAttributes ) throws IAMException;

	/**
	 * Mirrors updateSAMLAuthentication: the JWT settings plus lists of request parameters to add
	 * and to remove.
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, value = "restrict")
	public boolean updateJWTAuthentication(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, JWTAuthentication jwtAuthentication , List<RequestParameter> addedParamList , List<RequestParameter> removedParamList ) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, value = "restrict")
	public boolean deleteSAMLAuthentication(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, value = "restrict")
	public boolean deleteJWTAuthentication(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, value = "restrict")
	public boolean updateMFAPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, ConditionalPolicy policy) throws IAMException;

	/**
	 * Adds a force flag. The two-argument overload above omits it.
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, value = "restrict")
	public boolean updateMFAPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, ConditionalPolicy policy, boolean force) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, value = "restrict")
	public boolean deleteMFAPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

	/**
	 * Its RoleConfig names no operation, while updateCustomFields and deleteCustomField use
	 * ORG_MANAGEMENT.
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2")
	public boolean addCustomField( @IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, CustomField customField) throws IAMException;

	/**
	 * Returns a map of String to IAMErrorCode rather than a boolean. The input is typed as
	 * HashMap, not Map, so callers must pass a HashMap.
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
	public Map<String, IAMException.IAMErrorCode> updateCustomFields(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, HashMap<String, CustomField> customField) throws IAMException;

	/**
	 * Custom fields are removed by label. This is the only custom-field method declared with
	 * EnableTransaction.
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT)
	@IAMAPIAccessHandler.EnableTransaction
	public boolean deleteCustomField(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String label) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_CONTACT_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean addOrgContact(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, OrgContact orgContact) throws IAMException;

	/**
	 * oldEmailId identifies the contact being replaced by orgContact, and types lists contact
	 * types as Strings.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_CONTACT_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean updateOrgContact(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String oldEmailId, OrgContact orgContact, List<String> types) throws IAMException;

	/**
	 * Its RoleConfig carries only "restrict", with no operation or allowedOrgRoles, unlike the
	 * other contact methods.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict")
	public List<OrgContact> _getAllOrgContacts(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, OrgContact.OrgContactType type, List<String> emailIds) throws IAMException;

	/**
	 * A contact is removed by both email and OrgContactType, so one email can be deleted under one
	 * type at a time.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_CONTACT_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean deleteOrgContact(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String emailId, OrgContact.OrgContactType type) throws IAMException;

	/**
	 * clientApps scopes the policy. The added and removed range lists change it incrementally, and
	 * exempt is a separate flag.
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, value = "restrict")
	public boolean updateIPRestrictionPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, List <ConditionalPolicy.ClientApp> clientApps , List<IPRange> addedRanges , List<IPRange> removedRanges , boolean exempt) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, value = "restrict")
	public boolean deleteIPRestrictionPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

	/**
	 * Keyed by serviceName rather than an org id, and not role-configured. The lookup is by
	 * designation id here and by name below.
	 */
	public List<Designation> _getDesignationsByIds(String serviceName, String[] designationIds) throws IAMException;

	public List<Designation> _getDesignationsByNames(String serviceName, String[] designationNames) throws IAMException;

}
