package com.adventnet.iam.agent.mickey;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.iam.agent.AgentServer;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

class LocalIAMServletTest {

    @Test
    void registeredUserCanSignIn() throws Exception {
        AgentServer.start();
        HttpResponse<String> r = AgentServer.get("/register?silent=true", null);
        String digest = r.body().substring(r.body().indexOf("setHIP('") + 8, r.body().indexOf("');"));
        // the code that /hip?HIP=<digest> draws
        String code = (String) LocalIAMServlet.hipDigestMap.get(digest);
        r = AgentServer.get("/register?silent=true&HIP=" + code + "&LOGIN_ID=dave&EMAIL_ID=dave%40example.com&PASSWORD=dave-pass&FIRST_NAME=Dave",
                AgentServer.sessionOf(r));
        assertTrue(r.body().contains("handleLoginResponse('REGISTRATION', 'Successfully"), r.body());
        String location = AgentServer.login("dave", "dave-pass").headers().firstValue("Location").orElse("");
        assertTrue(location.endsWith("?ticket=dave_TICKET_dave@example.com"), location);
    }
}
