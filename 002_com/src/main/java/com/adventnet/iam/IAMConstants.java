package com.adventnet.iam;

import com.adventnet.ds.query.Column;

/**
 * Table columns and settings that the agent reads from the IAM server's own tables.
 */
public class IAMConstants {

    public static final Column SERVICE_NAME_COLUMN = new Column("AaaService", "SERVICE_NAME");

    public static final Column ROLE_NAME_COLUMN = new Column("AaaRole", "ROLE_NAME");

    /**
     * The service this agent runs for, as IAMAgent.init records it.
     */
    public static String getServiceName() {
        return System.getProperty("service.name");
    }
}
