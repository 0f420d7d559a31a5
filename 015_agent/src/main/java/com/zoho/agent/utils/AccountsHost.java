/*
 * Maps a grid code to an accounts host name; each constant carries its own host string, returned
 * by getHost.
 */
package com.zoho.agent.utils;

public enum AccountsHost {
    US("accounts.zoho.com"),
    IN("accounts.zoho.in"),
    AU("accounts.zoho.com.au"),
    JP("accounts.zoho.jp"),
    EU("accounts.zoho.eu"),
    CN("accounts.zoho.com.cn"),
    CSEZ("accounts.testgrid.example"),
    LOCAL("accounts.localdev.example")
    ;

    final String host;
    AccountsHost(String host) {
        this.host = host;
    }

    /**
     * Matching ignores case, so "eu" and "EU" both give EU. An unknown code returns null, and a
     * null grid throws NullPointerException at the first equalsIgnoreCase call.
     */
    public static AccountsHost getAccountsHost(String grid) {
        if(grid.equalsIgnoreCase("US")){
            return AccountsHost.US;
        }
        else if(grid.equalsIgnoreCase("IN")){
            return AccountsHost.IN;
        }
        else if(grid.equalsIgnoreCase("AU")){
            return AccountsHost.AU;
        }
        else if(grid.equalsIgnoreCase("JP")){
            return AccountsHost.JP;
        }
        else if(grid.equalsIgnoreCase("EU")){
            return AccountsHost.EU;
        }
        else if(grid.equalsIgnoreCase("CN")){
            return AccountsHost.CN;
        }else if(grid.equalsIgnoreCase("CSEZ")){
            return AccountsHost.CSEZ;
        }else if(grid.equalsIgnoreCase("LOCAL")){
            return AccountsHost.LOCAL;
        }
        return null;
    }

    public String getHost() {
        return this.host;
    }
}
