/*
 * Answers authentication and ticket-validation requests from cached data, and throws
 * AGENT_CACHE_MISS_404 when that data is absent, too old, or older than a policy change. Browser,
 * ISC and client tickets follow one pattern. An entry describing the request is first looked up in
 * a keys-list set for the token, then the cached Ticket is loaded. For browser tickets,
 * checkAccessAndGetTicket then applies service, IP/device, account, role and user-agent checks.
 * Password logins hash the password with the service and user agent, parse the cached result,
 * enforce throttling and IP policy, and audit in a finally block. RADIUS checks compare a cached
 * result's load time against policy and SSID modification times. The only shared mutable state is
 * the static audit interval.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.AuthAPIAgentCache;
import com.adventnet.iam.ConditionalAccessUtil;
import com.adventnet.iam.ConditionalPolicyAgentCache;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMStatusCode;
import com.adventnet.iam.IAMSuspiciousValidation;
import com.adventnet.iam.IAMUserAgent;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.IAMSessionValidation;
import com.adventnet.iam.RadiusClient;
import com.adventnet.iam.Session;
import com.adventnet.iam.RadiusPolicy;
import com.adventnet.iam.RadiusUtil;
import com.adventnet.iam.RadiusVOAPIAgentCache;
import com.adventnet.iam.Service;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.TicketManager;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAccount;
import com.adventnet.iam.VO;
import com.zoho.accounts.AccountsAuditConstants;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.cache.AgentAuditUpdater;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;
import com.zoho.accounts.logs.LogsThreadLocal;
import com.zoho.resource.CodecUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Every method reads through MemCacheUtil with pool and key helpers from MemCacheConstants. The
 * optional zaid is handed to the AgentCache superclass; the no-argument constructor passes null.
 */
public class AuthAPIAgentCacheImpl extends AgentCache implements AuthAPIAgentCache {

    public AuthAPIAgentCacheImpl() {
        super(null);
    }

    public AuthAPIAgentCacheImpl(String zaid) {
        super(zaid);
    }

    private static final Logger LOGGER = Logger.getLogger(AuthAPIAgentCacheImpl.class.getName());
    /**
     * Gap of 1,800,000 ms (30 minutes). validateISC queues a usage-time update only when more than
     * this has passed since the last cached access time for the ISC ticket.
     */
    private static int authISCUsageAuditIntervalTimeInMS = 1800000;
    
    /**
     * Returns null when the keys-list entry exists but the Ticket VO is gone, or when a client
     * user's ticket belongs to another zaid. Throws AGENT_CACHE_MISS_404 when the entry for this
     * ticket, domain and service is not in the set. Otherwise it returns the Ticket after access
     * checks and an audit enqueue.
     */
    @Override
    public Ticket validate(String ticket, String serviceName, String domain, String ipaddress, String userAgent, boolean isClientUser, String zaid, String mdmToken) throws IAMException {

        if (!IAMUtil.isValid(ticket)) {
            throw new IAMException(IAMException.IAMErrorCode.T101, "INVALID_TICKET");
        }
        
        // Logging is gated by a property that defaults to false. Blocking sits inside that branch
        // and has its own property defaulting to true. So once logging is enabled, a non-IP,
        // private-IP or missing user-agent request is rejected with IP104 unless blocking is
        // turned off explicitly.
        if (Boolean.parseBoolean(IAMProxy.getProperty("enable.internal.ipaddress.log", "false"))
                && (!IAMUtil.isIP(ipaddress) || IAMUtil.isPrivateIP(ipaddress) || !IAMUtil.isValid(userAgent))) {
            LOGGER.log(Level.INFO, "@@@validate - Internal IP address {0} OR, User Agent {1} not allowed", new Object[]{ipaddress, userAgent});
            LOGGER.log(Level.SEVERE, "@@@validate - Internal IP address not allowed", new IAMException(IAMException.IAMErrorCode.IP104));
            if (Boolean.parseBoolean(IAMProxy.getProperty("block.validate.api.internal.ipaddress", "true"))) {
                throw new IAMException(IAMException.IAMErrorCode.IP104);
            }
        }
        
        // Reassigned before any key is built, so every cache key below uses the value returned for
        // the token pair, not the raw ticket string.
        ticket = AccountsUtil.getTokenPairDBValue(ticket);
        
        // The entry ties the ticket to this domain and service. A ticket cached for one service
        // misses the set check below when used for another.
        String entry = MemCacheConstants.getTicketEntry(ticket,domain,serviceName);
        MemCacheKey keysListKey = MemCacheConstants.getTicketKeysListKey(ticket);
        
        if (MemCacheUtil.isInSet(MemCacheConstants.TICKET, keysListKey, entry)) {
            MemCacheKey key = MemCacheConstants.getTicketVOKey(ticket);
            VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.TICKET,key);

            if(vo!=null) {
                //Client ticket cannot be validated from others
                if(isClientUser && !((Ticket)vo).getZaid().equals(zaid)) {
                    return null;
                }
            } else {
                return null;
            }

            // The true flag turns on the IP/device verification step. The returned object is the
            // same cached Ticket, now carrying the accessed IP, MDM token and roles set by the
            // check.
            Ticket tktObj = checkAccessAndGetTicket((Ticket)vo, serviceName, ipaddress, true, mdmToken, userAgent);
            // Overrides the caller's domain with the current request's host name. It only affects
            // the audit call below, because the cache lookup has already used the original domain.
            if(IAMUtil.getCurrentRequest() != null){
                domain = IAMUtil.getCurrentRequest().getServerName();
            }

            // Thread-local user info for logs is set only when running inside the accounts
            // service.
            if(IAMProxy.isAccountsService()) {
                LogsThreadLocal.setUserInfo(ticket,tktObj.getZuid(),tktObj.getZaid());
            }
            AgentAuditUpdater.enqUserTicketValidate(tktObj, domain, serviceName, ipaddress, userAgent, isClientUser);
            return tktObj;
        }
        else {
            throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
        }
    }

    /**
     * Unwraps the IAMUserAgent to its string form and passes null through when none is given.
     */
    @Override
    public Ticket validate(String ticket, String serviceName, String domain, String ipaddress, IAMUserAgent userAgent, boolean isClientUser, String zaid, String mdmToken) throws IAMException {
        return validate(ticket, serviceName, domain, ipaddress, userAgent != null ? userAgent.getUserAgent() : null, isClientUser, zaid, mdmToken);
    }

    /**
     * Anomaly checks need the server's view of the session, so the agent cache always misses.
     */
    @Override
    public boolean validateAnomalies(Session session, String agentIP, String requestID, IAMSessionValidation.SessionValidationAttributes... attributes) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public boolean validateAnomalies(Session session, IAMUserAgent iamUserAgent, String requestID, IAMSessionValidation.SessionValidationAttributes... attributes) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * The verifier key is not kept in the agent cache; it is always fetched from the server.
     */
    @Override
    public byte[] _getSDTVerifierKey(String clientToken) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * Checks run in this order: the service exists (S101), IP or device policy when ipRestriction
     * is set, unconfirmed-user expiry, the account is enabled (U120), roles are resolved, and
     * user-agent mismatch. The passed Ticket is mutated in place and returned, so callers receive
     * the cached object with per-request fields overwritten.
     */
    private Ticket checkAccessAndGetTicket(Ticket ticket, String serviceName, String ipAddress, boolean ipRestriction, String mdmToken, String userAgent) throws IAMException {
        

        Service service = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName);

        if (service == null) {
            throw new IAMException(IAMException.IAMErrorCode.S101, "SERVICE_NOT_CONFIGURED");
        }

        if (ipRestriction) {
            // Both flags must be exactly the string "true", since equals is case-sensitive. If
            // either is anything else, the verification-mode path below is used instead.
            if ("true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_FLOW.getValue()) && "true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_TICKET_FLOW.getValue())) {
                ConditionalAccessUtil.validateRequest(IAMUtil.TokenType.TICKET, ticket, ipAddress, mdmToken, userAgent);
            } else {
                AccountsConstants.DeviceVerificationMode vMode = null;
                
                vMode = IAMUtil.getUserVerificationMode(ticket, ipAddress, mdmToken);
                // IP and geo-location mismatches carry the extra message IP_NOT_ALLOWED. Any other
                // mode with an error code is thrown with that code alone.
                if (vMode == AccountsConstants.DeviceVerificationMode.USER_IP_ADDRESS_MISMATCH || vMode == AccountsConstants.DeviceVerificationMode.USER_GEO_LOCATION_MIS_MATCH) {
                    throw new IAMException(vMode.getIAMErrorCode(), "IP_NOT_ALLOWED");
                }
                if (vMode != null && vMode.getIAMErrorCode()!=null) {
                    throw new IAMException(vMode.getIAMErrorCode());
                }
                // For a non-device mode the request IP is recorded on the ticket. Otherwise the IP
                // is cleared, and the MDM token is stored only for AUTHORIZEDDEVICE. A null mode
                // takes the else branch and just clears the IP.
                if(vMode != null && vMode.isNonDeviceMode()) {
                    ticket.setAccessedIp(ipAddress);
                }
                else {
                    ticket.setAccessedIp(null);
                    if(vMode == AccountsConstants.DeviceVerificationMode.AUTHORIZEDDEVICE) {
                        ticket.setValidMDMToken(mdmToken);
                    }
                }
            }
        }
        
        // An expiry time of -1 means no limit. Example: an unconfirmed ticket with expiry 1000
        // checked at time 2000 is reported as a cache miss, not as an error.
        if ((!ticket.isConfirmed()) && (ticket.getUnconfirmedUserExpiryTime() != -1) && (ticket.getUnconfirmedUserExpiryTime() < System.currentTimeMillis())) {
            throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
        }

        UserAccount ua = IAMProxy._getIAMInstance().getUserAPI().getAccount(ticket.getZUID(), service.getServiceId());

        if (!ua.isEnabled()) {
            throw new IAMException(IAMException.IAMErrorCode.U120, "ACCOUNT_NOT_ACTIVE");
        }

        String rolestr = IAMProxy._getIAMInstance().getServiceAPI().getRoleNames(ua.getRoleIds());

        // Appends OrgAdmin with a semicolon separator. "Admin" becomes "Admin;OrgAdmin", while a
        // null or empty role string becomes just "OrgAdmin".
        if (ticket.isOrgAdmin()) {
            rolestr = (rolestr != null && !rolestr.isEmpty() ? rolestr + ";" : "") + "OrgAdmin";
        }

        ticket.setRoles(rolestr);

        // Applies only to token-pair cookies and only when USER_AGENT relogin is enabled for the
        // ticket. The mismatch is always logged, but T104 is thrown only when
        // enable.relogin.useragent.mismatch is true; its default is false.
        if(AccountsUtil.isTokenPairCookie(ticket.getTicket()) && IAMSuspiciousValidation.isUserAgentMismatch(userAgent, ticket.getUserAgent())
                && IAMSuspiciousValidation.SuspiciousAttributes.USER_AGENT.isReloginEnabled(ticket)) {

            LOGGER.log(Level.WARNING, "UserAgent Mismatch found. LastValidated UserAgent: {0}, Request: {1} for zuid: {2}", new Object[]{ticket.getUserAgent(), userAgent,ticket.getZuid()});
            LOGGER.log(Level.WARNING, "@@@UserAgent Mismatch", new IAMException(IAMException.IAMErrorCode.T104, IAMException.IAMErrorCode.T104.getErrorCode()));
            if(Boolean.parseBoolean(IAMProxy.getProperty("enable.relogin.useragent.mismatch", "false"))) {
                throw new IAMException(IAMException.IAMErrorCode.T104, IAMException.IAMErrorCode.T104.getErrorCode());
            }
        }

        return ticket;
    }

    /**
     * Defaults internal to true and passes no user agent.
     */
    public Ticket validateISC(String iscTicket, long zuid, String serviceName, String iscScope, String ipaddress) throws IAMException {
        return validateISC(iscTicket, zuid, serviceName, iscScope, true, ipaddress);
    }

    /**
     * Same check with an explicit internal flag and no user agent.
     */
    public Ticket validateISC(String iscTicket, long zuid, String serviceName, String iscScope, boolean internal, String ipaddress) throws IAMException {
        return validateISC(iscTicket, zuid, serviceName, iscScope, internal, ipaddress,null);
    }

    /**
     * Unlike validate, the entry includes zuid, scope and the internal flag. Access checks run
     * with ipRestriction false, so the only IP check here is the external one below. A null VO
     * after a set hit returns null.
     */
    public Ticket validateISC(String iscTicket, long zuid, String serviceName, String iscScope, boolean internal, String ipaddress, String userAgent) throws IAMException {

        if (!IAMUtil.isValid(iscTicket)) {
            throw new IAMException(IAMException.IAMErrorCode.T101, "INVALID_TICKET");
        }

        String entry = MemCacheConstants.getTicketEntry(iscTicket,zuid,serviceName,iscScope,internal);
        MemCacheKey keysListKey = MemCacheConstants.getISCTicketKeysListKey(iscTicket);
        if (MemCacheUtil.isInSet(MemCacheConstants.TICKET, keysListKey, entry)) {

            MemCacheKey key = MemCacheConstants.getISCTicketKey(iscTicket);
            VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.TICKET,key);

            if (vo==null) {
                return null;
            }

            Ticket tktObj = checkAccessAndGetTicket((Ticket)vo, serviceName, ipaddress, false, null, userAgent);
            
            // External ISC tickets get an optional IP check controlled by
            // ENABLE_AUTHTOKEN_IPCHECK, and a validation audit. Internal ones skip both.
            if (!internal) {
                IAMException.IAMErrorCode errorCode = null;
                if (AccountsConfiguration.ENABLE_AUTHTOKEN_IPCHECK.toBooleanValue()
                        && (errorCode = IAMUtil.isIPAllowed(IAMUtil.TokenType.ISCTICKET, tktObj, ipaddress)) != null) {
                    throw new IAMException(errorCode, "IP_NOT_ALLOWED");
                }
                AgentAuditUpdater.enqAuthTokenValidate(tktObj, serviceName, ipaddress, userAgent, iscScope, internal);
            }

            // A missing or null-marker last-access value becomes -1, so the difference is always
            // large and an update is queued. Example: last access 1,000,000 and now 2,900,000
            // gives a difference of 1,900,000, which exceeds 1,800,000, so an update is queued.
            long validatedTime = System.currentTimeMillis();
            String lastAccessedTimeStr = MemCacheUtil.get(MemCacheConstants.TICKET, MemCacheConstants.getISCTicketLastAccessedTimeKey(iscTicket));
            long tokenLastAccessedTime =  lastAccessedTimeStr != null && !MemCacheUtil.isNullValue(lastAccessedTimeStr)
                    ? IAMUtil.getLong(lastAccessedTimeStr) : -1L;
            if(validatedTime - tokenLastAccessedTime > authISCUsageAuditIntervalTimeInMS) {
                AgentAuditUpdater.enQUpdateAuthISCTicketUsageTime(iscTicket, serviceName, iscScope, internal, ipaddress, validatedTime, userAgent);
            }
            return tktObj;
        } else {
            throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
        }
    }

    /**
     * An invalid ticket string returns false rather than throwing. The entry uses the numeric
     * serviceId instead of the name. On a set hit the result is whether the VO is still cached; on
     * a miss it throws AGENT_CACHE_MISS_404.
     */
    public boolean isValidISCTicket(String iscTicket, long zuid, String iscScope, int serviceId, boolean internal) throws IAMException {

        if (!IAMUtil.isValid(iscTicket)) {
            return false;
        }

        String entry = MemCacheConstants.getTicketEntry(iscTicket,zuid,serviceId,iscScope,internal);
        MemCacheKey keysListKey = MemCacheConstants.getISCTicketKeysListKey(iscTicket);
        if (MemCacheUtil.isInSet(MemCacheConstants.TICKET, keysListKey, entry)) {
            MemCacheKey key = MemCacheConstants.getISCTicketKey(iscTicket);
            VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.TICKET,key);

            return vo != null ;
        } else {
            throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
        }
    }
    
    /**
     * Loads the target user by zuid and lets IAMUtil decide whether the org policy allows the
     * operation.
     */
    @Override
    public boolean isUserAllowed(long toZUID, String operationName) throws IAMException {
        User u = IAMProxy._getIAMInstance().getUserAPI().getUser(toZUID);
        return IAMUtil.checkOrgPolicy(u, operationName);
    }
    
    /**
     * Same as above, with the target user looked up by email address.
     */
    @Override
    public boolean isUserAllowed(String toEmailId, String operationName) throws IAMException {
        User u = IAMProxy._getIAMInstance().getUserAPI().getUser(toEmailId);
        return IAMUtil.checkOrgPolicy(u, operationName);
    }
    
    /**
     * Reads the stored value mapped to a token-pair cookie value from the TICKET pool, using the
     * agent-cache read path.
     */
    @Override
    public String getTokenPairDBValue(String cookieValue) throws IAMException {
        MemCacheKey tpcvKey = MemCacheConstants.getTokenPairCookieValueKey(cookieValue);
        return MemCacheUtil.getStringForAgentCache(MemCacheConstants.TICKET,tpcvKey);
    }

    /**
     * Requires a valid token in token-pair-API form and logs only a masked copy when it is
     * rejected. The entry combines service, domain, IP and zaid. Unlike validate, this path does
     * no account, role or audit work. It only runs the routing-policy or verification-mode check
     * before returning the cached Ticket.
     */
    @Override
    public Ticket validateClientTokenAndGetTicket(String clientToken, String serviceName, String domain, String ipAddress,String mdmToken, String zaid) throws IAMException {

        if(!(IAMUtil.isValid(clientToken)) || !(AccountsUtil.isTokenPairAPI(clientToken))) {
            LOGGER.log(Level.WARNING, "@@@validateClientTokenAndGetTicket - Invalid WMS Token : {0}, serviceName {1}, domain {2}, ipaddress {3}, zaid {4}", new Object[]{TicketManager.maskTicket(clientToken), serviceName, domain, ipAddress, zaid});
            throw new IAMException(IAMException.IAMErrorCode.T101);
        } else {

            Service service = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName);

            if (service == null) {
                throw new IAMException(IAMException.IAMErrorCode.S101);
            }

            AccountsConstants.DeviceVerificationMode verificationMode = null;
            boolean enableRoutingPolicy = "true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_FLOW.getValue())
                    && "true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_TICKET_FLOW.getValue());

            String entry = MemCacheConstants.getTicketEntry(serviceName, domain, ipAddress, zaid);
            MemCacheKey keysListKey = MemCacheConstants.getTicketKeysListKey(clientToken);
            if (MemCacheUtil.isInSet(MemCacheConstants.TICKET, keysListKey, entry)) {

                MemCacheKey key = MemCacheConstants.getClientTicketKey(clientToken);
                VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.TICKET,key);
                if(vo==null) {
                    return null;
                }

                Ticket user = (Ticket)vo;

                if (enableRoutingPolicy) {
                    ConditionalAccessUtil.validateRequest(IAMUtil.TokenType.WMSTOKEN, user, ipAddress, mdmToken);
                } else {
                    verificationMode = IAMUtil.getUserVerificationMode(user, ipAddress, mdmToken);
                    if (verificationMode != null && verificationMode.getIAMErrorCode() != null) {
                        throw new IAMException(verificationMode.getIAMErrorCode());
                    }
                }
                return user;
            } else {
                throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
            }
        }
    }

    /**
     * A request counts as internal only when a current request exists, this service is not
     * AaaServer, and the remote address is private.
     */
    @Override
    public User authenticateV1(String emailId, String password, String serviceName, String ipAddress, String userAgent, boolean isMailClient) throws IAMException {
        
        HttpServletRequest req = IAMUtil.getCurrentRequest();
        boolean isInternalReq = req != null && (!"AaaServer".equalsIgnoreCase(IAMProxy.getServiceName())) && IAMUtil.isPrivateIP(req.getRemoteAddr());
        return authenticateV1(emailId, password, serviceName, ipAddress, userAgent, isMailClient, isInternalReq);
    }
    
    @Override
    public User authenticateV1(String emailId, String password, String serviceName, String ipAddress, String userAgent, boolean isMailClient, boolean isInternalReq) throws IAMException {
        
        // Delegates with a null MDM token.
        return authenticateV1(emailId, password, serviceName, ipAddress, userAgent, isMailClient, isInternalReq, null);
    }
    
    /**
     * Looks up the user by email address and passes a null portalID, which later allows the
     * password audit to be queued.
     */
    @Override
    public User authenticateV1(String emailId, String password, String serviceName, String ipAddress, String userAgent, boolean isMailClient, boolean isInternalReq, String mdmToken) throws IAMException {
        
        User user = IAMProxy._getIAMInstance().getUserAPI().getUser(emailId);
        return authenticateUser(user, null, emailId, password, serviceName, ipAddress, userAgent, isMailClient, isInternalReq, mdmToken);
    }

    /**
     * Looks up a client-portal mail client user. Because portalID is non-null here,
     * authenticateUser skips the password audit.
     */
    @Override
    public User authenticateV1ForPortal(int orgType, String portalID, String emailId, String password, String serviceName, String ipAddress, String userAgent, boolean isMailClient, boolean isInternalReq, String mdmToken) throws IAMException {
        User user = IAMProxy._getIAMInstance().getClientPortalAPI(portalID).getMailClientUser(orgType, portalID, emailId);
        return authenticateUser(user, portalID, emailId, password, serviceName, ipAddress, userAgent, isMailClient, isInternalReq, mdmToken);
    }

    /**
     * Rejects unknown (U101), closed or inactive (U120) users and inactive groups (G131). It then
     * applies throttling, hashes the credentials, and looks up the cached result for that hash.
     * After parsing the result it enforces IP policy and, for user passwords, expiry and MFA. The
     * finally block audits mail-client attempts whether the try returns or throws.
     */
    private User authenticateUser(User user, String portalID, String emailId, String password, String serviceName, String ipAddress, String userAgent, boolean isMailClient, boolean isInternalReq, String mdmToken) throws IAMException {

        if (user == null) {
            throw new IAMException(IAMException.IAMErrorCode.U101);
        }
        
        // A closed account, a closed group, or an inactive non-group user is rejected with U120.
        if (user.isClosed() || (user.getUserStatus() == User.GROUP_CLOSED) || (!user.isGroup() && !user.isActive())) {
            throw new IAMException(IAMException.IAMErrorCode.U120);
        }

        if (user.isGroup() && (!user.isActiveGroup())) {
            throw new IAMException(IAMException.IAMErrorCode.G131);
        }

        boolean isUserThrottled = false;
        String successIpCount = null;
        String failureIpCount = null;

        // The cached value is "lastFailureTime_count", or "mc_block" when the user is permanently
        // blocked and that block is enabled. Example: with a limit of 5, a count of 10 and 3
        // throttle hours, violationCount is 2. The user is throttled for 6 hours after the last
        // failure, while a count of 12 is not a multiple of 5 and is not throttled.
        if (AccountsConfiguration.MAIL_CLIENT_INCREMENTAL_THROTTLE_ENABLED.toBooleanValue()) {

            // Mail Client incremental throttle authentication changes
            MemCacheKey failureCountKey = MemCacheConstants.getMUFailureCountIncrThrottleKey(user.getZuid());
            String failureCount = MemCacheUtil.get(MemCacheConstants.USER, failureCountKey);

            int count = -1;
            long lastFailureTime = 0;

            if (IAMUtil.isValid(failureCount) && failureCount.contains("_")) {
                if (AccountsConfiguration.MAIL_CLIENT_PERMANENT_BLOCK_ENABLED.toBooleanValue() && failureCount.equals("mc_block")) {
                    throw new IAMException(IAMException.IAMErrorCode.U168);
                }
                String[] splitResp = failureCount.split("_");
                lastFailureTime = IAMUtil.getLong(splitResp[0]);
                count = IAMUtil.getInt(splitResp[1]);
            }

            // For every (MAIL_CLIENT_INCR_THROTTLE_LIMIT) failure responses from Mail
            //Client , user gets blocked for (violationCount * throttleDurationInHours) hours
            int throttleLimit = AccountsConfiguration.MAIL_CLIENT_INCR_THROTTLE_LIMIT.toIntValue();
            if ((count % throttleLimit) == 0) {
                long timeDiff = System.currentTimeMillis() - lastFailureTime;
                int violationCount = count / throttleLimit;
                int throttleDurationInHours = AccountsConfiguration.MAIL_CLIENT_THROTTLE_DURATION_HOURS.toIntValue();
                isUserThrottled = timeDiff < (violationCount * TimeUnit.HOURS.toMillis(throttleDurationInHours));
                // A throttled user is still let through from an IP that appears in the success
                // list for this user. The value found there is reused by the audit in the finally
                // block.
                if (isUserThrottled) {
                    MemCacheKey ipListKey = MemCacheConstants.getUserAccessedIpListKey(user.getZuid(), true);
                    successIpCount = MemCacheUtil.getStringFromMap(MemCacheConstants.USER, ipListKey, ipAddress);
                    if (successIpCount == null) {
                        throw new IAMException(IAMException.IAMErrorCode.U151, "Exceeds allowed threshold limit");
                    }
                }
            }
        } else {
            // The legacy scheme throttles once the stored failure count is strictly greater than
            // MAIL_CLIENT_THROTTLE_LIMIT. The same success-IP exemption applies.
            MemCacheKey failureCountKey = MemCacheConstants.getUserMailFetchFailureCount(user.getZuid());
            int failureCount = IAMUtil.getInt(MemCacheUtil.get(MemCacheConstants.USER, failureCountKey));
            if ((isUserThrottled = failureCount > AccountsConfiguration.MAIL_CLIENT_THROTTLE_LIMIT.toIntValue())) {
                MemCacheKey ipListKey = MemCacheConstants.getUserAccessedIpListKey(user.getZuid(), true);
                successIpCount = MemCacheUtil.getStringFromMap(MemCacheConstants.USER, ipListKey, ipAddress);
                if (successIpCount == null) {
                    throw new IAMException(IAMException.IAMErrorCode.U151, "Exceeds allowed threshold limit");
                }
            }
        }

        // The flag selects both the cache key and the format of the cached response parsed below.
        boolean isV1hash = AccountsConfiguration.MAIL_CLIENT_V1_PASSWORD_HASH_ENABLED.toBooleanValue();
        MemCacheKey userkey = isV1hash ? MemCacheConstants.getPwdHashV1Key(user.getZuid()) : MemCacheConstants.getPwdHashKey(user.getZuid());

        String passwordHash = null;
        try {
            // A missing user agent is hashed as an empty string. Because service and user agent
            // are part of the hash, the same password sent from another client or service looks up
            // a different map entry.
            userAgent = IAMUtil.isValid(userAgent) ? userAgent : "";
            passwordHash = CodecUtil.sha512Hex(password, serviceName, userAgent);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "@@@AuthAPIAgentCacheImpl - Exception while getting sha for email id {0}, exception - {1}", new Object[]{emailId,e});
        }

        if (passwordHash != null) {

            // In V1 format the value is "status_type_setTime$cachedTime", and type 1 means an app
            // password. Otherwise it is "status" or "status_setTime". Example V1 value
            // "true_0_5000$9000": status true, user password, set at 5000, cached at 9000.
            String response = MemCacheUtil.getStringFromMap(MemCacheConstants.USER, userkey, passwordHash);

            
            boolean status;
            boolean isPwdAuth = false;
            if (IAMUtil.isValid(response)) {
                try {
                    AccountsConstants.PasswordType type = null;
                    long passwordSetTime = -1;
                    String[] splitResp = null;
                    if (isV1hash) {
                        
                        splitResp = response.split("\\$");
                        if(user.isOrgUser()) {
                            // For org users, a conditional (con_pol) or routing (rou_pol) policy
                            // modified after the cached time turns the hit into a miss. Example:
                            // con_pol 9500 is later than cached time 9000, so this throws a miss.
                            Map<String, String> conditionMap = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getAuthPolicyModifiedTime(user.getZaid());
                            String modifiedTime = null;
                            if(conditionMap != null) {
                                long cachedTime = IAMUtil.getLong(splitResp[1]);
                                if (IAMUtil.isValid(modifiedTime = conditionMap.get("con_pol")) 
                                        && IAMUtil.getLong(modifiedTime) > cachedTime) {
                                    throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
                                }
                                if (IAMUtil.isValid(modifiedTime = conditionMap.get("rou_pol")) 
                                        && IAMUtil.getLong(modifiedTime) > cachedTime) {
                                    throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
                                }
                            }
                        }
                        
                        splitResp = splitResp[0].split("_");
                        response = splitResp[0];
                        if (Boolean.valueOf(response)) {
                            type = IAMUtil.getInt(splitResp[1]) == 1 ? AccountsConstants.PasswordType.APP_PASSORD : AccountsConstants.PasswordType.USER_PASSORD;
                            passwordSetTime = IAMUtil.getLong(splitResp[2]);
                        }
                    } else {
                        
                        splitResp = response.split("_");
                        response = splitResp[0];
                        if (splitResp.length > 1) {
                            type = AccountsConstants.PasswordType.USER_PASSORD;
                            passwordSetTime = IAMUtil.getLong(splitResp[1]);
                        }
                    }
                    // A status word that is not "true" is taken to be an error code name and
                    // thrown as that code.
                    status = Boolean.valueOf(response);
                    if (!status) {
                        throw new IAMException(IAMException.IAMErrorCode.getErrorCode(response));
                    }
                    
                    // With both routing flags set, the mail-client or password token type is
                    // checked together with the MDM token. Otherwise the older mail-client or
                    // password IP checks are used.
                    if ("true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_FLOW.getValue())
                            && "true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_MAILCLIENT_FLOW.getValue())) {
                        IAMException.IAMErrorCode errorCode = IAMUtil.isIPAllowed(isMailClient ? IAMUtil.TokenType.MAILCLIENT : IAMUtil.TokenType.PASSWORD, user, ipAddress, mdmToken);
                        if (errorCode != null) {
                            throw new IAMException(errorCode);
                        }
                    } else {
                        IAMException.IAMErrorCode erorCode = isMailClient ? IAMUtil.isIPAllowedForMailClient(user, ipAddress) : IAMUtil.isIPAllowed(IAMUtil.TokenType.PASSWORD, user, ipAddress);
                        if (erorCode != null) {
                            throw new IAMException(erorCode);
                        }
                    }

                    // Only user passwords go through expiry and MFA checks and are marked as
                    // password auth for the audit. App passwords skip both. A non-V1 value without
                    // a set time leaves type null, so it skips them too.
                    if (type == AccountsConstants.PasswordType.USER_PASSORD) {
                        isPwdAuth = true;
                        if (!user.isGroup()) {
                            AccountsProto.Account.AuthDomain.PasswordPolicy passwordPolicy = IAMUtil.getHighPriorityPasswordPolicy(user);
                            // Age is compared in whole days. Example: expiry 90 with a password
                            // set 91 days ago gives 91 >= 90, so PP105 is thrown. A policy expiry
                            // of 0 disables the check.
                            if(passwordPolicy != null && passwordPolicy.getPassExpiry() > 0 && TimeUnit.MILLISECONDS.toDays((System.currentTimeMillis() - passwordSetTime)) >= passwordPolicy.getPassExpiry()) {
                                // response is overwritten before throwing so that the finally
                                // block audits the PP105 code instead of the original cached
                                // string.
                                response = IAMException.IAMErrorCode.PP105.getErrorCode();
                                throw new IAMException(IAMException.IAMErrorCode.PP105);
                            }
                        }
                        if(IAMProxy._getIAMInstance().getUserAPI().isTFAEnabled(user.getZUID())) {
                            LOGGER.log(Level.FINE, "@@@AuthAPIAgentCacheImpl - MFA was enabled, the UserPassword was not allowed");
                            // Setting response to U110 makes the finally block record a failure
                            // and also store a hash of the password.
                            response = IAMException.IAMErrorCode.U110.getErrorCode();
                            throw new IAMException(IAMException.IAMErrorCode.U110);
                        }
                    }

                    return user;

                } finally {

                    // The status is recomputed from response, which the error paths above rewrite
                    // to an error code. This value decides which IP list and outcome the audit
                    // uses.
                    status = Boolean.valueOf(response);
                    // Only mail-client attempts are audited. While the user is throttled, only
                    // successful attempts are.
                    if (isMailClient && (!isUserThrottled || status)) {
                        long lastAuditedTime = 0;
                        int counter = 0;
                        String accessedIpCount = null;
                        // The accessed-IP value has the form "lastAuditedTime_counter". The
                        // success value read during throttling is reused instead of being read
                        // again. Otherwise the success or failure list matching the status is
                        // read.
                        if (status && (successIpCount != null)) {
                            accessedIpCount = successIpCount;
                        } else if (!status && (failureIpCount != null)) {
                            accessedIpCount = failureIpCount;
                        } else {
                            accessedIpCount = MemCacheUtil.getStringFromMap(MemCacheConstants.USER, MemCacheConstants.getUserAccessedIpListKey(user.getZuid(), status), ipAddress);
                        }

                        if (accessedIpCount != null) {
                            String ipResult[] = accessedIpCount.split("_");
                            lastAuditedTime = IAMUtil.getLong(ipResult[0]);
                            counter = IAMUtil.getInt(ipResult[1]);
                        }

                        String hashedPassword = null;
                        try {
                            // If hashing fails, the error is logged and the audit still runs with
                            // a null hash.
                            if (IAMUtil.isValid(password) && IAMException.IAMErrorCode.U110.getErrorCode().equals(response)) { // storing the hashed password when sending the 'U110' error response
                                hashedPassword = CodecUtil.sha512Hex(password);
                            }
                        } catch (Exception e) {
                            LOGGER.log(Level.WARNING, "Exception occured while hashing password ", e);
                        }
                        // Only non-portal logins are audited here.
                        if (portalID == null) {
                            AgentAuditUpdater.enQPasswordVerifyAudit(emailId, user, serviceName, ipAddress, System.currentTimeMillis(), lastAuditedTime, userAgent, response, counter, isPwdAuth, isInternalReq, hashedPassword);
                        }
                    }
                }
            } else {
                // With no cached result for this hash, a throttled user gets U151 instead of a
                // cache miss, so the throttle still holds without a cached answer.
                if (isUserThrottled) {
                    throw new IAMException(IAMException.IAMErrorCode.U151, "Exceeds allowed threshold limit");
                }
                else {
                    throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
                }
            }
        }
        // Reached only when hashing failed and passwordHash stayed null.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
        
    }
    
    /**
     * Hashes the password alone, without service or user agent, and compares it with the cached
     * hash for the current actual user. A missing cached value or a mismatch returns false. Only a
     * failed hash produces a cache miss, and no current user returns false.
     */
    @Override
    public boolean verifyCurrentUserPassword(String password, String serviceName) throws IAMException {
        
        User currentUser = IAMUtil.getCurrentActualUser();
        if(currentUser == null) {
            return false;
        }
        
        String passwordHash = null;
        try {
            passwordHash = CodecUtil.sha512Hex(password);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "@@@AuthAPIAgentCacheImpl - Exception while getting sha", e);
        }

        if (IAMUtil.isValid(passwordHash)) {
            MemCacheKey pwdHashKey = MemCacheConstants.getUserPasswordHashKey(currentUser.getZUID());
            String pwdHashVal = MemCacheUtil.getStringForAgentCache(MemCacheConstants.USER, pwdHashKey);
            if(passwordHash.equals(pwdHashVal)) {
                return true;
            }
            return false;
        }
        else {
            throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
        }
    }
    
    /**
     * Returns the cached value for the token and type from OPTIONAL_POOL. A null token returns
     * null without any lookup.
     */
    @Override
    public String validateOneTimeToken(String tempToken, String tokenType) throws IAMException {
        
        if(tempToken != null) {
            return MemCacheUtil.get(MemCacheConstants.OPTIONAL_POOL, MemCacheConstants.getTempTokenKey(tempToken,tokenType));
        }
        
        return null;
    }
    
    /**
     * The entry includes whether the user is a client-portal user. A set hit with an invalid
     * cached client token throws T101, while a missing entry is reported as a cache miss.
     */
    @Override
    public String generateClientToken (User user , String tpAPIToken, String serviceName, String serviceDomain, String ipAddress) throws IAMException {
        
        if (user == null || !IAMUtil.isValid(tpAPIToken) || !IAMUtil.isValid(serviceDomain)) {
            LOGGER.log(Level.WARNING, "@@@AuthAPIRestProtoImpl - generateClientToken : Current Ticket/User is null, ZAID : {0}, ZUID : {1}, TPAPIToken : {2}, Domain : {3}, ServiceName : {4}", new Object[]{user != null ? user.getZaid() : null, user != null ? user.getZuid() : null, TicketManager.maskTicket(tpAPIToken),serviceDomain, serviceName});
            throw new IAMException(IAMException.IAMErrorCode.T101);
        }
        
        Service service = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName);
        if (service == null) {
            throw new IAMException(IAMException.IAMErrorCode.S101);
        }

        String entry = MemCacheConstants.getTicketEntry(serviceName, serviceDomain, ipAddress, user.isClientPortalUser());
        MemCacheKey keysListKey = MemCacheConstants.getClientTicketKeysListKey(tpAPIToken);
        if (MemCacheUtil.isInSet(MemCacheConstants.TICKET, keysListKey, entry)) {
            
            MemCacheKey key = MemCacheConstants.getTPClientTicketKey(tpAPIToken);
            String clientToken = MemCacheUtil.getStringForAgentCache(MemCacheConstants.TICKET,key);
            if(!IAMUtil.isValid(clientToken)) {
                throw new IAMException(IAMException.IAMErrorCode.T101);
            }
            
            return clientToken;
        }
        else {
            throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
        }
    }
    
    /**
     * The domains are cached as a comma-separated string, and empty segments are dropped. Example:
     * "a.com,,b.com" gives [a.com, b.com]. Null is returned when any argument is invalid or
     * nothing is cached.
     */
    @Override
    public List<String> getSessionTrustedDomains(String zaid,String zuid,String tpAPITicket) throws IAMException {
        
        if(IAMUtil.isValid(zaid) && IAMUtil.isValid(zuid) && IAMUtil.isValid(tpAPITicket)) {
            String domains = MemCacheUtil.getStringForAgentCache(MemCacheConstants.TICKET, MemCacheConstants.getTPSessionTrustedDomainKey(zuid, tpAPITicket));
            if(domains != null) {
                String[] ds = domains.split(",");
                List<String> domainList = new ArrayList<>(ds.length);
                for(String domain : ds) {
                    if(IAMUtil.isValid(domain)) {
                        domainList.add(domain);
                    }
                }
                return domainList;
            }
        }
        return null;
    }
    
    /**
     * Reads the current user's reauth data from the USER_AUX pool.
     */
    @Override
    public String getCurrentUserReauthData() throws IAMException {
        MemCacheKey key = MemCacheConstants.getCurrentUserReauthDataKey();
        String reauthSessionData = MemCacheUtil.get(MemCacheConstants.USER_AUX, key);
        if(reauthSessionData != null) {
            return reauthSessionData;
        }
        // When reauth data is persisted, a cache miss is reported so the data is looked up elsewhere
        if(AccountsConfiguration.getConfigurationTyped("reauth.data.persisted.v1", Boolean.FALSE)) {
            throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        return null;
    }
    
    /**
     * "lrt" holds the overall last reauth time. When an action id and service name are both valid,
     * only the per-action time stored under their hash is returned, or -1 when it is absent; there
     * is no fallback to lrt. The org.json getLong call throws when "lrt" is missing.
     */
    @Override
    public long getLastReauthTimeUsingActionID(String actionId) throws IAMException {
        String str = getCurrentUserReauthData();
        if(IAMUtil.isValid(str)) {
            JSONObject reauthJson = new JSONObject(str);
            long lastReauthTime = -1;
            if(reauthJson != null) {
                lastReauthTime = reauthJson.getLong("lrt");
                // The service defaults to AaaServer. Inside the accounts service, an /invoker/
                // request that carries a remoteService attribute uses that attribute's value
                // instead.
                String serviceName = (IAMProxy.getServiceName() != null) ? IAMProxy.getServiceName() : "AaaServer";
                HttpServletRequest req = IAMUtil.getCurrentRequest();
                if (IAMProxy.isAccountsService() && (req != null) && req.getRequestURI().startsWith(req.getContextPath() + "/invoker/") && (req.getAttribute("remoteService") != null)) {
                    serviceName = (String) req.getAttribute("remoteService");
                }

                if (IAMUtil.isValid(actionId) && IAMUtil.isValid(serviceName)) {
                    return reauthJson.optLong(IAMUtil.getReauthActionIdHash(actionId, serviceName), -1L);
                }
            }
            return lastReauthTime;
        }
        return -1;
    }

    /**
     * Accepts only directory orgs with a valid zaaid and an IPv4 client address, and requires
     * calling- and called-station ids. The cached result for the credential digest comes from a
     * map split by EAP protocol. It must be newer than 24 hours, newer than any policy change and
     * newer than the last SSID change. Every attempt reaching that point is audited before a
     * stored error is thrown or the status is returned.
     */
    @Override
    public RadiusUtil.AuthStatus _verifyRadiusCredentials(int orgType, String zaid, String zaaid, String zuid, String radiusClientIP, String certificate, Map<String, String> attributes) throws IAMException {

        if (orgType != AccountsConstants.OrgType.DIRECTORY.getType() || !IAMUtil.isValidZid(zaaid) || !IAMUtil.isIP4(radiusClientIP)) {
            throw new IAMException(IAMException.IAMErrorCode.Z103);
        }

        String callingStationId = attributes.get(RadiusPolicy.RadiusAttribute.CALLING_STATION_ID.getName());
        //Validate calling station field
        if (!IAMUtil.isValid(callingStationId)) {
            throw new IAMException(IAMException.IAMErrorCode.RADIUS019);
        }
        String calledStationId = attributes.get(RadiusPolicy.RadiusAttribute.CALLED_STATION_ID.getName());
        //Validate called station field
        if (!IAMUtil.isValid(calledStationId)) {
            throw new IAMException(IAMException.IAMErrorCode.RADIUS023);
        }

        ConditionalPolicyAgentCache condtionalPolicyAPI = (ConditionalPolicyAgentCache) IAMProxy.AgentCacheImpl.ConditionalPolicyAgentCache.getInstance();
        Map<String, String> conditionMap = condtionalPolicyAPI.getAuthPolicyModifiedTime(zaid);

        RadiusVOAPIAgentCache radiusAPI = (RadiusVOAPIAgentCache) IAMProxy.AgentCacheImpl.RadiusVOAPIAgentCache.getInstance();

        List<RadiusUtil.RadiusEntity> entityNames = new ArrayList<>();
        entityNames.add(RadiusUtil.RadiusEntity.CLIENT);
        entityNames.add(RadiusUtil.RadiusEntity.SSID);
        // The CLIENT and SSID modification times are fetched here. checkAuthPolicyModifiedTime
        // compares only the SSID time.
        Map<RadiusUtil.RadiusEntity, Long> lmtMap = radiusAPI.getRadiusEntityModifiedTime(orgType, zaaid, entityNames);

        RadiusUtil.getAllowedRadiusClientForUser(orgType, zaaid, zuid, radiusClientIP, radiusAPI, lmtMap);

        String passwordAndTotp = attributes.get(RadiusPolicy.RadiusAttribute.USER_PASSWORD.getName());
        // The SSID part of the called-station id and the calling-station id go into the digest, so
        // the same credentials seen from another SSID or station miss the cache.
        String digest = getDigest(zuid,passwordAndTotp,certificate,getSSID(calledStationId),callingStationId);

        // A password (with TOTP) is checked over EAP-TTLS, a certificate over EAP-TLS.
        RadiusClient.EAPProtocol eapProtocol = IAMUtil.isValid(passwordAndTotp) ? RadiusClient.EAPProtocol.EAP_TTLS : RadiusClient.EAPProtocol.EAP_TLS;
        MemCacheKey radiusAuthKey =MemCacheConstants.getRadiusUserAuthStatusMapKey(zuid, eapProtocol);
        String authStatusCache =MemCacheUtil.getStringFromMapForAgentCache(MemCacheConstants.DIRECTORY,radiusAuthKey,digest);

        if (!IAMUtil.isValid(authStatusCache)) {
            throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
        }

        // The value is "status_loadTime" or "status_errorCode_loadTime", and the last segment is
        // always the load time. Example: "1_X_5000" gives status 1, stored error X and load time
        // 5000.
        String[] statusSplit = authStatusCache.split("_");
        long userAuthCacheLoadedTime = IAMUtil.getLong(statusSplit[statusSplit.length - 1]);

        checkAuthPolicyModifiedTime(conditionMap, lmtMap, userAuthCacheLoadedTime);

        IAMException e = null;
        if (statusSplit.length == 3) {
            e = new IAMException(statusSplit[1]);
        }

        String hashedPassword = null;
        try {
            hashedPassword = CodecUtil.sha512Hex((IAMUtil.isValid(passwordAndTotp) ? passwordAndTotp : certificate));
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "!!!Exception occured while hashing password or certificate", ex);
        }
        String useremail = attributes.get(RadiusPolicy.RadiusAttribute.USER_NAME.getName());
        // The called-station id is split at colons. Its first and second parts are audited as
        // separate fields, and a missing part is sent as null.
        String[] arr = calledStationId.split(":");
        RadiusUtil.AuthStatus authStatus = RadiusUtil.AuthStatus.fromCode(IAMUtil.getInt(statusSplit[0]));
        IAMStatusCode.StatusCode statusCode = RadiusUtil.getStatusCode(authStatus,e);
        AgentAuditUpdater.enQRadiusAuditint(orgType, zaid, zaaid, zuid, useremail, System.currentTimeMillis(), radiusClientIP, (arr != null && arr.length > 0) ? arr[0] : null, (arr != null && arr.length > 1) ? arr[1] : null, callingStationId, statusCode.getAuditCode(), hashedPassword, eapProtocol.getBitPosition(), AccountsAuditConstants.AuditRequestType.IS_AGENT.getType(), RadiusUtil.getAuditRadiusAttributes(attributes));


        // The stored error is thrown only after the audit has been queued, so failed attempts are
        // recorded too.
        if(e != null) {
           throw e;
        }

        return authStatus;

    }

    /**
     * The password with TOTP is preferred over the certificate. SSID and calling-station id are
     * appended, and the result is hashed together with zuid. Example: password p, SSID s and
     * station c hash "psc" with zuid. A hashing failure becomes Z103.
     */
    public static String getDigest(String zuid, String passwordAndTotp, String certificate,String ssid,String callingStationId) throws IAMException {

        String digestKey = null;
        if (IAMUtil.isValid(passwordAndTotp)) {
            digestKey = passwordAndTotp;
        }
        if (digestKey == null && IAMUtil.isValid(certificate)) {
            digestKey = certificate;
        }
        digestKey = digestKey + ssid;
        digestKey = digestKey + callingStationId;

        try{
            return CodecUtil.sha512Hex(zuid,digestKey);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "!!!Exception occured while generate digest : {"+zuid+"} ", e);
            throw new IAMException(IAMException.IAMErrorCode.Z103);
        }

    }

    /**
     * Returns the part after the colon only when there are exactly two parts. Example: "ap:home"
     * gives home, while "ap" or "a:b:c" gives null.
     */
    public static String getSSID(String calledStationId) throws IAMException {

        if (!IAMUtil.isValid(calledStationId)) {
            throw new IAMException(IAMException.IAMErrorCode.RADIUS023);
        }
        String[] arr = calledStationId.split(":");
        if(arr.length == 2) {
            return arr[1];
        }

        return null;

    }

    /**
     * Example: a result loaded at time T is a miss once the current time passes T + 86,400,000 ms.
     * It is also a miss if con_pol, rou_pol or the SSID modification time is later than T.
     */
    public static void checkAuthPolicyModifiedTime(Map<String,String> conditionMap,Map<RadiusUtil.RadiusEntity, Long> lmtMap,long userAuthCacheLoadedTime) throws IAMException {

        if(userAuthCacheLoadedTime < System.currentTimeMillis()-(24 * 60 * 60 * 1000L) ) {
            throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
        }

        String modifiedTime = null;
        if (conditionMap != null) {
            if (IAMUtil.isValid(modifiedTime = conditionMap.get("con_pol"))
                    && IAMUtil.getLong(modifiedTime) > userAuthCacheLoadedTime) {
                throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
            }
            if (IAMUtil.isValid(modifiedTime = conditionMap.get("rou_pol"))
                    && IAMUtil.getLong(modifiedTime) > userAuthCacheLoadedTime) {
                throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
            }
        }

        if (lmtMap.get(RadiusUtil.RadiusEntity.SSID) > userAuthCacheLoadedTime) {
            throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
        }

    }


}
