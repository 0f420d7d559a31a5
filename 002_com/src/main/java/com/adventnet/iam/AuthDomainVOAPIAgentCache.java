package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;
import java.util.Map;

/**
 * The AuthDomainVOAPIAgentCache interface provides methods for retrieving
 * authentication domain information within an organization.
 * <p>
 * This interface is responsible for handling read operations related to
 * authentication domains, PolicyUser objects and their policies.
 * </p>
 *
 */
@IAMAPIAccessHandler.APIDomain("AuthDomainVOAPI")
public interface AuthDomainVOAPIAgentCache {

    /**
     * Retrieves a list of all AuthDomains associated with the specified
     * organization ID.
     *
     * @param zaid The organization's ID for which the AuthDomains are
     *             to be fetched
     * @return A list of AuthDomains for the given organization
     * @throws IAMException If any error occurs during the retrieval of
     *                      AuthDomains
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public List<AuthDomain> getAllAuthDomains(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

    /**
     * Retrieves a specific AuthDomain associated with the given domain name and
     * organization ID.
     *
     * @param zaid The organization's ID for which the AuthDomain is to be
     *                    fetched
     * @param domain      The domain name of the AuthDomain to be retrieved
     * @return The AuthDomain for the specified domain name and organization
     * @throws IAMException If any error occurs during the retrieval of the
     *                      AuthDomain
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public AuthDomain getAuthDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domain) throws IAMException;

    /**
     * Retrieves the order of AuthDomain names associated with the given
     * organization ID.
     *
     * @param zaid The organization's ID for which the domain order is to be
     *                    fetched
     * @return A list of AuthDomain names in the order they should be retrieved
     * @throws IAMException If any error occurs during the retrieval of the domain
     *                      order
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public List<String> getAuthDomainNamesInOrder(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;

    /**
     * Retrieves a list of PolicyUser objects associated with the given domain
     * name and organization ID.
     *
     * @param zaid The organization's ID for which the users are to be
     *                    fetched
     * @param domainName  The domain name for which the PolicyUsers are to be
     *                    fetched
     * @param limit       The limit of the number of users to be fetched
     * @param lastUserId  The last user id fetched
     * @return A list of PolicyUser objects for the specified domain and
     *         organization
     * @throws IAMException If any error occurs during the retrieval of PolicyUser
     *                      objects
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public List<PolicyUser> _getUsers(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domainName, int limit, int lastUserId) throws IAMException;

    /**
     * Retrieves the Password Policy associated with the given organization ID and
     * domain name.
     *
     * @param zaid The organization's ID for which the password policy is to be
     *                    fetched
     * @param domainName  The domain name for which the PasswordPolicy is to be
     *                    fetched
     * @return The PasswordPolicy for the specified organization and domain name
     * @throws IAMException If any error occurs during the retrieval of the
     *                      PasswordPolicy
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public PasswordPolicy getPasswordPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domainName) throws IAMException;

    /**
     * Retrieves the map of authentication domain policies for the given organization ID.
     * 
     * @param zaid The organization's ID for which the authentication domain policies are to be fetched
     * @param domainName The domain name for which the policies are to be fetched
     * @return A map of policy key-value pairs for the specified authentication domain and organization
     * @throws IAMException If any error occurs during the retrieval of the policies
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", allowedOrgRoles = "1,2")
    public Map<String, String> getAuthDomainPolicies(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domainName) throws IAMException;

    /**
     * Retrieves all the available PasswordPolicy objects for a organization.
     * 
     * @param zaid The organization's ID for which the policies are to be fetched
     * @return List of PasswordPolicy objects
     * @throws IAMException If any error occurs during the retrieval of policies
     */
    public List<AccountsProto.Account.AuthDomain.PasswordPolicy> getAllPasswordPolicies(String zaid) throws IAMException;
}
