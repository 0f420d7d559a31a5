/*
 * Satisfies AppAccountAPIAgentCache without holding any data. No override reads its arguments or
 * any field, so the result never depends on input and nothing is shared between calls. The two
 * constructors differ only in what they pass to AgentCache: null, or the given zaid string. None
 * of the overrides here reads that value back.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.AppAccountAPIAgentCache;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.UserEmail;
import com.zoho.accounts.AccountsProto;

import java.util.List;

/**
 * App account data in its proto form is not kept in the agent cache (the VO form is read by
 * AppAccountVOAPIAgentCacheImpl). Every method misses with AGENT_CACHE_MISS_404, so the proxy asks
 * the server.
 */
public class AppAccountAPIAgentCacheImpl extends AgentCache implements AppAccountAPIAgentCache {

    /**
     * Passes null for zaid. The overrides below act the same whichever constructor was used.
     */
    public AppAccountAPIAgentCacheImpl() {
        super(null);
    }

    /**
     * zaid is a String here, while the lookups take zaid as a long. The two are never compared in
     * this class.
     */
    public AppAccountAPIAgentCacheImpl(String zaid) {
        super(zaid);
    }

    /**
     * Throwing instead of returning null keeps a miss apart from an app account that does not
     * exist. With udk 1 and zaid 5, or with any other pair, the result is the same exception.
     */
    @Override
    public AccountsProto.Account.AppAccount getAppAccount(int udk,long zaid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * Looks up a single member by zuid and emailId. The three-argument overload further down
     * returns a list instead, and both miss alike.
     */
    @Override
    public AccountsProto.Account.AppAccount.AppAccountService.AccountMember getAccountMember(int udk,long zaid,long zuid,String emailId) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<AccountsProto.Account.AppAccount> getAllAppAccountsForService(int udk,String serviceName,long zuid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * No false is returned, so a caller cannot mistake the miss for a negative answer.
     */
    @Override
    public boolean isServiceAdmin(long zaid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public boolean validateRunAsAppAccount(int udk,long zaid,long zuid,String emailId) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * No sentinel zaaid such as 0 or -1 is ever returned, because the exception comes before any
     * value is formed.
     */
    @Override
    public long getDefaultZaaid(int udk,long zuid,String serviceName) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * The status overload narrows the same lookup and throws just as the three-argument one does.
     */
    @Override
    public long getDefaultZaaid(int udk,long zuid,String serviceName,int status) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public long getZaid(int udk,long zuid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UserEmail> getAppAccountEmails(int udk,long zaid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<AccountsProto.Account.AppAccount.AppAccountService> getAppAccountServices(int udk,long zuid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public AccountsProto.Account.AppAccount.AppAccountService getAppAccountService(int udk,long zuid,String appName) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<AccountsProto.Account.AppAccount.AppAccountService> getAppAccountService(int udk,long zuid,long serviceZuid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<AccountsProto.Account.AppAccount.AppAccountService.AccountMember> getAccountMember(int udk,long zaid,long zuid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * startIndex, limit and scopeMappingId are not range-checked. A negative limit or a startIndex
     * of 0 reaches the same throw.
     */
    @Override
    public List<AccountsProto.Account.AppAccount.AppAccountService.AccountMember> getAccountMembers(int udk,long zaid,String emailId,int startIndex,int limit,int scopeMappingId) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public AccountsProto.Account.AppAccount getAppAccountByScreenName(int udk,long zaid,String orgName,String serviceName) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public AccountsProto.Account.Invitation getAppAccountInvitation(int udk,long zaid,String emailId,String serviceName) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<AccountsProto.Account.Invitation> getAppAccountInvitations(int udk,long zaid,String serviceName) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * The count misses instead of returning 0, so an empty membership is never reported for data
     * that was simply not looked up.
     */
    @Override
    public long getAccountMemeberCount(int udk,long zaid,String serviceName,int status) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<AccountsProto.Account.AppAccount> getAllAppAccountForAccount(int udk,String userName,String serviceName) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public AccountsProto.Account.AppAccount getAppAccountWithAppAccService(int udk,long zuid,String userName) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * This existence check throws instead of answering false, as does the favicon check further
     * down.
     */
    @Override
    public boolean isAppAccountLogoExist(int udk,long zaid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<AccountsProto.Account.AppAccount.AppAccountPolicy> getAllAppAccountPolicy(int udk,long zaid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<AccountsProto.Account.AppAccount> getAllAppAccountsCredentialsForService(int udk, String serviceName,long zuid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public AccountsProto.Account.AppAccount.AppAccountPreference getAppAccountPreference(int udk,long zaid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public AccountsProto.Account.AppAccount.AppAccountFinancialSettings getAppAccountFinancialSettings(int udk,long zaid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * serviceName and configKey are not inspected, so a null configKey gives the miss, not a
     * NullPointerException.
     */
    @Override
    public AccountsProto.Account.AppAccount.AppAccountService.AppAccountConfiguration getAppAccountConfiguration(int udk,long zaid,String serviceName, String configKey) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<AccountsProto.Account.Invitation.InvitationDetails> getInvitaions(int udk,long zaid,String email) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public AccountsProto.Account.Invitation.InvitationDetails getInvitaion(int udk,long zaid,String email,String serviceName) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * zaaid is a String here and is never parsed, so a malformed value raises no
     * NumberFormatException before the miss.
     */
    @Override
    public AccountsProto.Account.AppAccount getAppAccountDetails(int udk,String serviceName,long zuid,String zaaid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * Like the logo check, this answers neither true nor false.
     */
    @Override
    public boolean isAppAccountFaviconExist(int udk,long zaid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
}
