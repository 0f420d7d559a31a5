package com.zoho.accounts.cache;

import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.resource.CodecUtil;

import java.util.function.BiConsumer;
import java.util.logging.Logger;

public class IAMAuditLimiterUtil {
    private static final Logger LOGGER = Logger.getLogger(IAMAuditLimiterUtil.class.getName());

    /**
     * Default intervals are in minutes. A 0 default, as for ADMINAPPSERVICEAUDIT, lets every call
     * audit unless configured otherwise.
     */
    public enum AppServiceAuditType {
        APPSERVICEAUDIT(MemCacheConstants.TICKET_AUX, 
                "appservice.iam.server.audit.interval.mins", 30),
        ADMINAPPSERVICEAUDIT(MemCacheConstants.TICKET_AUX, 
                "appservice.iam.server.admin.audit.interval.mins", 0),
        OAUTH_APPSERVICE_AUDIT(MemCacheConstants.OAUTH_TICKET_AUX, 
                "appservice.oauth.iam.server.audit.interval.min", 30);

        private final MemCacheConstants memCache;
        private final String configName;
        private final long defInterval; 

        private AppServiceAuditType(MemCacheConstants memCacheConst, String configName, long defInterval) {
            this.memCache = memCacheConst;
            this.configName = configName;
            this.defInterval = defInterval;
        }

        public String getConfigName() {
            return this.configName;
        }

        public long getdefInterval() {
            return this.defInterval;
        }

        public MemCacheConstants getMemCache() {
            return this.memCache;
        }
        
    }

    /**
     * Determines whether to add an entry to audit AppService user logs
     *
     * @param rawADT           raw ADT
     * @param serviceID        the AppService service ID
     * @param appServiceID     the AppService ID
     * @param ipAddress        the IP address
     * @param userAgent        the user agent string
     * @param auditedTime      the time of auditing
     * @param canAuditFun      a BiConsumer called with the audit key and entry when auditing is allowed; it can be NULL if no specific action is needed
     * @param appServiceAuditType the type of audit interval (e.g., AppService service audit type)
     * @param type the type for which the audit is being performed
     * @return true if an entry can be added for logs, false otherwise
     * @throws Exception if any error occurs during processing
     */
    public static boolean canAuditForUserAppServiceOrgAudit(String rawADT, int serviceID, String appServiceID, String ipAddress,
            String userAgent, long auditedTime, BiConsumer<MemCacheKey, String> canAuditFun, AppServiceAuditType appServiceAuditType, int type) throws Exception {
        // "<configName>.<type>" overrides "<configName>", which overrides the enum default.
        // Minutes become ms, e.g. 30 gives 1800000.
        long intervalInMs = AccountsConfiguration.getConfigurationTyped(
                appServiceAuditType.getConfigName() + "." + type, AccountsConfiguration.getConfigurationTyped(
                        appServiceAuditType.getConfigName(), appServiceAuditType.getdefInterval())).longValue()
                * 60 * 1000;
        if (intervalInMs <= 0) {
            return true; // Audit is disabled by configuration
        }

        // Build the audit key for the ADT
        MemCacheKey ticketKey = appServiceAuditType == AppServiceAuditType.OAUTH_APPSERVICE_AUDIT ? MemCacheConstants
                .getOAuthAppServiceAuditKey(rawADT)
                : MemCacheConstants.getAppServiceAuditKey(rawADT);
        // Null fields become "NULL" so the hash input is fixed. ipAddress is hashed as given.
        userAgent = userAgent == null ? "NULL" : userAgent; // NO I18N
        appServiceID = appServiceID == null ? "NULL" : appServiceID; // NO I18N
        // A change in any of service ID, AppService ID, IP or user agent gives a new entry under
        // the same ADT key, so it is audited at once.
        String entry = CodecUtil.sha512UsingBase64(new String[] {
                String.valueOf(serviceID),
                appServiceID,
                ipAddress,
                userAgent});

        // Holds the last audit time for this entry. This method never writes it; canAuditFun
        // receives key and entry for that.
        String lastAuditedTime = MemCacheUtil.getStringFromMap(appServiceAuditType.getMemCache(), ticketKey, entry);
        if (IAMUtil.isValid(lastAuditedTime)) {
            // Suppressed while the gap is at most the interval, including exactly equal. A missing
            // or invalid stored time allows the audit.
            if ((auditedTime - IAMUtil.getLong(lastAuditedTime)) <= intervalInMs) {
                return false;
            }
        }
        
        // If reached here time spent from last log entry is more than configured audit interval
        // Hence utilize the canAuditFun to do any additional action if any
        if(canAuditFun != null) {
            canAuditFun.accept(ticketKey, entry); 
        }
        
        return true;
    }

    /**
     * Generates a truncated SHA-512 hash for the given ZUID and token.
     *
     * @param zuid  the ZUID to be included in the hash
     * @param token the token to be included in the hash
     * @return a truncated SHA-512 hash as a string, or null if the token is invalid
     * @throws Exception if an error occurs during hashing
     */
    public static String maskTokenDigest(String zuid, String token) throws Exception {
        if (!IAMUtil.isValid(token)) {
            return null;
        }

        return CodecUtil.getTruncatedSHA512Hash(zuid, 32, new String[] {token});
    }
}
