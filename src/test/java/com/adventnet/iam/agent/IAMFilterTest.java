package com.adventnet.iam.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** IAMFilter in Jetty, against LocalIAMServlet in the same container (web.xml of src/main/webapp). */
class IAMFilterTest {

    @BeforeAll
    static void start() throws Exception {
        AgentServer.start();
    }

    static String location(HttpResponse<String> r) {
        return r.headers().firstValue("Location").orElse("");
    }

    static String ticketOf(HttpResponse<String> login) {
        String location = location(login);
        return location.substring(location.indexOf("ticket=") + 7);
    }

    @Test
    void requestWithoutTicketIsSentToLoginPage() throws Exception {
        HttpResponse<String> r = AgentServer.get("/app/home", null);
        assertEquals(302, r.statusCode());
        assertTrue(location(r).endsWith("/login.html?targetURL=%2Fapp%2Fhome"), location(r));
    }

    @Test
    void loginGivesTicketThatPassesWithPrincipalAndRoles() throws Exception {
        HttpResponse<String> login = AgentServer.login("ann", "ann-pass");
        assertTrue(location(login).endsWith("/app/home?ticket=ann_TICKET_ann@example.com"), location(login));
        HttpResponse<String> r = AgentServer.get("/app/home?ticket=" + ticketOf(login), null);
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
        assertNull(IAMAgent.validateTicket("no-such-ticket", "127.0.0.1", "Security"));
    }

    @Test
    void newTicketOfSessionReplacesOlder() {
        for (String ticket : new String[] {"session-ticket-1", "session-ticket-2"}) {
            Ticket t = new Ticket();
            t.ticket = ticket;
            t.sessionId = "session-1";
            t.inUse = true;
            IAMAgent.addTicket(t, "Security");
        }
        assertNull(IAMAgent.getTicket("session-ticket-1", "Security"));
        assertEquals("session-1", IAMAgent.getTicket("session-ticket-2", "Security").sessionId);
    }

    @Test
    void userIsDownloadedByEmail() {
        assertEquals("ann", IAMAgent.downloadUser("Security", "ann@example.com").getProperty("LOGIN_NAME"));
    }

    @Test
    void logoutControlMessageEndsTicket() throws Exception {
        String ticket = ticketOf(AgentServer.login("bob", "bob-pass"));
        assertTrue(AgentServer.get("/app/home?ticket=" + ticket, null).body().startsWith("bob|"));
        assertEquals(200, AgentServer.get("/app/home?control=true&logout=true&ticket=" + ticket, null).statusCode());
        HttpResponse<String> r = AgentServer.get("/app/home", "IAMAGENTTICKET=" + ticket);
        assertEquals(302, r.statusCode());
        assertTrue(location(r).endsWith("/app/logout"), location(r));
    }
}
