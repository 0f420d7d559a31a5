/*
 * Finds the directory (Zoho One) org that an app account or service org belongs to, and forwards
 * user operations for that directory to ZohoOneAPIUtil. The id lookup returns -1 to mean no
 * directory. The resolvers return null instead of throwing when that id or the org is missing.
 * getCurrentDirectoryAccount picks the org from the current request context before running the
 * same lookup.
 */
package com.zoho.zohoone;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AccountsUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZohoDirectoryUtil {

    private static final Logger LOGGER = Logger.getLogger(ZohoOneAPIUtil.class.getName());

    /**
     * App account types read the directory id from the AppAccount record and fall back to -1 when
     * it is unset; every other type reads it from the ServiceOrg.
     */
    public static long getAssociatedDirectoryId(int orgType, long zaaid) throws ZohoOneException {
        long parentZaaid = -1;
        if(AccountsConstants.OrgType.isAppAccountType(orgType)) {
            AccountsProto.Account.AppAccount aa = ZohoOneUtil.getAppAccount(zaaid);
            parentZaaid = aa.hasDirectoryZaaid() ? IAMUtil.getLong(aa.getDirectoryZaaid()) : -1;
        }
        else {
            ServiceOrg sorg = ZohoOneUtil.getServiceOrg(orgType,zaaid);
            parentZaaid = sorg.getDirectoryZaaid();
        }
        return parentZaaid;
    }

    public static ZohoOneOrg getCurrentDirectoryAccount() throws Exception {
        // A directory org already attached to the request bundle is returned without any lookup.
        ZohoOneOrg zoRequestBundleOrg = ZohoOneUtil.getOneHandlerRequestBundleOrg();
        if(zoRequestBundleOrg != null && zoRequestBundleOrg.isDirectory()) {
            return zoRequestBundleOrg;
        }
        int orgType = -1;
        long zaaid = -1;
        AccountsProto.Account.AppAccount aa = AccountsUtil.getCurrentDepAppAccount();
        ServiceOrg sorg = IAMUtil.getCurrentServiceOrg();
        // The dependent app account takes precedence over the service org; with neither, zaaid
        // stays -1 and null is returned.
        if(aa != null) {
            orgType = aa.getServiceType();
            zaaid = IAMUtil.getLong(aa.getZaaid());
        }
        else if(sorg != null) {
            orgType = sorg.getOrgType();
            zaaid = sorg.getZSOID();
        }
        if(zaaid == -1) {
            return null;
        }
        return getDirectoryAccount(orgType, zaaid);
    }

    public static ZohoOneOrg getDirectoryAccount(int orgType, long zaaid) throws Exception {
        long associatedOrgId = getAssociatedDirectoryId(orgType, zaaid);
        if(associatedOrgId == -1) {
            return null;
        }
        ZohoOneOrg zoOrg = getDirectoryAccountById(associatedOrgId);
        // Logged as a warning because a directory id was recorded for the org but no org exists
        // with that id.
        if(zoOrg == null) {
            LOGGER.log(Level.WARNING, "Unknown ZohoONE Org. ZSOID : {0}, ZohoOne ZAAID : {1}", new Object[]{zaaid, associatedOrgId});
            return null;
        }
        return zoOrg;
    }

    public static ZohoOneOrg getDirectoryAccountById(long zohoOneOrgId) throws Exception {
        return ZohoOneAPIUtil.getZohoOneOrgByOrgId(zohoOneOrgId);
    }

    /**
     * This method and the two after it pass their arguments unchanged to ZohoOneAPIUtil.
     */
    public static boolean activateUsers(long zohoOneOrgId, List<Long> zuids, List<String> emails, long currentUserId, String origin, long currentOrgId, JSONObject params) throws ZohoOneException {
        return ZohoOneAPIUtil.activateUsers(zohoOneOrgId, zuids, emails, currentUserId, origin, currentOrgId, params);
    }

    public static JSONObject addUser(long orgId, String origin, long currentOrgId, String emailId, String firstName, String lastName, JSONObject otherParams) throws ZohoOneException {
        return ZohoOneAPIUtil.addUser(orgId, origin, currentOrgId, emailId, firstName, lastName, otherParams);
    }

    public static JSONObject confirmPendingUser(long orgId, String origin, long currentOrgId, String emailId, JSONObject otherParams) throws ZohoOneException {
        return ZohoOneAPIUtil.confirmPendingUser(orgId, origin, currentOrgId, emailId, otherParams);
    }

}
