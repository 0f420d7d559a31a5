package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;

/**
 * Read side of the DirectoryAPI domain; DirectoryAPI extends this interface. getLDAPClientUsers
 * takes fromIndex and limit and is the paged method the DirectoryAPI iterator is built on.
 */
@IAMAPIAccessHandler.APIDomain("DirectoryAPI")
public interface DirectoryAPIAgentCache {
    
    /**
     * Get LDAP Client By ID in a Org
     * @param orgId
     * @param zaaid
     * @param clientId
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMProxy.ProxyThreadLocalStore
    LDAPClient getLDAPClient(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String clientId) throws IAMException;

    
    /**
     * Get LDAP Client By Name in a Org
     * @param orgId
     * @param zaaid
     * @param clientName
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMProxy.ProxyThreadLocalStore
    LDAPClient getLDAPClientByName(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String clientName) throws IAMException;
    
    
    /**
     * Get All LDAP Client
     * @param orgId
     * @param zaaid
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<LDAPClient> getAllLDAPClients(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid) throws IAMException;

    /**
     * Get All LDAP group users for the client
     * @param zid
     * @param zaaid
     * @param clientId
     * @param fromIndex
     * @param limit
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<PolicyUser> getLDAPClientUsers(int zid, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String clientId, int fromIndex, int limit) throws IAMException;


    /**
     * Get all allowed ldap clients for the user
     * @param zid
     * @param zaaid
     * @param zuid
     * @param includeClients - include client details
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<LDAPClient> getAllowedLDAPClientsForUser(int zid, String zaaid, String zuid, boolean includeClients) throws IAMException;
    
    /**
     * Get LDAPClient Modified Time
     * @param zid
     * @param zaaid
     * @throws IAMException
     */
    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public long getLDAPClientModifiedTime(int zid, String zaaid) throws IAMException;    

    /**
     * Same signature as getAllCertificatesForRadius. The two differ only in validateACL, which is
     * left at its default here.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    List<OrgCertificate> getAllCertificates(int zid, String zaaid) throws IAMException;


    /**
     * Looked up by zuId and sourceAgentId with no zaaid, matching generateManagedDeviceToken.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
    public ManagedDevice getManagedDevice(int zid, String zuId, String sourceAgentId) throws IAMException;

    /**
     * Variant of getAllCertificates with validateACL = false.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
    List<OrgCertificate> getAllCertificatesForRadius(int zid, String zaaid) throws IAMException;


}
