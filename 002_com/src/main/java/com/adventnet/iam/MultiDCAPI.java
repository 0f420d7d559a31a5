package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;

/**
 * Every method here is gated by annotations, not by code. The org policy methods need
 * ORG_MANAGEMENT with allowedOrgRoles "1,2", and their zaid is checked with
 * zaidParentAdminUsingzaid.
 */
@IAMAPIAccessHandler.APIDomain("MultiDCAPI")
public interface MultiDCAPI extends MultiDCAPIAgentCache
{
	/**
	* this API adds the multidc policies.
	* @param zaid zaid of the org.
	* @param zoid zoid of the target org.
	* @param policyType type of policy INVITE_POLICY, JOIN_POLICY
	* @param joinType type of admin join i.e ORG, EXTERNAL.
	* @param dcName name of the datacenter
	* @return MultiDCAllowedOrgInfo object
	* @throws IAMException
	*/
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public MultiDCAllowedOrgInfo addMultiDCPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String zoid, MultiDCPolicy.MultiDCPolicyType policyType, MultiDCAllowedOrgInfo.MultiDCJoinType joinType, String dcName) throws IAMException;
	
	/**
	* this API adds the multidc policies for personal.
	* @param zaid zaid of the org.
	* @param policyType type of policy INVITE_POLICY, JOIN_POLICY
	* @param zuids list of the zuid of the users whose policies have to be updated.
	* @throws IAMException
	*/
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean addMultiDCPersonalUserPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, MultiDCPolicy.MultiDCPolicyType policyType, List<String> zuids) throws IAMException;

	/**
	* this API updates the policy status, joinType of the DC.
	* @param zaid zaid of the org.
	* @param policyType INVITE_POLICY, JOIN_POLICY
	* @param allowedOrgInfo object which will contain the status to be updated for the provided target org.s
	* @throws IAMException.
	*/
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean updateMultiDCPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, MultiDCPolicy.MultiDCPolicyType policyType, MultiDCAllowedOrgInfo allowedOrgInfo) throws IAMException;
	
	/**
	* this API updates the policy status of the DC.
	* @param zaid zaid of the org.
	* @param policyType INVITE_POLICY, JOIN_POLICY
	* @param zoid zoid of the target org.s
	* @param dcName name of the datacenter.
	* @param status new status to be applied.
	* @throws IAMException.
	*/
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean updateMultiDCPolicyStatus(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, MultiDCPolicy.MultiDCPolicyType policyType, String zoid, String dcName, MultiDCAllowedOrgInfo.MultiDCPolicyStatus status) throws IAMException;
	
	/**
	* this API updates the policy status of all DCs of a org.
	* @param zaid zaid of the org.
	* @param policyType INVITE_POLICY, JOIN_POLICY
	* @param status new status to be applied.
	* @throws IAMException.
	*/
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean updateAllMultiDCPolicyStatus(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, MultiDCPolicy.MultiDCPolicyType policyType, MultiDCAllowedOrgInfo.MultiDCPolicyStatus status) throws IAMException;
	
	/**
	* this API updates the policy status of the DC.
	* @param zaid zaid of the org.
	* @param policyType INVITE_POLICY, JOIN_POLICY
	* @param zuids list of the zuid of the users whose policies have to be updated.
	* @param status new status to be applied.
	* @throws IAMException.
	*/
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean updateMultiDCPersonalUserPolicyStatus(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, MultiDCPolicy.MultiDCPolicyType policyType, List<String> zuids, MultiDCAllowedOrgInfo.MultiDCPolicyStatus status) throws IAMException;
	
	/**
	* this API will raise the access requests for provided zaids.
	* @param zuid zuid of the user logged in.
	* @param zaids list of target org.s to raise the requests.
	* @param accessUserType type of the access user.
	* @return true if access request is created succesfully.
	* @throws IAMException
	*/
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public boolean raiseMultiDCAccessRequestsForUser(@IAMAPIAccessHandler.zuidSelfUsingIdentifier String zuid, List<String> zaids, UserMultiDCAccessRequest.MultiDCAccessUserType accessUserType) throws IAMException;
	
	/**
	* this API will approve the user access request on the zaid.
	* @param zaid zaid of the logged in admin
	* @param zuid zuid of the user, whose request have to be approved
	* @param accessUserType type of the access user.
	* @return true if access request is approved succesfully.
	* @throws IAMException
	*/
	@Deprecated
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean approveMultiDCAccessRequestForUser(@IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchyUsingIdentifier String zaid, String zuid, UserMultiDCAccessRequest.MultiDCAccessUserType accessUserType) throws IAMException;
	
	/**
	* This API will update the user access request status.
	* @param zuid zuid of the user, whose request have to be approved
	* @param requestStatus new status of the access request.
	* @param accessUserType type of the access user.
	* @param zaid zaid of logged in admin.
	* @throws IAMException
	* @return true if request status is updated succesfully.
	*/
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean updateMultiDCAccessRequestStatusForUser(@IAMAPIAccessHandler.zaidParentAdminUsingZuid @IAMAPIAccessHandler.orgHierarchyUsingIdentifier String zaid, String zuid, UserMultiDCAccessRequest.MultiDCAccessUserType accessUserType, UserMultiDCAccessRequest.MultiDCAccessRequestStatus requestStatus) throws IAMException;
	
	/**
	* This API will create clone accounts to the datacenter for user.
	* @param zuid zuid of the user
	* @param serviceName serviceName of datacenter.
	* @param accessUserType type of the access user.
	* @throws IAMException
	* @return true if account is created succesfully.
	*/
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	public boolean createMultiDCCloneAccountForApprovedUser(String zuid, String serviceName, UserMultiDCAccessRequest.MultiDCAccessUserType accessUserType) throws IAMException;

	/**
	* This API will create clone accounts to the datacenter for logged in user.
	* @param lgzuid zuid of the user logged in.
	* @param serviceName serviceName of datacenter.
	* @throws IAMException
	* @return true if account is created succesfully.
	*/
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public boolean createMultiDCCloneAccountForUser(@IAMAPIAccessHandler.zuidSelfUsingIdentifier String lgzuid, String serviceName, UserMultiDCAccessRequest.MultiDCAccessUserType accessUserType) throws IAMException;
	
	/**
	* This API will retrieve the user access request of the org.
	* @param zaid zaid of the logged in admin
	* @throws IAMException
	* @return list of the access requests of the org users.
	*/
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.USER_MANAGEMENT)
	public List<UserMultiDCAccessRequest> getUserMultiDCAccessRequestOfOrgUsers(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;
	
	/**
	* this API will retrieve the access requests of user.
	* @param zuid zuid of the user logged in.
	* @throws IAMException
	* @return list of the access requests of the user.
	*/
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public List<UserMultiDCAccessRequest> getUserMultiDCAccessRequests(@IAMAPIAccessHandler.zuidSelfUsingIdentifier String zuid) throws IAMException;
}
