// Stand-in for the maker's authentication library class com.adventnet.authentication.Credential
// (not served anywhere): who the user of the current request is.
package com.adventnet.authentication;

import java.util.List;

public class Credential {

    private final Long userId;
    private final Long loginId;
    private final Long accountId;
    private final Long sessionId;
    private final Long localeId;
    private final String loginName;
    private final String firstName;
    private final String serviceName;
    private final String hostName;
    private final String emailId;
    private final String domainName;
    private final String timeZone;
    private final List roles;

    public Credential(Long userId, Long loginId, Long accountId, Long sessionId, String loginName, String serviceName,
            String hostName, String domainName, String timeZone, List roles) {
        this(userId, loginId, accountId, sessionId, null, loginName, null, serviceName, hostName, null, domainName, timeZone, roles);
    }

    public Credential(Long userId, Long loginId, Long accountId, Long sessionId, Long localeId, String loginName,
            String serviceName, String hostName, String domainName, String timeZone, List roles) {
        this(userId, loginId, accountId, sessionId, localeId, loginName, null, serviceName, hostName, null, domainName, timeZone, roles);
    }

    public Credential(Long userId, Long loginId, Long accountId, Long sessionId, Long localeId, String loginName,
            String firstName, String serviceName, String hostName, String emailId, String domainName, String timeZone, List roles) {
        this.userId = userId;
        this.loginId = loginId;
        this.accountId = accountId;
        this.sessionId = sessionId;
        this.localeId = localeId;
        this.loginName = loginName;
        this.firstName = firstName;
        this.serviceName = serviceName;
        this.hostName = hostName;
        this.emailId = emailId;
        this.domainName = domainName;
        this.timeZone = timeZone;
        this.roles = roles;
    }

    public String getLoginName() {
        return loginName;
    }

    public List getRoles() {
        return roles;
    }

    @Override
    public String toString() {
        return "Credential[user " + userId + ", login " + loginId + " " + loginName + ", account " + accountId
                + ", service " + serviceName + ", host " + hostName + ", roles " + roles + "]";
    }
}
