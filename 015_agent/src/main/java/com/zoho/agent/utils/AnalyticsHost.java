/*
 * Maps a grid code to the fixed host name of the analytics service for that grid, matching the
 * code case-insensitively against each constant's own name.
 */
package com.zoho.agent.utils;

public enum AnalyticsHost {
    US("analyticsapi.zoho.com"),
    IN("analyticsapi.zoho.in"),
    AU("analyticsapi.zoho.com.au"),
    JP("analyticsapi.zoho.jp"),
    EU("analyticsapi.zoho.eu"),
    CN("analyticsapi.zoho.com.cn"),
    CSEZ("devhost.csez.example"),
    LOCAL("analytics.local.example");

    /**
     * Host name given at construction and exposed only through getHost.
     */
    final String host;

    AnalyticsHost(String host){
        this.host = host;
    }

    /**
     * Example: "eu" and "EU" both return EU. Any code not listed returns null, so callers needing
     * a host must check the result. A null grid throws NullPointerException at the first
     * comparison.
     */
    public static AnalyticsHost getAnalyticsHost(String grid){
        if (grid.equalsIgnoreCase("US")){
            return US;
        }
        if (grid.equalsIgnoreCase("IN")){
            return IN;
        }
        if (grid.equalsIgnoreCase("AU")){
            return AU;
        }
        if (grid.equalsIgnoreCase("JP")){
            return JP;
        }
        if (grid.equalsIgnoreCase("EU")){
            return EU;
        }
        if (grid.equalsIgnoreCase("CN")){
            return CN;
        }
        if (grid.equalsIgnoreCase("CSEZ")){
            return CSEZ;
        }
        if (grid.equalsIgnoreCase("LOCAL")){
            return LOCAL;
        }
        return null;
    }

    public String getHost(){
        return host;
    }
}
