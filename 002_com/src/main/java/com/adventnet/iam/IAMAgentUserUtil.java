/*
 * Orders first and last names using a configured list of countries that put the surname first.
 * Also checks full and display names against configured patterns and length limits.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;

import java.util.regex.Pattern;

public class IAMAgentUserUtil{
	/**
	 * Upper-cases the code and looks it up in the comma-separated LASTNAME_FIRST_BY_COUNTRY
	 * setting; an invalid code gives false.
	 */
	public static boolean isCountryUsingLastNameFirst(String countryCode)
	{
		if(IAMUtil.isValid(countryCode))
		{
			return AccountsConfiguration.LASTNAME_FIRST_BY_COUNTRY.checkCommaSpearatedList(countryCode.toUpperCase(), false);
		}
		return false;
	}
	
    /**
     * Joins two valid names with one space, last name first for listed countries. With one valid
     * name only that name is returned, and with none an empty string.
     */
    public static String getFullNameAsPerCountry(String first_name,String last_name,String countryCode)
    {
        if(IAMUtil.isValid(first_name))
        {
            if(IAMUtil.isValid(last_name))
            {
                return isCountryUsingLastNameFirst(countryCode) ? (last_name+" "+first_name) : (first_name+" "+last_name);
            }
            return first_name;
        }
        else if(IAMUtil.isValid(last_name))
        {
            return last_name;
        }
        return "";
    }
    
    public static String getUserFullName(String firstName,String lastName){
    	return getFullNameAsPerCountry(firstName, lastName, null);
    }
    
  /**
   * Swaps the two parts for last-name-first countries; getCountryBasedLastName below mirrors it.
   */
  public static String getCountryBasedFirstName(String first_name, String last_name, String countryCode)
  {
      if(isCountryUsingLastNameFirst(countryCode))
      {
          return last_name;
      }
        return first_name;
  }
  
    public static String getCountryBasedLastName(String first_name, String last_name, String countryCode)
    {
        if(isCountryUsingLastNameFirst(countryCode))
        {
            return first_name;
        }
        return last_name;
    }
	

    /**
     * The length limit is user.attributes.allowed.length (default 50), plus one when lastName is
     * non-null to allow for the joining space, so with both names "first last" may reach 51
     * characters. The pattern is matched against the trimmed name, but the length check uses the
     * untrimmed name. An empty result is invalid.
     */
    public static boolean isValidUserFullName(String firstName, String lastName) {
        Pattern FULLNAME_PATTERN = (Pattern) AccountsConfiguration.USER_FULLNAME_PATTERN.getValue();
        String userfullName = (firstName != null && firstName.length() > 0) ? (lastName != null && lastName.length() > 0) ? (firstName + " " + lastName) : firstName : lastName;
        if(userfullName != null && userfullName.length() > 0)
        {
        	return (FULLNAME_PATTERN.matcher(userfullName.trim()).matches()) && ((userfullName.length()) <= AccountsConfiguration.getConfigurationTyped("user.attributes.allowed.length", 50).intValue() + ((lastName != null)?1:0)) ;
        }
        return false;
    }
    
    public static boolean isValidUserDisplayName(String displayName) {
        Pattern DISPLAYNAME_PATTERN = (Pattern) AccountsConfiguration.USER_DISPLAYNAME_PATTERN.getValue();
        if(displayName != null && displayName.length() > 0)
        {
        	// Unlike the full-name check, no extra character is allowed: the untrimmed name must
        	// fit user.displayname.allowed.length, default 25.
        	return (DISPLAYNAME_PATTERN.matcher(displayName.trim()).matches()) && (displayName.length() <= AccountsConfiguration.getConfigurationTyped("user.displayname.allowed.length", 25).intValue()) ;
        }
        return false;
    }
}
