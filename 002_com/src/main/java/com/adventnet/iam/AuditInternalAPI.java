/*
 * Extends AuditAPI with audit writers and extra queries under the same AuditAPI domain. The
 * writers record password verification, ticket validation and auth token validation, and they
 * return nothing except auditUserTicketValidate, which returns a boolean. Most members are
 * deprecated and sit beside their replacements. The members left undeprecated are the resource
 * audit queries: getResourceAuditChanges as a ScrollVO page keyed by a scroll id, its Iterator
 * whose annotation names AuditIterator, and a getResourceAuditData overload taking lists of
 * filters.
 */
package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsAuditConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.Iterator;
import java.util.List;

@IAMAPIAccessHandler.APIDomain("AuditAPI")
public interface AuditInternalAPI extends AuditAPI {
    /**
     * @deprecated Use {@link AuditInternalAPI#passwordVerifyAudit(String, String, String, String, String, long, String, boolean, boolean)}
     */
    @Deprecated
    void passwordVerifyAudit(String lsid, String clientVal, String clientSecret, String remoteIP, String userAgent, long timeTaken, String pageURL, boolean ignoreDeviceInfo);

    /**
     * Adds clientUser as the last argument to the eight-argument form whose deprecation note
     * points here.
     */
    @Deprecated
    void passwordVerifyAudit(String lsid, String clientVal, String clientSecret, String remoteIP, String userAgent, long timeTaken, String pageURL, boolean ignoreDeviceInfo,boolean clientUser);

    /**
     * Older getLoginHistory without a params map, taking count last; the parameter named operation
     * is of type AccessType and the one named middleware is of type OperationType, so follow the
     * types, not the names.
     */
    @Deprecated
    @IAMProxy.SwitchRemoteService(serviceName = "ZohoARM")
	public ScrollVO<LoginRecordData> getLoginHistory(String zohoid, String clientVal, long stime, long etime,LoginRecordData.AccessType operation, LoginRecordData.OperationType middleware, int count) throws IAMException;

    /**
     * Takes a numeric userId with page, numRows and period, and returns a List rather than a
     * ScrollVO.
     */
    @Deprecated
    @IAMProxy.SwitchRemoteService(serviceName = "ZohoARM")
    List<LoginRecord> getUserLoginHistory(long userId, int page, int numRows, int period) throws IAMException;

    /**
     * Overload of getFailedLogins by a long userId with page and row count, returning a List of
     * LoginRecord rather than a ScrollVO.
     */
    @Deprecated
    List<LoginRecord> getFailedLogins(long userId, int page, int numRows) throws IAMException;

    @Deprecated
    void passwordVerifySuccessAudit(long userId, String clientId, String clientSecret, long timeTaken, String ipAddress, String userAgent, String pageURL);

    /**
     * The two passwordVerifySuccessAudit forms differ in type and order: one takes a long userId
     * and a String clientId, the other a String userZUID and a long clientId, with clientSecret
     * moved to the end.
     */
    @Deprecated
    void passwordVerifySuccessAudit(String userZUID, long clientId, String clientName, String remoteIP, long timeTaken, String userAgent, String pageURL, String clientSecret);

	@IAMProxy.SwitchRemoteService(serviceName = "ZohoARM", routeLabel = "ValidateAudit")
	@Deprecated
	boolean auditUserTicketValidate(Ticket ticket, String clientToken, String clientSecret, long timetaken, String remoteIP, String userAgent);
	
	/**
	 * The order differs from the six-argument form: userAgent comes before remoteIP here, and
	 * referer and clientUser are added; both forms share the ValidateAudit route label.
	 */
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoARM", routeLabel = "ValidateAudit")
	@Deprecated
	boolean auditUserTicketValidate(Ticket ticket, String clientToken, String clientSecret, long timetaken, String userAgent, String remoteIP, String referer, boolean clientUser);
	
	@Deprecated
	@VOIterator.UseVOIterator(type = "iamiterator", name = "com.adventnet.iam.iterators.ScrollIterator")
    Iterator<LoginRecordData> getLoginHistoryIterator(String userId, String orgId, long startTime, long endTime, LoginRecordData.AccessType accessType, LoginRecordData.OperationType operationType, int count) throws IAMException;

    @Deprecated
    void auditAuthTokenValidate(String authToken, long serviceOrgId, String serviceOrgName, String agentAppName, long serviceOrgTimeTaken, String remoteIP, String userAgent, String pageURL, boolean clientUser);

    /**
     * Adds isActiveUserSessionPresent after clientUser and is otherwise identical to the previous
     * overload.
     */
    @Deprecated
    void auditAuthTokenValidate(String authToken, long serviceOrgId, String serviceOrgName, String agentAppName, long serviceOrgTimeTaken, String remoteIP, String userAgent, String pageURL, boolean clientUser, boolean isActiveUserSessionPresent);

    /**
     * This is the Iterator form of getResourceAuditChanges; it takes a list of names and a
     * resource type but no scroll id or size, which the paged method below takes.
     */
    @VOIterator.UseVOIterator(type = "iamiterator", name = "com.adventnet.iam.iterators.AuditIterator")
    Iterator<ResourceAudit> getResourceAuditChangesIterator(String orgId, List<String> moduleNameList, AccountsAuditConstants.ResourceType moduleName) throws IAMException;

    /**
     * Carries its own route label, ZohoARM-ResourceAudit, plus RoleConfig("restrict"); size is a
     * long, unlike the int counts used elsewhere.
     */
    @IAMProxy.SwitchRemoteService(serviceName = "ZohoARM", routeLabel = "ZohoARM-ResourceAudit")
    @IAMAPIAccessHandler.RoleConfig("restrict")
    ScrollVO<ResourceAudit> getResourceAuditChanges(String orgId, List<String> resourceIds, AccountsAuditConstants.ResourceType resourceType, String scrollId, long size, VOMap<String> moduleName) throws IAMException;

    /**
     * Overload of AuditAPI.getResourceAuditData that replaces the Criteria object with separate
     * lists of action types, actors, tags and resource ids.
     */
    @IAMProxy.SwitchRemoteService(serviceName = "ZohoARM")
    @IAMAPIAccessHandler.RoleConfig("restrict")
    ScrollVO<ResourceAudit> getResourceAuditData(String resourceId, List<String> actionTypes, List<String> actors, List<String> tags, long startTime, long endTime, List<String> resourceIds, int count) throws IAMException;
}
