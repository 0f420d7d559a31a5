/*
 * Declares read operations on an organization's RADIUS configuration: clients, SSIDs, policies and
 * their order, members, reply attributes, a user's last access time, and the modified time of each
 * RadiusEntity. Every method takes orgId and zaaid first and carries LoggableInvokerParam and a
 * "restrict" RoleConfig, and all but _getAllowedReplyAttributes mark zaaid with
 * zaaidAdminValidation. RadiusUtil.getAllowedRadiusClientForUser reads an org's clients through
 * getRadiusClients and the user's allowed client ids through getAllowedRadiusEntityForUser.
 */
package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;
import java.util.Map;

/**
 * Cached version of <code>RadiusVOAPI</code>
 *
 *
 */

public interface RadiusVOAPIAgentCache 
{
    
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public RadiusClient getRadiusClient(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String radiusId) throws IAMException;
    
    /**
     * getAllowedRadiusClientForUser scans this list for the first client whose IP list contains
     * the NAS address, and treats a null result like an empty one.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public List<RadiusClient> getRadiusClients(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid) throws IAMException;
    
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public long getRadiusLastAccessedTime(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String zuid) throws IAMException;
    
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public RadiusPolicy getRadiusPolicy(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String radiusId) throws IAMException;
    
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public Map<String, String> getRadiusReplyAttributes(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String zuid) throws IAMException;
    
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public List<RadiusPolicy> getRadiusPolicies(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid) throws IAMException;
    
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public List<String> getRadiusPolicyOrder(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid) throws IAMException;
    
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public RadiusSSID getRadiusSSID(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String radiusId) throws IAMException;
    
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public List<RadiusSSID> getRadiusSSIDs(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid) throws IAMException;
    
    /**
     * Returns ids of entities of entityType that the user may use. getAllowedRadiusClientForUser
     * passes the CLIENT value from its modified-time map as orgMdfiedTime.
     * RadiusUtil.getAllowedRadiusEntity reads SSID entries as colon-separated pairs and other
     * types as plain ids.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public List<String> getAllowedRadiusEntityForUser(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String zuid, RadiusUtil.RadiusEntity entityType, long orgMdfiedTime) throws IAMException;
    
    /**
     * This form returns one time for a single type; the overload below takes a list of types and
     * returns a time per type, the shape getAllowedRadiusClientForUser expects as lmtMap.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public long getRadiusEntityModifiedTime(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, RadiusUtil.RadiusEntity entityType) throws IAMException;
    
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public Map<RadiusUtil.RadiusEntity, Long> getRadiusEntityModifiedTime(int orgId, @IAMAPIAccessHandler.zaaidAdminValidation String zaaid, List<RadiusUtil.RadiusEntity> entityTypes) throws IAMException;
    
    /**
     * The three per-entity member methods share the from and limit paging parameters;
     * _getRadiusMembers takes the entity type as an argument instead.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public List<RadiusMember> getRadiusClientMembers(int orgId,@IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String radiusId, int from, int limit) throws IAMException;
    
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public List<RadiusMember> getRadiusSSIDMembers(int orgId,@IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String radiusId, int from, int limit) throws IAMException;
    
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public List<RadiusMember> getRadiusPolicyMembers(int orgId,@IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String radiusId, int from, int limit) throws IAMException;
    
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public List<RadiusMember> _getRadiusMembers(int orgId,@IAMAPIAccessHandler.zaaidAdminValidation String zaaid, String radiusId, int from, int limit,RadiusUtil.RadiusEntity entityType) throws IAMException;
    
    /**
     * Unlike the other methods, zaaid here carries no zaaidAdminValidation, and RoleConfig sets
     * validateACL to false. authenticateRadiusUser calls a method of this name after a successful
     * login and merges its map into the RADIUS reply.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
    public Map<String, String> _getAllowedReplyAttributes(int orgId, String zaaid, String zuid) throws IAMException;
}
