package com.zoho.accounts;

import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.zoho.resource.AuthHeader;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Credential object will be the object that contains current user information like AuthHeader, User details, validated time, Zalid etc.
 *
 */
public class Credential 
{
	private long validatedTime = -1L;
	private AppAccount[] appAccounts = null;
	private Map<String,AccountMember> currentAppAccountMemberMap = null;
	private AuthHeader authHeader = null;
	private String defaultAppAccountID = null;
    private boolean isValidatedNow = false;
	public Credential()
	{
		
	}
	public Credential(AuthHeader authheader, AppAccount[] appAccounts)
	{
		this(authheader,appAccounts, null);
	}
	public Credential(AuthHeader authheader, AppAccount[] appAccounts,String defaultAppAccountId)
	{
		this.appAccounts = appAccounts;
		this.authHeader=authheader;
		this.defaultAppAccountID = defaultAppAccountId;
		this.validatedTime = System.currentTimeMillis();
	}

	public void updateAppAccountDetails(AppAccount[] appAccounts,String defaultAppAccountId)
	{
		this.appAccounts = appAccounts;
		this.defaultAppAccountID = defaultAppAccountId;
	}

	public String getDefaultAppAccountID()
	{
		return this.defaultAppAccountID;
	}

	public AuthHeader getAuthHeader()
	{
		return authHeader;
	}
	public void setAuthHeader(AuthHeader authHeader)
	{
		this.authHeader = authHeader;
	}
	public long getValidatedTime()
	{
		return validatedTime;
	}
	public void setValidatedTime(long validatedTime)
	{
		this.validatedTime = validatedTime;
	}
    /*
     * Indicates whether the client is validated now or going to be validated now.
     * @return  Client is validated now or not
     *  
     */
    public boolean isIsValidatedNow()
    {
        return isValidatedNow;
    }
    public void setIsValidatedNow(boolean isValidatedNow)
    {
        this.isValidatedNow = isValidatedNow;
    }
	/**
	 * returns the app accounts of the current User 
	 * @return app accounts 
	 */
	public AppAccount[] getAppAccounts() 
	{
		return appAccounts;
	}
	/**
	 * sets the app accounts of the current user
	 * @param appAccount the app accounts of the user
	 */
	public void setAppAccount(AppAccount[] appAccount) 
	{
		this.appAccounts = appAccount;
	}
	/**
	 * get app account mamber mapping of the current Zalid
	 * @return mapped app account members
	 */
	public Map<String,AccountMember> getAppAccountMemberMapping()
	{
		return this.currentAppAccountMemberMap;
	}
	/**
	 * sets the app account members for the current Zalid
	 * @param appAccountMem the app account members
	 */
	public void setAppAccountMamber(Map<String,AccountMember>  appAccountMem)
	{
		this.currentAppAccountMemberMap = appAccountMem;
	}
	/**
	 * get the Account member details stored for the current zalid and current selected app account
	 * @param currentAppAcc current selected app account
	 * @param zuid zuid value
	 * @return get the account member from the mapping and if not exist fetches the details
	 */
    public AccountMember getAccountMember(AppAccount currentAppAcc, long zuid) {
        if (currentAppAcc == null || zuid == -1) {
            return null;
        }
        if (this.currentAppAccountMemberMap == null || !(this.currentAppAccountMemberMap.containsKey(currentAppAcc.getZaaid()))) {
            AccountMember member = null;

            try {
                for (AppAccount a : this.appAccounts) {
                    if (a.getZAAID() == currentAppAcc.getZAAID()) {
                        member = IAMProxy._getIAMInstance().getAppAccountVOAPI(IAMUtil.getCurrentClientPortal()).getMember(currentAppAcc.getOrgType(), currentAppAcc.getZAAID(), zuid);
                    }
                }
            } catch (IAMException e) {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, e);
                return null;
            }
            if (this.currentAppAccountMemberMap == null) {
                currentAppAccountMemberMap = new HashMap<String, AccountMember>();
            }
            this.currentAppAccountMemberMap.put(currentAppAcc.getZaaid(), member);
        }

        return this.currentAppAccountMemberMap.get(currentAppAcc.getZaaid());
    }
	/**
	 * get the AppAccount details for the given zaaid from the appAccount list
	 * @param zaid zaaid
	 * @return AppAccount for the given zaaid
	 * @throws IAMException
	 */
    public AppAccount getAppAccountForZaaid(String zaid) throws IAMException {
        if (zaid == null) {
            return null;
        }
        if (this.appAccounts != null) {
            for (AppAccount a : this.appAccounts) {
                if (a.getZaaid().equals(zaid)) {
                    return a;
                }
            }
        }
        throw new IAMException(IAMException.IAMErrorCode.Z120);
    }
}
