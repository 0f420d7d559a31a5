/*
 * Copies directory user attributes from a key-value map into string fields, after passing the same
 * map to VO, and exposes them through read-only getters.
 */
package com.adventnet.iam;

import java.util.Map;

public class LDAPUser extends VO
{
	String country=null;
	String firstName = null;
	String lastName = null;
	String fullName = null;
	String principalName = null;
	String displayName = null;
	String accountControl = null;
	String emailId = null;
	
	public LDAPUser(){
		
	}
	
	public LDAPUser(Map<String, Object> map)
	{
		super(map);
		initialize(map);
	}
	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		// Each value is cast to String, so a non-String value throws ClassCastException, while a
		// missing key leaves the field null.
		firstName = (String)map.get("givenName");
		lastName = (String)map.get("sn");
		fullName = (String)map.get("name");
		principalName = (String)map.get("userPrincipalName");
		accountControl = (String)map.get("userAccountControl");		
		country=(String)map.get("c");
		emailId =  (String)map.get("mail");
		
		// The "email" key is used only when "mail" is absent or maps to null.
		if(emailId==null){
		    emailId =  (String)map.get("email");
		}			  
		displayName=(String)map.get("displayName");		
	}
	
	public String getCountry(){		
		return country;
	}
	
	public String getFirstName()
	{
		return firstName;
	}

	public String getLastName()
	{
		return lastName;
	}
	
	public String getFullName()
	{
		return fullName;
	}
	
	public String getPrincipalName()
	{
		return principalName;
	}

	/**
	 * This is an exact string match, so a null value, or any other value such as "512", counts as
	 * enabled.
	 */
	public boolean isAccountEnabled()
	{
		// userAccountControl 514 is a normal account with the disabled flag set
		return !("514".equals(accountControl));
	}
	public String getEmailId()
	{
		return emailId;
	}
	public String getDisplayName()
	{
		return displayName;
	}
	
}
