/*
 * Starts the embedded AgentServer and creates an account with domain rarn-old through
 * ExampleZohoOneHandler. It then posts a ZD_GROUPS_SYNC notification whose requests carry a domain
 * update for that zid.
 */
package com.zoho.zohoone;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.iam.agent.AgentServer;
import com.zoho.zohoone.standin.ExampleZohoOneHandler;
import com.zoho.zohoone.vo.ZohoOneAccount;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** A RARN service notification posted to /rarn/handleMessage (web.xml) reaches the application's ZORarnHandlerImpl, which hands the request to its ZohoOneHandler. */
class ZORarnHandlerImplTest {

    @Test
    void groupsSyncNotificationReachesTheZohoOneHandler() throws Exception {
        AgentServer.start();
        ExampleZohoOneHandler handler = new ExampleZohoOneHandler();
        long zid = handler.createAccount(new ZohoOneAccount(new JSONObject().put("domain_name", "rarn-old")), null, null, null);
        JSONObject requests = new JSONObject().put("zid", zid).put("action", "domain").put("operation", "update")
                .put("data", new JSONObject().put("domains", new JSONObject().put("domain", "RARN-New")));
        String body = new JSONObject().put("notification_type", "ZD_GROUPS_SYNC").put("notification_data", new JSONObject().put("requests", requests)).toString();
        AgentServer.send("/rarn/handleMessage?resource=service", "Content-Type", "application/json", body);
        // The new domain was sent as RARN-New and is looked up in lowercase through the test's own
        // handler instance, so the check relies on the update being visible to that instance.
        assertTrue(handler.isDomainExists("rarn-new", null));
    }
}
