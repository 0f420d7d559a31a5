/*
 * Declares lookups over app account data carried as AccountsProto messages: accounts, their
 * services, members, emails, invitations, policies, preferences, financial settings and
 * configuration entries. Every method declares IAMException, so failures reach callers as
 * exceptions and not through a return value. All methods except isServiceAdmin take an int udk as
 * their first argument. The interface holds no state and imposes no call order, so caching and
 * storage are left to implementations.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsProto;

import java.util.List;

public interface AppAccountAPIAgentCache 
{
	public AccountsProto.Account.AppAccount getAppAccount(int udk,long zaid) throws IAMException;
	
	/**
	 * Returns a single AccountMember of the zaid, selected by zuid and emailId together; the
	 * overload without emailId returns a List of members.
	 */
	public AccountsProto.Account.AppAccount.AppAccountService.AccountMember getAccountMember(int udk,long zaid,long zuid,String emailId) throws IAMException;
	
	public List<AccountsProto.Account.AppAccount> getAllAppAccountsForService(int udk,String serviceName,long zuid)throws IAMException;
	
	public boolean isServiceAdmin(long zaid) throws IAMException;
	
	public boolean validateRunAsAppAccount(int udk,long zaid,long zuid,String emailId) throws IAMException;
	
	public long getDefaultZaaid(int udk,long zuid,String serviceName) throws IAMException;
	
	/**
	 * Same lookup as the three-argument form with an int status added as an extra argument. Both
	 * return a primitive long, so a missing result cannot come back as null and must be signalled
	 * through the value or IAMException.
	 */
	public long getDefaultZaaid(int udk,long zuid,String serviceName,int status) throws IAMException;
	
	public long getZaid(int udk,long zuid) throws IAMException;
	
	public List<UserEmail> getAppAccountEmails(int udk,long zaid)throws IAMException;
	
	public List<AccountsProto.Account.AppAccount.AppAccountService> getAppAccountServices(int udk,long zuid)throws IAMException;
	
	public AccountsProto.Account.AppAccount.AppAccountService getAppAccountService(int udk,long zuid,String appName)throws IAMException;
	
	/**
	 * Overload of the String appName version that takes a long serviceZuid and returns a List
	 * rather than one service.
	 */
	public List<AccountsProto.Account.AppAccount.AppAccountService> getAppAccountService(int udk,long zuid,long serviceZuid)throws IAMException;
	
	public List<AccountsProto.Account.AppAccount.AppAccountService.AccountMember> getAccountMember(int udk,long zaid,long zuid)throws IAMException;
	
	/**
	 * Paged member query in which startIndex and limit bound the returned slice, with emailId and
	 * scopeMappingId passed alongside.
	 */
	public List<AccountsProto.Account.AppAccount.AppAccountService.AccountMember> getAccountMembers(int udk,long zaid,String emailId,int startIndex,int limit,int scopeMappingId) throws IAMException;
	
	public AccountsProto.Account.AppAccount getAppAccountByScreenName(int udk,long zaid,String orgName,String serviceName)throws IAMException;
	
	public AccountsProto.Account.Invitation getAppAccountInvitation(int udk,long zaid,String emailId,String serviceName)throws IAMException;
	
	public List<AccountsProto.Account.Invitation> getAppAccountInvitations(int udk,long zaid,String serviceName)throws IAMException;
	
	public long getAccountMemeberCount(int udk,long zaid,String serviceName,int status)throws IAMException;
	
	public List<AccountsProto.Account.AppAccount> getAllAppAccountForAccount(int udk,String userName,String serviceName)throws IAMException;
	
	public AccountsProto.Account.AppAccount getAppAccountWithAppAccService(int udk,long zuid,String userName)throws IAMException;
	
	public boolean isAppAccountLogoExist(int udk,long zaid)throws IAMException;
	
	public List<AccountsProto.Account.AppAccount.AppAccountPolicy> getAllAppAccountPolicy(int udk,long zaid)throws IAMException;
	
	/**
	 * Takes the same parameters in the same order as getAllAppAccountsForService and returns the
	 * same list type, so call sites tell the two apart only by name.
	 */
	public List<AccountsProto.Account.AppAccount> getAllAppAccountsCredentialsForService(int udk, String serviceName,long zuid) throws IAMException;
	
	public AccountsProto.Account.AppAccount.AppAccountPreference getAppAccountPreference(int udk,long zaid)throws IAMException;
	
	public AccountsProto.Account.AppAccount.AppAccountFinancialSettings getAppAccountFinancialSettings(int udk,long zaid)throws IAMException;
	
	public AccountsProto.Account.AppAccount.AppAccountService.AppAccountConfiguration getAppAccountConfiguration (int udk,long zaid,String serviceName, String configKey )throws IAMException;
	
	public List<AccountsProto.Account.Invitation.InvitationDetails> getInvitaions(int udk,long zaid,String email)throws IAMException;
	
	/**
	 * Singular form of getInvitaions that adds serviceName and returns one InvitationDetails
	 * instead of a list.
	 */
	public AccountsProto.Account.Invitation.InvitationDetails getInvitaion(int udk,long zaid,String email,String serviceName)throws IAMException;
	
	public AccountsProto.Account.AppAccount getAppAccountDetails(int udk,String serviceName,long zuid,String zaaid)throws IAMException;
	
	public boolean isAppAccountFaviconExist(int udk,long zaid)throws IAMException;
}
