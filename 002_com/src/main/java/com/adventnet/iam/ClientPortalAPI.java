/*
 * Declares, as an interface, the client-portal operations grouped under the "ClientPortalAPI" API
 * domain. They cover the portal lifecycle, portal users and invitations, OAuth clients, SAML,
 * OIDC, JWT and third-party sign-in, password, MFA and sign-in policies, org domains and
 * integrations. The interface holds no state and no method bodies, so every result and side effect
 * comes from the implementing class. Many signatures identify a portal by an int zaid plus a
 * domain string, while others use only a portal name, a client id or an xid. Wherever a parameter
 * is marked @secret, the method also carries @LoggableInvokerParam(secretParams=true).
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler.APIDomain;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.MultiPartData;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.secret;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.resource.ResourceException;

import java.util.List;

import org.json.JSONObject;

/**
 * Implementors must also satisfy ClientPortalAPIAgentCache, whose members this interface inherits
 * on top of the operations listed below.
 */
@APIDomain("ClientPortalAPI")
public interface ClientPortalAPI extends ClientPortalAPIAgentCache
{

    @LoggableInvokerParam(secretParams=true)
    public boolean updateUserEmailAddress(int zaid, String portalId, String userId, @secret String oldEmailId, @secret String newEmailId, boolean isPrimary, @secret TemplateMessageProto.TemplateMessage template) throws IAMException;

    @LoggableInvokerParam(secretParams=true) 
    public boolean addClientPortalConfiguration (int zaid, String configName, String clientId, @secret String clientSecret) throws IAMException;

    /**
     * The portal base domain and the config name both have to be given, even though the add
     * counterpart takes only a config name.
     */
    @LoggableInvokerParam
    public boolean deleteClientPortalConfiguration(int zaid, String portalConfBaseDomain, String configName) throws IAMException;
    
    @LoggableInvokerParam(secretParams=true)
    public boolean upatePrimaryEmail(String clientPortalName, String zusername, @secret String primaryEmail) throws IAMException;

    @LoggableInvokerParam
    public VOMap<String> addNewOAuthClient(int zaid, String clientPortalName, String clientName, String linkedClientName, String description, String homePage, String[] redirectUrls, String[] jsDomains, String[] defaultScopes, int clientType, boolean isTrusted, boolean isMobileClient) throws IAMException;

    /**
     * Keyed by client id plus portal domain, and the old redirect URL is passed alongside the new
     * one.
     */
    @LoggableInvokerParam
    public boolean updateOAuthClientRedirectURL(String clientId, String portalDomain, String oldRedirectUrl, String newRedirectUrl) throws IAMException;

    /**
     * This overload differs from the next one only by the isEnableByDefault flag placed before
     * redirectURL.
     */
    @LoggableInvokerParam
    public boolean enableZohoAuth(int zaid, String clientPortalName, String packageName, String certificateFingerPrint, boolean isEnableByDefault, String redirectURL) throws IAMException;
    
    /**
     * Same parameters as the previous overload without isEnableByDefault, so callers that never
     * pass that flag resolve to this signature.
     */
    @LoggableInvokerParam
    public boolean enableZohoAuth(int zaid, String clientPortalName, String packageName, String certificateFingerPrint, String redirectURL) throws IAMException;
    
    /**
     * Identifies the target by zaId, a zsoid string and a client id, unlike the enable overloads,
     * which take a portal name.
     */
    @LoggableInvokerParam
    public boolean updateZohoAuthRedirectURL(int zaId, String zsoid, String clientId, String redirectURL) throws IAMException;
    
    @Deprecated
    public boolean updateSAMLstatus(String clientPortalName, boolean isEnabled) throws IAMException;

    @LoggableInvokerParam
    public boolean updateSAMLstatusForZaaid(int zaid, String clientPortalName, boolean isEnabled) throws IAMException;
    
    /**
     * The deleteRelatedUser flag is passed straight to the implementation, which decides what
     * happens to related users.
     */
    @LoggableInvokerParam
    public boolean disableZohoAuth(int zaid, String portalDomain, boolean deleteRelatedUser) throws IAMException;

    /**
     * Here zsoid is an int, whereas updateZohoAuthRedirectURL takes zsoid as a String.
     */
    @LoggableInvokerParam
    public boolean disableThirdPartyFederation(String portalDomain, int zsoid) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public boolean enableThirdPartyFederation(String authName, @secret String consumerSecret, @secret String clientId, int xid) throws IAMException;

    /**
     * The user is a long id here, while most user-level methods in this interface pass user ids as
     * strings.
     */
    @LoggableInvokerParam(secretParams=true)
    public boolean changePassword(String clientPortalName, long userId, @secret String oldPassword, @secret String newPassword) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public List<User> _getUsers(String clientPortalName, @secret String[] keys) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public List<User> _getUsers(int zaid, String clientPortalName, @secret String[] keys, boolean includeAccountDetails) throws IAMException;

    @Deprecated
    public boolean addClientSAMLAuth (String portalName, String authName, String idPProviderURL, String logoutURL, String authCert, String nameIdFormat) throws IAMException;

    @Deprecated
    public boolean addClientSAMLAuth (String portalName, String authName, String idPProviderURL, String logoutURL, String authCert, String nameIdFormat,boolean isEnabled) throws IAMException;

    @Deprecated
    public boolean addClientSAMLAuth (String portalName, String authName, String idPProviderURL, String logoutURL, String authCert, String nameIdFormat,boolean isEnabled, String signatureAlgorithm) throws IAMException;

    /**
     * Takes only authName, while deleteClientSAMLAuthForZAAID further down also requires a zaid.
     */
    @Deprecated
    public boolean deleteClientSAMLAuth(String authName) throws IAMException;

    /**
     * The two update overloads differ only by the trailing isEnabled flag.
     */
    @Deprecated
    public boolean updateClientSAMLAuth(String authName, String clientPortalName, String idPProviderURL, String logoutURL, String authCert, String nameIdFormat) throws IAMException;

    @Deprecated
    public boolean updateClientSAMLAuth(String authName,String clientPortalName, String idPProviderURL, String logoutURL, String authCert, String nameIdFormat,boolean isEnabled) throws IAMException;

    /**
     * Three int limits are passed positionally: maxFailedAttempts, lockDuration and
     * invalidLoginCountPeriod, in that order. Swapping them still compiles.
     */
    @LoggableInvokerParam
    public boolean enableInvalidLoginRestriction(int zaid, String portalId, String clientId, int maxFailedAttempts, int lockDuration, int invalidLoginCountPeriod) throws IAMException;

    @LoggableInvokerParam
    public boolean disableInvalidLoginRestriction(int zaid, String portalId, String clientId) throws IAMException;

    /**
     * Enable and update both take a full PasswordPolicy object. Disable needs only the zaid and
     * the portal id.
     */
    @LoggableInvokerParam
    public boolean enablePasswordpolicy(int zaid, String portalId, PasswordPolicy passwordPolicy) throws IAMException;

    @LoggableInvokerParam
    public boolean disablePasswordpolicy(int zaid, String portalId) throws IAMException;

    @LoggableInvokerParam
    public boolean updatePasswordpolicy(int zaid, String portalId, PasswordPolicy passwordPolicy) throws IAMException;
    
    @Deprecated @LoggableInvokerParam(secretParams=true)
    public boolean verifyClientPassword(String portalBaseDomain, @secret String clientId, @secret String emailAddress) throws IAMException;

    /**
     * Removes a client by id, scoped by the portal domain string.
     */
    @LoggableInvokerParam
    public boolean deleteOAuthClientId(String clientId, String portalDomain) throws IAMException;

    /**
     * The overload below adds a zaid and names the portal by a delete-portal name instead of a
     * domain.
     */
    @LoggableInvokerParam
    public boolean deleteClientPortal(String portalDomain) throws IAMException;

    @LoggableInvokerParam
    public boolean deleteClientPortal(int zaid, String deleteClientPortalName) throws IAMException;

    /**
     * Returns a String instead of a boolean, and takes a schedulerName for work handed to a
     * scheduler.
     */
    @LoggableInvokerParam    
    public String deleteClientPortalByScheduler(int zaid, String portalId, String clientId, String schedulerName) throws IAMException;

    /**
     * The role is an int code, shared with updatePortalAdminUserRole. Delete takes no role.
     */
    @LoggableInvokerParam
    public boolean addPortalAdminUser(int zaid, String clientPortalBaseName, String userIdOfClientPortalOwner, int role) throws IAMException;

    @LoggableInvokerParam
    public boolean updatePortalAdminUserRole(int zaid, String clientPortalBaseName, String userIdOfClientPortalOwner, int role) throws IAMException;    
    
    @LoggableInvokerParam
    public boolean deletePortalAdminUser(int zaid, String clientPortalBaseName, String userIdOfClientPortalOwner) throws IAMException;

    /**
     * The second overload adds a leading zaid, while both keep clientPortalName and the boolean
     * status.
     */
    @LoggableInvokerParam
    public boolean updatePortalstatus(String clientPortalName, boolean status) throws IAMException;    
    
    @LoggableInvokerParam
    public boolean updatePortalstatus(int zaid, String clientPortalName, boolean status) throws IAMException;    

    @LoggableInvokerParam
    public boolean deleteUser(String clientPortalName, String userId) throws IAMException;

    @LoggableInvokerParam
    public boolean updateAccountName(int zaid, String clientPortalBaseDomain, String userId, String newAccName) throws IAMException;

    /**
     * The policyValue is typed Object, so its expected runtime type for a given policyName is
     * decided by the implementation.
     */
    @LoggableInvokerParam
    public boolean changePolicyConfiguration(int zaid, String clientPortalBaseDomain, String policyName, Object policyValue) throws IAMException;

    /**
     * Both this method and updateJSDomain are keyed only by clientId, with no portal or zaid
     * argument.
     */
    @LoggableInvokerParam
    public boolean updateDefaultScopesToClient (String clientId, String[] defaultScopes) throws IAMException;

    @LoggableInvokerParam
    public boolean updateJSDomain (String clientId, String[] jsDomains) throws IAMException;

    @LoggableInvokerParam(secretParams=true) 
    public boolean deleteUsers(String deleteClientPortalName, @secret String[] zaaidArr) throws IAMException;

    @LoggableInvokerParam
    public String deleteUsersUsingZuidByScheduler(int zaid, String deleteClientPortalName, String schedulerName, java.util.List<String> zuids) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public String deleteUsersByScheduler(int zaid, String deleteClientPortalName, String schedulerName, @secret java.util.List<String> zuids) throws IAMException;

    /**
     * A string-keyed overload by portal name and email id. The later overload uses zaid, base
     * domain and zuid and adds a sendNotification flag.
     */
    @LoggableInvokerParam(secretParams=true)
    public boolean updateUserMobile(String clientPortalName, String emailId, @secret String oldMobile, @secret String newMobile, String mobileCountryCode, String mobileDailCode, String statusId) throws IAMException;

    /**
     * The custom scopes are a list of strings tied to an int application_id.
     */
    @LoggableInvokerParam
    public boolean addFederationLoginCustomScopes(int zaid, String portalId, List<String> customScopeList, int application_id) throws IAMException;

    /**
     * This deprecated set takes SAML user attributes as a JSONObject. The non-deprecated ForZAAID
     * add and update methods further down take a zaid plus samlAttributes and options objects.
     */
    @Deprecated
    public boolean addClientSAMLAuth (String clientPortalName, String authName, String idPProviderURL, String logoutURL, String authCert, String nameIdFormat,boolean isEnabled, String signatureAlgorithm, JSONObject userAttributes) throws IAMException;
    
    @Deprecated 
    public boolean addClientSAMLAuthForZAAID (String clientPortalBaseDomain, String authName, String idPProviderURL, String logoutURL, String authCert, String nameIdFormat,boolean isEnabled, String signatureAlgorithm, JSONObject userAttributes) throws IAMException;

    @Deprecated
    public boolean updateClientSAMLAuthForZAAID (String clientPortalBaseDomain, String authName, String idPProviderURL, String logoutURL, String authCert, String nameIdFormat,boolean isEnabled) throws IAMException;

    /**
     * Not deprecated, and requires a zaid in addition to authName.
     */
    @LoggableInvokerParam
    public boolean deleteClientSAMLAuthForZAAID (int zaid, String authName) throws IAMException;

    @RoleConfig(value="restrict")
    @LoggableInvokerParam(secretParams=true)
    public String createPortal(int zaid, String portalName, String portalDomain, String targetClientId, String ownerZuid, @secret String ownerEmailAddress) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public String createPortal(int zaid, String portalName, String portalDomain, String targetClientId, String ownerZuid, @secret String ownerEmailAddress, boolean sendNotification) throws IAMException;

    /**
     * Create portal user
     */
    @RoleConfig(value="restrict")
    @LoggableInvokerParam(secretParams=true)
    public String adduser(int zaid, String clientPortalBaseDomain, String emailAddress, @secret String password, @secret String confirmPassword, @secret String firstName, @secret String lastName, @secret String mobileNo, String mobileCountryCode, String mobileDialCode, String timeZone, String language, String userName, String company, @secret TemplateMessageProto.TemplateMessage template, boolean sendEmailNotification) throws IAMException;


    /**
     * Enable / disable user status
     */
    @RoleConfig(value="restrict")
    @LoggableInvokerParam
    public boolean changeUserStatus(int zaid, String clientPortalBaseDomain, String userId, boolean status) throws IAMException, ResourceException;


    /**
     * Enable / disable status for bulk users using schedular
     */
    @LoggableInvokerParam
    public String changeUserStatusForBulkUsers(int zaid, String clientPortalBaseDomain, String schedulerName,java.util.List<String> userIdList, String statusCode, boolean status) throws IAMException, ResourceException;


    /**
     * Delete user from a portal
     */
    @RoleConfig(value="restrict")
    @LoggableInvokerParam
    public boolean deleteUser(int zaid, String clientPortalBaseDomain, String userId) throws IAMException, ResourceException;


    /**
     * Associate an org-domain to portal
     */
    @LoggableInvokerParam
    public OrgDomain addPortalOrgDomain(int zaid, String clientPortalBaseDomain,String domainName, boolean signinEnabled, boolean signupEnabled) throws IAMException;
    
    /**
     * Disassociate org-domain to portal
     */
    @LoggableInvokerParam
    public boolean deletePortalOrgDomain(int zaid, String clientPortalBaseDomain,String domainName) throws IAMException;

    /**
     * Associate an app-template to an application
     */
    @LoggableInvokerParam
    public boolean updateAppAccountTemplate(int zaid, String portalBaseDomain, int appId, AccountsProto.Account.AppAccount.Template accountTemplate) throws IAMException;


    /**
     * delete an app-template from an application
     */
    @LoggableInvokerParam
    public boolean deleteAppAccountTemplate(int zaid, String portalBaseDomain, int appId) throws IAMException;


    /**
     * Send invitation to user
     */
    @RoleConfig(value="restrict")
    @LoggableInvokerParam(secretParams=true)
    public boolean resendInvitation(int zaid, String clientPortalBaseDomain, @secret String emailAddress, String targetClientId, @secret TemplateMessageProto.TemplateMessage template) throws IAMException;

    /**
     * Keyed by zaid, base domain and a sipId string. Deletion uses an authDomain string instead.
     */
    @LoggableInvokerParam
    public boolean enableSMSViaPhoneBridge(int zaid, String clientPortalBaseDomain, String sipId) throws IAMException;

    @LoggableInvokerParam
    public boolean deletePhoneBridgeInteg(int zaid, String authDomain) throws IAMException;

    /**
     * Deletes a single attribute by key, while the update method takes a whole VOMap of string
     * attributes.
     */
    @LoggableInvokerParam
    public boolean deleteRebrandAttribute(int zaid, String portalDomain, String key) throws IAMException;

    /**
     * The rebrand attributes arrive as a VOMap<String> keyed by attribute name.
     */
    @LoggableInvokerParam
    public boolean updateRebrandAttributes(int zaid, String portalDomain, VOMap<String> rebrandAttr) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public String enableJWTSignin(int zaid, String portalDomain, String clientId, @secret AccountsProto.Account.AuthDomain.JWTConfiguration jwtConfig, List<AccountsProto.Account.AuthDomain.JWTConfiguration.JWTParams> jwtParams) throws IAMException;
    

    /**
     * disable JWT signin authdomain on client portal
     */
    @LoggableInvokerParam
    public boolean disableJWTSignin(int zaid, String portalDomain) throws IAMException;

    /**
     * invite user to portal
     */
    @Deprecated
    public boolean inviteUser(int zaid, String clientPortalBaseDomain, String emailAddress, String firstName, String lastName, String mobileNumber, String mobileCountryCode, String mobileDialCode, String timeZone, String language, String displayName, String jobTitle, String role, TemplateMessageProto.TemplateMessage template) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public boolean deleteUserInvitation(int zaid, String clientPortalBaseDomain, @secret String emailAddress) throws IAMException;

    @Deprecated
    public String addUserWithMobileNumber(int zaid, String clientPortalBaseDomain, String mobileNumber, String countryCode, String mobileDialCode, String firstName, String lastName, String displayName, String jobTitle) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public String addUserWithMobileNumber(int zaid, String clientPortalBaseDomain, @secret String mobileNumber, @secret String sendSMSTemplate, @secret String sendSMSAdminTemplate, String countryCode, String mobileDialCode, String firstName, String lastName, boolean sendSMSNotification) throws IAMException;

    /**
     * The zuid-based counterpart of the portal-name updateUserMobile, with an extra
     * sendNotification flag.
     */
    @LoggableInvokerParam(secretParams=true)
    public boolean updateUserMobile(int zaid, String clientPortalBaseDomain, String zuid, @secret String oldMobile, @secret String newMobile, String mobileCountryCode, String mobileDialCode, String statusId, boolean sendNotification) throws IAMException;

    /**
     * Returns void, so any failure can only reach the caller as an IAMException.
     */
    @LoggableInvokerParam(secretParams=true)
    public void resendSignupSMS(int zaid, String clientPortalBaseDomain, String zuid, @secret String mobileNumber, String countryCode, String mobileDialCode, String language) throws IAMException;

    /**
     * Takes the current secret and returns a String, with no zaid argument.
     */
    @LoggableInvokerParam(secretParams=true)
    public String regenerateJWTSecret(String portalDomain, @secret String oldSecret) throws IAMException;
    
    /**
     * Binds a named policy to one auth domain of the portal. Deletion drops policyName.
     */
    @LoggableInvokerParam
    public boolean updateAuthDomainPolicy(int zaid, String portalDomain, String authDomain, String policyName) throws IAMException;

    @LoggableInvokerParam
    public boolean deleteAuthDomainPolicy(int zaid, String portalDomain, String authDomain) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public boolean updateUserProfile(int zaid, String clientPortalBaseDomain, String userId, @secret String firstName, @secret String lastName, @secret String displayName, int languageId, String countryCode, String timeZone, @secret long dateOfBirth) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public boolean updateUserProfile(int zaid, String clientPortalBaseDomain, String userId, @secret String firstName, @secret String lastName, @secret String displayName, int languageId, String countryCode, String timeZone, @secret long dateOfBirth, String gender) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public boolean addClientSAMLAuthForZAAID(int zaid, String portalBaseDomain , @secret String authName, @secret String idPProviderURL, @secret String authCert, String logoutURL, String nameIdFormat, JSONObject samlAttributes, JSONObject options) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public boolean updateClientSAMLAuthForZAAID(int zaid, String portalBaseDomain, @secret String authName,@secret String idPProviderURL,@secret String authCert, String logoutURL, String nameIdFormat, JSONObject samlAttributes, JSONObject options) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public List<Invitation> _getUserInvitations(String clientPortalBaseDomain, String targetClientId, @secret String[] emailAddresses) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    @MultiPartData
    public String addUsers(int zaid, String clientPortalBaseDomain, String targetClientId, @secret java.util.List<AccountsProto.Account.User> usersList, @secret TemplateMessageProto.TemplateMessage template) throws IAMException;

    /**
     * The mobile bulk variant supplies a default country code and dial code, plus a
     * sendNotification flag.
     */
    @LoggableInvokerParam(secretParams=true)
    @MultiPartData
    public String addMobileUsers(int zaid, String baseDomain, String targetClientId, @secret java.util.List<AccountsProto.Account.User> usersList, String defaultCountryCode, String defaultDialCode, boolean sendNotification) throws IAMException;

    @LoggableInvokerParam
    public String getSamlMetaData(int zaid, String portalBaseDomain) throws IAMException;


    /**
     * Paged by start and limit and returns a Collection, so no list ordering is promised by the
     * signature.
     */
    @LoggableInvokerParam
    public java.util.Collection<User> getUnapprovedUsers(int zaid, String clientPortalBaseDomain, String targetClientId, int start, int limit) throws IAMException;

    /**
     * The same isApproved flag applies to every zuid in the array, and the result is a list of
     * strings.
     */
    @LoggableInvokerParam
    public java.util.List<String> approveClientPortalUsers(int zaid, String clientPortalBaseDomain, String targetClientId, String[] zuids,  boolean isApproved) throws IAMException;

    /**
     * Carries no annotation and declares no checked exception, unlike the other methods here.
     */
    public java.util.List<String> _getZAIDConfigNames();

    @RoleConfig(value="restrict")
    @LoggableInvokerParam(secretParams=true)
    public boolean sendSigninLink(int zaid, String clientPortalBaseDomain, @secret String userEmailAddress, String targetClientId, @secret TemplateMessageProto.TemplateMessage template) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public String sendSigninLinkForBulkUsers(int zaid, String clientPortalBaseDomain, @secret List<String> userEmailAddressList, String targetClientId, @secret TemplateMessageProto.TemplateMessage template, VOMap<VOMap<Object>> userIdListMap) throws IAMException;
    
    /**
     * The two overloads differ only by the trailing gracePeriod int.
     */
    @LoggableInvokerParam
    public boolean updatePortalMFAPolicy(int zaid, String portalDomain, String clientId, List<AccountsConstants.ClientPortalMFAPreference> supportedMFAFactors, boolean isMandate, int gracePeriod) throws IAMException; 

    @LoggableInvokerParam
    public boolean updatePortalMFAPolicy(int zaid, String portalDomain, String clientId, List<AccountsConstants.ClientPortalMFAPreference> supportedMFAFactors, boolean isMandate) throws IAMException; 

    /**
     * Blocked factors use the ClientPortalMFAPreference enum list. The second overload adds
     * sendNotification.
     */
    @LoggableInvokerParam
    public boolean resetUserMFAPreferenceByAdmin(int zaid, String portalDomain, String clientId, String zuid, List<AccountsConstants.ClientPortalMFAPreference> blockedMFAFactors) throws IAMException;

    @LoggableInvokerParam
    public boolean resetUserMFAPreferenceByAdmin(int zaid, String portalDomain, String clientId, String zuid, List<AccountsConstants.ClientPortalMFAPreference> blockedMFAFactors, boolean sendNotification) throws IAMException;

    /**
     * Both merge methods take two zaid/domain pairs, A and B, plus a target client id, and return
     * a long.
     */
    @LoggableInvokerParam
    public long mergePortals(int zaidA, String portalDomainA, int zaidB, String portalDomainB, String targetClientId) throws IAMException;

    @LoggableInvokerParam
    public long initPortalMergeConflictData(int zaidA, String portalDomainA, int zaidB, String portalDomainB, String targetClientId) throws IAMException;

    /**
     * Identifies the client by an int xid and moves ownership between two long zuids.
     */
    @LoggableInvokerParam
    public boolean changeZohoAuthClientOwner(int xid, long oldZuid, long newZuid) throws IAMException;
    
    /**
     * Takes a long zuid and a list of domain names and returns matching OrgDomain objects.
     */
    @LoggableInvokerParam
    public java.util.List<OrgDomain> _getPortalOrgDomains(long zuid, java.util.List<String> domainList) throws IAMException;

    @LoggableInvokerParam
    public boolean deletePortalMFAPolicy(int zaid, String domain, String clientId) throws IAMException;

    /**
     * This method and the two after it declare the broad checked Exception, so callers must catch
     * Exception. updatePortalIntegration declares only IAMException.
     */
    @LoggableInvokerParam(secretParams=true)
    public boolean enablePortalIntegration(int zaid, String domain, String clientId, String integName, @secret JSONObject configuration) throws Exception;

    @LoggableInvokerParam
    public boolean changePortlIntegrationStatus(int zaid, String domain, String clientId, String integName, boolean enabled) throws Exception;

    @LoggableInvokerParam
    public boolean deletePortalIntegration(int zaid, String domain, String clientId, String integName) throws Exception;

    @LoggableInvokerParam
    public boolean updatePortalIntegration(int zaid, String domain, String clientId,String integName, JSONObject configuration) throws IAMException;

    /**
     * Returns a String. Updates then address that configuration by clientNamespace, with separate
     * lists of custom attributes to add and to delete.
     */
    @LoggableInvokerParam(secretParams=true)
    public String addOIDCAuthentication(int zaid, String domain, String clientId, @secret OIDCAuthentication oidcAuth, java.util.List<OIDCCustomAttribute> customAttributes) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public boolean updateOIDCAuthentication(int zaid, String domain, String clientId, String clientNamespace, @secret OIDCAuthentication oidcAuth, java.util.List<OIDCCustomAttribute> addCustomAttributes, java.util.List<OIDCCustomAttribute> deleteCustomAttributes) throws IAMException;

    /**
     * Removes one namespace, while deleteAllOIDCAuthentication needs no namespace.
     */
    @LoggableInvokerParam
    public boolean deleteOIDCAuthentication(int zaid, String domain, String clientId, String clientNamespace) throws IAMException;

    @LoggableInvokerParam
    public boolean deleteAllOIDCAuthentication(int zaid, String domain, String clientId) throws IAMException;

    /**
     * The same method both adds and updates, taking the full list of custom country codes.
     */
    @LoggableInvokerParam
    public boolean addOrUpdateCustomCountryCodes(int zaid, String domain, String clientId, java.util.List<String> customCountryCodes) throws IAMException;

    @LoggableInvokerParam
    public boolean deleteCustomCountryCodes(int zaid, String domain, String clientId) throws IAMException;

    /**
     * includeCurrentSession and notify are two independent flags passed in that order.
     */
    @LoggableInvokerParam
    public boolean terminateSessions(int zaid, String domain, String zuid, String clientId, boolean includeCurrentSession,boolean notify) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public boolean resetPassword(int zaid, String domain, String zuid, String clientId, @secret String newPassword) throws IAMException;

    /**
     * Returns a String, and mode is an int code passed through to the implementation.
     */
    @LoggableInvokerParam(secretParams=true)
    public String addUserEmailAddress(int zaid, String domain, String zuid, @secret String emailAddress, @secret TemplateMessageProto.TemplateMessage template, int mode) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public boolean verifyUserEmailAddress(int zaid, String domain, @secret String emailAddress, @secret String otpCode) throws IAMException;

    @LoggableInvokerParam(secretParams=true)
    public boolean deleteUserEmailAddress(int zaid, String domain, String zuid, @secret String emailAddress) throws IAMException;

    public boolean updateDefaultSigninPolicy(int zaid, String domain, String clientId, List<AccountsConstants.SignInPrimaryModes> primaryModes, String[] secondaryModes, List<AccountsConstants.SignInPrimaryModes> fallbackModes, List<PolicyUser> allowedUsers, String[] allowedGroups) throws IAMException;

    public boolean deleteDefaultSigninPolicy(int zaid, String domain, String clientId) throws IAMException;
}
