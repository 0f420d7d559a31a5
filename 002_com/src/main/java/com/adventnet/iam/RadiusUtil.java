package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadiusUtil {

    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(RadiusUtil.class.getName());

    /**
     * One to 32 characters from letters, digits, combining marks, whitespace and # _ . + @ - ' [ ;
     * only. ':' is not allowed, which matters because SSID entries in getAllowedRadiusEntity are
     * split on ':'.
     */
    public static final Pattern SSID_PATTERN = Pattern.compile("^[\\p{L}\\p{N}\\p{M}#_.+@\\-'\\s\\[;]{1,32}$");

    public static int radiusAccountType = 1;

    /**
     * Validates the given SSID
     *
     * @param ssid - SSID to be validated
     * @return true, if SSID is valid. Otherwise, false
     */
    public static boolean isValidSSID(String ssid) {
        // An invalid value is rejected before the pattern is applied, so the matcher never sees
        // it.
        if (!IAMUtil.isValid(ssid)) {
            return false;
        }
        return SSID_PATTERN.matcher(ssid).matches();
    }

    /**
     * to validate the user based on his account status
     *
     * @param user - User object to be validated
     * @throws IAMException if user is invalid
     */
    public static void validateUser(User user) throws IAMException {
        if (user == null) {
            throw new IAMException(IAMException.IAMErrorCode.U101);
        }
        if (!user.isOrgUser()) {
            throw new IAMException(IAMException.IAMErrorCode.U176);
        }
        // Closed or a closed group is checked before confirmation, so a closed, unconfirmed user
        // gets U120 rather than U121.
        if (user.isClosed() || user.getUserStatus() == User.GROUP_CLOSED) {
            throw new IAMException(IAMException.IAMErrorCode.U120);
        }
        if (!user.isConfirmed()) {
            throw new IAMException(IAMException.IAMErrorCode.U121);
        }
        if (!user.isActive()) {
            throw new IAMException(IAMException.IAMErrorCode.U120);
        }
    }

    /**
     * Validates the given AccountMember
     *
     * @param accoutMember - AccountMember object to be validated
     * @throws IAMException if account member is invalid
     */
    public static void validateAccountMember(AccountMember accoutMember) throws IAMException {
        // A null member and an inactive member both raise AA120, so callers cannot tell them apart
        // by error code.
        if (accoutMember == null) {
            throw new IAMException(IAMException.IAMErrorCode.AA120);
        }
        if (!accoutMember.isActive()) {
            throw new IAMException(IAMException.IAMErrorCode.AA120);
        }
    }

    /**
     * Validates the given AppAccount
     *
     * @param appAcc - AppAccount to be validated
     * @throws IAMException - if the given app account is not in the given status
     * to perform operation
     */
    public static void validateAppAccountStatus(AppAccount appAcc) throws IAMException {
        if (appAcc == null) {
            throw new IAMException(IAMException.IAMErrorCode.AA103);
        }
        if (!appAcc.isEnabled()) {
            throw new IAMException(IAMException.IAMErrorCode.AA111);
        }
    }

    /**
     * Returns allowed radius entity(client or SSID or policy) within given
     * radius client/SSID/policy based on currentEntityId
     *
     * @param idList List of radius client id/SSID/policy id
     * @param currentEntityId radius client id/SSID/policy id of current
     * client/SSID/policy( router mac address/ provided SSID/ policy id in cookie)
     * @param entityType radius entity type (Client,SSID or Policy)
     * @return radius client id/SSID or null if match not found for client/SSID/Policy
     */
    public static String getAllowedRadiusEntity(List<String> idList, String currentEntityId, RadiusUtil.RadiusEntity entityType) {
        // SSID entries are stored as "id:ssid". A matching SSID returns the id part, so "42:Guest"
        // with currentEntityId "Guest" gives "42". Client and policy lookups return
        // currentEntityId itself when it is in the list.
        if (RadiusEntity.SSID == entityType) {
            for (String id : idList) {
                String[] arr = id.split(":");
                if (arr[1].equals(currentEntityId)) {
                    return arr[0];
                }
            }
        } else if (idList.contains(currentEntityId)) {
            return currentEntityId;
        }
        return null;
    }

    public static enum RadiusEntity {

        CLIENT("cl", "cmt", "cm"),
        SSID("sl", "smt", "sm"),
        POLICY("pl", "pmt", "pm");

        private String value = null;
        private String timeKey = null;
        private String memberKey = null;

        RadiusEntity(String value, String timeKey, String memberKey) {
            this.value = value;
            this.timeKey = timeKey;
            this.memberKey = memberKey;
        }

        public String getKeyName() {
            return this.value;
        }

        public String getModifiedTimeKey() {
            return this.timeKey;
        }

        public String getMemberKey() {
            return this.memberKey;
        }
    }

    public static enum AppliesTo {

        ALL_APP_ACCOUNT_MEMBERS(0),
        SELECTED_USERS(1);

        private int appliesTo;

        AppliesTo(int appliesTo) {
            this.appliesTo = appliesTo;
        }

        public int getValue() {
            return this.appliesTo;
        }

        /**
         * Returns null for an unknown code, so callers must handle null.
         */
        public static AppliesTo getAppliesTo(int appliesToInt) {
            for (AppliesTo appliesTo : AppliesTo.values()) {
                if (appliesTo.getValue() == appliesToInt) {
                    return appliesTo;
                }
            }
            return null;
        }
    }

    public static enum AuthStatus {

        FAILURE(0),
        SUCCESS(1),
        SEND_PUSH(2);
        private int status = 0;

        AuthStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Returns null for an unknown code rather than FAILURE.
         */
        public static AuthStatus fromCode(int status) {
            for (AuthStatus stat : AuthStatus.values()) {
                if (stat.getStatus() == status) {
                    return stat;
                }
            }
            return null;
        }
    }

    public static enum RadiusReplyStatus {

        ACCESS_ACCEPT("Access-Accept"),
        ACCESS_REJECT("Access-Reject"),
        ACCESS_CHALLENGE("Access-Challenge");
        private String statusText;

        RadiusReplyStatus(String statusText) {
            this.statusText = statusText;
        }

        public String getStatusText() {
            return statusText;
        }

    }

    public static Map<String, String> authenticateRadiusUser(int orgType, String packetSourceIPAddress, String certificate, Map<String, String> attributes) {
        // The service-name check is the only path that returns null. Every other outcome,
        // including any exception, returns a map with a "Code" entry.
        if (!IAMProxy.getServiceName().equals(AccountsConstants.OrgType.DIRECTORY.getServiceName()) && !IAMProxy.getServiceName().equals(AccountsConstants.OrgType.ONE.getServiceName())) {
            return null;
        }
        String zaaid = null;
        String zuid = null;
        try {
            if ((orgType == AccountsConstants.OrgType.DIRECTORY.getType() || orgType == AccountsConstants.OrgType.ONE.getType()) && IAMUtil.isIP4(packetSourceIPAddress)) {
                /* callingStationId is the MAC of the device from which user is trying to login via Radius */
                String callingStationId = attributes.get(RadiusPolicy.RadiusAttribute.CALLING_STATION_ID.getName());
                if (!IAMUtil.isValid(callingStationId)) {
                    throw new IAMException(IAMException.IAMErrorCode.RADIUS019);
                }

                String calledStationId = attributes.get(RadiusPolicy.RadiusAttribute.CALLED_STATION_ID.getName());
                if (!IAMUtil.isValid(calledStationId)) {
                    throw new IAMException(IAMException.IAMErrorCode.RADIUS023);
                }

                // Only the first service org matched for this source IP supplies zaaid. An empty
                // or null result leaves zaaid null, and isValidZid then rejects it with Z103.
                List<ServiceOrg> serviceOrg = IAMProxy._getIAMInstance().getServiceOrgAPI().getServiceOrgs(orgType, radiusAccountType, packetSourceIPAddress);
                if (serviceOrg != null && !serviceOrg.isEmpty()) {
                    zaaid = serviceOrg.get(0).getZsoid();
                }

                if (!IAMUtil.isValidZid(zaaid)) {
                    throw new IAMException(IAMException.IAMErrorCode.Z103);
                }

                String useremail = attributes.get(RadiusPolicy.RadiusAttribute.USER_NAME.getName());
                User user = IAMProxy._getIAMInstance().getUserAPI().getUser(useremail);
                RadiusUtil.validateUser(user);

                zuid = user.getZuid();
                AppAccount appAccount = IAMProxy._getIAMInstance().getAppAccountVOAPI().getAppAccount(orgType, IAMUtil.getLong(zaaid));
                RadiusUtil.validateAppAccountStatus(appAccount);

                // A null status makes the enum switch below throw a NullPointerException. The
                // catch block turns that into Access-Reject.
                AuthStatus status = IAMProxy._getIAMInstance().getAuthAPI()._verifyRadiusCredentials(orgType, appAccount.getZaid(), zaaid, user.getZuid(), packetSourceIPAddress, certificate, attributes);

                HashMap<String, String> replyMessage = new HashMap<>();
                switch (status) {
                    case SUCCESS:
                        replyMessage.put("Code", RadiusUtil.RadiusReplyStatus.ACCESS_ACCEPT.getStatusText());
                        replyMessage.put(RadiusPolicy.RadiusAttribute.REPLY_MESSAGE.getName(), "Authentication successful");
                        // putAll runs after Code and Reply-Message are set, so an allowed reply
                        // attribute with the same key overwrites them.
                        replyMessage.putAll(IAMProxy._getIAMInstance().getRadiusVOAPI()._getAllowedReplyAttributes(orgType, zaaid, zuid));
                        return replyMessage;
                    case SEND_PUSH:
                        replyMessage.put("Code", RadiusUtil.RadiusReplyStatus.ACCESS_CHALLENGE.getStatusText());
                        replyMessage.put(RadiusPolicy.RadiusAttribute.REPLY_MESSAGE.getName(), "Waiting for push approval");
                        break;
                    default:
                        replyMessage.put("Code", RadiusUtil.RadiusReplyStatus.ACCESS_REJECT.getStatusText());
                        replyMessage.put(RadiusPolicy.RadiusAttribute.REPLY_MESSAGE.getName(), "Authentication not successful");
                        break;
                }
                return replyMessage;
            } else {
                throw new IAMException(IAMException.IAMErrorCode.Z103);
            }
        } catch (Exception e) {
            String msg = MessageFormat.format("!!!Exception occured while validating radius user orgType : {0} , zaaid : {1} , zuid : {2} ", orgType, zaaid, zuid);
            LOGGER.log(java.util.logging.Level.WARNING, msg, e);
            HashMap<String, String> replyMessage = new HashMap<>();
            replyMessage.put("Code", RadiusUtil.RadiusReplyStatus.ACCESS_REJECT.getStatusText());
            replyMessage.put(RadiusPolicy.RadiusAttribute.REPLY_MESSAGE.getName(), e.getMessage());
            return replyMessage;
        }
    }

    public static IAMStatusCode.StatusCode getStatusCode(RadiusUtil.AuthStatus status, IAMException exception) {
        // An exception takes precedence over the status. A null or FAILURE status maps to
        // RADIUS_AUTH_STATUS_FAILURE.
        if (exception != null) {
            return IAMStatusCode.getStatusCode(exception);
        } else if (status == RadiusUtil.AuthStatus.SUCCESS) {
            return IAMStatusCode.StatusCode.RADIUS_AUTH_STATUS_SUCCESS;
        } else if (status == RadiusUtil.AuthStatus.SEND_PUSH) {
            return IAMStatusCode.StatusCode.RADIUS_AUTH_STATUS_SEND_PUSH;
        }
        return IAMStatusCode.StatusCode.RADIUS_AUTH_STATUS_FAILURE;
    }

    public static JSONArray getAuditRadiusAttributes(Map<String, String> attributes) {
        JSONArray jsonArray = new JSONArray();
        // A null map gives an empty array. Names unknown to RadiusAttribute, and codes listed in
        // the audit-exclude setting, are left out. "Key" holds the numeric attribute code as a
        // string, not the name.
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                String key = entry.getKey();
                RadiusPolicy.RadiusAttribute attribute = RadiusPolicy.RadiusAttribute.fromName(key);
                if (attribute != null) {
                    String code = String.valueOf(attribute.getCode());
                    if (!AccountsConfiguration.RADIUS_REPLY_ATTRIBUTES_AUDIT_EXCLUDE_CODE.checkCommaSpearatedList(code, false)) {
                        JSONObject obj = new JSONObject();
                        obj.put("Key", code);
                        obj.put("Value", entry.getValue());
                        jsonArray.put(obj);
                    }
                }
            }
        }
        return jsonArray;
    }

    public static RadiusClient getAllowedRadiusClientForUser(int orgType, String zaaid, String zuid, String radiusClientIP, RadiusVOAPIAgentCache radiusAPI, Map<RadiusEntity, Long> lmtMap) throws IAMException {
        List<RadiusClient> radiusClients = radiusAPI.getRadiusClients(orgType, zaaid);
        RadiusClient client = null;

        //To get the respective router using the ip address
        if (radiusClients != null) {
            // The first client whose IP list contains the NAS IP wins, so two clients sharing an
            // IP resolve to whichever is listed first.
            for (RadiusClient radiusClient : radiusClients) {
                if (radiusClient.getIPAddressList().contains(radiusClientIP)) {
                    client = radiusClient;
                    break;
                }
            }
        }

        //Check if the radius client is valid
        if (client == null) {
            throw new IAMException(IAMException.IAMErrorCode.RADIUS001);
        }

        if (RadiusClient.RadiusStatus.ACTIVE.getStatus() != client.getStatus()) {
            throw new IAMException(IAMException.IAMErrorCode.RADIUS002);
        }

        // Check if the radius client is mapped to user
        List<String> radiusClientIds = radiusAPI.getAllowedRadiusEntityForUser(orgType, zaaid, zuid, RadiusUtil.RadiusEntity.CLIENT, lmtMap.get(RadiusEntity.CLIENT));

        // A client is only allowed if its radius id is among the client ids mapped to this user.
        // An empty mapping rejects every client.
        if (radiusClientIds == null || radiusClientIds.isEmpty() || getAllowedRadiusEntity(radiusClientIds, client.getRadiusId(), RadiusUtil.RadiusEntity.CLIENT) == null) {
            throw new IAMException(IAMException.IAMErrorCode.RADIUS003);
        }

        return client;
    }

    /**
     * Per-user, per-(user+device) and per-device throttle check. Throws RADIUS032
     * if any of them has reached the failure threshold within the configured
     * window, or if zuid or callingStationId is missing.
     *
     * @param orgType         - org type
     * @param zaaid           - org zaaid
     * @param zuid            - zuid of the authenticating user
     * @param callingStationId - MAC of the requesting device
     * @param nasClientIP     - NAS client IP (for logging)
     * @throws IAMException with RADIUS032 if blocked
     */
    public static void checkThrottle(int orgType, String zaaid, String zuid, String callingStationId, String nasClientIP) throws IAMException {
        // This only reads the counters and never increments them. recordFailureAndCheck is the
        // only method that counts a failure, so a request blocked here adds nothing to any count.
        if (!AccountsConfiguration.RADIUS_THROTTLE_ENABLED.toBooleanValue()) {
            return;
        }
        // Unlike recordFailureAndCheck, a missing zuid or callingStationId is treated as throttled
        // instead of being skipped.
        if (!IAMUtil.isValid(zuid) || !IAMUtil.isValid(callingStationId)) {
            throw new IAMException(IAMException.IAMErrorCode.RADIUS032);
        }
        // The MAC is normalised before building keys, so "aa:bb:cc:dd:ee:ff" and
        // "AA-BB-CC-DD-EE-FF" share the same counters.
        String mac = normaliseMac(callingStationId);

        MemCacheKey userThrottleMapKey = MemCacheConstants.getRadiusUserThrottleMapKey(orgType, zaaid, zuid);
        Map<String, String> throttleMap = MemCacheUtil.getMap(MemCacheConstants.DIRECTORY, userThrottleMapKey);

        String userThrottleKey = "u";
        String userMacThrottleKey = "um:" + mac;

        String perUserCount = throttleMap.get(userThrottleKey);
        String perUserMacCount = throttleMap.get(userMacThrottleKey);

        long windowMillis = TimeUnit.MINUTES.toMillis(AccountsConfiguration.RADIUS_THROTTLE_WINDOW_MINUTES.toIntValue());
        long now = System.currentTimeMillis();

        long userCount = parseWindowedCount(perUserCount, now, windowMillis);
        long userMacCount = parseWindowedCount(perUserMacCount, now, windowMillis);

        MemCacheKey deviceKey = MemCacheConstants.getRadiusDeviceThrottleKey(orgType, zaaid, mac);
        long macCount = parseWindowedCount(MemCacheUtil.get(MemCacheConstants.DIRECTORY, deviceKey), now, windowMillis);

        // The comparison is >=, so with a limit of 5 the device is blocked once five failures fall
        // inside the window. The per-user and per-(user+device) limits are read from separate
        // settings.
        if (userCount >= AccountsConfiguration.RADIUS_USER_THROTTLE_FAILURE_LIMIT.toIntValue()
                || userMacCount >= AccountsConfiguration.RADIUS_USER_DEVICE_THROTTLE_FAILURE_LIMIT.toIntValue()
                || macCount >= AccountsConfiguration.RADIUS_DEVICE_THROTTLE_FAILURE_LIMIT.toIntValue()) {
            LOGGER.log(java.util.logging.Level.WARNING, "!!!RADIUS auth pre-check throttled orgType={0} zaaid={1} zuid={2} mac={3} nasIP={4} userCount={5} userMacCount={6} macCount={7}",
                    new Object[]{orgType, zaaid, zuid, mac, nasClientIP, userCount, userMacCount, macCount});
            throw new IAMException(IAMException.IAMErrorCode.RADIUS032);
        }
    }

    /**
     * Parses the windowed counter value stored in a map field.
     * Format: {@code windowStartMs_count}. Returns 0 if expired or missing.
     */
    public static long parseWindowedCount(String raw, long now, long windowMillis) {
        // Split with limit 2 keeps everything after the first '_' as the count. For a 60000 ms
        // window, "1000_3" gives 3 at now=61000 and 0 at now=61001.
        if (IAMUtil.isValid(raw) && raw.contains("_")) {
            String[] parts = raw.split("_", 2);
            long windowStart = IAMUtil.getLong(parts[0]);
            // This uses <=, matching incrementCounter's > reset test, so the read and increment
            // paths agree on when a window has ended.
            if (now - windowStart <= windowMillis) {
                return IAMUtil.getLong(parts[1]);
            }
        }
        return 0L;
    }

    /**
     * Increments a counter stored as a plain string key with format
     * {@code windowStartMs_count} and returns the new count.
     * Used for the per-device flat key which does not share a map.
     */
    public static long incrementFlatWindowedCounter(MemCacheKey key, long now, long windowMillis) {
        String cached = MemCacheUtil.get(MemCacheConstants.DIRECTORY, key);
        long[] counter = incrementCounter(cached, now, windowMillis);
        long windowStart = counter[0];
        long count = counter[1];
        try {
            // A failed write is only logged, and the computed count is still returned, so the
            // caller's limit check uses the incremented value.
            MemCacheUtil.getCache(MemCacheConstants.DIRECTORY)
                    .put(key, windowStart + "_" + count, windowMillis, false);
        } catch (Exception e) {
            LOGGER.log(java.util.logging.Level.WARNING, "!!!Exception while writing RADIUS device throttle counter key={0}", (Object) key);
        }
        return count;
    }

    /**
     * Normalises a MAC address to uppercase without separators (e.g. AABBCCDDEEFF).
     */
    private static String normaliseMac(String mac) {
        // Only '-', ':' and '.' are removed. Any other separator stays in the key, and a null
        // input throws here.
        return mac.trim().toUpperCase().replace("-", "").replace(":", "").replace(".", "");
    }

    /**
     * Given the existing cached value of a windowed counter (format: {@code windowStartMs_count})
     * and the current time, returns a long[]{windowStartMs, newCount} representing the
     * updated state after one more failure. Resets the window if it has expired.
     */
    public static long[] incrementCounter(String cached, long now, long windowMillis) {
        long windowStart = 0;
        long count = 0;
        // With no usable cached value, windowStart stays 0, so for any real clock value the window
        // counts as expired and the result is {now, 1}.
        if (IAMUtil.isValid(cached) && cached.contains("_")) {
            String[] parts = cached.split("_", 2);
            windowStart = IAMUtil.getLong(parts[0]);
            count = IAMUtil.getLong(parts[1]);
        }
        // For a 60000 ms window, "1000_3" at now=61000 gives {1000, 4}. At now=61001 it resets to
        // {61001, 1}. The window start is not moved forward while the window is still open.
        if ((now - windowStart) > windowMillis) {
            // Window expired — reset
            windowStart = now;
            count = 1;
        } else {
            count++;
        }
        return new long[]{windowStart, count};
    }

    /**
     * Resets the per-user and per-user-device failure counters.
     */
    public static void resetUserThrottle(int orgType, String zaaid, String zuid, String callingStationId) {
        // Only the "u" and "um:<mac>" fields are removed. The per-device flat key is left alone,
        // so a device keeps its failure count after one user succeeds on it.
        if (!AccountsConfiguration.RADIUS_THROTTLE_ENABLED.toBooleanValue() || !IAMUtil.isValid(zuid)) {
            return;
        }
        try {
            // A null callingStationId makes normaliseMac throw. The catch below logs it, and
            // neither counter is removed.
            String mac = normaliseMac(callingStationId);
            MemCacheKey userThrottleMapKey = MemCacheConstants.getRadiusUserThrottleMapKey(orgType, zaaid, zuid);
            MemCacheUtil.getCache(MemCacheConstants.DIRECTORY)
                    .removeFromHashMap(userThrottleMapKey, "u", "um:" + mac);
        } catch (Exception e) {
            LOGGER.log(java.util.logging.Level.WARNING, "!!!Exception while resetting RADIUS throttle counters for zuid={0}", (Object) zuid);
        }
    }

    /**
     * Records an authentication failure and throws RADIUS032 if the combined
     * per-user threshold, per-(user+device) threshold, or per-device
     * threshold is exceeded.
     *
     * All three counters are updated before any limit is checked,
     * so every counter is updated on every failure.
     *
     * @param orgType          - org type
     * @param zaaid            - org zaaid
     * @param zuid             - zuid of the authenticating user
     * @param callingStationId - MAC of the device currently requesting access
     * @param nasClientIP      - IP of the NAS client performing the auth (for error logging)
     * @throws IAMException with RADIUS032 if the account or device is throttled
     */
    public static void recordFailureAndCheck(int orgType, String zaaid, String zuid, String callingStationId, String nasClientIP) throws IAMException {
        // Missing zuid or MAC silently skips recording, whereas checkThrottle rejects the same
        // input.
        if (!AccountsConfiguration.RADIUS_THROTTLE_ENABLED.toBooleanValue() || !IAMUtil.isValid(zuid) || !IAMUtil.isValid(callingStationId)) {
            return;
        }
        String mac = normaliseMac(callingStationId);
        int windowMinutes = AccountsConfiguration.RADIUS_THROTTLE_WINDOW_MINUTES.toIntValue();
        // The same configured window is used in two units: seconds for the map TTL and
        // milliseconds for the in-value window test. For example, 15 minutes gives 900 seconds and
        // 900000 ms.
        int windowSeconds = (int) TimeUnit.MINUTES.toSeconds(windowMinutes);
        long windowMillis = TimeUnit.MINUTES.toMillis(windowMinutes);
        long now = System.currentTimeMillis();

        // Per-user: both counters are read from one map and written back
        // together in a single putHashMap call.
        MemCacheKey userThrottleMapKey = MemCacheConstants.getRadiusUserThrottleMapKey(orgType, zaaid, zuid);
        Map<String, String> cached = MemCacheUtil.getMap(MemCacheConstants.DIRECTORY, userThrottleMapKey);

        String userThrottleKey = "u";
        String userMacThrottleKey = "um:" + mac;
        String perUserCount = cached.get(userThrottleKey);
        String perUserMacCount = cached.get(userMacThrottleKey);

        long[] counter = incrementCounter(perUserCount, now, windowMillis);
        long windowStart = counter[0];
        long userCount = counter[1];

        // Each field keeps its own windowStart, so the user counter and the user+device counter
        // can reset at different times.
        counter = incrementCounter(perUserMacCount, now, windowMillis);
        long windowStartPerUserMac = counter[0];
        long userMacCount = counter[1];

        // Serialise both updated values and write the map in one operation.
        String userCountUpdated = windowStart + "_" + userCount;
        String userMacCountUpdated = windowStartPerUserMac + "_" + userMacCount;
        HashMap<String, String> updateMap = new HashMap<>();
        try {
            updateMap.put(userThrottleKey, userCountUpdated);
            updateMap.put(userMacThrottleKey, userMacCountUpdated);
            // The TTL is refreshed on every failure. The stored windowStart, not the TTL, decides
            // when a count resets.
            MemCacheUtil.getCache(MemCacheConstants.DIRECTORY).putHashMap(userThrottleMapKey,
                    updateMap, windowSeconds);
        } catch (Exception e) {
            // A write failure is only logged. The limit check below still uses the incremented
            // in-memory counts.
            LOGGER.log(java.util.logging.Level.WARNING, "!!!Exception while writing RADIUS user throttle counter key={0} updateMap={1}", new Object[]{userThrottleMapKey, updateMap});
        }

        // Per-device (flat key)
        MemCacheKey deviceKey = MemCacheConstants.getRadiusDeviceThrottleKey(orgType, zaaid, mac);
        long macCount = incrementFlatWindowedCounter(deviceKey, now, windowMillis);

        // All three counters are incremented before this check, so the failure that reaches a
        // limit is itself counted and throws RADIUS032.
        if (userMacCount >= AccountsConfiguration.RADIUS_USER_DEVICE_THROTTLE_FAILURE_LIMIT.toIntValue()
                || userCount >= AccountsConfiguration.RADIUS_USER_THROTTLE_FAILURE_LIMIT.toIntValue()
                || macCount >= AccountsConfiguration.RADIUS_DEVICE_THROTTLE_FAILURE_LIMIT.toIntValue()) {
            LOGGER.log(java.util.logging.Level.WARNING, "!!!RADIUS auth throttled orgType={0} zaaid={1} zuid={2} mac={3} nasIP={4} userCount={5} userMacCount={6} macCount={7}",
                    new Object[]{orgType, zaaid, zuid, mac, nasClientIP, userCount, userMacCount, macCount});
            throw new IAMException(IAMException.IAMErrorCode.RADIUS032);
        }
    }

    public static String[] separateCalledStationId(String calledStationId) throws IAMException {
        // Check if the SSID is combined with router mac address
        boolean hasSsid = calledStationId.length() > 17 && calledStationId.charAt(17) == ':';
        String routerMacAddress = hasSsid ? calledStationId.substring(0, 17) : calledStationId;
        String ssid = hasSsid ? calledStationId.substring(18) : null;
        return new String[]{routerMacAddress, ssid};
    }
}
