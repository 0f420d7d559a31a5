package com.zoho.zohoone;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.cache.IAMCacheFactoryTest;
import com.zoho.zohoone.standin.DirectoryServerStandIn;

import java.net.URI;

import org.json.JSONArray;
import org.json.JSONObject;

/** The IAM library on the accounts server stand-in (iam-home: its secret keys zohandler_secret and, as a wrong key, demo_key), the directory server stand-in where zohoone.internal.server.url points. */
class ZohoOneHost {

    static final String WRONG_KEY = "demo_key";
    static DirectoryServerStandIn directory;

    static synchronized void start() throws Exception {
        if (directory != null) {
            return;
        }
        IAMCacheFactoryTest.startLibrary();
        int port = URI.create(AccountsConfiguration.ZOHOONE_INTERNAL_SERVER_URL.getValue()).getPort();
        directory = new DirectoryServerStandIn(new JSONObject().put("orgs", new JSONArray().put(new JSONObject().put("org_id", 7).put("bundle_id", 70)))).start(port);
    }
}
