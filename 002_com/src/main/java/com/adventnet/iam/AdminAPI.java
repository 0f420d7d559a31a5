package com.adventnet.iam;

/**
 * Methods in an interface are implicitly public, so addPasswordHistory is as visible as the rest.
 * Time to password expiry is reported as a whole number of days.
 */
public interface AdminAPI
{
	/*
	 * get the PasswordPolicy object for the given zuid
	 */
	public PasswordPolicy getPasswordPolicy(long zuid) throws IAMException;

	/*
	 * check whether the password matches the password policy
	 */
	public boolean isPasswordPolicyMatches(long zuid, String newPassword) throws IAMException;

	/*
	 * check whether there is a password policy for the given zuid
	 */
	public boolean isPasswordPolicyExists(long zuid) throws IAMException;

	/*
	 * add a password policy
	 */
	public boolean addPasswordPolicy(long zuid, PasswordPolicy passwordPolicy) throws IAMException;

	/*
	 * get the remaining days for password expiry for the given zuid
	 */
	public int getRemainingDaysOfPasswordExpiry(long zuid) throws IAMException;
	
	/*
	 *add the password to the password history 
	 */
	 boolean addPasswordHistory(long zuid,String newPassword) throws IAMException;
}
