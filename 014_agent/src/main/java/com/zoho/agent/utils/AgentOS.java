package com.zoho.agent.utils;

import org.apache.commons.lang3.SystemUtils;

/**
 * The operating systems the agent tells apart.
 */
public enum AgentOS {
    WINDOWS(1), LINUX(2), MAC(3), OTHER(0);

    private final int osInt;

    AgentOS(int osInt) {
        this.osInt = osInt;
    }

    public int getOsInt() {
        return osInt;
    }

    /** The number of the system this agent runs on. */
    public static int getOS() {
        if (SystemUtils.IS_OS_WINDOWS) {
            return WINDOWS.osInt;
        }
        if (SystemUtils.IS_OS_MAC) {
            return MAC.osInt;
        }
        return SystemUtils.IS_OS_LINUX ? LINUX.osInt : OTHER.osInt;
    }
}
