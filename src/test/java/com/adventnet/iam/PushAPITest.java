package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.accounts.cache.IAMCacheFactoryTest;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** A push to a user through PushAPI reaches the accounts server stand-in, and its JSON answer comes back. */
class PushAPITest {

    @Test
    void pushToAUserReachesTheAccountsServer() throws Exception {
        IAMCacheFactoryTest.startLibrary();
        JSONObject answer = IAMProxy.getInstance().getPushAPI().sendPush("1001", "ZohoDemo", "device-token-1", new JSONObject().put("title", "Sign-in request"));
        assertTrue(answer.getInt("push_id") > 0, answer.toString());
    }
}
