package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * This class represents a member of the given OrgAccount It contains the
 * information about the membership of the User corresponding to
 * {@link #getZuid()} in the Account corresponding to the {@link #getZAAID()}
 * 
 */
public class AccountMember extends AppServiceMember {

	/**
	 * Creates an empty AccountMember object
	 */
	public AccountMember() {
		super();
	}

	/**
	 * Creates a AccountMember object using the zuid and zarid
	 */
	public AccountMember(long zuid, String zarid) {
		super(getString(zuid), zarid);
	}
	
	/**
	 * Creates an AccountMember object using the zuid and role ids
	 * 
	 * @param zuid
	 *            User's zuid
	 * @param zarids
	 *            User's Role ids
	 */
	public AccountMember(String zuid, List<String> zarids) {
		super(zuid, zarids);
	}

	/**
	 * Creates a AccountMember object using the map data obtained using {@link #getData()} method
	 * @param map data obtained using {@link #getData()} method
	 */
	
	public AccountMember(Map<String, Object> map) {
		// initialize writes ZID (when absent) and IS_APP into the passed map, so the caller's map
		// is modified.
		super(map);
		initialize(map);
	}

	/**
	 * Initialises the Member object using the provided map, taking the ZAAID as the ZID when no ZID is present
	 */
	
	@Override
	public void initialize(Map<String, Object> map) {
		// With no ZID, the ZAAID value is stored as ZID. IS_APP is always set to true, overwriting
		// any given value.
		if(!map.containsKey("ZID")) {
			map.put("ZID", getString(map.get("ZAAID")));
		}
		map.put("IS_APP", true);
		super.initialize(map);
	}

	/**
	 * Modifies the ZAAID/Organisation ID
	 * @param zaaid new ZAAID/Organisation ID
	 */
	public AccountMember setZAAID(long zaaid) {
		return setZaaid(getString(zaaid));
	}

	/**
	 * Modifies the ZAID/Account ID
	 * @param zaaid new ZAID/Account ID
	 */
	public AccountMember setZaaid(String zaaid) {
		// The account id is held as the ZID, and getZAAID reads it back from there.
		super.setZid(zaaid);
		return this;
	}

	/**
	 * User's role in the organization
	 * @param userRole User's Role
	 * @see #getUserRole()
	 */
	@Deprecated
	public AccountMember setUserRole(String userRole) {
		super.setRole(userRole);
		return this;
	}

	/**
	 * To get the ZAAID/Account ID
	 * @return ZAID/Account ID
	 */
	public long getZAAID(){
		return super.getZID();
	}
	
	/**
	 * To get User's Role. The legacy roles "0", "1" and "2" are mapped to the
	 * User, Admin and SuperAdmin role ids of the org type's service.
	 * 
	 * @return User's Role
	 */
	@Deprecated
	public String getUserRole() {
		String role = super.getRole();
		if(role == null) {
			return null;
		}
		// An org type of -1 returns the stored role unmapped.
		if(getOrgType() == -1) {
			return role;
		}
		String serviceName=null;
		// An org type that cannot be resolved is logged, and the raw role is returned.
		try{
			serviceName = AccountsConstants.OrgType.valueOf(this.getOrgType(), false,true,true).getServiceName();
		}catch(Exception ex){
			logger.log(Level.WARNING, "Invalid OrgType populated in Account Member, ZUID::{0}, ORGTYPE::{1}", new Object[]{getZuid() , getOrgType()});
			return role;
		}
		// Only "0", "1" and "2" are mapped, for example "1" becomes the Admin role id of the
		// service. Any other value is returned as-is.
		switch(role) {
		case "0":
			return AccountsUtil.getZARID(serviceName, "User");
		case "1":
			return AccountsUtil.getZARID(serviceName, "Admin");
		case "2":
			return AccountsUtil.getZARID(serviceName, "SuperAdmin");
		default:
			return role;
		}
	}
	
	
	/**
	 * Returns the data associated with the AccountMember Object
	 * @return a map that contains all the data with the object.
	 */
	@Override
	public Map<String, Object> getData() 
	{
		Map<String, Object> map = super.getData();
		map.put("ZAAID", super.getZid());
		// USER_ROLE holds the mapped role from getUserRole, not the raw stored value.
		map.put("USER_ROLE", getUserRole());
		return map;
	}
}
