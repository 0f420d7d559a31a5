package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.resource.ResourceException;

import java.util.List;

/**
 * Write operations for auth domains. The reads come from AuthDomainAPIAgentCache, which has the
 * same APIDomain name. Only addUserToMultipleAuthDomains and addWhiteListClient are not
 * deprecated, and neither carries a RoleConfig. Among the deprecated methods, deleteAuthDomain,
 * updateAuthorizedIPName and updateAuthDomainNamesInOrder also have no RoleConfig. addAuthorizedIP
 * and deleteAuthorizedIP set allowedOrgRoles but no operation, and only the MFA, JWT, user domain
 * and updateAuthDomain methods add value restrict. The zaid parameter is a long in the older
 * methods and a String in the MFA, JWT and whitelist methods. addOrDeleteUserDomain and
 * updateAuthDomain take a domainId and have no parameter marked zaidParentAdminUsingzaid.
 * AuthDomainVOAPI declares non-deprecated String-zaid forms of addAuthDomain, deleteAuthDomain and
 * updateAuthDomainNamesInOrder. Its addAuthDomain takes AuthDomain and PolicyUser objects in place
 * of protobuf authorized IPs and a user ID array.
 */
@IAMAPIAccessHandler.APIDomain("AuthDomainAPI")
public interface AuthDomainAPI extends AuthDomainAPIAgentCache {

    /**
     * Adds a new authentication domain to an organization, with specified policies and user details.
     * @param zaid The zaid of the admin
     * @param domainName Name of the domain
     * @param displayName Display name for the domain
     * @param authorizedIps IP addresses for domain access
     * @param userList User objects for the domain
     * @return Status message
     * @throws IAMException If an error occurs
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    @Deprecated
    public String addAuthDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long zaid, String domainName, String displayName, AccountsProto.Account.AuthDomain.AuthorizedIp[] authorizedIps, Long[] userList) throws IAMException;

    /**
     * Deletes an existing authentication domain.
     * @param zaid The zaid of the admin
     * @param domainName Name of the domain to delete
     * @param displayName Display name of the domain
     * @return Status of the domain deletion
     * @throws IAMException If an error occurs
     */
    @Deprecated
    public boolean deleteAuthDomain(long zaid, String domainName, String displayName) throws IAMException;

    /**
     * Updates the authentication policy for a specific domain.
     * @param zaid The zaid of the admin
     * @param domainName Name of the domain
     * @param displayName Display name of the domain
     * @param policy New policy value
     * @return Status of the policy update
     * @throws ResourceException If a resource error occurs
     * @throws IAMException If an error occurs
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    @Deprecated
    public boolean updateAuthDomainPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long zaid, String domainName, String displayName, String policy) throws ResourceException, IAMException;

    /**
     * Deletes a policy of the authentication domain.
     * @param zaid
     * @param domainName
     * @param policyName
     * @param policyValue 
     * @return Status of the policy deletion
     * @throws com.adventnet.iam.IAMException
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    @Deprecated
    public boolean deleteAuthDomainPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long zaid, String domainName, String policyName, String policyValue) throws IAMException;
    
    /**
     * Adds an authorized IP address to a specified authentication domain.
     * 
     * @param zaid The zaid of the organization.
     * @param domainName The name of the organization.
     * @param displayName The display name of the domain.
     * @param authorizedIp The authorized IP address to be added.
     * @return Status of the operation
     * @throws IAMException
     */
    @Deprecated
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2")
    public boolean addAuthorizedIP(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long zaid, String domainName, String displayName, AccountsProto.Account.AuthDomain.AuthorizedIp authorizedIp) throws IAMException ;

    /**
     * Deletes an authorized host entry or IP address from a specified domain.
     * 
     * @param zaid The zaid of the admin
     * @param domainName The name of the domain.
     * @param displayName The display name of the domain.
     * @param ip The IP address to be removed.
     * @param ipName The name of the IP address to be deleted.
     * @return Status of the operation
     * @throws IAMException
     */
    @Deprecated
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2")
    public boolean deleteAuthorizedIP(@IAMAPIAccessHandler.zaidParentAdminUsingzaid long zaid, String domainName, String displayName, String ip, String ipName) throws IAMException;
    
    /**
     * Updates the name of an authorized IP address.
     * @param zaidOfAppAdmin The zaid of the admin
     * @param domainName The name of the organization.
     * @param displayName The display name of the domain.
     * @param ipAddress The IP address to be updated.
     * @param oldName The old name of authorized IP
     * @param newName The new name of authorized IP
     * @return Status of the operation
     * @throws IAMException If an error occurs
     */
    @Deprecated
    public boolean updateAuthorizedIPName(long zaidOfAppAdmin, String domainName, String displayName, String ipAddress, String oldName, String newName) throws IAMException;

    /**
     * Updates the order of authentication domains by providing a list of domain names.
     * 
     * @param zaid The zaid of the organization.
     * @param domainNames The list of domain names to be updated in order.
     * @return Status of the operation
     * @throws IAMException If an error occurs
     */
    @Deprecated
    public boolean updateAuthDomainNamesInOrder(long zaid, List<String> domainNames) throws IAMException;

    /**
     * Adds a user to multiple authentication domains.
     * 
     * @param zaid The zaid of the organization.
     * @param userId The user ID to be added.
     * @param domainNames A list of domain names where the user will be added.
     * @return Status of the operation
     * @throws IAMException If an error occurs
     */
    public boolean addUserToMultipleAuthDomains(long zaid, long userId, List<String> domainNames) throws IAMException;

    /**
     * Updates the Multi-Factor Authentication (MFA) policy.
     *
     * @param zaid The zaid of the admin.
     * @param domainName The name of the domain.
     * @param mfaPolicy The MFA policy to be applied.
     * @return Status of the update operation.
     * @throws IAMException
     */
    @Deprecated
    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public boolean updateMFAPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domainName, AccountsProto.Account.AuthDomain.MFAPolicy mfaPolicy) throws IAMException;

    /**
     * Deletes the Multi-Factor Authentication (MFA) policy.
     *
     * @param zaid The zaid of the admin.
     * @param domainName The name of the domain.
     * @return Status of the delete operation
     * @throws IAMException
     */
    @Deprecated
    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public boolean deleteMFAPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domainName) throws IAMException;

    /**
     * Updates the JWT configuration.
     *
     * @param zaid The zaid of the admin.
     * @param domainName The name of the domain.
     * @param displayName The display name of the configuration.
     * @param users The list of users.
     * @param signedin The array of SignInType values.
     * @param jwtConfiguration The JWT configuration.
     * @param addJwtParams The list of JWT parameters to be added.
     * @param removeJwtParams The list of JWT parameters to be removed.
     * @return Display name of the JWT configuration
     * @throws IAMException
     */
    @Deprecated
    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public String updateJWTConfiguration(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domainName, String displayName,
                                        List<AccountsProto.Account.AuthDomain.UserDomain> users, AccountsConstants.IdentityProvider.SignInType[] signedin,
                                        AccountsProto.Account.AuthDomain.JWTConfiguration jwtConfiguration, List<AccountsProto.Account.AuthDomain.JWTConfiguration.JWTParams> addJwtParams,
                                        List<AccountsProto.Account.AuthDomain.JWTConfiguration.JWTParams> removeJwtParams) throws IAMException;

    /**
     * Deletes the JWT configuration.
     *
     * @param zaid The zaid of the admin.
     * @param domainName The name of the domain.
     * @return Status of the operation
     * @throws IAMException
     */
    @Deprecated
    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public boolean deleteJWTConfiguration(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domainName) throws IAMException;

    /**
     * Adds or removes user domains based on the provided list.
     *
     * @param domainId The domain ID.
     * @param aeid The aeid.
     * @param addUserDomains List of UserDomain protobufs.
     * @throws IAMException in case of an error during the operation.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    @Deprecated
    public void addOrDeleteUserDomain(String domainId, String aeid, List<AccountsProto.Account.AuthDomain.UserDomain> addUserDomains) throws IAMException;

    /**
     * Updates an auth domain with the specified display name and sign-in types.
     *
     * @param domainId The ID of the domain to update.
     * @param domainName The name of the domain.
     * @param displayName The new display name for the domain.
     * @param signedin Array of sign-in types.
     * @throws IAMException in case of an error during the update.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    @Deprecated
    public void updateAuthDomain(String domainId, String domainName, String displayName, AccountsConstants.IdentityProvider.SignInType[] signedin) throws IAMException;

    /**
     * This adds a newly added app to the MFA enforced auth domain of the organization.
     * @param zaid Zaid of the organization.
     * @param domainName The name of the domain.
     * @param clientId Client ID of the application which is to be added.
     * @param type The type of the application, which is either Web application, Android or iOS.
     * @return Status of operation
     * @throws IAMException
     */
    public boolean addWhiteListClient(String zaid, String domainName, String clientId, AccountsConstants.ClientWhiteListedType type) throws IAMException;
}
