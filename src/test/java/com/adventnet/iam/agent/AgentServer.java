package com.adventnet.iam.agent;

import com.adventnet.iam.agent.mickey.LocalIAMServlet;
import com.zoho.accounts.standin.AccountsServerStandIn;
import com.zoho.accounts.standin.TicketWhoAmIServlet;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.server.ForwardedRequestCustomizer;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONObject;

/** The webapp of src/main/webapp in Jetty on a free port (once a JVM). */
public class AgentServer {

    public static int port;
    /** the data of the accounts server stand-in, live */
    public static JSONObject accountsStore;

    public static synchronized void start() throws Exception {
        if (port != 0) {
            return;
        }
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // the accounts server stand-in that SecurityFilter (web.xml) signs in against, and the library's settings
        accountsStore = new JSONObject(Files.readString(Path.of("iam-home/accounts-standin.json")));
        int accounts = new AccountsServerStandIn(accountsStore).start(0).getPort();
        System.setProperty("com.zoho.conf.file", "iam-home/conf/configuration.properties");
        System.setProperty("com.adventnet.iam.internal.server", "http://localhost:" + accounts);
        container(port, port).start();
        LocalIAMServlet.registerUser("Ann", "ann", "ann@example.com", "ann-pass");
        LocalIAMServlet.registerUser("Bob", "bob", "bob@example.com", "bob-pass");
    }

    /** The webapp of src/main/webapp in a container on the port, its IAMFilter signing in at the local IAM server on iamPort. */
    public static Server container(int port, int iamPort) throws IOException {
        Path override = Files.createTempFile("override-web", ".xml");
        Files.writeString(override, "<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"4.0\"><filter><filter-name>IAMFilter</filter-name>"
                + "<init-param><param-name>com.adventnet.iam.server</param-name><param-value>localhost:" + iamPort + "</param-value></init-param></filter></web-app>");
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        webapp.addOverrideDescriptor(override.toString());
        // the application's page on a path that IAMFilter does not protect
        webapp.addServlet(TicketWhoAmIServlet.class, "/open/*");
        // JSP support, as mvn jetty:run has it
        webapp.addBean(new ServletContextHandler.Initializer(webapp, new JettyJasperInitializer()), true);
        Server server = new Server(port);
        // as behind a proxy: X-Forwarded-For gives the request's remote address
        server.getConnectors()[0].getConnectionFactory(HttpConnectionFactory.class).getHttpConfiguration().addCustomizer(new ForwardedRequestCustomizer());
        server.setHandler(webapp);
        return server;
    }

    public static HttpResponse<String> get(String path, String cookie) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path));
        if (cookie != null) {
            b.header("Cookie", cookie);
        }
        return HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    /** A request with a header (and more name/value pairs); a POST of the body when it is not null. */
    public static HttpResponse<String> send(String path, String header, String value, String body, String... more) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).header(header, value);
        for (int i = 0; i < more.length; i += 2) {
            b.header(more[i], more[i + 1]);
        }
        if (body != null) {
            b.POST(HttpRequest.BodyPublishers.ofString(body));
        }
        return HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
    }

    /** The session cookie a response sets, as a Cookie header value. */
    public static String sessionOf(HttpResponse<String> r) {
        return r.headers().allValues("Set-Cookie").stream().filter(c -> c.startsWith("JSESSIONID=")).findFirst().orElseThrow().split(";")[0];
    }

    /** Posts the login form; IAMFilter answers with a redirect. */
    public static HttpResponse<String> login(String user, String password) throws Exception {
        HttpRequest r = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/app/login"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("j_username=" + user + "&j_password=" + password)).build();
        return HttpClient.newHttpClient().send(r, HttpResponse.BodyHandlers.ofString());
    }
}
