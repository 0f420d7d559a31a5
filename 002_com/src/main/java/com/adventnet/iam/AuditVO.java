package com.adventnet.iam;

import com.zoho.resource.util.logs.LogsRequestThreadlocal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wire field numbers 1 through 17 are taken, so a new field needs an unused number.
 */
@IAM2ProtoAnnotations.WireObject
public abstract class AuditVO extends VO {
    @IAM2ProtoAnnotations.WireField(name = "AUDITED_TIME", number = 1)
    private long auditedTime;
    @IAM2ProtoAnnotations.WireField(name = "TOKEN_TYPE", number = 2)
    private IAMUtil.TokenType tokenType;
    @IAM2ProtoAnnotations.WireField(name = "USER", number = 3)
    private User user;
    @IAM2ProtoAnnotations.WireField(name = "CLIENT_USER", number = 4)
    private boolean isClientUser;
    @IAM2ProtoAnnotations.WireField(name = "REMOTE_IP", number = 5, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String remoteIpAddress;
    @IAM2ProtoAnnotations.WireField(name = "USER_IP", number = 6, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String userIpAddress;
    @IAM2ProtoAnnotations.WireField(name = "USER_AGENT", number = 7)
    private String userAgent;
    @IAM2ProtoAnnotations.WireField(name = "PAGE_URL", number = 8)
    private String pageURL;
    @IAM2ProtoAnnotations.WireField(name = "REFERER", number = 9)
    private String referer;
    @IAM2ProtoAnnotations.WireField(name = "IAM_ROLE_URL", number = 10)
    private boolean isIAMRoleURL;
    @IAM2ProtoAnnotations.WireField(name = "SERVICE_ID", number = 11)
    private int serverAppID;
    @IAM2ProtoAnnotations.WireField(name = "APP_SERVICE", number = 12)
    private AppService appService;
    @IAM2ProtoAnnotations.WireField(name = "CLIENT_REQUEST", number = 13)
    private boolean isClientPortalRequest;
    @IAM2ProtoAnnotations.WireField(name = "AGENT_IP", number = 14, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String agentIpAddress;
    @IAM2ProtoAnnotations.WireField(name = "AGENT_REQ_ID", number = 15)
    private String agentRequestID;

    @IAM2ProtoAnnotations.WireField(name = "AUDIT_SERVER_IP_ADDRESS", number = 16, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String auditServerIpAddress;
    @IAM2ProtoAnnotations.WireField(name = "AUDIT_SERVER_REQUEST_ID", number = 17)
    private String auditServerRequestID;

    /**
     * Writes each argument into the data map under its wire name, then rebuilds every field
     * through initialize so the map and the fields agree. The audit server fields are not touched
     * here.
     */
    public void addBasicAuditParams(long auditedTime, IAMUtil.TokenType tokenType, boolean isIAMRoleURL, User user, boolean isClientUser, String remoteIP, String userIP, String userAgent, String pageURL, String referer, int serverAppID, AppService appService, boolean isClientRequest, String agentIP, String agentReqID) {
        Map<String, Object> data = getData();
        // When getData() returns null, a new map is used, and it is the one handed to initialize
        // below.
        if(data == null) {
            data = new HashMap<>();
        }
        data.put("AUDITED_TIME", auditedTime);
        data.put("TOKEN_TYPE", tokenType);
        data.put("IAM_ROLE_URL", isIAMRoleURL);
        data.put("USER", user);
        data.put("CLIENT_USER", isClientUser);
        data.put("REMOTE_IP", remoteIP);
        data.put("USER_IP", userIP);
        data.put("USER_AGENT", userAgent);
        data.put("PAGE_URL", pageURL);
        data.put("REFERER", referer);
        data.put("SERVICE_ID", serverAppID);
        data.put("APP_SERVICE", appService);
        data.put("CLIENT_REQUEST", isClientRequest);
        data.put("AGENT_IP", agentIP);
        data.put("AGENT_REQ_ID", agentReqID);
        // The values are read back through initialize, so any type conversion or fallback there
        // also applies here.
        this.initialize(data);
    }

    @Override
    public void initialize(Map<String, Object> data) {
        // -1 is the default passed in when AUDITED_TIME yields no value.
        this.auditedTime = getLongValue(data, "AUDITED_TIME", -1L);

        // TOKEN_TYPE may already be the enum, as addBasicAuditParams stores it. Any other value
        // goes through its string form, and a missing value becomes the string "null" before
        // lookup.
        Object tknType = data.get("TOKEN_TYPE");
        if(tknType instanceof IAMUtil.TokenType) {
            this.tokenType = (IAMUtil.TokenType) tknType;
        }
        else {
            this.tokenType = IAMUtil.TokenType.getTokenType(String.valueOf(tknType));
        }

        this.isIAMRoleURL = getBooleanValue(data, "IAM_ROLE_URL", false);

        // A USER entry wins. Otherwise the first element of the Ticket list is used, then the
        // first element of the User list. If neither list is valid, user stays null.
        this.user = (User) data.get("USER");
        if(this.user == null) {
            List<User> vo = (List<User>) data.get("com.adventnet.iam.Ticket");
            if(!IAMUtil.isValidCollection(vo)) {
                vo = (List<User>) data.get("com.adventnet.iam.User");
            }
            this.user = IAMUtil.isValidCollection(vo) ? vo.get(0) : null;
        }

        this.isClientUser = getBooleanValue(data, "CLIENT_USER", false);
        this.remoteIpAddress = getString(data, "REMOTE_IP", null);
        this.userIpAddress = getString(data, "USER_IP", null);
        this.userAgent = getString(data, "USER_AGENT", null);
        this.pageURL = getString(data, "PAGE_URL", null);
        this.referer = getString(data, "REFERER", null);

        // -1 is the default passed in when SERVICE_ID yields no value.
        this.serverAppID = getInteger(data, "SERVICE_ID", -1);

        // APP_SERVICE wins. Otherwise the first element of the AppService, AppAccount, then
        // ServiceOrg list is used, in that order.
        this.appService = (AppService) data.get("APP_SERVICE");
        if(this.appService == null) {
            List<AppService> vo = (List<AppService>) data.get("com.adventnet.iam.AppService");
            if(!IAMUtil.isValidCollection(vo)) {
                vo = (List<AppService>) data.get("com.adventnet.iam.AppAccount");
            }
            if(!IAMUtil.isValidCollection(vo)) {
                vo = (List<AppService>) data.get("com.adventnet.iam.ServiceOrg");
            }
            if(IAMUtil.isValidCollection(vo)) {
                this.appService = vo.get(0);
            }
        }

        this.isClientPortalRequest = getBooleanValue(data, "CLIENT_REQUEST", false);
        this.agentIpAddress = getString(data, "AGENT_IP", null);
        this.agentRequestID = getString(data, "AGENT_REQ_ID", null);

        // The same map is then passed to VO.initialize after this class's fields are read.
        super.initialize(data);
    }

    /**
     * Records the IP address and request ID of the server receiving the audit.
     */
    public void initAuditReceiveInServerInfo() {
        // Reads the local host and the request thread local, so this must run on the receiving
        // server within its request thread. Neither initialize nor addBasicAuditParams sets these
        // two fields.
        this.auditServerIpAddress = IAMUtil.getLocalHost();
        this.auditServerRequestID = LogsRequestThreadlocal.getRequestID();
    }

    /**
     * Refer {@link AuditVO#addBasicAuditParams(long, IAMUtil.TokenType, boolean, User, boolean, String, String, String, String, String, int, AppService, boolean, String, String)}
     */
    public long getAuditedTime() {
        return auditedTime;
    }

    /**
     * Refer {@link AuditVO#addBasicAuditParams(long, IAMUtil.TokenType, boolean, User, boolean, String, String, String, String, String, int, AppService, boolean, String, String)}
     */
    public IAMUtil.TokenType getTokenType() {
        return tokenType;
    }

    /**
     * Refer {@link AuditVO#addBasicAuditParams(long, IAMUtil.TokenType, boolean, User, boolean, String, String, String, String, String, int, AppService, boolean, String, String)}
     */
    public User getUser() {
        return user;
    }

    /**
     * Refer {@link AuditVO#addBasicAuditParams(long, IAMUtil.TokenType, boolean, User, boolean, String, String, String, String, String, int, AppService, boolean, String, String)}
     */
    public boolean isClientUser() {
        return isClientUser;
    }

    /**
     * Refer {@link AuditVO#addBasicAuditParams(long, IAMUtil.TokenType, boolean, User, boolean, String, String, String, String, String, int, AppService, boolean, String, String)}
     */
    public String getRemoteIpAddress() {
        return remoteIpAddress;
    }

    /**
     * Refer {@link AuditVO#addBasicAuditParams(long, IAMUtil.TokenType, boolean, User, boolean, String, String, String, String, String, int, AppService, boolean, String, String)}
     */
    public String getUserIpAddress() {
        return userIpAddress;
    }

    /**
     * Refer {@link AuditVO#addBasicAuditParams(long, IAMUtil.TokenType, boolean, User, boolean, String, String, String, String, String, int, AppService, boolean, String, String)}
     */
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Refer {@link AuditVO#addBasicAuditParams(long, IAMUtil.TokenType, boolean, User, boolean, String, String, String, String, String, int, AppService, boolean, String, String)}
     */
    public String getPageURL() {
        return pageURL;
    }

    /**
     * Refer {@link AuditVO#addBasicAuditParams(long, IAMUtil.TokenType, boolean, User, boolean, String, String, String, String, String, int, AppService, boolean, String, String)}
     */
    public String getReferer() {
        return referer;
    }

    /**
     * Refer {@link AuditVO#addBasicAuditParams(long, IAMUtil.TokenType, boolean, User, boolean, String, String, String, String, String, int, AppService, boolean, String, String)}
     */
    public int getServerAppID() {
        return serverAppID;
    }

    /**
     * Refer {@link AuditVO#addBasicAuditParams(long, IAMUtil.TokenType, boolean, User, boolean, String, String, String, String, String, int, AppService, boolean, String, String)}
     */
    public AppService getAppService() {
        return appService;
    }

    /**
     * Refer {@link AuditVO#addBasicAuditParams(long, IAMUtil.TokenType, boolean, User, boolean, String, String, String, String, String, int, AppService, boolean, String, String)}
     */
    public boolean isIAMRoleURL() {
        return isIAMRoleURL;
    }

    /**
     * Refer {@link AuditVO#addBasicAuditParams(long, IAMUtil.TokenType, boolean, User, boolean, String, String, String, String, String, int, AppService, boolean, String, String)}
     */
    public boolean isClientPortalRequest() {
        return isClientPortalRequest;
    }

    /**
     * Refer {@link AuditVO#addBasicAuditParams(long, IAMUtil.TokenType, boolean, User, boolean, String, String, String, String, String, int, AppService, boolean, String, String)}
     */
    public String getAgentIpAddress() {
        return agentIpAddress;
    }

    /**
     * Refer {@link AuditVO#addBasicAuditParams(long, IAMUtil.TokenType, boolean, User, boolean, String, String, String, String, String, int, AppService, boolean, String, String)}
     */
    public String getAgentRequestID() {
        return agentRequestID;
    }

    /**
     * Refer {@link AuditVO#initAuditReceiveInServerInfo()}
     */
    public String getAuditServerIpAddress() {
        return auditServerIpAddress;
    }

    /**
     * Refer {@link AuditVO#initAuditReceiveInServerInfo()}
     */
    public String getAuditServerRequestID() {
        return auditServerRequestID;
    }
}
