/*
 * Declares the lookups that BulkUserAPI inherits, under the same APIDomain value. The first four
 * carry a RoleConfig restricted to USER_MANAGEMENT, and the last three carry no RoleConfig.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

@IAMAPIAccessHandler.APIDomain("BulkUserAPI")
public interface BulkUserAPIAgentCache {
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")
	public Map<String, UserPhoto> getUserPhotoExistsV1(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, List<String> checkPhotoZaids)throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")
	public Map<String, Address> getUserAddress(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid,List<String> userAddrZaids)throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")
	public Map<String, OrgLocation> getUserWorkAddress(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid,List<String> workAddrZaids)throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")
	public Map<String, Password> getAllPasswordsInfo(@IAMAPIAccessHandler.zaidValidation String zaid, List<String> zaids) throws IAMException;
	
	/**
	 * Unlike _getUsers in BulkUserAPI, which sets validateACL=false, this method and the two after
	 * it declare no RoleConfig at all.
	 */
	public Map<String, User> getUsers(HashSet<String> zaids) throws IAMException;
	
	/**
	 * Overloads the List-taking getUserWorkAddress. A HashSet argument selects this
	 * Address-returning variant, and a List selects the OrgLocation one.
	 */
	public Map<String, Address> getUserWorkAddress(String zaid, HashSet<String> userZAIDs) throws IAMException;
	
	public Map<String, UserOrgLocation> getUserOrgLocation(String zaid, HashSet<String> userZAIDs) throws IAMException;
}
