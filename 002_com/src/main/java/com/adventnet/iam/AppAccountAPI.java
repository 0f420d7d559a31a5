/*
 * Declares operations for managing app accounts, their services, members, invitations, policies,
 * configurations and SAML apps, on top of the lookups inherited from AppAccountAPIAgentCache. Most
 * operations take an int sid plus numeric account or user ids. Read methods prefixed with an
 * underscore return lists of nested AccountsProto types, mutations mostly return a boolean, and
 * every method declares IAMException. The SAML group is keyed by app name or service string and
 * takes no sid. Two iterator methods are tied by annotation to an inherited getAccountMembers
 * method, and two methods carry RoleHandler.RoleConfig annotations.
 */
package com.adventnet.iam;

import com.adventnet.iam.iterators.MessageIterator;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.RoleHandler;
import com.zoho.resource.ResourceException;

import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.json.JSONObject;

public interface AppAccountAPI extends AppAccountAPIAgentCache{
	
	/**
	 * Takes a boxed Long array so several account ids can be passed in one call, and returns a
	 * list of AppAccount messages. The Credentails variant below has the same parameter types and
	 * differs only by name.
	 */
	public List<AccountsProto.Account.AppAccount> _getAppAccounts(int sid, Long[] zaid) throws IAMException;

	public List<AccountsProto.Account.AppAccount> _getAppAccountsCredentails(int sid, Long[] zaid) throws IAMException;

	/**
	 * Overloaded two signatures below by inserting a long zaUserId before zaid. Because both ids
	 * are long, swapping them still compiles, and dropping one silently selects the other
	 * overload.
	 */
	public List<AccountsProto.Account.AppAccount.AppAccountService> _getAppAccountServices(int sid, long zaid, String[] fields) throws IAMException;

	public List<AccountsProto.Account.AppAccount.AppAccountService.AccountMember> _getAccountMember(int sid, long zaid, long zuid, String[] fields) throws IAMException;

	public List<AccountsProto.Account.AppAccount.AppAccountService> _getAppAccountServices(int sid, long zaUserId, long zaid, String[] fields) throws IAMException;

	public boolean addAppAccountEmail(int sid, long zuid, String email) throws IAMException;

	/**
	 * Same as the three-argument form with an extra emailType string; both return boolean.
	 */
	public boolean addAppAccountEmail(int sid, long zuid, String email, String emailType) throws IAMException;
	
	public boolean deleteAppAccountEmail(int sid, long zuid, String email) throws IAMException;

	public boolean resetAppAccountPassword(int sid, long zuid, String password) throws IAMException;

	/**
	 * Full form of createAppAccount, returning a long. The overload below omits the trailing
	 * accountType and accountStatus ints.
	 */
	public long createAppAccount(int sid, String screenName, long zuid, String emailId, String service, String displayName, boolean verify, String ipAddress, int accountType, int accountStatus) throws IAMException;

	public long createAppAccount(int sid, String screenName, long zuid, String emailId, String service, String displayName, boolean verify, String ipAddress) throws IAMException;

	public boolean changeAppAccountStatus(int sid, long zuid, String service, int status) throws IAMException;

	public boolean changeAppAccountServiceStatus(int sid, long zuid, String service, int status) throws IAMException;

	public boolean associateAppAccountToApp(int sid, long zuid, long zaAppId, String service, boolean verify, String ipAddress) throws IAMException;

	public boolean addAccountMember(int sid, long zuid, long zaid, String service , String role) throws IAMException;

	public boolean changeAccountMemberStatus(int sid, long zuid, long zaid, String service , int status) throws IAMException;

	public boolean changeAccountMemberRole(int sid, long zuid, long zaid, String service , String role) throws IAMException;

	/**
	 * Differs from changeAccountMemberRole by taking no service string.
	 */
	public boolean changeOrgUserRole(int sid, long zuid, long zaid, String role) throws IAMException;

	public boolean changeAccountMemberType(int sid, long zuid, String service, long zuserid , int type) throws IAMException;

	/**
	 * Bulk form of changeAccountMemberType that applies one type value to an array of boxed user
	 * ids.
	 */
	public boolean changeAccountMembersType(int sid, long zuid, String service, Long[] zuserIDs,int type) throws IAMException;

	public boolean addAccountMember(int sid, long clientId, String service, AccountsProto.Account.AppAccount.AppAccountService.AccountMember accountMember) throws IAMException;

	/**
	 * The parameter uses the C-style array declarator, so its type is AccountMember[], which keeps
	 * this overload distinct from the single-member one above.
	 */
	public boolean addAccountMember(int sid, long clientId, String service, AccountsProto.Account.AppAccount.AppAccountService.AccountMember accountMember[]) throws IAMException;

	/**
	 * The inviteUserToAppAccount overloads grow by trailing parameters: this one, one adding
	 * sourceSid, and a later one adding isFallBackEmail, customOption and featureType. Role, app,
	 * portal and ipAddress are adjacent Strings, so callers must keep their positions exact.
	 */
	public boolean inviteUserToAppAccount(int sid, long zuid, String accountId, String emailId, String firstName, String lastName, String role, String app, String portal, String ipAddress, int type) throws IAMException;

	public boolean inviteUserToAppAccount(int sid, long zuid, String accountId, String emailId, String firstName, String lastName, String role, String app, String portal, String ipAddress, int type, int sourceSid) throws IAMException;

	/**
	 * Bulk invitation forms return void and take neither accountId nor ipAddress. Recipients come
	 * as an email array here, or as UserLite objects in the next overload.
	 */
	public void inviteUserToAppAccount(int sid, long zuid, String[] emails, String firstName, String lastName, String role, String app, String portal, int type) throws IAMException;

	public void inviteUserToAppAccount(int sid, long zuid, List<UserLite> users, String firstName, String lastName, String role, String app, String portal, int type) throws IAMException;

	public boolean reInviteUserToAppAccount(int sid, long zuid, String accountId, String emailId, String firstName, String lastName, String role, String app, String portal, String ipAddress, int type) throws IAMException;

	/**
	 * Adds a trailing fallBackEmail flag to the eleven-argument reInvite form.
	 */
	public boolean reInviteUserToAppAccount(int sid, long zuid, String accountId, String emailId, String firstName, String lastName, String role, String app, String portal, String ipAddress, int type, boolean fallBackEmail) throws IAMException;

	public boolean removeAccountMember(int sid, long zuid, long zaid, String service) throws IAMException;

	/**
	 * The annotation names its source method by a string literal, so renaming or moving
	 * getAccountMembers in AppAccountAPIAgentCache is not caught by the compiler.
	 */
	@MessageIterator.UseMessageIterator(type="method", name="com.adventnet.iam.AppAccountAPIAgentCache.getAccountMembers")
	public Iterator<AccountsProto.Account.AppAccount.AppAccountService.AccountMember> getAccountMemberIterator(int sid, long zuid, String app, int status) throws IAMException;

	/**
	 * Same as the overload above with an extra role string, and tied by its annotation to the same
	 * source method.
	 */
	@MessageIterator.UseMessageIterator(type="method", name="com.adventnet.iam.AppAccountAPIAgentCache.getAccountMembers")
	public Iterator<AccountsProto.Account.AppAccount.AppAccountService.AccountMember> getAccountMemberIterator(int sid, long zuid, String app, int status, String role) throws IAMException;

	public List<AccountsProto.Account.AppAccount.AppAccountService.AccountMember> _getAccountMembers(int sid, long clientId, String zaAppId, Long[] userIds) throws IAMException;

	public boolean changeDefaultAppAccount(int sid, long zaUserId, String previousService, long zaid) throws IAMException;

	/**
	 * Adds an int previousServiceType between previousService and zaid.
	 */
	public boolean changeDefaultAppAccount(int sid, long zaUserId, String previousService, int previousServiceType, long zaid) throws IAMException;

	public boolean changeAppAccountDisplayName(int sid, long zuid, String displayName) throws IAMException;

	public boolean changeAppAccountScreenName(int sid, long zuid, String screenName)throws IAMException;

	public boolean updateAppAccountDescription(int sid, long zaid, String desc)throws IAMException;

	public List<AccountsProto.Account.Invitation> _getAppAccountInvitations(int sid, long clientId, String[] emails, String app) throws IAMException;

	public boolean associateParentAppAccount(int sid, long zaid, int parentSid, long parentZaid) throws IAMException;

	public boolean disassociateParentAppAccount(int sid, long zaid) throws IAMException;
	
	public boolean addDomain(int sid, long zaid, String domainName, boolean allowSignup, boolean needAuthentication) throws IAMException;

	public boolean deleteInvitation(int sid, long zaid, String email, String role) throws IAMException;

	public boolean closeAppAccountService(int sid, long zuid, String service) throws IAMException;

	public boolean disableAppAccountService(int sid, long zuid, String service, int status) throws IAMException;

	/**
	 * Policies are keyed per clientId by policyName, with add, update and delete as separate
	 * calls. Configurations follow the same pattern keyed by service and key, and account
	 * attributes keyed by zuid and key.
	 */
	public boolean addAppAccountPolicy(int sid, long clientId, String policyName, String policyValue) throws IAMException;

	public boolean updateAppAccountPolicy(int sid, long clientId, String policyName, String policyValue) throws IAMException;

	public boolean deleteAppAccountPolicy(int sid, long clientId, String policyName) throws IAMException;

	public boolean changeAppAccountOwner(int sid, long zuid, long userId) throws IAMException;
	
	public boolean updateAppAccountPreference(int sid, long zaid, AccountsProto.Account.AppAccount.AppAccountPreference preference) throws IAMException;

	public boolean updateAppAccountFinancialSettings(int sid, long zaid, AccountsProto.Account.AppAccount.AppAccountFinancialSettings settings) throws IAMException;

	public boolean updateInvitedRoleDetails(int sid, long zaid, String emailID, String role, String department, int invitationStatus) throws IAMException;

	/**
	 * The sync methods take the member status, service and role explicitly. Only this one also
	 * takes addRole, and removeAllAccountMemberSync below takes just zuid and service and returns
	 * void.
	 */
	public boolean syncUserToAccountMember(int sid, long userId, long zaid, int status, String service, String role, boolean addRole) throws IAMException; 
	
	public boolean removeAccountMemberSync(int sid, long userId, long zaid, int status, String service, String role) throws IAMException; 
	
	public void removeAllAccountMemberSync(int sid, long zuid, String service)	throws IAMException;

	public boolean addAppAccountConfiguration(int sid, long clientId, String service, String key, String value) throws IAMException;

	public boolean updateAppAccountConfiguration(int sid, long clientId, String service, String key, String value) throws IAMException;

	public boolean deleteAppAccountConfiguration(int sid, long clientId, String service, String key) throws IAMException;

	/**
	 * The int invitationStatus and isTrashed sit among the String role, department and mobile, so
	 * argument order must match exactly.
	 */
	public boolean updateInvitaion(int sid, long zaid, String emailId, String role, int invitationStatus, String department, int isTrashed, String mobile) throws IAMException;

	public boolean updateIsExposed(int sid, long zaid, int isExposed) throws IAMException;

	public List<AccountsProto.Account.Invitation.InvitationDetails> _getInvitaions(int sid, long clientId, String app, String[] emails) throws IAMException;

	/**
	 * The longest invite overload; customOption is a VOMap<Object> and featureType a String, both
	 * after isFallBackEmail.
	 */
	public boolean inviteUserToAppAccount(int sid, long zuid, String accountId, String emailId, String firstName, String lastName, String role, String app, String portal, String ipAddress, int type, int sourceSid, boolean isFallBackEmail, VOMap<Object> customOption, String featureType) throws IAMException;
	
	public boolean associateDirectoryAppAccount(int sid, long zaid, long directoryId) throws IAMException;

	public boolean disassociateDirectoryAppAccount(int sid, long zaid) throws IAMException;

	public boolean deleteAppAccountLogo(int sid, long zuid) throws IAMException;

	public boolean deleteAppAccountFavicon(int sid, long zuid) throws IAMException;

	public void increaseAppAccountCount(int sid, long clientId, String app, int status) throws IAMException;
	
	/**
	 * Returns a String and takes twelve parameters. updateSamlApp below takes the same first
	 * eleven in the same order, but no sLoUrl.
	 */
	public String addSamlApp(String appName, String redirectUrl, String service, String postUrl, String appLogoutUrl, String nameIdFormat, boolean samlSignRequest, String certificateName, String displayName, boolean samlIdpIsDefault, String relayState, String sLoUrl) throws IAMException;
	public boolean updateSamlApp(String appName, String redirectUrl, String service, String postUrl, String appLogoutUrl, String nameIdFormat, boolean samlSignRequest, String certificateName, String displayName, boolean samlIdpIsDefault, String relayState) throws IAMException;
	public boolean updateSamlAppStatus(String appName, boolean samlIdpIsDefault) throws IAMException;
	public boolean deleteSamlApp(String appName) throws IAMException;
	public boolean deleteSamlAppLogo(String appName, long zuid) throws IAMException;
	public boolean addUserstoSamlApp(String appName, String[] emails) throws IAMException;
	public boolean updateUsertoSamlApp(String appName, String email, boolean status) throws IAMException;
	/**
	 * The only SAML method with a RoleConfig annotation. It takes the app config as a JSONObject
	 * and returns a VOMap<String>.
	 */
	@RoleHandler.RoleConfig("restrict")
	public VOMap<String> getIDPSamlResponse(String appName, JSONObject samlAppConfig) throws IAMException;
	public boolean updateSAMLAppAttribute(String service, String samlAttributeName, String samlAttributeFName, String samlAttributeType) throws IAMException;
	public boolean deleteSAMLAppAttribute(String appName, String attributeName) throws IAMException;
	public String addSAMLAppUsingMetaData(String appName, String certificate, String displayname, String description) throws IAMException;
	public boolean updateSAMLAppUsingMetaData(String appName, String certificate) throws IAMException;
	public boolean deleteSamlUserFromApp(String appName,String email) throws IAMException;
	/**
	 * Declared without public, which interface methods have implicitly. It also declares
	 * ResourceException.
	 */
	SamlIssuerDetails getSamlIssuerDetails(String service,String certificateName) throws IAMException, ResourceException;
	/**
	 * Callers must handle or declare four checked exceptions, including CertificateException and
	 * TransformerException.
	 */
	public String createIDPMetadata(String service, String certificateName, String homeUrl, String description) throws IAMException, ResourceException, CertificateException, TransformerException;
	public boolean updateMaxOrgUsers(int sid, long zuid, String email, long maxUsers) throws IAMException;
	/**
	 * Unlike the other member methods, zaid and userId are Strings here, and zaid is marked with
	 * RoleHandler.zuidValidation. The RoleConfig names the APPACCOUNT_MANAGEMENT operation.
	 */
	@RoleHandler.RoleConfig(operation="APPACCOUNT_MANAGEMENT", value = "restrict")
	public boolean addAccountMemberCU(int sid, @RoleHandler.zuidValidation String zaid, String userId, String role) throws IAMException;
	
	public boolean addAccountAttribute(int sid, long zuid, String key, String value) throws IAMException;
	public boolean updateAccountAttribute(int sid, long zuid, String key, String value) throws IAMException;
	public boolean deleteAccountAttribute(int sid, long zuid, String key) throws IAMException;
}
