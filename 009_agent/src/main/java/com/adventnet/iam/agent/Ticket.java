package com.adventnet.iam.agent;

import java.util.Properties;

/**
 * A ticket that the IAM server issued, as the agent keeps it in its ticket cache.
 */
public class Ticket {

    /**
     * The ticket string.
     */
    public String ticket;

    /**
     * Login id of the user the ticket belongs to.
     */
    public String principal;

    /**
     * Roles of the user, separated by ';'.
     */
    public String roles;

    /**
     * The user properties the server returned with the ticket.
     */
    public Properties properties;

    /**
     * False once the server has logged the ticket out.
     */
    public boolean inUse;

    public String sessionId;

    /**
     * Address the ticket was presented from.
     */
    public String ipaddress;

    public long lastAccessTime;

    public long lastLoginTime;

    @Override
    public String toString() {
        return "ticket = " + ticket
            + "\n\tprincipal = " + principal
            + "\n\troles = " + roles
            + "\n\tinUse = " + inUse
            + "\n\tsessionId = " + sessionId
            + "\n\tipaddress = " + ipaddress
            + "\n\tlastAccessTime = " + lastAccessTime
            + "\n\tlastLoginTime = " + lastLoginTime
            + "\n\tproperties = " + properties;
    }
}
