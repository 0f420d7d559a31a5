/*
 * Calls ZohoOneUtil.handleRequest directly, with the servlet request and response built as JDK
 * dynamic proxies. It runs against the accounts library and directory server started by
 * ZohoOneHost, and an account with domain acme created once before all tests. The callback helper
 * encrypts req_props under a chosen key label and parses the JSON the handler writes back, so the
 * tests vary only the caller's address and the key. The last test instead drives the library URI
 * and records the status set on the response.
 */
package com.zoho.zohoone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.iam.CryptoUtil;
import com.zoho.zohoone.standin.ExampleZohoOneHandler;
import com.zoho.zohoone.vo.ZohoOneAccount;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ZohoOneUtilTest {

    static final ZohoOneHandler HANDLER = new ExampleZohoOneHandler();

    @BeforeAll
    static void start() throws Exception {
        ZohoOneHost.start();
        HANDLER.createAccount(new ZohoOneAccount(new JSONObject().put("domain_name", "acme")), null, null, null);
    }

    /** Sends a domain lookup callback for "ACME" from the address, req_props encrypted with the key; returns the JSON written back. */
    static JSONObject callback(String remoteAddr, String keyLabel) throws Exception {
        // The domain is sent as ACME, while the account was created as acme.
        String data = new JSONObject().put("action", "domain").put("operation", "read").put("req_props", CryptoUtil.encrypt(keyLabel, "{\"source\":\"directory\"}"))
                .put("data", new JSONObject().put("domains", new JSONObject().put("domain", "ACME"))).toString();
        Map<String, Object> answers = Map.of("getParameter", data, "getRemoteAddr", remoteAddr);
        // The proxy answers by method name alone, so getParameter returns the data whatever
        // parameter is asked for, and every other method returns null.
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> answers.get(m.getName()));
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        // Only getWriter is answered, so all the handler's output collects in out.
        HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> m.getName().equals("getWriter") ? writer : null);
        assertTrue(ZohoOneUtil.handleRequest(req, res, HANDLER.getOrgType().getType(), HANDLER, ZohoOneUtil.ZOHO_ONE_REQUEST_URI, null, false));
        // Flushes the PrintWriter so that out holds the whole answer before it is parsed.
        writer.flush();
        return new JSONObject(out.toString());
    }

    @Test
    void callbackFromPrivateAddressReachesTheHandler() throws Exception {
        JSONObject answer = callback("10.1.2.3", ZohoOneUtil.SECRET_KEY_ZOHANDLER_LABEL);
        // A private caller with the right key gets status 200 and result true.
        assertEquals(200, answer.getInt("status_code"));
        assertTrue(answer.getBoolean("result"));
    }

    @Test
    void callbackFromPublicAddressOrWithBadSecretIsRefused() throws Exception {
        // Both refusals, the public address and the wrong key, produce the same 500 UNKNOWN_ERROR
        // answer, so the caller cannot tell which check failed.
        for (JSONObject answer : new JSONObject[] { callback("203.0.113.9", ZohoOneUtil.SECRET_KEY_ZOHANDLER_LABEL), callback("10.1.2.3", ZohoOneHost.WRONG_KEY) }) {
            assertEquals(500, answer.getInt("status_code"));
            assertEquals("UNKNOWN_ERROR", answer.getString("error_code"));
        }
    }

    @Test
    void libraryCallTheDirectoryServerRefusesIsAnsweredWithAnError() throws Exception {
        Map<String, Object> answers = Map.of("getParameterMap", Map.of("action", new String[] { "list" }), "getMethod", "GET");
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> answers.get(m.getName()));
        int[] status = { 200 };
        HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> {
            if (m.getName().equals("setStatus")) {
                status[0] = (Integer) a[0];
            }
            // isCommitted returns a primitive boolean, and a proxy returning null for it throws
            // NullPointerException, so it is answered false; every other method gets null.
            return m.getName().equals("isCommitted") ? false : null;
        });
        assertTrue(ZohoOneUtil.handleRequest(req, res, HANDLER.getOrgType().getType(), HANDLER, ZohoOneUtil.ZD_LIBRARY_REQUEST_URI, null));
        // handleRequest still returns true, and the directory server's refusal shows only as
        // status 500 set on the response.
        assertEquals(500, status[0]);
    }
}
