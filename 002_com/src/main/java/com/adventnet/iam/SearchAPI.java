/*
 * Declares the search operations of the SearchAPI domain: general search by org, user and group
 * lookups, plain and unified group-member searches, and a member count. Every method takes a
 * trailing Object[] args marked @secret, with secretParams=true on its loggable-invoker
 * annotation.
 */
package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;

@IAMAPIAccessHandler.APIDomain("SearchAPI")
public interface  SearchAPI {

	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	public SearchResults search(String orgId, @IAMAPIAccessHandler.secret  Object[] args)throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	public List<User> searchUsers(String indentifier, @IAMAPIAccessHandler.secret  Object[] args)throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	public List<Group> searchGroups(String groupName, @IAMAPIAccessHandler.secret  Object[] args)throws IAMException;
	
	/**
	 * Takes an org id, a group name and a group id; the unified variant below takes the same
	 * inputs but returns UnifiedGroupMemberVO records.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	public List<GroupMember> searchGroupMembers (String zoid,String groupName,String groupId,@IAMAPIAccessHandler.secret  Object[] args)throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	public List<UnifiedGroupMemberVO> searchUnifiedGroupMembers (String zoid,String groupName,String groupId,@IAMAPIAccessHandler.secret  Object[] args)throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	public long fetchGroupMembersCount(String orgId, String createdBy, String groupName, @IAMAPIAccessHandler.secret  Object[] args)throws IAMException;
	
}
