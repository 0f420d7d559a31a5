package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Write operations on AuthDomain and PolicyUser objects. The reads come from
 * AuthDomainVOAPIAgentCache under the same APIDomain name. AuthDomain's lazy getters call
 * getPasswordPolicy and getAuthDomainPolicies through getAuthDomainVOAPI() with a String zaid and
 * the domain name, so signature changes there reach those getters. getUsersIterator names
 * _getUsers by a string in its annotation, so renaming or moving that method means updating the
 * string. _getUsers pages the list through its limit and lastUserId parameters. updateAuthDomain
 * takes oldDomainName separately from the name inside domain, so the existing domain is found by
 * its old name. Every method here uses value restrict. updateAuthDomainPolicy and
 * deleteAuthDomainPolicy name no operation, as does getAuthDomainPolicies on the read side, and
 * getAllPasswordPolicies has no RoleConfig at all. The five-argument addAuthDomain also takes a
 * PasswordPolicy and a policy map, which AuthDomain itself never carries through initialize or
 * getData.
 */
@IAMAPIAccessHandler.APIDomain("AuthDomainVOAPI")
public interface AuthDomainVOAPI extends AuthDomainVOAPIAgentCache {

    /**
     * Returns an Iterator to iterate over the PolicyUser objects associated with
     * the given organization ID and domain name.
     * <p>
     * This method fetches the users assigned to a particular domain and returns
     * them as an Iterator, allowing the caller to iterate over the list of users.
     * </p>
     *
     * @param zaid the organization ID for which the PolicyUser objects are to be
     *                     retrieved
     * @param domainName   the domain name for which the PolicyUser objects are to
     *                     be retrieved
     * @return an Iterator of PolicyUser objects associated with the given
     *         organization ID and domain name
     * @throws IAMException if any error occurs while fetching the PolicyUser
     *                      objects
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.AuthDomainVOAPIAgentCache._getUsers")
    public Iterator<PolicyUser> getUsersIterator(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domainName) throws IAMException;
    
    /**
     * Adds a new authentication domain to the organization with specified details.
     * 
     * @param zaid The zaid of the organization.
     * @param domain The authentication domain object.
     * @param users A list of PolicyUser objects for the new domain.
     * @return The ID of the newly added AuthPolicyDomain.
     * @throws IAMException If an error occurs while adding the AuthPolicyDomain.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public String addAuthDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, AuthDomain domain, List<PolicyUser> users) throws IAMException;

    /**
     * Adds a new authentication domain to the organization with specified details.
     * 
     * @param zaid The zaid of the organization.
     * @param domain The authentication domain object.
     * @param users A list of PolicyUser objects for the new domain.
     * @param passwordPolicy The password Policy to be set for the domain.
     * @param authDomainPolicyList The auth Policy List to be set for the domain.
     * @return The ID of the newly added AuthPolicyDomain.
     * @throws IAMException If an error occurs while adding the AuthPolicyDomain.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public String addAuthDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, AuthDomain domain, List<PolicyUser> users, PasswordPolicy passwordPolicy, Map<String, String> authDomainPolicyList) throws IAMException;

    /**
     * Updates an existing authentication domain of the organization.
     * 
     * @param zaid The zaid of the organization.
     * @param oldDomainName The current name of the domain.
     * @param domain The authentication domain object.
     * @param newUsers A list of PolicyUser objects for the domain.
     * @param newAuthorizedIps The authorized IPs for the domain.
     * @throws IAMException If an error occurs while updating the AuthPolicyDomain.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public void updateAuthDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String oldDomainName, AuthDomain domain, List<PolicyUser> newUsers, String[] newAuthorizedIps) throws IAMException;

    /**
     * Deletes an authentication domain by its name.
     * 
     * @param zaid The zaid of the organization.
     * @param domain The name of the domain to delete.
     * @return Status of the operation
     * @throws IAMException If an error occurs while deleting the AuthPolicyDomain.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public boolean deleteAuthDomain(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domain) throws IAMException;

    /**
     * Updates the password policy for an organization.
     * 
     * @param zaid The zaid of the organization
     * @param domain Domain name
     * @param pass The new PasswordPolicy object
     * @throws IAMException If an error occurs while updating the policy.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public void updatePasswordPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domain, PasswordPolicy pass) throws IAMException;

    /**
     * Deletes the password policy for an organization.
     * 
     * @param zaid The zaid of the organization
     * @param domain Domain name
     * @return Status of the operation
     * @throws IAMException If an error occurs while deleting the policy.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public boolean deletePasswordPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domain) throws IAMException;

    /**
     * Updates the authentication policy for an organization.
     * 
     * @param zaid The zaid of the organization
     * @param domain Domain name
     * @param policyMap Policy map
     * @throws IAMException If an error occurs while updating the policy.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", allowedOrgRoles = "1,2")
    public void updateAuthDomainPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domain, Map<String, String> policyMap) throws IAMException;

    /**
     * Deletes the authentication policy for an organization.
     * 
     * @param zaid The zaid of the organization
     * @param domain Domain name
     * @param policyList Policy List
     * @return Status of the operation
     * @throws IAMException If an error occurs while deleting the policy.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", allowedOrgRoles = "1,2")
    public boolean deleteAuthDomainPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String domain, List<String> policyList) throws IAMException;


    /**
     * Retrieves a list of AuthDomain objects associated with the given list of
     * domain names and the specified organization ID.
     *
     * @param zaid the is of the organization for which the AuthDomain objects
     *                 are requested
     * @param domains  the list of domain names for which the AuthDomain objects
     *                 are requested
     * @return a list of AuthDomain objects retrieved based on the given domain
     *         names and organization ID
     * @throws IAMException if any error occurs while fetching the AuthDomain list
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public List<AuthDomain> _getAuthDomainList(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, List<String> domains) throws IAMException;

    /**
     * Updates the names of authentication domains in a specific order.
     * @param zaid The zaid of the organization.
     * @param domainNames List of domain names in the desired order.
     * @return Status of the operation
     * @throws IAMException If an error occurs
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2", operation=AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    public boolean updateAuthDomainNamesInOrder(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, List<String> domainNames) throws IAMException;
}
