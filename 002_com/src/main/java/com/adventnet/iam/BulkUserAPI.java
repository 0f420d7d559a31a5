/*
 * Declares bulk operations over many users at once, most taking string ids and returning a map
 * keyed by string with a per-entry result or IAMErrorCode. It extends BulkUserAPIAgentCache, so an
 * implementation must also provide that interface's methods, and both carry the same APIDomain
 * value. Every method has a RoleConfig annotation, and eight of the thirteen mark their zaid
 * parameter with a parameter annotation. Several underscore-prefixed methods take the same
 * parameter types as un-prefixed methods of the parent interface.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAM2APIResponse;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.UserCreationInput;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

@IAMAPIAccessHandler.APIDomain("BulkUserAPI")
public interface BulkUserAPI extends BulkUserAPIAgentCache{
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")
	public Map<String, IAMException.IAMErrorCode> resetPassword(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, Map<String, String> oldAndNewPasswordMap,AccountsConstants.PasswordHashFunctions hashType,boolean stripArgonTags)throws IAMException;
	
    /**
     * This overload takes a single days count alongside the list of zaids, while the next one
     * takes a separate Long value for each map key.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")
    public Map<String, IAMException.IAMErrorCode> updateUserExpiryDays(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid,List<String> zaids,int days)throws IAMException;
    
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")
    public Map<String, IAMException.IAMErrorCode> updateUserExpiryDays(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, Map<String,Long> zaidtoexpiryDate)throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")
	public Map<String, UserPhoto> _getIsUserPhotoExists(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid,List<String> checkPhotoZaids)throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")
	public Map<String, UserPhoto> _getIsUserPhotoExistsV1(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, List<String> checkPhotoZaids)throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")
	public Map<String, Address> _getUserAddress(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid,List<String> userAddrZaids)throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")
	public Map<String, OrgLocation> _getUserWorkAddress(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid,List<String> workAddrZaids)throws IAMException;
	
	/**
	 * Unlike the methods above, this one marks its zaid with zaidValidation rather than
	 * zaidParentAdminUsingzaid, and its RoleConfig names no operation.
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict", allowedOrgRoles="1,2")
    public Map<String, Password> _getAllPasswordsInfo(@IAMAPIAccessHandler.zaidValidation String zaid, List<String> zaids) throws IAMException;
	
	/**
	 * Takes no zaid parameter, and its RoleConfig carries only the restrict value.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public Map<String, IAMException.IAMErrorCode> validateUserCredentials(Map<String, String> nameCredenMap)throws IAMException;
	
	/**
	 * This method and the two after it set validateACL=false and take a HashSet instead of a List.
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict",validateACL=false)
    public Map<String,User> _getUsers(HashSet<String> zaids) throws IAMException;
	
	/**
	 * Overloads the List-taking _getUserWorkAddress. The compile-time argument type picks the
	 * variant, so a HashSet argument returns Address values and a List argument returns
	 * OrgLocation values.
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict",validateACL=false)
    public Map<String,Address> _getUserWorkAddress(String zaid, HashSet<String> userZAIDs) throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(value="restrict",validateACL=false)
    public Map<String,UserOrgLocation> _getUserOrgLocation(String zaid, HashSet<String> userZAIDs) throws IAMException;
	
	/**
	 * Takes the org as a String and one UserCreationInput per user, and returns an IAM2APIResponse
	 * per key. The stripArgonTags flag also appears on resetPassword.
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
    public Map<String, IAM2APIResponse> createOrgUsers(String orgObj, List<UserCreationInput> orgUser, boolean stripArgonTags)throws IAMException;
}
