/*
 * Declares the read side of audit data under the AuditAPI domain: login history, failed logins,
 * mail client success and failure records, last access times and resource audit data, plus
 * getOrgStats inherited from AuditAPIAgentCache. Most lookups come in pairs. One method returns a
 * ScrollVO page and its counterpart takes the same arguments and returns an Iterator whose
 * annotation names ScrollIterator. scroll takes only a scroll id and no filters.
 */
package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.resource.Criteria;

import java.util.Iterator;
import java.util.List;

@IAMAPIAccessHandler.APIDomain("AuditAPI")
public interface AuditAPI extends AuditAPIAgentCache {

    /**
     * This overload takes orgId, puts accessType before operationType, and passes params last.
     */
    @IAMProxy.SwitchRemoteService(serviceName = "ZohoARM")
    ScrollVO<LoginRecordData> getLoginHistory(String userId, String orgId, long startTime, long endTime, LoginRecordData.AccessType accessType, LoginRecordData.OperationType operationType, int count, VOMap<Object> params) throws IAMException;

    /**
     * This is the same query without orgId, but the enum arguments come in the opposite order
     * (operationType, then accessType) and params comes before count. Switching overloads
     * therefore means reordering arguments, not just dropping orgId.
     */
    @IAMProxy.SwitchRemoteService(serviceName = "ZohoARM")
    ScrollVO<LoginRecordData> getLoginHistory(String userId, long startTime, long endTime, LoginRecordData.OperationType operationType, LoginRecordData.AccessType accessType, VOMap<Object> params, int count) throws IAMException;

    /**
     * The result is a wildcard over VO, so callers must cast elements to the record type they
     * expect, such as LoginRecordData or FailedLoginRecord.
     */
    @IAMProxy.SwitchRemoteService(serviceName = "ZohoARM")
    ScrollVO<? extends VO> scroll(String scrollId) throws IAMException;

    /**
     * This is the Iterator counterpart of the orgId overload of getLoginHistory and keeps the same
     * argument order.
     */
    @VOIterator.UseVOIterator(type = "iamiterator", name = "com.adventnet.iam.iterators.ScrollIterator")
    Iterator<LoginRecordData> getLoginHistoryIterator(String userId, String orgId, long startTime, long endTime, LoginRecordData.AccessType accessType, LoginRecordData.OperationType operationType, int count, VOMap<Object> params) throws IAMException;

    @VOIterator.UseVOIterator(type = "iamiterator", name = "com.adventnet.iam.iterators.ScrollIterator")
    Iterator<LoginRecordData> getLoginHistoryIterator(String userId, long startTime, long endTime, LoginRecordData.OperationType operationType, LoginRecordData.AccessType accessType, VOMap<Object> params, int count) throws IAMException;

    /**
     * Failed logins take no access or operation filter and no params map, only user, org, time
     * range and count.
     */
    @IAMProxy.SwitchRemoteService(serviceName = "ZohoARM")
    ScrollVO<FailedLoginRecord> getFailedLogins(String userId, String orgId, long startTime, long endTime, int count) throws IAMException;

    @VOIterator.UseVOIterator(type = "iamiterator", name = "com.adventnet.iam.iterators.ScrollIterator")
    Iterator<FailedLoginRecord> getFailedLoginsIterator(String userId, String orgId, long startTime, long endTime, int count) throws IAMException;

    /**
     * The success and failure mail client methods share one signature and are keyed by clientId
     * instead of orgId; only the method name selects which set is read.
     */
    @IAMProxy.SwitchRemoteService(serviceName = "ZohoARM")
    ScrollVO<MailClientRecord> getMailClientSuccessRecord(String userId, String clientId, long startTime, long endTime, int count) throws IAMException;

    @VOIterator.UseVOIterator(type = "iamiterator", name = "com.adventnet.iam.iterators.ScrollIterator")
    Iterator<MailClientRecord> getMailClientSuccessRecordIterator(String userId, String clientId, long startTime, long endTime, int count) throws IAMException;

    @IAMProxy.SwitchRemoteService(serviceName = "ZohoARM")
    ScrollVO<MailClientRecord> getMailClientFailureRecord(String userId, String clientId, long startTime, long endTime, int count) throws IAMException;

    @VOIterator.UseVOIterator(type = "iamiterator", name = "com.adventnet.iam.iterators.ScrollIterator")
    Iterator<MailClientRecord> getMailClientFailureRecordIterator(String userId, String clientId, long startTime, long endTime, int count) throws IAMException;

    /**
     * Takes a list of user ids in one call and returns a raw VOMap; unlike its neighbours it
     * carries no SwitchRemoteService annotation.
     */
    VOMap getUserLastAccessTime(List<String> userIds)throws IAMException;

    /**
     * This is the only method in this interface with RoleConfig("restrict"), and it filters by a
     * Criteria object rather than by the enum arguments the login history methods use.
     */
    @IAMProxy.SwitchRemoteService(serviceName = "ZohoARM")
    @IAMAPIAccessHandler.RoleConfig("restrict")
    ScrollVO<ResourceAudit> getResourceAuditData(String resourceId, Criteria criteria, long startTime, long endTime, int count) throws IAMException;
}
