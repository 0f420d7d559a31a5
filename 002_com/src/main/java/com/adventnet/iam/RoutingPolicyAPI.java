package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.Iterator;
import java.util.List;

/**
 * This interface handles operations related to routing policies.
 */
@IAMAPIAccessHandler.APIDomain("RoutingPolicyAPI")
public interface RoutingPolicyAPI extends RoutingPolicyAPIAgentCache
{
	/**
	 * This method is used to add a new Routing policy.
	 *
	 * @param zaid        represents the zaid of the user.
	 * @param policy      represents the policy vo object.
	 * @param policyUsers represent all the policyUsers.
	 * @return returns string which is nothing but policyId.
	 * @throws IAMException If anyone of the parameters is invalid.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	String addRoutingPolicy(@IAMAPIAccessHandler.zaidValidation String zaid, RoutingPolicy policy, List<PolicyUser> policyUsers) throws IAMException;

	/**
	 * This method is used to update the policy for a particular policyId.
	 *
	 * @param zaid        represents zaid of the user.
	 * @param policyId    represents the policyId of the routingpolicy table.
	 * @param policy      represents the policy vo object for updating.
	 * @param policyUsers represent all the policyUsers.
	 * @param conditionToAdd represents array of conditions to be added in routingpolicy table
	 * @return returns true if policy updated successfully.
	 * @throws IAMException If anyone of the parameters is invalid or policyId not found for that particular zaid.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	boolean updateRoutingPolicy(@IAMAPIAccessHandler.zaidValidation String zaid, String policyId, RoutingPolicy policy, List<PolicyUser> policyUsers, String[] conditionToAdd) throws IAMException;

	/**
	 * This method is used to update the policy order.
	 *
	 * @param zaid parameter represents the zaId of the user
	 * @param ids  represent list of policyIds, where order of the list represents the order of the policies.
	 * @throws IAMException If anyone of the policy is not belongs to that particular zaId.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	void updateRoutingPolicyOrder(@IAMAPIAccessHandler.zaidValidation String zaid, List<String> ids) throws IAMException;

	/**
	 * This method is used to get list of policy objects for the given policyIds.
	 *
	 * @param zaid      represents the zaId of the user
	 * @param policyIds all the ids for which we want the policy
	 * @return list of policy vo objects.
	 * @throws IAMException If no policy id found for all the given ids which belongs to particular zaId.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	List<RoutingPolicy> _getRoutingPolicyList(@IAMAPIAccessHandler.zaidValidation String zaid, List<String> policyIds) throws IAMException;

	/**
	 * Iterates the users of one routing policy, with policyId scoped to the validated zaId. The
	 * UseVOIterator annotation names RoutingPolicyAPIAgentCache.getRoutingPolicyUsers as a plain
	 * string. The compiler does not check it, so renaming or re-signing that method must be
	 * matched here by hand. This method only reads, yet it carries the same role rule as the write
	 * methods: org roles "1,2" and the authentication-management operation.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.RoutingPolicyAPIAgentCache.getRoutingPolicyUsers")
	Iterator<PolicyUser> getRoutingPolicyUserIterator(@IAMAPIAccessHandler.zaidValidation String zaId, String policyId) throws IAMException;

	/**
	 * This method is used to remove a particular routing policy for that zaId.
	 *
	 * @param zaid     represents the zaId of the user
	 * @param policyId represents the routingpolicy for which we must delete.
	 * @return returns true if policy removed successfully.
	 * @throws IAMException If policyId not found for that particular zaId
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	boolean deleteRoutingPolicy(@IAMAPIAccessHandler.zaidValidation String zaid, String policyId) throws IAMException;

	/**
	 * This method is used to get all the policyIds for that zaId in order.
	 *
	 * @param zaid represents the zaId of the user.
	 * @return all the policy ids for a particular zaId
	 * @throws IAMException If any data base errors occurred.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	List<String> getRoutingPolicyOrder(@IAMAPIAccessHandler.zaidValidation String zaid) throws IAMException;

	/**
	 * This method is used to add new SAMLAuthentication for particular Routing Policy.
	 *
	 * @param zaid           represents the zaId of the user
	 * @param authentication SAML Authentication VO object
	 * @param jitAttributes  represents the SAMLJITAttributes either can be Constants or Expression ,it cant be null.
	 * @param requestParams  represents the SAMLParams while redirecting user to Provider
	 * @return returns samlAuthId as string.
	 * @throws IAMException if configuration is not valid or it era any DB exceptions.
	 * @see SAMLAuthentication
	 * @see SAMLJITAttribute
	 * @see RequestParameter
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	String addSAMLAuthentication(@IAMAPIAccessHandler.zaidValidation String zaid, SAMLAuthentication authentication, List<SAMLJITAttribute> jitAttributes, List<RequestParameter> requestParams) throws IAMException;

	/**
	 * This method is used to update SAMLAuthentication for particular Routing Policy.
	 *
	 * @param zaid                      represents the zaId of the user
	 * @param saml_auth_id              Represents SAMLAuthentication ID corresponding SAMLAuthentication VO object to update.
	 * @param samlAuth                  SAML Authentication VO object used for update.
	 * @param samlParamToAdd            Represents The request parameters to Add To ROUTINGPOLICY SAMLPARAM TABLE.
	 * @param samlParamToRemove         Represents The request parameters to Remove from ROUTINGPOLICY SAMLPARAM TABLE.
	 * @param samlDynamicParamsToAdd    Represents The JITApplied Attributes to Add To ROUTINGPOLICY SAMLDYNAMICPARAM TABLE.
	 * @param samlDynamicParamsToRemove Represents The JITApplied Attributes to Remove from ROUTINGPOLICY SAMLDYNAMICPARAM TABLE.
	 * @throws IAMException if configuration is not valid or it era any DB exceptions.
	 * @see SAMLAuthentication
	 * @see SAMLJITAttribute
	 * @see RequestParameter
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	boolean updateSAMLAuthentication(@IAMAPIAccessHandler.zaidValidation String zaid, String saml_auth_id, SAMLAuthentication samlAuth, List<RequestParameter> samlParamToAdd, List<RequestParameter> samlParamToRemove, List<SAMLJITAttribute> samlDynamicParamsToAdd, List<SAMLJITAttribute> samlDynamicParamsToRemove) throws IAMException;

	/**
	 * This method is used to delete SAMLAuthentication for particular Routing Policy.
	 *
	 * @param zaid         represents the zaId of the user
	 * @param samlAuthId   Represents SAMLAuthentication ID corresponding SAMLAuthentication VO object to delete.
	 * @throws IAMException if corresponding SAMLAuthentication not exists DBExceptions.
	 * @see SAMLAuthentication
	 * @see SAMLJITAttribute
	 * @see RequestParameter
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	boolean deleteSAMLAuthentication(@IAMAPIAccessHandler.zaidValidation String zaid, String samlAuthId) throws IAMException;

	/**
	 * This method is used to add new JWTAuthentication for particular Routing Policy.
	 *
	 * @param zaid           represents the zaId of the user
	 * @param authentication JWT Authentication VO object
	 * @param requestParams  represents the JWTParams while redirecting user to Provider
	 * @return returns jwtAuthId as string.
	 * @throws IAMException if configuration is not valid or it era any DB exceptions.
	 * @see JWTAuthentication
	 * @see RequestParameter
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	String addJWTAuthentication(@IAMAPIAccessHandler.zaidValidation String zaid, JWTAuthentication authentication, List<RequestParameter> requestParams) throws IAMException;

	/**
	 * This method is used to update JWTAuthentication for particular Routing Policy.
	 *
	 * @param zaid                      represents the zaId of the user
	 * @param jwt_auth_id               Represents JWTAuthentication ID corresponding JWTAuthentication VO object to update.
	 * @param jwtAuth                   JWT Authentication VO object used for update.
	 * @param paramToAdd                Represents The request parameters to add.
	 * @param paramToRemove             Represents The request parameters to remove.
	 * @throws IAMException if configuration is not valid or it era any DB exceptions.
	 * @see JWTAuthentication
	 * @see RequestParameter
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	boolean updateJWTAuthentication(@IAMAPIAccessHandler.zaidValidation String zaid, String jwt_auth_id, JWTAuthentication jwtAuth, List<RequestParameter> paramToAdd, List<RequestParameter> paramToRemove) throws IAMException;

	/**
	 * This method is used to delete JWTAuthentication for particular Routing Policy.
	 *
	 * @param zaid         represents the zaId of the user
	 * @param jwtAuthId   Represents JWTAuthentication ID corresponding JWTAuthentication VO object to delete.
	 * @throws IAMException if corresponding JWTAuthentication not exists DBExceptions.
	 * @see JWTAuthentication
	 * @see RequestParameter
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	boolean deleteJWTAuthentication(@IAMAPIAccessHandler.zaidValidation String zaid, String jwtAuthId) throws IAMException;

	/**
	 * This is the only method in this interface whose RoleConfig sets validateACL to false. It is
	 * also the only one that takes no zaid, so no zaidValidation parameter ties the call to an
	 * org, and the policy is found by its id alone. The time comes back as a String, whereas
	 * RoutingPolicy.getModifiedTime returns a long. Callers comparing the two must convert one
	 * side.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	String getRoutingPolicyLastModifiedTime(String polId) throws IAMException;
	
	/**
	 * This method used to add OIDC Authentication details to Routing Policy
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	String addOIDCAuthentication(@IAMAPIAccessHandler.zaidValidation String zaid, OIDCAuthentication authentication, List<OIDCCustomAttribute> customAttributes) throws IAMException;

	/**
	 * This method used to update the OIDCAuthentication details in RoutingPolicy
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	boolean updateOIDCAuthentication(@IAMAPIAccessHandler.zaidValidation String zaid, String oidcId, OIDCAuthentication authentication, List<OIDCCustomAttribute> oidcJitToAdd, List<OIDCCustomAttribute> oidcJitToRemove) throws IAMException;

	/**
	 * This method is used to delete the The OIDCAuthentication details
	 * @return success or failure
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
	boolean deleteOIDCAuthentication(@IAMAPIAccessHandler.zaidValidation String zaId, String oidcId) throws IAMException;
}
