/*
 * Drives ZODAgentFilter in two ways. End to end, callbacks are posted as forms through the
 * embedded AgentServer, pass the security filter as a signed-in super admin and reach
 * ExampleZohoOneHandler. Directly, the filter gets a FilterConfig and a request stubbed by JDK
 * proxies. The end-to-end test creates an account, changes its domain and asks for an unknown
 * action. The direct test builds SecurityFilterProperties from the stubbed config and expects a
 * request outside the callback path to be rejected before the filter chain is reached.
 */
package com.zoho.zohoone.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.iam.CryptoUtil;
import com.adventnet.iam.User;
import com.adventnet.iam.agent.AgentServer;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.zoho.zohoone.ZohoOneException;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.standin.ExampleZohoOneHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class ZODAgentFilterTest {

    @SuppressWarnings("unchecked")
    static <T> T stub(Class<T> type, Map<String, Object> answers) {
        // For a one-argument call, an answer keyed name:argument wins over the plain name; for
        // example, getInitParameter("authentication.provider") looks up
        // getInitParameter:authentication.provider. The args array is null for no-argument
        // methods, hence the null check.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> a != null && a.length == 1 && answers.containsKey(m.getName() + ":" + a[0]) ? answers.get(m.getName() + ":" + a[0]) : answers.get(m.getName()));
    }

    /** Posts the callback to /_zohoone_/zohandler (web.xml: SecurityFilter, then ZODAgentFilter) as the signed-in user 1001, admin of org 2001; returns the answer. */
    static JSONObject callback(String action, String operation, long zid, JSONObject data) throws Exception {
        JSONObject user = new JSONObject().put("zuid", 1001).put("user_role", User.SUPER_ADMIN)
                .put("zskey", CryptoUtil.encrypt(ZohoOneUtil.SECRET_KEY_ZOHANDLER_LABEL, System.currentTimeMillis() + ":2001:1001:" + User.SUPER_ADMIN));
        JSONObject json = new JSONObject().put("action", action).put("operation", operation).put("zid", zid).put("data", data)
                .put("org", new JSONObject().put("org_id", 2001)).put("current_user", user);
        // The cookies identify user 1001, and the JSON is sent URL-encoded as the data form field.
        return new JSONObject(AgentServer.send(ZohoOneUtil.ZOHO_ONE_REQUEST_URI, "Cookie", "_iamadt=adt1001; _iambdt=bdt1001", "data=" + URLEncoder.encode(json.toString(), StandardCharsets.UTF_8),
                "Content-Type", "application/x-www-form-urlencoded").body());
    }

    @Test
    void callbackCreatesAnAccountAndChangesItsDomain() throws Exception {
        AgentServer.start();
        // The create is sent with zid -1, and the answer carries the new account's zid, which the
        // next calls use.
        long zid = callback("appaccount", "create", -1, new JSONObject().put("accounts", new JSONObject().put("domain_name", "zod-old"))).getLong("zid");
        assertTrue(callback("domain", "update", zid, new JSONObject().put("domains", new JSONObject().put("domain", "ZOD-New"))).getBoolean("result"));
        // The domain sent as ZOD-New must be found in lowercase through a separate handler
        // instance.
        assertTrue(new ExampleZohoOneHandler().isDomainExists("zod-new", null));
        // An action the handler doesn't support comes back as UNSUPPORTED_OPERATION in the answer
        // rather than as a failed request.
        assertEquals("UNSUPPORTED_OPERATION", callback("nothing", "read", zid, new JSONObject()).getString("error_code"));
    }

    @Test
    void refusesARequestThatIsNoCallback() throws Exception {
        Map<String, String> params = Map.of("authentication.provider", "com.adventnet.iam.filter.AuthenticationProviderImpl",
                "com.zoho.zohoone.handler", "com.zoho.zohoone.standin.ExampleZohoOneHandler");
        FilterConfig config = stub(FilterConfig.class, Map.of("getInitParameterNames", Collections.enumeration(params.keySet()), "getFilterName", "security",
                "getServletContext", stub(ServletContext.class, Map.of("getContextPath", "")),
                "getInitParameter:authentication.provider", params.get("authentication.provider"), "getInitParameter:com.zoho.zohoone.handler", params.get("com.zoho.zohoone.handler")));
        // The constructor isn't public, so it is opened by reflection and given the stubbed
        // config.
        Constructor<SecurityFilterProperties> c = SecurityFilterProperties.class.getDeclaredConstructor(FilterConfig.class);
        c.setAccessible(true);
        SecurityFilterProperties props = c.newInstance(config);
        // The request holds the properties as the attribute named after SecurityFilterProperties,
        // and a URI that is not the callback path.
        HttpServletRequest request = stub(HttpServletRequest.class, Map.of("getAttribute:" + SecurityFilterProperties.class.getName(), props, "getRequestURI", "/app/home"));

        // The chain throws if it is reached, so the test also shows the request was not passed on.
        ServletException e = assertThrows(ServletException.class, () -> new ZODAgentFilter().doFilter(request, null, (req, res) -> { throw new AssertionError("passed on"); }));
        // The ServletException must wrap a ZohoOneException whose code is UNSUPPORTED_OPERATION.
        assertEquals(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION, ((ZohoOneException) e.getCause()).getErrorCode());
    }
}
