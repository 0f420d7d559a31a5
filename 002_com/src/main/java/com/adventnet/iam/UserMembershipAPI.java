/*
 * Remote calls that list a user's memberships and an organisation's users. Every method is marked
 * to switch to the ZohoARM service and to log its invoker parameters. Most return ScrollVO pages
 * sized by a limit or shaped by a search filter; scrollMembership and scroll take a scroll id
 * instead of a user or filter.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAMProxy.SwitchRemoteService;
import com.zoho.accounts.IAMAPIAccessHandler.APIDomain;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;

@APIDomain("UserMembershipAPI")
public interface UserMembershipAPI {

    @SwitchRemoteService(serviceName="ZohoARM")
    @LoggableInvokerParam
    ScrollVO<UserMembershipInfo> getAllAppAccount(String zuid,int limit) throws IAMException;

    @SwitchRemoteService(serviceName="ZohoARM")
    @LoggableInvokerParam
    ScrollVO<UserMembershipInfo> getAllServiceOrg(String zuid,int limit) throws IAMException;

    @SwitchRemoteService(serviceName="ZohoARM")
    @LoggableInvokerParam
    ScrollVO<UserMembershipInfo> getAllMembership(String zuid,int limit) throws IAMException;
    
    @SwitchRemoteService(serviceName="ZohoARM")
    @LoggableInvokerParam
    String getAllMembership(String zaid, IAMCassandraSearchFilter search) throws IAMException;

    @SwitchRemoteService(serviceName="ZohoARM")
    @LoggableInvokerParam
    ScrollVO<UserMembershipInfo> scrollMembership(String scrollID) throws IAMException;

    @SwitchRemoteService(serviceName="ZohoARM")
    @LoggableInvokerParam
    ScrollVO<UserRecord> scroll(String scrollID) throws IAMException;

    @SwitchRemoteService(serviceName="ZohoARM")
    @LoggableInvokerParam
    ScrollVO<UserRecord> getUsers(int limit,String scrollUntill,IAMSearchFilter search,boolean forceRefresh) throws IAMException;

    @SwitchRemoteService(serviceName="ZohoARM")
    @LoggableInvokerParam
    ScrollVO<UserRecord> getUsers(String zoid,IAMSearchFilter search) throws IAMException;
}
