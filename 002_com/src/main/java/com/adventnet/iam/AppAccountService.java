/*
 * Wraps a single AppAccount and gives a read-only view of it, forwarding each getter, getData,
 * initialize and member iteration to that wrapped account. AppAccount.getAppAccountService builds
 * one of these from the account's getData map, so the two types convert into each other through
 * that map.
 */
package com.adventnet.iam;

import java.util.Iterator;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class AppAccountService extends VO
{
	/**
	 * The wrapped account holds all state; this class keeps no other fields of its own.
	 */
	private AppAccount appAccount = null;
	
	public AppAccountService(long zoid, long zaaid, String orgName, String screenName, int orgType, int accountStatus) 
	{
		appAccount = new AppAccount(zoid, zaaid, orgName, screenName, orgType, accountStatus);
	}
	
	public AppAccountService(Map<String,Object> accountMap) 
	{
		super(accountMap);
		// The same map goes to both the parent and the wrapped account, but only the wrapped
		// account's values are read back by the getters and getData.
		appAccount = new AppAccount(accountMap);
	}
	
	@Override
	public void initialize(Map<String,Object> data)
	{
		// Forwards only to the wrapped account; the parent's initialize is not called here.
		appAccount.initialize(data);		
	}
	
	public long getZOID()
	{
		return appAccount.getZOID();
	}
	
	public long getZAAID() { return appAccount.getZAAID(); }
	public String getOrgName() { return appAccount.getOrgName(); }
	public String getScreenName() { return appAccount.getScreenName(); }
	public int getOrgType() { return appAccount.getOrgType(); }
	public boolean isEnabled()
	{
		return appAccount.isEnabled();
	}
	public long getCreatedBy() { return appAccount.getCreatedBy(); }
	public int getParentOrgType() { return appAccount.getParentOrgType(); }
	public long getParentZaaid() { return appAccount.getParentZaaid(); }
	public long getDirectoryZaaid() { return appAccount.getDirectoryZaaid(); }
	
	public int isExposed()
	{
		return appAccount.isExposed();
	}
	
	public int getEnvironment()
	{
		return appAccount.getEnvironment();
	}
	
	public long getCreatedTime() { return appAccount.getCreatedTime(); }
	
	public long getModifiedTime() { return appAccount.getModifiedTime(); }	
		
	@Override
	public Map<String,Object> getData()
	{
		// Returns the wrapped account's map rather than the parent's.
		return appAccount.getData();
	}
	
	public Iterator<AccountMember> getMembersIterator() throws IAMException
	{		
		// Yields null when the wrapped account has no zaaid or its org type is -1, as AppAccount
		// checks before calling the remote API.
		return appAccount.getMembersIterator();
	}
}
