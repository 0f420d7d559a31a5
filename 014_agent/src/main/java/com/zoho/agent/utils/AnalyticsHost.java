/*
 * Maps region codes to the API host names used for analytics calls. getAnalyticsHost upper-cases
 * the given code and looks it up in a map built once from the constant names, so "eu" and "EU"
 * both give EU; a null or unknown code gives null.
 */
package com.zoho.agent.utils;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum AnalyticsHost {

    US("analyticsapi.zoho.com"),
    IN("analyticsapi.zoho.in"),
    AU("analyticsapi.zoho.com.au"),
    JP("analyticsapi.zoho.jp"),
    EU("analyticsapi.zoho.eu"),
    CN("analyticsapi.zoho.com.cn"),
    CA("analyticsapi.zohocloud.ca"),
    SA("analyticsapi.zoho.sa"),
    UAE("analyticsapi.zoho.ae"),
    SG("analyticsapi.zoho.sg"),
    UK("analyticsapi.zoho.uk"),
    INEC("analyticsapi.zohohq.in"),
    CSEZ("analytics-dev.csez.example"),
    LOCAL("analytics.local.example"),
    PRELOCAL("preanalytics.local.example"),

    ME_US("analyticsplusapi.manageengine.com"),
    ME_IN("analyticsplusapi.manageengine.in"),
    ME_AU("analyticsplusapi.manageengine.com.au"),
    ME_JP("analyticsplusapi.manageengine.jp"),
    ME_EU("analyticsplusapi.manageengine.eu"),
    ME_CN("analyticsplusapi.manageengine.cn"),
    ME_CA("analyticsplusapi.manageengine.ca"),
    ME_UK("analyticsplusapi.manageengine.uk"),
    ME_SA("analyticsplusapi.manageengine.sa"),
    ME_UAE("analyticsplusapi.manageengine.ae"),
    ME_SG("analyticsplusapi.manageengine.sg"),
    ME_LOCAL("analyticsplus.local.example"),
    ME_PRELOCAL("preanalyticsplus.local.example"),
    ;

    /**
     * Keyed by the exact constant name, such as "ME_UAE", so codes must match those names after
     * upper-casing; enum names are unique, so toUnmodifiableMap never meets a duplicate key.
     */
    private static final Map<String, AnalyticsHost> HOST_LOOKUP = Stream.of(values()).collect(Collectors.toUnmodifiableMap(Enum::name, e -> e));


    private final String host;

    AnalyticsHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public static AnalyticsHost getAnalyticsHost(String grid) {
        return grid != null ? HOST_LOOKUP.get(grid.toUpperCase()) : null;
    }
}
