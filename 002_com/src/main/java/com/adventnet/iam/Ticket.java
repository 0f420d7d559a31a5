/*
 * Builds a session ticket from an attribute map and exposes its roles, sign-in modes, suspicious
 * sign-in details, app scopes and expiry to the session interface. The map constructor runs the
 * parent constructor, then initialize. When the session validation API flow flag is on, initialize
 * calls initializeTokenDetails and then initializeTicketDetails; each first merges the inherited
 * data map into the attributes. When the flag is off, it reads every key in one pass. The roles,
 * domain, service ticket and accessed IP setters also write the new value into the inherited data
 * map. The roles list and session unique ID are built lazily and cached.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.resource.CodecUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the ticket
 */
@IAM2ProtoAnnotations.WireObject
public class Ticket extends User implements Session {
    /**
     * Used only when the session unique ID digest fails.
     */
    private static final Logger LOGGER = Logger.getLogger(Ticket.class.getName());

    @IAM2ProtoAnnotations.WireField(name = "ROLES", number = 1)
    private String roles = null;
    @IAM2ProtoAnnotations.WireField(name = "TICKET", number = 2, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String ticket = null;
    @IAM2ProtoAnnotations.WireField(name = "DOMAIN", number = 3)
    private String domain = null;
    @IAM2ProtoAnnotations.WireField(name = "API_SERVICE_TICKET", number = 4, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String apiServiceTicket = null;
    @IAM2ProtoAnnotations.WireField(name = "ROLES_LIST", number = 5)
    private List<String> rolesList = null;
    @IAM2ProtoAnnotations.WireField(name = "VALIDATED_TIME", number = 6)
    private long validatedTime = -1;
    @IAM2ProtoAnnotations.WireField(name = "IS_VALIDATED_FROM_REMOTE", number = 7)
    private boolean isValidatedFromRemote = false;
    @IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 8)
    private long createdTime = -1;
    @IAM2ProtoAnnotations.WireField(name = "UNCONFIRMED_USER_EXPIRY_TIME", number = 9)
    private long unconfirmedUserExpiryTime = -1;
    @IAM2ProtoAnnotations.WireField(name = "IDLE_SESSION_TIMEOUT", number = 10)
    private int idleSessionTimeOut = -1;
    /**
     * Filled by splitting the MODE_OF_SIGNIN string on hyphens. isNewUser reads part 0,
     * getPrimarySignInMode reads part 1 and getSecondaySignInMode reads part 2; "x-y" gives two
     * parts, so no MFA preference is returned.
     */
    @IAM2ProtoAnnotations.WireField(name = "MODE_OF_SIGNIN", number = 11)
    private ArrayList<String> modeOfSignIn = null;

    /**
     * Filled on the first getSessionUniqueID call that finds it empty.
     */
    @IAM2ProtoAnnotations.WireField(name = "SESSION_UNIQUE_ID", number = 12)
    private String sessionUniqueID = null; //cached value of getSessionUniqueID()

    @IAM2ProtoAnnotations.WireField(name = "ACCESSED_IP", number = 13)
    private String accessedIp = null;
    @IAM2ProtoAnnotations.WireField(name = "VALID_MDMTOKEN", number = 14, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String validMDMToken = null;
    @IAM2ProtoAnnotations.WireField(name = "IS_SUSPICIOUS", number = 15)
    private boolean isSuspiciousSignIn = false;
    @IAM2ProtoAnnotations.WireField(name = "AUDIT_DIGEST", number = 16, kind = IAM2ProtoAnnotations.FIELDKIND.MASK)
    private String auditDigest = null;

    @IAM2ProtoAnnotations.WireField(name = "IDLE_DAYS_ALLOWED", number = 17)
    private int idleDaysAllowed = -1;

    /**
     * These four fields carry no wire annotation and are filled only from the SUSPICIOUS_ATTRS
     * JSON; userAgentV1 is set only by initializeTokenDetails.
     */
    private String userAgent = null;
    private String signinIpAddress = null;
    private JSONObject signinIPInfo = null;
    private IAMUserAgent userAgentV1 = null;
    @IAM2ProtoAnnotations.WireField(name = "SUSPICIOUS_ATTRS", number = 18)
    private String suspiciousAttrStr = null;

    /**
     * A positive value selects the SMART_TICKET_DELETE_MIN_DAYS grace period in
     * getSessionExpiryTime; any other value selects MAX_DAYS.
     */
    @IAM2ProtoAnnotations.WireField(name = "SESSION_TIMEOUT_POLICY", number = 19)
    private int sessionTimeoutPolicy = -1;
    /**
     * Epoch milliseconds compared against System.currentTimeMillis; zero or below means no expiry,
     * and getSessionExpiryTime then reports 0.
     */
    @IAM2ProtoAnnotations.WireField(name = "EXPIRY_TIME", number = 20)
    private long sessionExpiryTime = -1;
    @IAM2ProtoAnnotations.WireField(name = "SWITCH_ZUID", number = 21)
    private String switchZuid = null;
    /**
     * Stays null unless initScope finds usable ALLOWED_APPS, so getTicketScopes falls back to the
     * parent's scopes.
     */
    @IAM2ProtoAnnotations.WireField(name = "ALLOWED_APPS", number = 22)
    private List<TicketScope> sessionScope = null;
    @IAM2ProtoAnnotations.WireField(name = "TOKEN_STATUS", number = 23)
    private int tokenStatus = 0;

    
    
	/**
	 * Leaves every field at its declared default, because initialize is not called.
	 */
	public Ticket() {
		super();
	}

    public Ticket(Map<String, Object> map) {
        super(map);
        // Runs after super(map), so the parent constructor's work on the map is already done when
        // the ticket fields are read.
        this.initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> attributes) {
        // Both helpers end with super.initialize, so in this path the parent reads the attributes
        // twice. The return skips the single-pass reading below.
        if (AccountsConfiguration.SESSION_VALIDATION_API_FLOW_ENABLED.toBooleanValue()) {
            initializeTokenDetails(attributes);
            initializeTicketDetails(attributes);
            return;
        }

        // Absent string keys leave these fields null; the numeric helpers receive the field's
        // current value (-1) as their fallback.
        this.roles = (String) attributes.get("ROLES");
        this.ticket = (String) attributes.get("TICKET");
        this.domain = (String) attributes.get("DOMAIN");
        this.apiServiceTicket = (String) attributes.get("API_SERVICE_TICKET");
        this.createdTime = getLongValue(attributes, "CREATED_TIME", this.createdTime);
        this.unconfirmedUserExpiryTime = getLongValue(attributes, "UNCONFIRMED_USER_EXPIRY_TIME", this.unconfirmedUserExpiryTime);
        this.idleSessionTimeOut = getInteger(attributes, "IDLE_SESSION_TIMEOUT", this.idleSessionTimeOut);
        String modeOfSignInString = (String) attributes.get("MODE_OF_SIGNIN");
        if (modeOfSignInString != null) {
            // Copied into an ArrayList because Arrays.asList is fixed-size. Splitting always
            // yields at least one element, even for "", so isNewUser can read index 0 safely.
            this.modeOfSignIn = new ArrayList<String>(Arrays.asList(modeOfSignInString.split("-")));
        }
        this.accessedIp = (String) attributes.get("ACCESSED_IP");
        this.isSuspiciousSignIn = getBooleanValue(attributes, "IS_SUSPICIOUS", this.isSuspiciousSignIn);
        this.auditDigest = (String) attributes.get("AUDIT_DIGEST");
        this.idleDaysAllowed = getInteger(attributes, "IDLE_DAYS_ALLOWED", this.idleDaysAllowed);
        // The cast throws ClassCastException if the value is not a String; a malformed JSON string
        // makes the JSONObject constructor below throw JSONException out of initialize.
        String attributesString = (String) attributes.getOrDefault("SUSPICIOUS_ATTRS", null);
        if (IAMUtil.isValid(attributesString)) {
            org.json.JSONObject suspiciousAttributes = new org.json.JSONObject(attributesString);
            // The null default keeps a missing key as null instead of an empty string.
            this.signinIpAddress = suspiciousAttributes.optString("SIGNIN_IP", null);
            this.signinIPInfo = suspiciousAttributes.optJSONObject(IAMSessionValidation.SessionValidationAttributes.IP_LOCATION.name(), null);
            this.userAgent = suspiciousAttributes.optString(IAMSessionValidation.SessionValidationAttributes.USER_AGENT.name(), null);
        }
        this.sessionTimeoutPolicy = getInteger(attributes, "SESSION_TIMEOUT_POLICY", this.sessionTimeoutPolicy);
        this.switchZuid = (String) attributes.get("SWITCH_ZUID");
        // Scopes are read before super.initialize, which runs last.
        this.initScope(attributes);
        this.sessionExpiryTime = getLongValue(attributes, "EXPIRY_TIME", this.sessionExpiryTime);
        super.initialize(attributes);
    }

    /**
     * ALLOWED_APPS may be a JSONObject or its JSON text; any other type is ignored. Each key is an
     * app id mapped to an array of {ORG_TYPE, ZID} objects. Entries are grouped by
     * "appId|orgType", so {"A":[{"ORG_TYPE":1,"ZID":"z1"},{"ORG_TYPE":1,"ZID":"z2"}],"B":[]}
     * yields scope A|1 holding z1 and z2, and scope B|-1 with a null zid.
     */
    private void initScope(Map<String, Object> attributes) {
        Object apps = attributes.get("ALLOWED_APPS");
        if(!IAMUtil.isValid(apps)) {
            return;
        }
        JSONObject appObj = null;
        if (apps instanceof JSONObject) {
            appObj = (JSONObject) apps;
        }
        if (apps instanceof String) {
            appObj = new JSONObject(String.valueOf(apps));
        }
        if (appObj == null) {
            return;
        }
        Map<String, TicketScope> scopeMap = new HashMap<>();
        for (String appId : appObj.keySet()) {
            // getJSONArray throws JSONException when the value is not an array, which ends the
            // whole scope read.
            JSONArray jar = appObj.getJSONArray(appId);
            if (jar == null || jar.length() == 0) {
                scopeMap.put(appId + "|" + -1, new TicketScope(appId, -1, (String) null));
                continue;
            }
            for (int i = 0; i < jar.length(); i++) {
                JSONObject scopeJSON = jar.getJSONObject(i);
                // A missing ORG_TYPE falls into the -1 group; optString returns "" for a missing
                // ZID, and that empty string is stored as a zid.
                int orgType = scopeJSON.optInt("ORG_TYPE", -1);
                String zid = scopeJSON.optString("ZID");

                String key = appId + "|" + orgType;
                if (scopeMap.containsKey(key)) {
                    TicketScope existingScope = scopeMap.get(key);
                    existingScope.addZid(zid);
                } else {
                    scopeMap.put(key, new TicketScope(appId, orgType, zid));
                }
            }
        }
        // The values come from a HashMap, so the order of the list is not defined.
        this.sessionScope = new ArrayList<>(scopeMap.values());
    }

    @Override
    public void initializeTokenDetails(Map<String, Object> attributes) {
        // putAll changes the caller's map, and values from data replace any caller values under
        // the same keys.
        if (IAMUtil.isValidMap(data)) {
            attributes.putAll(this.data);
        }
        this.ticket = (String) attributes.get("TICKET");
        this.auditDigest = (String) attributes.get("AUDIT_DIGEST");
        this.createdTime = getLongValue(attributes, "CREATED_TIME", this.createdTime);
        this.sessionExpiryTime = getLongValue(attributes, "EXPIRY_TIME", this.sessionExpiryTime);
        this.idleSessionTimeOut = getInteger(attributes, "IDLE_SESSION_TIMEOUT", this.idleSessionTimeOut);
        this.switchZuid = (String) attributes.get("SWITCH_ZUID");
        this.initScope(attributes);
        // TOKEN_STATUS and useragent_v1 are read only in this flag-on path; the single-pass
        // initialize leaves tokenStatus at 0.
        this.tokenStatus = getInteger(attributes, "TOKEN_STATUS", this.tokenStatus);

        String attributesString = (String) attributes.getOrDefault("SUSPICIOUS_ATTRS", null);
        if (IAMUtil.isValid(attributesString)) {
            org.json.JSONObject suspiciousAttributes = new org.json.JSONObject(attributesString);
            this.signinIpAddress = suspiciousAttributes.optString("SIGNIN_IP", null);
            this.signinIPInfo = suspiciousAttributes.optJSONObject(IAMSessionValidation.SessionValidationAttributes.IP_LOCATION.name(), null);
            this.userAgent = suspiciousAttributes.optString(IAMSessionValidation.SessionValidationAttributes.USER_AGENT.name(), null);
            if(suspiciousAttributes.has("useragent_v1")) {
                this.userAgentV1 = new IAMUserAgent(suspiciousAttributes.optJSONObject("useragent_v1"));
            }
        }
        super.initialize(attributes);
    }

    public void initializeTicketDetails(Map<String, Object> attributes) {
        // Merges data again, so values put into data by initializeTokenDetails's super.initialize
        // are visible here.
        if (IAMUtil.isValidMap(data)) {
            attributes.putAll(this.data);
        }
        if (attributes.get("MODE_OF_SIGNIN") != null) {
            this.modeOfSignIn = new ArrayList<String>(Arrays.asList(((String) attributes.get("MODE_OF_SIGNIN")).split("-")));
        }
        this.roles = (String) attributes.get("ROLES");
        this.domain = (String) attributes.get("DOMAIN");
        this.apiServiceTicket = (String) attributes.get("API_SERVICE_TICKET");
        this.unconfirmedUserExpiryTime = getLongValue(attributes, "UNCONFIRMED_USER_EXPIRY_TIME", this.unconfirmedUserExpiryTime);
        this.accessedIp = (String) attributes.get("ACCESSED_IP");
        this.isSuspiciousSignIn = getBooleanValue(attributes, "IS_SUSPICIOUS", this.isSuspiciousSignIn);
        this.idleDaysAllowed = getInteger(attributes, "IDLE_DAYS_ALLOWED", this.idleDaysAllowed);
        this.sessionTimeoutPolicy = getInteger(attributes, "SESSION_TIMEOUT_POLICY", this.sessionTimeoutPolicy);
        super.initialize(attributes);
    }

    public String getRoles() {
        return roles;
    }

    /**
     * Returns null when roles is null or empty. After the first non-empty build the list is cached
     * until setRoles changes the roles.
     */
    public List<String> getRolesList() {
        // Splits on semicolons, so "admin;user" gives [admin, user]. The cached list itself is
        // returned, so changes made by a caller persist until setRoles clears the cache.
        if (this.rolesList == null && this.roles != null && this.roles.length() > 0) {
            String[] rs = roles.split(";");
            this.rolesList = new ArrayList<String>(rs.length);
            for (String r : rs) {
                rolesList.add(r);
            }
        }
        return this.rolesList;
    }

    public void setRoles(String roles) {
        this.roles = roles;
        // Clearing the cache makes the next getRolesList rebuild from the new string.
        this.rolesList = null;
        this.data.put("ROLES", roles);
    }

    public void setValidatedTime(long time) {
        this.validatedTime = time;
        setIsValidatedFromRemote(true);
    }

    public long getValidatedTime() {
        return validatedTime;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
        this.data.put("DOMAIN", domain);
    }

    public String getAPIServiceTicket() {
        return apiServiceTicket;
    }

    public void setAPIServiceTicket(String apiServiceTicket) {
        this.apiServiceTicket = apiServiceTicket;
        this.data.put("API_SERVICE_TICKET", apiServiceTicket);
    }

    public void setIsValidatedFromRemote(boolean isValidatedFromRemote) {
        this.isValidatedFromRemote = isValidatedFromRemote;
    }

    public boolean isValidatedFromRemote() {
        return this.isValidatedFromRemote;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public void setUnconfirmedUserExpiryTime(long expiryTime) {
        this.unconfirmedUserExpiryTime = expiryTime;
    }

    public long getUnconfirmedUserExpiryTime() {
        return this.unconfirmedUserExpiryTime;
    }

    @Override
    public int getIdleSessionTimeOut() {
        return this.idleSessionTimeOut;
    }

    public boolean isNewUser() {
        if (this.modeOfSignIn != null) {
            // Compares only the first hyphen-separated part with the SIGNUP operation value.
            return AccountsConstants.UserOperation.SIGNUP.getValue() == IAMUtil.getInt(modeOfSignIn.get(0));
        }
        return false;
    }

    public AccountsConstants.SignInPrimaryModes getPrimarySignInMode() {
        if (this.modeOfSignIn != null && this.modeOfSignIn.size() >= 2) {
            // The size check avoids an IndexOutOfBoundsException when the sign-in string has fewer
            // parts.
            return AccountsConstants.SignInPrimaryModes.valueOfInt(IAMUtil.getSafeInt(modeOfSignIn.get(1)));
        }
        return null;
    }

    public AccountsConstants.MFAPreference getSecondaySignInMode() {
        if (this.modeOfSignIn != null && this.modeOfSignIn.size() >= 3) {
            return AccountsConstants.MFAPreference.valueOfInt(IAMUtil.getSafeInt(modeOfSignIn.get(2)));
        }
        return null;
    }

    @Override
    public String toString() {
        try {
            // Starts from the JSON form, or an empty object when that form is not valid. The
            // removals keep the ticket, service ticket, roles, domain, created time and audit
            // digest out of the text. Returns null if the JSON cannot be parsed.
            JSONObject job = IAMUtil.isValid(toJSONString()) ? new JSONObject(toJSONString()) : new JSONObject();
            job.remove("ROLES");
            job.remove("TICKET");
            job.remove("DOMAIN");
            job.remove("API_SERVICE_TICKET");
            job.remove("CREATED_TIME");
            job.remove("AUDIT_DIGEST");
            return job.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public String getSessionUniqueID() {
        // An empty cache is recomputed on every call, including after a failed digest that
        // returned null.
        if (!IAMUtil.isValid(this.sessionUniqueID)) {
            this.sessionUniqueID = Ticket.getSessionUniqueID(this.getAPIServiceTicket());
        }
        return this.sessionUniqueID;
    }

    public static String getSessionUniqueID(String apiServiceTicket) {
        String sessionUniqueID = null;
        try {
            // Keeps the first 40 characters of the Base64 SHA-512 digest of the API service
            // ticket. Any exception, including a digest shorter than 40 characters, is logged and
            // yields null.
            sessionUniqueID = CodecUtil.sha512UsingBase64(new String[]{apiServiceTicket}).substring(0, 40);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Exception while generatine MessageDigest", e);
        }
        return sessionUniqueID;
    }

    public String getAccessedIp() {
        return accessedIp;
    }

    public void setAccessedIp(String accessedIp) {
        this.accessedIp = accessedIp;
        // Writes through getData() rather than the field, unlike the other setters.
        this.getData().put("ACCESSED_IP", accessedIp);
    }

    public String getValidMDMToken() {
        return validMDMToken;
    }

    public void setValidMDMToken(String validMDMToken) {
        this.validMDMToken = validMDMToken;
    }

    public boolean isSuspiciousSignIn() {
        return this.isSuspiciousSignIn;
    }

    public int getIdleDaysAllowed() {
        return this.idleDaysAllowed;
    }

    public boolean isWMSChatBarAllowedDomain(String domain) {
        return IAMUtil.isWMSChatBarAllowedDomain(this.getZuid(), domain);
    }

    @Override
    public String getAuditDigest() {
        return this.auditDigest;
    }

    @Override
    public String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public IAMUserAgent getUserAgentV1() {
        return this.userAgentV1;
    }

    @Override
    public String getIpAddress() {
        return this.signinIpAddress;
    }

    @Override
    public org.json.JSONObject getIPInfo() {
        return this.signinIPInfo;
    }

    public int getSessionTimeoutPolicy() {
        return this.sessionTimeoutPolicy;
    }

    @Override
    public String getSwitchZuid() {
        return this.switchZuid;
    }

    @Override
    public boolean isSessionExpired() {
        // With the flag on, the deadline includes the grace period; otherwise only switch sessions
        // can expire, and they are checked against the raw expiry time with no grace period.
        if (AccountsConfiguration.SESSION_VALIDATION_API_FLOW_ENABLED.toBooleanValue()) {
            long sessionExpiryTime = getSessionExpiryTime();
            return sessionExpiryTime > 0 && System.currentTimeMillis() > sessionExpiryTime;
        }
        if (IAMUtil.isValid(switchZuid)) {
            return this.sessionExpiryTime > 0 && this.sessionExpiryTime < System.currentTimeMillis();
        }
        return false;
    }

    @Override
    public long getSessionExpiryTime() {
        // Returns 0 when no expiry is stored. Otherwise the grace period is 0 for switch sessions,
        // MIN days when a timeout policy is set, and MAX days otherwise. For example, expiry T
        // with a 2-day MIN gives 48 hours, so T + 172,800,000 ms. Math.max keeps a negative hour
        // count from moving the deadline earlier.
        if(this.sessionExpiryTime <= 0) {
            return 0;
        }
        //setting 0 days grace time for switch sessions
        int gracePeriod =  IAMUtil.isValid(switchZuid) ? 0 :
                sessionTimeoutPolicy > 0 ? AccountsConfiguration.SMART_TICKET_DELETE_MIN_DAYS.daysToHours()
                : AccountsConfiguration.SMART_TICKET_DELETE_MAX_DAYS.daysToHours();
        return this.sessionExpiryTime + TimeUnit.HOURS.toMillis(Math.max(gracePeriod, 0));
    }

    @Override
    public String getToken() {
        return getTicket();
    }
    
    public String getTicket() {
        return ticket;
    }
    
    public boolean isInternal() {
    	// The decision rests entirely on the ticket string.
    	return AccountsUtil.isTokenPairAPI(ticket);
    }

    @Override
    public int getTokenStatus() {
        return this.tokenStatus;
    }

    @Override
    public List<TicketScope> getTicketScopes() {
        // A scope list built from ALLOWED_APPS takes precedence over the parent's scopes.
        if(this.sessionScope != null) {
            return sessionScope;
        }
        return super.getTicketScopes();
    }
}
