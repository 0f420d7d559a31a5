/*
 * Runs real JDBC queries against PostgreSQL on the local machine, first through
 * SSHTunneledConnection and then through SocksJDBCConnection. All forwarding is done by one MINA
 * SSHD server, started once for the class. The server's forwarding filter increments FORWARDED for
 * each forwarded connection, and each test reads the counter before and compares after, so the
 * checks hold whatever earlier tests added. The SOCKS test opens its own SSH client session with
 * dynamic port forwarding and points SocksProxyAPI's system properties at it. It then checks that
 * the default ProxySelector routes the database host through SOCKS while a proxied tunnel is open,
 * and directly once it has closed.
 */
package com.zoho.database.jdbc;

import com.zoho.database.connectivity.DBConnectionDetails;
import com.zoho.database.connectivity.socks.SocksProxyAPI;
import com.zoho.database.connectivity.ssh.TunnelDetails;
import com.zoho.database.error.ZDBConnectorError;
import com.zoho.database.error.ZDBConnectorException;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.client.session.forward.DynamicPortForwardingTracker;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.util.net.SshdSocketAddress;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.forward.StaticDecisionForwardingFilter;
import org.apache.sshd.server.forward.TcpForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * JDBC connections to the machine's PostgreSQL through an SSH tunnel and through a SOCKS
 * proxy, both served by a local MINA SSHD server (the SOCKS proxy is its client's dynamic port
 * forwarding).
 */
public class SSHTunneledConnectionTest {

    /**
     * The URL template's HOSTNAME and PORT placeholders are left for the connection classes to
     * fill; the tunnel test expects them to become localhost and a forwarded port rather than port
     * 5432.
     */
    private static final DBConnectionDetails DB = new DBConnectionDetails("127.0.0.1", 5432, "jdbc:postgresql://<HOSTNAME>:<PORT>/test", "org.postgresql.Driver", 10);
    /**
     * Shared across the class and incremented by the server's filter; tests compare differences,
     * not absolute values.
     */
    private static final AtomicInteger FORWARDED = new AtomicInteger();
    private static SshServer sshd;

    @BeforeAll
    static void startServer(@TempDir Path dir) throws Exception {
        sshd = startTunnelServer(dir, FORWARDED);
    }

    /** An SSH server on localhost (user tunnel, password secret) that allows forwarding and counts each forwarded connection. */
    public static SshServer startTunnelServer(Path dir, AtomicInteger forwarded) throws Exception {
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        // Port 0 lets the system pick a free port; tests read the real one from getPort after
        // start.
        server.setPort(0);
        // The host key is generated into the temporary directory handed to startServer.
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(dir.resolve("hostkey")));
        server.setPasswordAuthenticator((user, password, session) -> "tunnel".equals(user) && "secret".equals(password));
        // Passing true makes the filter's other decisions allow; canConnect is overridden so each
        // forwarded connection is counted before it is allowed.
        server.setForwardingFilter(new StaticDecisionForwardingFilter(true) {
            @Override
            public boolean canConnect(TcpForwardingFilter.Type type, SshdSocketAddress address, Session session) {
                forwarded.incrementAndGet();
                return true;
            }
        });
        server.start();
        return server;
    }

    @AfterAll
    static void stopServer() throws Exception {
        // Stops immediately, closing the sessions still open.
        sshd.stop(true);
    }

    private static Properties user() {
        Properties props = new Properties();
        props.setProperty("user", "postgres");
        return props;
    }

    private static int answer(DBConnection connection) throws Exception {
        // The query gives 42 (6 times 7) only if it reached the server and the result came back,
        // so callers assert 42.
        try (ResultSet rs = connection.getJDBCConnection().createStatement().executeQuery("SELECT 6 * 7")) {
            assertTrue(rs.next());
            return rs.getInt(1);
        }
    }

    @Test
    void queriesThroughTheTunnelAndFailsOnABadLogin() throws Exception {
        int forwarded = FORWARDED.get();
        SSHTunneledConnection tunneled = new SSHTunneledConnection(DB, new TunnelDetails("127.0.0.1", sshd.getPort(), "tunnel", 0, "secret", null, null), user());
        try (DBConnection connection = tunneled.getConnection()) {
            String url = connection.getJDBCConnection().getMetaData().getURL();
            // The driver URL must name localhost and a port other than 5432, showing that the JDBC
            // connection went to the local end of the tunnel.
            assertTrue(url.startsWith("jdbc:postgresql://localhost:") && !url.contains(":5432/"), url);
            assertEquals(42, answer(connection));
        }
        // One query connection means exactly one forwarded connection through the SSH server.
        assertEquals(forwarded + 1, FORWARDED.get());
        // Closing the DBConnection must also end the SSH session that the tunnel opened.
        assertFalse(tunneled.session.isConnected());

        // A wrong password already fails in the constructor, before getConnection, and is reported
        // as TUNNEL_FAILED.
        ZDBConnectorException e = assertThrows(ZDBConnectorException.class, () -> new SSHTunneledConnection(DB,
                new TunnelDetails("127.0.0.1", sshd.getPort(), "tunnel", 0, "wrong", null, null), user()));
        assertEquals(ZDBConnectorError.TUNNEL_FAILED, e.getError());
    }

    @Test
    void queriesThroughTheSocksProxy() throws Exception {
        try (SshClient client = SshClient.setUpDefaultClient()) {
            client.start();
            try (ClientSession session = client.connect("tunnel", "127.0.0.1", sshd.getPort()).verify(10000).getSession()) {
                session.addPasswordIdentity("secret");
                session.auth().verify(10000);
                // Dynamic forwarding on a free local port acts as the SOCKS proxy, so traffic
                // through it passes the server's forwarding filter and is counted.
                try (DynamicPortForwardingTracker socks = session.createDynamicPortForwardingTracker(new SshdSocketAddress("127.0.0.1", 0))) {
                    System.setProperty(SocksProxyAPI.PROXY_HOST_PROPERTY, "127.0.0.1");
                    // The proxy settings go into system properties before any SocksJDBCConnection
                    // is built.
                    System.setProperty(SocksProxyAPI.PROXY_PORT_PROPERTY, String.valueOf(socks.getBoundAddress().getPort()));
                    int forwarded = FORWARDED.get();
                    try (DBConnection connection = new SocksJDBCConnection(DB, user()).getConnection()) {
                        assertEquals(42, answer(connection));
                    }
                    // The proxied query added exactly one forwarded connection, so it really went
                    // through the proxy.
                    assertEquals(forwarded + 1, FORWARDED.get());

                    // An SSH tunnel reached through the proxy, and a proxied connection to the same host that closes first.
                    URI host = URI.create("socket://127.0.0.1:5432");
                    TunnelDetails external = new TunnelDetails("127.0.0.1", sshd.getPort(), "tunnel", 0, "secret", null, null);
                    external.setExtTunnel(true, true);
                    // The tunnel is opened while a SOCKS proxy is configured, and a second proxied
                    // connection to the same host is opened and closed during the tunnel's
                    // lifetime.
                    try (DBConnection tunneled = new SSHTunneledConnection(DB, external, user()).getConnection()) {
                        new SocksJDBCConnection(DB, user()).getConnection().close();
                        // Closing that proxied connection must leave the default ProxySelector
                        // routing the host through SOCKS, because the tunnel is still open.
                        assertEquals(Proxy.Type.SOCKS, ProxySelector.getDefault().select(host).get(0).type());
                        assertEquals(42, answer(tunneled));
                    }
                    // Once the tunnel closes, the selector goes back to a direct connection for
                    // the host.
                    assertEquals(Proxy.Type.DIRECT, ProxySelector.getDefault().select(host).get(0).type());
                } finally {
                    // Runs even when an assertion fails, so the proxy host setting does not carry
                    // over into later tests in the same JVM.
                    System.clearProperty(SocksProxyAPI.PROXY_HOST_PROPERTY);
                }
            }
        }
    }
}
