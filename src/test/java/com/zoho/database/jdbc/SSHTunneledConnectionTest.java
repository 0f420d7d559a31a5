package com.zoho.database.jdbc;

import com.zoho.database.connectivity.DBConnectionDetails;
import com.zoho.database.connectivity.ssh.TunnelDetails;
import com.zoho.database.error.ZDBConnectorError;
import com.zoho.database.error.ZDBConnectorException;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.Properties;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** A6: a JDBC connection to the machine's PostgreSQL through an SSH tunnel (a local MINA SSHD server). */
class SSHTunneledConnectionTest {

    @Test
    void queriesThroughTheTunnelAndFailsOnABadLogin(@TempDir Path dir) throws Exception {
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(0);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(dir.resolve("hostkey")));
        sshd.setPasswordAuthenticator((user, password, session) -> "tunnel".equals(user) && "secret".equals(password));
        sshd.setForwardingFilter(AcceptAllForwardingFilter.INSTANCE);
        sshd.start();
        try {
            DBConnectionDetails db = new DBConnectionDetails("127.0.0.1", 5432, "jdbc:postgresql://<HOSTNAME>:<PORT>/test", "org.postgresql.Driver", 10);
            Properties props = new Properties();
            props.setProperty("user", "postgres");
            SSHTunneledConnection tunneled = new SSHTunneledConnection(db, new TunnelDetails("127.0.0.1", sshd.getPort(), "tunnel", 0, "secret", null, null), props);
            try (DBConnection connection = tunneled.getConnection();
                 ResultSet rs = connection.getJDBCConnection().createStatement().executeQuery("SELECT 6 * 7")) {
                String url = connection.getJDBCConnection().getMetaData().getURL();
                assertTrue(url.startsWith("jdbc:postgresql://localhost:") && !url.contains(":5432/"), url);
                assertTrue(rs.next());
                assertEquals(42, rs.getInt(1));
            }
            assertFalse(tunneled.session.isConnected());

            ZDBConnectorException e = assertThrows(ZDBConnectorException.class, () -> new SSHTunneledConnection(db,
                    new TunnelDetails("127.0.0.1", sshd.getPort(), "tunnel", 0, "wrong", null, null), props));
            assertEquals(ZDBConnectorError.TUNNEL_FAILED, e.getError());
        } finally {
            sshd.stop(true);
        }
    }
}
