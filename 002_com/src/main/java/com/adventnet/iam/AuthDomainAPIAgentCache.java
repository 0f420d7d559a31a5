package com.adventnet.iam;

import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;
import java.util.Map;

/**
 * Read operations under the AuthDomainAPI name; AuthDomainAPI extends this interface. The two
 * getAuthorizedIPs overloads take (String, String[], String) and (String, String, String), and the
 * domain sits in a different position in each. A literal null as the second argument matches both,
 * so the call does not compile without a cast. getUserAuthDomains(String) carries
 * ProxyThreadLocalStore, but the overload with includeDisabledDomain does not. getUsers and
 * getAuthDomainPolicyValue take a long ID, while the rest take a String. getClientWhiteListedType
 * is the only method not deprecated. It returns an int rather than the ClientWhiteListedType that
 * addWhiteListClient accepts.
 */
@IAMAPIAccessHandler.APIDomain("AuthDomainAPI")
public interface AuthDomainAPIAgentCache {

    /**
     * Interface fields are implicitly public, static and final. Because this is a compile-time
     * constant, its text is copied into every class that reads it, so a change here reaches those
     * classes only when they are recompiled.
     */
    static final String AUTHDOMAIN_EMPTY_VALUE = "##--AuthDomain@NULL--##";
    
    /**
     * Returns the list of authorized IP addresses for a given domain.
     * @param userId ID of the user
     * @param devName Name of the device
     * @param selDomain Selected domain name
     * @return List of AuthorizedIp objects
     * @throws IAMException If an error occurs
     */

    @Deprecated
    public List<AccountsProto.Account.AuthDomain.AuthorizedIp> getAuthorizedIPs(String userId, String[] devName, String selDomain) throws IAMException;

    /***
     * Returns the list of authorized IP addresses for the given domain name.
     * 
     * @param userId zaid of the user
     * @param selDomain   domain name
     * @param devName device type
     * @return list of AuthorizedIP object
     * @throws IAMException
     */
    @Deprecated
    public List<AccountsProto.Account.AuthDomain.AuthorizedIp> getAuthorizedIPs(String userId, String selDomain, String devName) throws IAMException;

    /**
     * Returns the list of authorized IP address for the given authentication domain name.
     *
     * @param userId zaid of the appadmin
     * @param devName type of the device
     * @param selDomain domain name of the authentication domain
     * @return list of AuthorizedIP object
     * @throws IAMException
    */
    
    @Deprecated
    public List<AccountsProto.Account.AuthDomain.AuthorizedIp> getAllAuthorizedIPsOfUser(String userId, String devName, String selDomain) throws IAMException;

    /***
     *
     * @param userId zaid of the user
     * @param selDomain name of domain
     * @return list of AuthorizedIP object
     * @throws IAMException
     */
    
    @Deprecated
    public List<AccountsProto.Account.AuthDomain.AuthorizedIp> getAllAuthorizedIPsOfOrg(String userId, String selDomain) throws IAMException;

    /**
     * Returns a list of users for a specified authentication domain.
     * @param appadminZUID The ZUID of the app admin.
     * @param domain The domain name.
     * @param devName The device name.
     * @return List of user IDs associated with the domain
     * @throws IAMException If an error occurs
     */
    
    @Deprecated
    public List<Long> getUsers(long appadminZUID, String domain, String devName) throws IAMException;

    /**
     * Returns the list of all authentication domains.
     * @param domain The domain name.
     * @return List of AuthDomain objects
     * @throws IAMException If an error occurs
     */
    @Deprecated
    @IAMProxy.ProxyThreadLocalStore
    public List<AccountsProto.Account.AuthDomain> getAllAuthDomains(String domain) throws IAMException;

    /***
     * Returns the list of authentication domains for the organization of the user.
     * 
     * @param userId ZUID of the user
     * @return list of AuthDomain objects
     * @throws IAMException
     */
    
    @Deprecated
    @IAMProxy.ProxyThreadLocalStore
    public List<AccountsProto.Account.AuthDomain> getUserAuthDomains(String userId) throws IAMException;

    /**
     * Returns the policy values for a specific auth domain.
     * @param zaid The zaid of the organization
     * @param domainName Name of the domain
     * @return The policy values as a map
     * @throws IAMException If an error occurs
     */
    @Deprecated
    public Map<String, String> getAuthDomainPolicyValue(long zaid, String domainName) throws IAMException;

    /***
     * Returns the list of authentication domains for the organization of the user.
     * 
     * @param zaid ZUID of the user
     * @param includeDisabledDomain boolean value to check for disabled ones 
     * @return list of AuthDomain objects
     * @throws IAMException
     */
    
    @Deprecated
    public List<AccountsProto.Account.AuthDomain> getUserAuthDomains(String zaid, boolean includeDisabledDomain) throws IAMException;

    
    /**
     * Returns the list of authentication domain names from an organization.
     * @param appadminUserId The userId of the organization.
     * @return List of domain names
     * @throws IAMException If an error occurs
     */
    
    @Deprecated
    @IAMProxy.ProxyThreadLocalStore
    public List<String> getAuthDomainNamesInOrder(String appadminUserId) throws IAMException;

    /**
     * Returns the MFAPolicy for a given authentication domain name.
     *
     * @param zaid The zaid of the user.
     * @param domainName The name of the domain.
     * @return The MFAPolicy for the authentication domain.
     * @throws IAMException If an error occurs
     */
    @Deprecated
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2")
    public AccountsProto.Account.AuthDomain.MFAPolicy getMFAPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domainName) throws IAMException;

    /**
     * Returns the client white listed type.
     *
     * @param zaid The zaid of the org.
     * @param domainName The name of the domain.
     * @param clientId Client ID of the application whose type is expected to be return
     * @return The ClientWhiteListedType of the mfa enforced auth domain
     * @throws IAMException If an error occurs
     */
    public int getClientWhiteListedType(String zaid, String domainName, String clientId) throws IAMException;

    /**
     * Returns the JWTConfiguration for a given authentication domain name.
     *
     * @param zaid The zaid of the user.
     * @param domainName The name of the domain.
     * @return The JWTConfiguration for the authentication domain.
     * @throws IAMException If an error occurs
     */
    @Deprecated
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2")
    public AccountsProto.Account.AuthDomain.JWTConfiguration getJWTConfiguration(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domainName) throws IAMException;

    /**
     * Retrieves the JSON Web Token (JWT) parameters associated with a given domain name.
     *
     * @param zaid for which the JWT parameters are fetched.
     * @param domainName The name of the domain for which JWT parameters are retrieved.
     * @return A list of JWTParams objects associated with the specified domain.
     * @throws IAMException If an error occurs
     */
    @Deprecated
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "1,2")
    public List<AccountsProto.Account.AuthDomain.JWTConfiguration.JWTParams> getJWTParams(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domainName) throws IAMException;

    /**
     * Returns the password policy for an organization.
     * @param zaid The zaid of the organization
     * @param authDomain Authentication domain name
     * @return PasswordPolicy object
     * @throws IAMException If an error occurs
     */
    @Deprecated
    public AccountsProto.Account.AuthDomain.PasswordPolicy getPasswordPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String authDomain) throws IAMException;
}
