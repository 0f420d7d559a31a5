package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Adds the LDAP write and device-agent methods to the read methods inherited from
 * DirectoryAPIAgentCache, which carries the same APIDomain value. getLDAPClientUsersIterator names
 * getLDAPClientUsers as its paged source, so the iterator's element type must stay PolicyUser in
 * both.
 */
@IAMAPIAccessHandler.APIDomain("DirectoryAPI")
public interface DirectoryAPI extends DirectoryAPIAgentCache {
    
    /**
     * Add LDAP Client
     * @param zid
     * @param zaaid
     * @param ldapClient
     * @param ldapGroups
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    String addLDAPClient(int zid, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, LDAPClient ldapClient, Set<PolicyUser> ldapGroups) throws IAMException;
    
    /**
     * Edit LDAP Client and Groups
     * @param zid
     * @param zaaid
     * @param clientId
     * @param ldapClient
     * @param ldapGroups
     * @param operations
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean updateLDAPClient(int zid, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String clientId, LDAPClient ldapClient, Set<PolicyUser> ldapGroups, String[] operations) throws IAMException;
    
    /**
     * Remove LDAP Client in Org
     * @param zid
     * @param zaaid
     * @param clientId
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean deleteLDAPClient(int zid, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String clientId) throws IAMException;
    
    /**
     * Get All LDAP Client By ID
     * @param zid
     * @param zaaid
     * @param ids
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<LDAPClient> _getLDAPClients(int zid, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, List<String> ids) throws IAMException;

    /**
     * Get All LDAP group users for the client
     * @param zid
     * @param zaaid
     * @param clientId
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.DirectoryAPIAgentCache.getLDAPClientUsers")
    Iterator<PolicyUser> getLDAPClientUsersIterator(int zid, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String clientId) throws IAMException;
    
    /**
     * This method and addDeviceAgent set validateACL = false and take no zaaidAdminValidation
     * parameter, unlike the LDAP methods. The device is identified by zuId and sourceAgentId, the
     * same pair getManagedDevice takes.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict",validateACL = false)
    public DeviceAgentToken generateManagedDeviceToken(int zid, String zuId, String sourceAgentId, DeviceAgent.DeviceAgentType type) throws IAMException;

    /**
     * zaaid is not annotated with zaaidAdminValidation here, unlike updateDeviceAgent and
     * deleteDeviceAgent.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict",validateACL = false)
    public String addDeviceAgent(int zid, String zaaid, ManagedDevice mdevice, DeviceAgent mdAgentDetails,
                                 List<DeviceAgentUser> mdUserDetails, List<DeviceUserAccount> assignedusers) throws IAMException;

    /**
     * Nine-argument overload with admin zaaid validation and the DEVICE_MANAGEMENT operation. Only
     * this overload accepts DeviceAgentUser lists to add and remove. assignedusers holds full
     * DeviceUserAccount objects, while removedusers holds plain strings.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.DEVICE_MANAGEMENT)
    public boolean updateDeviceAgent(int zid, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid,String deviceId,
                                     ManagedDevicePlatform platform, DeviceAgent augmentdetails, List<DeviceAgentUser> additionaluser,
                                     List<DeviceAgentUser> removeuser, List<DeviceUserAccount> assignedusers, List<String> removedusers) throws IAMException;
    
    /**
     * Seven-argument overload. It drops both DeviceAgentUser lists and uses validateACL = false
     * with no zaaid validation. Arities differ, so passing nulls never makes the two overloads
     * ambiguous.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
    public boolean updateDeviceAgent(int zid, String zaaid,String deviceId,ManagedDevicePlatform platform,DeviceAgent augmentdetails,List<DeviceUserAccount> assignedusers,List<String> removedusers) throws IAMException;
    
    /**
     * deviceid and zuid are adjacent Strings, so swapping them compiles silently.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.DEVICE_MANAGEMENT)
    public boolean deleteDeviceAgent(int zid, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String deviceid, String zuid) throws IAMException;

    /**
     * add a new custom ca cert
     * @param zid          org zid
     * @param query_zaaid  should be admin zaaid
     * @param certificate  ca certificate to add
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam

	String addCustomCACertificate(int zid, @IAMAPIAccessHandler.zaaidAdminValidation String query_zaaid, @IAMAPIAccessHandler.secret String certificate) throws IAMException;

    /**
     * delete a ca cert
     * @param zid            org zid
     * @param query_zaaid    should be admin zaaid
     * @param certificateId  id of ca certificate to delete
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
	boolean deleteCustomCACertificate(int zid, @IAMAPIAccessHandler.zaaidAdminValidation String query_zaaid, String certificateId) throws IAMException;


}
