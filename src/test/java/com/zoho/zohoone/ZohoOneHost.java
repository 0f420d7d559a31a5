package com.zoho.zohoone;

import com.adventnet.iam.CryptoAPI;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMSecretKey;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.cache.IAMCacheFactoryTest;
import com.zoho.zohoone.standin.DirectoryServerStandIn;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The IAM library on the accounts server stand-in (iam-home), the directory server stand-in where zohoone.internal.server.url points, zohandler_secret and a wrong key. */
class ZohoOneHost {

    static final String WRONG_KEY = "other_secret";
    static DirectoryServerStandIn directory;

    static synchronized void start() throws Exception {
        if (directory != null) {
            return;
        }
        Map<String, IAMSecretKey> keys = Map.of(ZohoOneUtil.SECRET_KEY_ZOHANDLER_LABEL, key(ZohoOneUtil.SECRET_KEY_ZOHANDLER_LABEL, 1), WRONG_KEY, key(WRONG_KEY, 2));
        IAMProxy.serv_cryptoAPI = (CryptoAPI) Proxy.newProxyInstance(CryptoAPI.class.getClassLoader(), new Class<?>[] { CryptoAPI.class }, (p, m, a) -> keys.get(a[0]));
        IAMCacheFactoryTest.startLibrary();
        int port = URI.create(AccountsConfiguration.ZOHOONE_INTERNAL_SERVER_URL.getValue()).getPort();
        directory = new DirectoryServerStandIn(new JSONObject().put("orgs", new JSONArray().put(new JSONObject().put("org_id", 7).put("bundle_id", 70)))).start(port);
    }

    private static IAMSecretKey key(String label, int seed) {
        byte[] bytes = new byte[16];
        Arrays.fill(bytes, (byte) seed);
        return new IAMSecretKey(new HashMap<String, Object>(Map.of("KEY_LABEL", label, "SECRET_KEY", bytes, "KEY_ALGORITHM", "AES")));
    }
}
