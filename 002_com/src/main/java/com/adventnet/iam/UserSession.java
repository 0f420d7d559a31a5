/*
 * Carries one session of a user: ZUID, ticket, client IP, generation time, user agent and API
 * token. Both building constructors put values into a key map and pass it to initialize, which
 * copies them into fields before calling the parent's initialize. isCurrentSession compares the
 * stored token with the ticket of the current request.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.resource.CodecUtil;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class UserSession extends VO {
    @IAM2ProtoAnnotations.WireField(name = "ZUID", number = 1)
    private long ZUID = -1L;
    @IAM2ProtoAnnotations.WireField(name = "IP_ADDRESS", number = 2, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String fromIP = null;
    @IAM2ProtoAnnotations.WireField(name = "TICKET", number = 3, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String ticket = null;

    @IAM2ProtoAnnotations.WireField(name = "GENERATED_TIME", number = 4)
    private long startTime = -1L;

    @IAM2ProtoAnnotations.WireField(name = "USER_AGENT", number = 5)
    private String userAgent = null;

    @IAM2ProtoAnnotations.WireField(name = "API_TOKEN", number = 6, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String apiToken;

    public UserSession() {}

    public UserSession(long ZUID, String ticket, String fromIp, long startTime) {
        // Delegates with an empty user agent, not null.
        this(ZUID, ticket, fromIp, startTime, "");
    }

    /**
     * No API_TOKEN key is put, so apiToken ends up null for sessions built here. super(map) is not
     * called, so the parent only sees the map through initialize.
     */
    public UserSession(long ZUID, String ticket, String fromIp, long startTime, String userAgent) {
        Map<String, Object> map = new HashMap<>();
        map.put("ZUID", Long.valueOf(ZUID));
        map.put("TICKET", ticket);
        map.put("IP_ADDRESS", fromIp);
        map.put("GENERATED_TIME", Long.valueOf(startTime));
        map.put("USER_AGENT", userAgent);

        initialize(map);
    }

    public UserSession(Map<String, Object> map) {
        super(map);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        this.ZUID = getLong(map.get("ZUID"));
        this.ticket = ((String)map.get("TICKET"));
        this.startTime = getLong(map.get("GENERATED_TIME"));
        this.fromIP = ((String)map.get("IP_ADDRESS"));
        this.userAgent = ((String)map.get("USER_AGENT"));
        this.apiToken = ((String)map.get("API_TOKEN"));
        super.initialize(map);
    }

    public String getTicket() {
        return this.ticket;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getZUID() {
        return this.ZUID;
    }

    public String getFromIP() {
        return this.fromIP;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public String getAPIToken() {
        return this.apiToken;
    }

    /**
     * The checks run left to right and stop at the first false one, so the configuration is read
     * only when both the token and the current ticket pass IAMUtil.isValid. When hash.api.token is
     * true (default false), the token must equal the CodecUtil.sha256Hex digest of the current
     * ticket; otherwise it must equal the raw ticket itself.
     */
    public boolean isCurrentSession() throws Exception {
        return (IAMUtil.isValid(this.apiToken)) && (IAMUtil.isValid(IAMUtil.getCurrentTicket())) &&
                (this.apiToken.equals(
                        AccountsConfiguration.getConfigurationTyped(
                                "hash.api.token", Boolean.valueOf(false)).booleanValue() ?
                                CodecUtil.sha256Hex(
                                        new String[] {
                                                IAMUtil.getCurrentTicket()
                                        })
                                : IAMUtil.getCurrentTicket()));
    }
}
