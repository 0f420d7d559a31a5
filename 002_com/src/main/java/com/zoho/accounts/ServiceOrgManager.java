/*
 * Supplies the ServiceOrg lookups that AppServiceManager overrides call for one org type, each
 * going through the IAM proxy's service org API for the current client portal and passing string
 * ids as longs.
 */
package com.zoho.accounts;

import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;

import java.util.List;

public class ServiceOrgManager extends AppServiceManager<ServiceOrg>
{
    public ServiceOrgManager(int orgtype)
    {
        // The type is handed to the base class, and every lookup below filters by orgType.
        super(orgtype);
    }

    @Override
    protected ServiceOrg getAppServiceFromAPI(String zid) throws IAMException
    {
        return IAMProxy._getIAMInstance().getServiceOrgAPI(IAMUtil.getCurrentClientPortal()).getServiceOrg(orgType, IAMUtil.getLong(zid));
    }

    @Override
    protected AppServiceMember getAppServiceMemberFromAPI(String zid, String zuid) throws IAMException
    {
        // Both the org id and the member's zuid are converted before the single member lookup.
        return IAMProxy._getIAMInstance().getServiceOrgAPI(IAMUtil.getCurrentClientPortal()).getMember(orgType, IAMUtil.getLong(zid), IAMUtil.getLong(zuid));
    }

    @Override
    protected List<ServiceOrg> getMissedAppServices(Long[] zids) throws IAMException
    {
        // Fetches all given ids in one batch call.
        return IAMProxy._getIAMInstance().getServiceOrgAPI(IAMUtil.getCurrentClientPortal()).getServiceOrgs(orgType, zids);
    }

    @Override
    protected List<ServiceOrg> getAppServicesFromAPI(String zuid) throws IAMException
    {
        return IAMProxy._getIAMInstance().getServiceOrgAPI(IAMUtil.getCurrentClientPortal()).getServiceOrgs(orgType, IAMUtil.getLong(zuid));
    }
}
