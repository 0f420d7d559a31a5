/*
 * Drives IAMFilter end to end over HTTP against the shared webapp container that AgentServer.start
 * brings up once per JVM, where LocalIAMServlet answers as the IAM server. Tests log in through
 * the form, pull the ticket out of the redirect, and replay it either as a query parameter or as
 * the IAMAGENTTICKET cookie. Control messages on /app/home drive logout, cookie setting,
 * configuration download and user deletion. Some tests build a separate Jetty server holding only
 * IAMFilter, to check basic login or to read raw bytes the filter sends. Tests that change static
 * IAMAgent or AuthFilter fields restore them in finally blocks, because those fields outlive each
 * test.
 */
package com.adventnet.iam.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.iam.agent.mickey.LocalIAMServlet;
import com.zoho.accounts.standin.TicketWhoAmIServlet;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** IAMFilter in Jetty, against LocalIAMServlet in the same container (web.xml of src/main/webapp). */
class IAMFilterTest {

    @BeforeAll
    static void start() throws Exception {
        // AgentServer.start returns at once if the container is already running, so this class
        // shares one server and its registered users with other test classes.
        AgentServer.start();
    }

    static String location(HttpResponse<String> r) {
        // Falls back to an empty string when no Location header is sent, so the assertions below
        // compare strings instead of failing on an empty Optional.
        return r.headers().firstValue("Location").orElse("");
    }

    static String ticketOf(HttpResponse<String> login) {
        String location = location(login);
        // Returns everything after the first "ticket="; the 7 skips that key's seven characters.
        // For example, "/app/home?ticket=abc" has "ticket=" at index 10, so substring(17) gives
        // "abc".
        return location.substring(location.indexOf("ticket=") + 7);
    }

    @Test
    void requestWithoutTicketIsSentToLoginPage() throws Exception {
        HttpResponse<String> r = AgentServer.get("/app/home", null);
        assertEquals(302, r.statusCode());
        // The original path travels URL-encoded in targetURL, with /app/home becoming
        // %2Fapp%2Fhome.
        assertTrue(location(r).endsWith("/login.html?targetURL=%2Fapp%2Fhome"), location(r));
    }

    @Test
    void loginGivesTicketThatPassesWithPrincipalAndRoles() throws Exception {
        HttpResponse<String> login = AgentServer.login("ann", "ann-pass");
        // The issued ticket must equal what getTicketString derives from the login name and email,
        // so the test knows the ticket before it is used.
        assertTrue(location(login).endsWith("/app/home?ticket=" + LocalIAMServlet.getTicketString("ann", "ann@example.com")), location(login));
        HttpResponse<String> r = AgentServer.get("/app/home?ticket=" + ticketOf(login), null);
        // The page servlet answers with fields separated by |. A passing request begins with the
        // login name followed by true.
        assertTrue(r.body().startsWith("ann|true|"), r.body());
        // the ticket is now cached and comes back as the cookie
        r = AgentServer.get("/app/home", "IAMAGENTTICKET=" + ticketOf(login));
        assertTrue(r.body().startsWith("ann|true|"), r.body());
    }

    @Test
    void wrongPasswordIsRefused() throws Exception {
        HttpResponse<String> r = AgentServer.login("ann", "wrong");
        assertTrue(location(r).contains("/login.html?cause=PASSWORD_FAILED"), location(r));
    }

    @Test
    void unknownTicketDoesNotValidate() {
        // validateTicket returns null rather than throwing for a ticket the IAM server never
        // issued.
        assertNull(IAMAgent.validateTicket("no-such-ticket", "127.0.0.1", "Security"));
    }

    @Test
    void newTicketOfSessionReplacesOlder() {
        for (String ticket : new String[] {"session-ticket-1", "session-ticket-2"}) {
            Ticket t = new Ticket();
            t.ticket = ticket;
            t.sessionId = "session-1";
            t.inUse = true;
            // Both tickets share one session id and are added in this order, so the later one
            // replaces the earlier for that session.
            IAMAgent.addTicket(t, "Security");
        }
        assertNull(IAMAgent.getTicket("session-ticket-1", "Security"));
        assertEquals("session-1", IAMAgent.getTicket("session-ticket-2", "Security").sessionId);
    }

    @Test
    void initWithoutSecureFlagSucceeds() throws Exception {
        // init replaces the static connection and the service.name system property, so both are
        // saved first and put back afterwards for the other tests.
        Connection conn = IAMAgent.conn;
        String serviceName = System.getProperty("service.name");
        try {
            IAMAgent.init("Unsecured", "localhost:" + AgentServer.port, null, true);
            // Success shows up as the new service name joining IAMAgent.services.
            assertTrue(IAMAgent.services.contains("Unsecured"));
        } finally {
            IAMAgent.conn = conn;
            System.setProperty("service.name", serviceName);
        }
    }

    @Test
    void userIsDownloadedByEmail() {
        assertEquals("ann", IAMAgent.downloadUser("Security", "ann@example.com").getProperty("LOGIN_NAME"));
    }

    @Test
    void logoutControlMessageEndsTicket() throws Exception {
        String ticket = ticketOf(AgentServer.login("bob", "bob-pass"));
        assertTrue(AgentServer.get("/app/home?ticket=" + ticket, null).body().startsWith("bob|"));
        // A control request with logout=true ends the ticket it names and is answered 200.
        assertEquals(200, AgentServer.get("/app/home?control=true&logout=true&ticket=" + ticket, null).statusCode());
        HttpResponse<String> r = AgentServer.get("/app/home", "IAMAGENTTICKET=" + ticket);
        // After logout the cookie no longer passes, and the filter redirects to /app/logout rather
        // than to the login page.
        assertEquals(302, r.statusCode());
        assertTrue(location(r).endsWith("/app/logout"), location(r));
    }

    @Test
    void setcookieControlMessageSetsOnlyIssuedTicketAndStaysOnHost() throws Exception {
        // A setcookie control message carrying a ticket the IAM server never issued is answered
        // 401 and sets no ticket cookie.
        HttpResponse<String> r = AgentServer.get("/app/home?control=true&setcookie=true&ticket=unknown-ticket&backtourl=%2Fapp%2Fhome", null);
        assertEquals(401, r.statusCode());
        assertTrue(r.headers().allValues("Set-Cookie").stream().noneMatch(c -> c.startsWith("IAMAGENTTICKET=")));
        String ticket = ticketOf(AgentServer.login("ann", "ann-pass"));
        // backtourl points to another host. The issued ticket is still set as a cookie, but the
        // page's script goes to /app/home, so the browser stays on this host.
        r = AgentServer.get("/app/home?control=true&setcookie=true&ticket=" + ticket + "&backtourl=http%3A%2F%2Fother.example%2F", null);
        assertTrue(r.headers().allValues("Set-Cookie").stream().anyMatch(c -> c.startsWith("IAMAGENTTICKET=" + ticket)));
        assertTrue(r.body().contains("location.href='/app/home'"), r.body());
    }

    @Test
    void basicLoginGivesTicketThatPasses() throws Exception {
        // the webapp's IAMFilter takes form logins: one set for basic login, in a container of its own
        Server server = new Server(0);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        FilterHolder filter = context.addFilter(IAMFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        filter.setInitParameter(IAMFilter.SERVICE_NAME, "Security");
        filter.setInitParameter(IAMFilter.IAM_SERVER, "localhost:" + AgentServer.port);
        filter.setInitParameter(IAMFilter.IAM_SECURE, "false");
        // IS_BASIC switches the filter to HTTP basic authentication, and REALM_MSG becomes the
        // realm quoted in the WWW-Authenticate challenge.
        filter.setInitParameter(IAMFilter.IS_BASIC, "true");
        filter.setInitParameter(IAMFilter.REALM_MSG, "Security");
        context.addServlet(TicketWhoAmIServlet.class, "/*");
        server.setHandler(context);
        server.start();
        try {
            // The server was created on port 0, so Jetty picked a free port, and the real port is
            // read from the connector after start.
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/app/home"));
            HttpResponse<String> r = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
            assertEquals(401, r.statusCode());
            assertEquals("Basic realm=\"Security\"", r.headers().firstValue("WWW-Authenticate").orElse(""));
            // b.copy keeps the wrong credentials off the shared builder, so the later request
            // carries only one Authorization header.
            r = HttpClient.newHttpClient().send(b.copy().header("Authorization", "Basic " + Base64.getEncoder().encodeToString("ann:wrong".getBytes())).build(), HttpResponse.BodyHandlers.ofString());
            assertEquals(401, r.statusCode());
            b.header("Authorization", "Basic " + Base64.getEncoder().encodeToString("ann:ann-pass".getBytes()));
            r = HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
            assertTrue(r.body().startsWith("ann|true|"), r.body());
        } finally {
            // The server is stopped in finally so a failing assertion does not leave the extra
            // server listening.
            server.stop();
        }
    }

    @Test
    void formLoginPostsPasswordAndUnsetSecureFlagUsesSSL() throws Exception {
        // With secure set to false the filter speaks plain HTTP, so the first line is the request
        // line of a POST to /login.
        assertEquals("POST /login HTTP/1.1", firstLineAtIAMServer("false"));
        // a TLS handshake record
        assertEquals("\u0016", firstLineAtIAMServer(null));
    }

    /** What an IAM server gets first from IAMFilter, set for form login with the secure flag, when a user signs in. */
    static String firstLineAtIAMServer(String secure) throws Exception {
        // A plain ServerSocket plays the IAM server, so the raw bytes the filter sends can be read
        // without ever answering them.
        try (ServerSocket iam = new ServerSocket(0)) {
            Server server = new Server(0);
            ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
            FilterHolder filter = context.addFilter(IAMFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
            filter.setInitParameter(IAMFilter.SERVICE_NAME, "Security");
            filter.setInitParameter(IAMFilter.IAM_SERVER, "localhost:" + iam.getLocalPort());
            if (secure != null) {
                // When secure is null the parameter is not set at all, which is the unset case the
                // caller checks second.
                filter.setInitParameter(IAMFilter.IAM_SECURE, secure);
            }
            filter.setInitParameter(IAMFilter.LOGIN_PAGE, "/login.html");
            filter.setInitParameter(IAMFilter.LOGIN_ACTION, "/app/login");
            filter.setInitParameter(IAMFilter.LOGIN_USER, "j_username");
            filter.setInitParameter(IAMFilter.LOGIN_PASSWORD, "j_password");
            server.setHandler(context);
            server.start();
            try {
                // sendAsync is needed because the login waits on the IAM server, which is never
                // answered. A blocking send would hold this thread, and accept below would never
                // run.
                HttpClient.newHttpClient().sendAsync(HttpRequest.newBuilder(URI.create("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/app/login"))
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .POST(HttpRequest.BodyPublishers.ofString("j_username=ann&j_password=ann-pass")).build(), HttpResponse.BodyHandlers.ofString());
                // Ten seconds for accept, so the test fails with a timeout instead of hanging if
                // the filter never connects.
                iam.setSoTimeout(10000);
                try (Socket s = iam.accept()) {
                    InputStream in = s.getInputStream();
                    StringBuilder line = new StringBuilder();
                    for (int c = in.read(); c != -1 && c != '\r'; c = c == 0x16 ? -1 : in.read()) {
                        line.append((char) c);
                    }
                    return line.toString();
                }
            } finally {
                iam.close();
                server.stop();
            }
        }
    }

    @Test
    void sessionOfEarlierLoginPassesAuthFilterWhileIAMServerIsDown() throws Exception {
        String ticket = ticketOf(AgentServer.login("ann", "ann-pass"));
        String session = AgentServer.sessionOf(AgentServer.get("/app/home?ticket=" + ticket, null));
        try (ServerSocket closed = new ServerSocket(0)) {
            // The try block only reserves a free port and then closes it, so IAMAgent.inet points
            // where nothing listens and the IAM server is unreachable until reset.
            IAMAgent.inet = new InetSocketAddress("localhost", closed.getLocalPort());
        }
        try {
            // The session cookie from the earlier ticket login still passes while the IAM server
            // cannot be reached.
            String body = AgentServer.get("/app/home", session).body();
            assertTrue(body.startsWith("ann|true|"), body);
            // A request without a session is sent to the login page, and this redirect carries no
            // targetURL.
            HttpResponse<String> r = AgentServer.get("/app/home", null);
            assertEquals(302, r.statusCode());
            assertTrue(location(r).endsWith("/login.html"), location(r));
        } finally {
            // Resetting inet to null and AuthFilter.initialized to false lets later tests reach
            // the running IAM server again instead of the closed port.
            IAMAgent.inet = null;
            AuthFilter.initialized = false;
        }
    }

    @Test
    void logoutAtIAMServerEndsSessionOfLogin() throws Exception {
        String ticket = ticketOf(AgentServer.login("ann", "ann-pass"));
        String session = AgentServer.sessionOf(AgentServer.get("/app/home?ticket=" + ticket, null));
        // Logs out at the server's /logout path with the ticket, sending the session cookie along.
        AgentServer.get("/logout?ticket=" + ticket, session);
        try (ServerSocket closed = new ServerSocket(0)) {
            IAMAgent.inet = new InetSocketAddress("localhost", closed.getLocalPort());
        }
        try {
            // With the server unreachable, the same session no longer passes and is redirected, so
            // the logout at the server also ended the application session.
            assertEquals(302, AgentServer.get("/app/home", session).statusCode());
        } finally {
            IAMAgent.inet = null;
            AuthFilter.initialized = false;
        }
    }

    @Test
    void downloadconfControlMessageTakesConfigurationOfServer() throws Exception {
        // The server's /configuration page lists the service's settings, including
        // SERVICE_NAME=Security.
        String served = AgentServer.get("/configuration?servicename=Security", null).body();
        assertTrue(served.contains("SERVICE_NAME=Security"), served);
        // fetched over HTTP, as by an agent that does not share the server's settings
        IAMAgent.conn.useLocalIAM = false;
        try {
            assertEquals(200, AgentServer.get("/app/home?control=true&downloadconf=true", null).statusCode());
        } finally {
            IAMAgent.conn.useLocalIAM = true;
        }
        // The downloaded configuration is now stored for the service, holding the login page the
        // server gave.
        assertEquals("/login.html", IAMAgent.getAgentConf("Security").loginPage);
    }

    @Test
    void userDeleteNotificationRemovesUser() throws Exception {
        // A user is registered just for this test, so deleting it leaves the users of other tests
        // untouched.
        LocalIAMServlet.registerUser("Eve", "eve", "eve@example.com", "eve-pass");
        String body = AgentServer.get("/app/home?control=true&userdb=DELETE&email=eve%40example.com&LOGIN_ID=eve", null).body();
        assertTrue(body.contains("RESULT=true"), body);
        // After deletion, a login with the same password is refused with cause NO_USER rather than
        // PASSWORD_FAILED.
        assertTrue(location(AgentServer.login("eve", "eve-pass")).contains("cause=NO_USER"));
    }
}
