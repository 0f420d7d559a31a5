package com.zoho.zohoone.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.adventnet.iam.security.SecurityFilterProperties;
import com.zoho.zohoone.ZohoOneException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

class ZODAgentFilterTest {

    @SuppressWarnings("unchecked")
    static <T> T stub(Class<T> type, Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> a != null && a.length == 1 && answers.containsKey(m.getName() + ":" + a[0]) ? answers.get(m.getName() + ":" + a[0]) : answers.get(m.getName()));
    }

    @Test
    void refusesARequestThatIsNoCallback() throws Exception {
        Map<String, String> params = Map.of("authentication.provider", "com.adventnet.iam.filter.AuthenticationProviderImpl",
                "com.zoho.zohoone.handler", "com.zoho.zohoone.standin.ExampleZohoOneHandler");
        FilterConfig config = stub(FilterConfig.class, Map.of("getInitParameterNames", Collections.enumeration(params.keySet()), "getFilterName", "security",
                "getServletContext", stub(ServletContext.class, Map.of("getContextPath", "")),
                "getInitParameter:authentication.provider", params.get("authentication.provider"), "getInitParameter:com.zoho.zohoone.handler", params.get("com.zoho.zohoone.handler")));
        Constructor<SecurityFilterProperties> c = SecurityFilterProperties.class.getDeclaredConstructor(FilterConfig.class);
        c.setAccessible(true);
        SecurityFilterProperties props = c.newInstance(config);
        HttpServletRequest request = stub(HttpServletRequest.class, Map.of("getAttribute:" + SecurityFilterProperties.class.getName(), props, "getRequestURI", "/app/home"));

        ServletException e = assertThrows(ServletException.class, () -> new ZODAgentFilter().doFilter(request, null, (req, res) -> { throw new AssertionError("passed on"); }));
        assertEquals(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION, ((ZohoOneException) e.getCause()).getErrorCode());
    }
}
