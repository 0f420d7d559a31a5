/*
 * Represents a user's membership in an application account on top of AppServiceMember. initialize
 * marks the data map with IS_APP true before the parent reads it, the ZAAID is kept in the
 * parent's zid, and getData adds ZAAID and a USER_ROLE resolved from the numeric role codes.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/** <p>
 * This represent the Account Member Object, which holds the ZUID 
 * and the Application - Zarid to which , the User has been Added.
 * </p>
 *
 */
@IAM2ProtoAnnotations.WireObject
public class AccountMember extends AppServiceMember
{
	public AccountMember()
	{
		
	}
	
	@Deprecated
	public AccountMember(long zuid,String zarid) 
	{
		super(getString(zuid),zarid);
	}

	public AccountMember(String zuid,String zarid) 
	{
		super(zuid,zarid);
	}

	public AccountMember(String zuid,List<String> zarid)
	{
		super(zuid,zarid);
	}

	/**
	 * The map must be mutable, because initialize writes IS_APP into it.
	 */
	public AccountMember(Map<String,Object> data) 
	{
		super(data);
		initialize(data);
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void initialize(Map<String,Object> data) 
	{
		// Written into the caller's map before the parent reads it; an unmodifiable map throws
		// UnsupportedOperationException.
		data.put("IS_APP", true);
		super.initialize(data);
	}
	
	public AccountMember setZAAID(long zaaid)
	{
		return setZaaid(getString(zaaid));
	}

	public AccountMember setZaaid(String zaaid)
	{
		super.setZid(zaaid);
		return this;
	}

	@Deprecated
	public AccountMember setUserRole(String userRole)
	{
		super.setRole(userRole);
		return this;
	}

	public long getZAAID()
	{
		return super.getZID();
	}

	@Deprecated
	public String getUserRole()
	{
		// Null role gives null; with org type -1 the raw role is returned.
		String role = super.getRole();
		if(role == null)
		{
			return null;
		}
		if(getOrgType() == -1)
		{
			return role;
		}
		String serviceName = null;
		try
		{
			serviceName = AccountsConstants.OrgType.valueOf(getOrgType(), false, true, true).getServiceName();
		}
		catch(Exception ex)
		{
			// An org type that cannot be resolved is logged and the raw role returned.
			logger.log(Level.WARNING, "Invalid OrgType populated in Account Member, ZUID::{0}, ORGTYPE::{1}", new Object[] {getZuid(), getOrgType()});
			return role;
		}

		// Codes "0", "1" and "2" map to the service's User, Admin and SuperAdmin ZARID, e.g. "1"
		// gives AccountsUtil.getZARID(serviceName, "Admin"); any other value comes back unchanged.
		switch (role)
		{
			case "0" :
			{
				return AccountsUtil.getZARID(serviceName, "User");
			}
			case "1" :
			{
				return AccountsUtil.getZARID(serviceName, "Admin");
			}
			case "2" :
			{
				return AccountsUtil.getZARID(serviceName, "SuperAdmin");
			}
		}
		return role;
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = super.getData();
		// Adds these keys on top of the parent's map.
		map.put("ZAAID", super.getZid());
		map.put("USER_ROLE", this.getUserRole());
		return map;
	}
}
