/*
 * Tests LocalIAMServlet's registration, ticket validation, user lookup, login challenge and
 * start-up pages through the shared AgentServer container, which each test starts if it is not
 * already running. Registration reads the servlet's static hipDigestMap directly to learn the code
 * behind a digest. One test clears the static loginForm and agentConf and starts a second
 * container on a free port, to check that a fresh container sets them again.
 */
package com.adventnet.iam.agent.mickey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.iam.agent.AgentServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

import org.junit.jupiter.api.Test;

class LocalIAMServletTest {

    @Test
    void registeredUserCanSignIn() throws Exception {
        AgentServer.start();
        HttpResponse<String> r = AgentServer.get("/register?silent=true", null);
        // Takes the digest between "setHIP('" and the following "');" in the page; the 8 skips the
        // eight characters of "setHIP('".
        String digest = r.body().substring(r.body().indexOf("setHIP('") + 8, r.body().indexOf("');"));
        // the code that /hip?HIP=<digest> draws
        String code = (String) LocalIAMServlet.hipDigestMap.get(digest);
        r = AgentServer.get("/register?silent=true&HIP=" + code + "&LOGIN_ID=dave&EMAIL_ID=dave%40example.com&PASSWORD=dave-pass&FIRST_NAME=Dave",
                AgentServer.sessionOf(r));
        assertTrue(r.body().contains("handleLoginResponse('REGISTRATION', 'Successfully"), r.body());
        String location = AgentServer.login("dave", "dave-pass").headers().firstValue("Location").orElse("");
        // The login redirect carries the ticket that getTicketString derives from the new user's
        // login name and email.
        assertTrue(location.endsWith("?ticket=" + LocalIAMServlet.getTicketString("dave", "dave@example.com")), location);
    }

    @Test
    void ticketNotIssuedByTheServerDoesNotValidate() throws Exception {
        AgentServer.start();
        // A ticket string built by hand, never issued by a login, is answered "no".
        String body = AgentServer.get("/validate?ticket=ann_TICKET_ann%40example.com", null).body();
        assertEquals("no", body.trim());
    }

    @Test
    void userIsNotGivenToAnotherMachine() throws Exception {
        AgentServer.start();
        // X-Forwarded-For makes the request appear to come from another address, because the
        // container installs ForwardedRequestCustomizer. The user lookup is then answered "no".
        String body = AgentServer.send("/user?servicename=Security&email=ann%40example.com", "X-Forwarded-For", "203.0.113.7", null).body();
        assertEquals("no", body.trim());
    }

    @Test
    void failedLoginAsksForTheCodeOnTheNextTry() throws Exception {
        AgentServer.start();
        HttpResponse<String> r = AgentServer.get("/login?silent=true&servicename=Security&LOGIN_ID=ann&PASSWORD=wrong", null);
        // This try has the right password and the same session, yet the answer asks for a HIP code
        // because the attempt before it failed.
        r = AgentServer.get("/login?silent=true&servicename=Security&LOGIN_ID=ann&PASSWORD=ann-pass", AgentServer.sessionOf(r));
        assertTrue(r.body().contains("handleLoginResponse('HIP'"), r.body());
    }

    @Test
    void loginFormAndHomePageAreSetWhenTheContainerStarts() throws Exception {
        AgentServer.start();
        // a fresh container, in which neither /login nor /configuration has been called
        LocalIAMServlet.loginForm = null;
        LocalIAMServlet.agentConf = null;
        // Starts the same webapp on a free port, with its IAMFilter pointed at the running
        // container on AgentServer.port.
        Server server = AgentServer.container(0, AgentServer.port);
        server.start();
        try {
            String url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            // A request to /register with an empty LOGIN_ID is answered 200 with the sign-in page.
            HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url + "/register?LOGIN_ID=")).build(), HttpResponse.BodyHandlers.ofString());
            assertEquals(200, r.statusCode());
            assertTrue(r.body().contains("<title>Sign in</title>"), r.body());
            r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url + "/goto")).build(), HttpResponse.BodyHandlers.ofString());
            // /goto redirects to the home page on AgentServer.port, the IAM port given to
            // container, not to the new container's own port.
            assertEquals("http://localhost:" + AgentServer.port + "/app/home", r.headers().firstValue("Location").orElse(""));
        } finally {
            server.stop();
        }
    }

    @Test
    void myAccountGoesToTheMainPage() throws Exception {
        AgentServer.start();
        // Redirects are followed, so the status and body checked below belong to the final page.
        HttpResponse<String> r = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()
                .send(HttpRequest.newBuilder(URI.create("http://localhost:" + AgentServer.port + "/app/IAMMyAccount")).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, r.statusCode());
        assertTrue(r.body().contains("href=\"/register\""), r.body());
    }
}
